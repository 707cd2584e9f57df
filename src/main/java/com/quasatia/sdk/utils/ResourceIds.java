/*
 * Looks up the integer id of a named resource in the calling app's own package. There is one
 * method per resource type (color, drawable, id, layout, raw), and each passes its type name to
 * Resources.getIdentifier. Because the lookup is by name at run time, no compile-time R constants
 * are needed.
 */
package com.quasatia.sdk.utils;

import android.content.Context;

public class ResourceIds {
    public static int getColorId(Context context, String idName) {
        // getIdentifier returns 0 when no resource of this name and type exists, so callers should
        // check for 0 before using the id.
        return context.getResources().getIdentifier(
                idName,
                "color",
                context.getPackageName()
        );
    }

    public static int getDrawableId(Context context, String idName) {
        return context.getResources().getIdentifier(
                idName,
                "drawable",
                context.getPackageName()
        );
    }

    public static int getViewId(Context context, String idName) {
        return context.getResources().getIdentifier(
                idName,
                "id",
                context.getPackageName()
        );
    }

    public static int getLayoutId(Context context, String idName) {
        return context.getResources().getIdentifier(
                idName,
                "layout",
                context.getPackageName()
        );
    }

    public static int getRawId(Context context, String idName) {
        return context.getResources().getIdentifier(
                idName,
                "raw",
                context.getPackageName()
        );
    }
}
