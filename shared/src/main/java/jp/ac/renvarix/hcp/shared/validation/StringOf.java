/*
 * Inclusive length bounds for text fields and parameters, plus an optional regex that must match
 * the whole text; an empty regex means none.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface StringOf {
    public int min() default 0;
    public int max() default Integer.MAX_VALUE;
    public String regex() default "";
}
