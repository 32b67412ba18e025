/*
 * Loads an asset font and writes it by reflection into the named static Typeface field, so later
 * uses of that default get this font.
 */
package com.dralanex.tabligh.function;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static defaults (DEFAULT, SERIF ...) with a font from the assets.
 */
public final class FontsOverride {

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
        try {
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The null target works because the field is static; a wrong name is only logged and
            // the old font stays.
            field.set(null, font);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("FontsOverride", String.valueOf(e));
        }
    }
}
