package jp.ac.renvarix.hcp.shared.jersey.ext.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells a MessageBodyWriter which use the returned entity is produced for;
 * the value is a {@link jp.ac.renvarix.hcp.shared.model.TokenUsage} name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ProducesFor {

	/**
	 * Must be the exact name of a TokenUsage constant, otherwise the writer's valueOf throws
	 * IllegalArgumentException.
	 */
	String value();

}
