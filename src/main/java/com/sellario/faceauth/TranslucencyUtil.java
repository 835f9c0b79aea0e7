/*
 * Makes an activity translucent at run time. On Lollipop and later it uses the two-argument
 * convertToTranslucent with the activity's current ActivityOptions; before that it uses the
 * one-argument form. Any failure, such as the method not existing, is swallowed, so the call then
 * silently does nothing.
 */
package com.sellario.faceauth;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.reflect.Method;

// Calls the hidden Activity.convertToTranslucent API through reflection.
public class TranslucencyUtil {
    
    public static void makeTranslucent(Activity act) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertToTranslucentWithOptions(act);
        } else {
            convertToTranslucentLegacy(act);
        }
    }

    public static void convertToTranslucentLegacy(Activity act) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // Picks the last nested class of Activity whose simple name contains
            // TranslucentConversionListener. If none matches, the null parameter type makes the
            // method lookup throw and the catch ends the attempt.
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod( "convertToTranslucent",
                    translucentConversionListenerClazz);
            method.setAccessible(true);
            // The null is wrapped in an array so invoke passes one null argument rather than
            // treating null as the whole argument array.
            method.invoke(act,new Object[] {
                null
            });
        } catch (Throwable t) {
        }
    }

    private static void convertToTranslucentWithOptions(Activity act) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object options = getActivityOptions.invoke(act);
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method method = Activity.class.getDeclaredMethod("convertToTranslucent",
                    translucentConversionListenerClazz,
                    ActivityOptions.class);
            method.setAccessible(true);
            method.invoke(act,null, options);
        } catch (Throwable t) {
        }
    }
}
