/*
 * Names the path placeholder that a tracker method parameter fills; it is kept at runtime so the
 * invocation handler can read it.
 */
package de.rensavo.bvbandroid.bvb.utils.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a dynamic tracker parameter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface TrackingParameter {
    String value() default "";
}
