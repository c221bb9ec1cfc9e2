package com.dalverex.Jp.utils;

import android.content.Context;

/**
 * Looks up the SDK's resources by name in the host app's package, with the context that
 * dalverexUtil was created with.
 */
public class UtilResources {
    private static Context context;

    public static void initResourcesContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getStringId(String name) {
        return MResource.getIdByName(context, "string", name);
    }
}
