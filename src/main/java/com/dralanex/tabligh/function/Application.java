/*
 * Application subclass that, at process start, registers one font asset for four typeface names
 * and forces the resource configuration to a Persian right-to-left layout. Multidex is installed
 * while the base context is attached, which happens before onCreate.
 */
package com.dralanex.tabligh.function;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import java.util.Locale;

public final class Application extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        FontsOverride.setDefaultFont(this, "DEFAULT", "small.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "small.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "small.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "small.ttf");
        // The layout direction is taken from the fa locale, so views lay out right to left.
        Configuration config = getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
