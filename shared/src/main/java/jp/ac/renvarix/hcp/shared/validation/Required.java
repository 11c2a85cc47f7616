/*
 * Marks a field or parameter that must not be null; RequiredAspect reports the failure with a null
 * method key.
 */
package jp.ac.renvarix.hcp.shared.validation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface Required {
}
