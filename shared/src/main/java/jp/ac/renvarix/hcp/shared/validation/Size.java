/*
 * Inclusive element-count bounds for an array, Collection or other Iterable; SizeAspect checks the
 * container as a whole, not each element.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Size {
    public int min() default 0;
    public int max() default Integer.MAX_VALUE;
}
