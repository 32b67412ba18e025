/*
 * Sets up the application process. On start it points four system typeface slots at the same
 * bundled font file through FontsOverride and forces right-to-left layout direction with a Persian
 * locale. When the base context is attached, it installs MultiDex support.
 */
package com.evtanex.dralanex.function;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.dralanex.tabligh.function.FontsOverride;

import java.util.Locale;

public final class Application extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        FontsOverride.setDefaultFont(this, "DEFAULT", "small.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "small.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "small.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "small.ttf");
        Configuration configuration = getResources().getConfiguration();
        // Persian is a right-to-left language, so start and end in layouts resolve to right and
        // left. updateConfiguration on the next line pushes the change into the app's resources.
        configuration.setLayoutDirection(new Locale("fa"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the secondary dex files are installed before
        // any code in onCreate needs their classes.
        MultiDex.install(this);
    }

}
