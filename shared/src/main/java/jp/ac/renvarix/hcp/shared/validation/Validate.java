/*
 * Marks a class for field and @ValidateMethod checks by ValidateAspect, or a parameter whose
 * objects get those checks.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.PARAMETER})
@Inherited
public @interface Validate {
}
