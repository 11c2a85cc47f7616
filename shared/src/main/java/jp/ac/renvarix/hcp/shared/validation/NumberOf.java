/*
 * Runtime marker for numeric range checks on fields and parameters; min and max bound the value
 * truncated to long, rmin and rmax bound it as double, all inclusive.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface NumberOf {
    public int min() default Integer.MIN_VALUE;
    public int max() default Integer.MAX_VALUE;
    public double rmin() default -Double.MAX_VALUE;
    public double rmax() default Double.MAX_VALUE;
}
