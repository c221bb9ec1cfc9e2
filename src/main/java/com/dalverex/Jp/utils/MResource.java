/*
 * Looks up Android resource ids by name: a single id through the Resources identifier lookup, and
 * an int array by reflection over the nested classes of the app's generated R class.
 */
package com.dalverex.Jp.utils;

import android.content.Context;

public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }

    public static int[] getIdsByName(Context context, String className, String name) {
        int[] ids = null;
        try {
            Class<?>[] classes = Class.forName(context.getPackageName() + ".R").getClasses();
            Class<?> desiredClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested class names have the form pkg.R$type, so only the part after the dollar
                // sign is compared with className.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desiredClass = classes[i];
                    break;
                }
            }

            if (desiredClass != null && desiredClass.getField(name).get(desiredClass) != null && desiredClass.getField(name).get(desiredClass).getClass().isArray()) {
                ids = (int[]) desiredClass.getField(name).get(desiredClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.k("==name: " + name);
            LogUtil.k("==className: " + className);
        }
        // Stays null when no nested class or field matches, when the field is not an array, or
        // when reflection throws.
        return ids;
    }

}
