package com.app.baseframework.base.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A view field filled with the view of id {@code value}; with {@code value2} the activity also
 * becomes its click listener. Applied by {@link ViewInjector#inject}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewFinder {
    int value();

    boolean value2() default false;
}
