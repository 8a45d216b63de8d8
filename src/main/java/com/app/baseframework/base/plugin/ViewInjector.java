package com.app.baseframework.base.plugin;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Applies {@link ActivityFinder} and {@link ViewFinder} to an activity, Java or Kotlin: sets the
 * layout, fills the annotated fields of its class and superclasses, and sets the activity as click
 * listener where asked.
 */
public class ViewInjector {

    public static void inject(Activity activity) {
        ActivityFinder layout = activity.getClass().getAnnotation(ActivityFinder.class);
        if (layout != null) {
            activity.setContentView(layout.value());
        }
        for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewFinder finder = field.getAnnotation(ViewFinder.class);
                if (finder == null) {
                    continue;
                }
                View view = activity.findViewById(finder.value());
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (finder.value2() && view != null && activity instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) activity);
                }
            }
        }
    }
}
