package de.rensavo.bvbandroid.bvb.utils.tracking;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotiert eine Methode mit dem Pfad, welcher getracked werden soll
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface TrackingPath {
    /**
     * Read by reflection at call time, hence RUNTIME retention. An empty path has no placeholders
     * and is sent as is.
     */
    String value() default "";
}
