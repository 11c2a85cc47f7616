package jp.ac.renvarix.hcp.shared.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotation class for DAO-connection behavior of a Service method.
 * 
 * When an instance of this class is attached to a Service method,
 * (a) open connection to database when the service method is called, and
 * (b) close the connection when the execution of the service method is finished. 
 * 
 * If this class is not attached anywhere, Service method automatically hold connection
 * as when this class is attached to the method. 
 * 
 * In order to control the transactional behavior, use {@link Transactional}. 
 * When an instance of this class is attached both to a service method and its class, 
 * the annotation to the method decides the connection behavior. 
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
@Inherited
public @interface Connect {

	/**
	 * The value of this annotation tells whether or not to use database connection.
	 * When the value is true, the connection to database and close are automated. 
	 * When the value is false, the service method is invoked without connection handling.
	 * Default value is true.
	 */
	boolean value() default true;
	
}
