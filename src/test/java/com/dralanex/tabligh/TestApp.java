package com.dralanex.tabligh;

import android.content.Context;
import android.content.Intent;

import com.dralanex.tabligh.view.activity.MainActivity;
import com.dralanex.tabligh.view.fragment.CalendarFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
public final class TestApp {

    private TestApp() {
    }

    /** A new start of the app process: the widget lists are static and would outlive it otherwise. */
    public static ActivityController<MainActivity> launch() {
        CalendarFragment.wigetList.clear();
        CalendarFragment.wigetListshow = new ArrayList<>();
        CalendarFragment.wigetListNotShow.clear();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    public static MainActivity start() {
        return launch().get();
    }
}
