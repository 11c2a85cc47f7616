package jp.ac.renvarix.hcp.shared.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation class for the transactional behavior of a Service method.
 * 
 * When the value is true, the connection is opened without auto-commit,
 * committed when the service method returns and rolled back when it throws.
 * As with {@link Connect}, the annotation on the method decides over the one on its class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface Transactional {

	// Defaults to true, so a bare @Transactional turns auto-commit off, and @Transactional(false)
	// on a method overrides a transactional class.
	boolean value() default true;

}
