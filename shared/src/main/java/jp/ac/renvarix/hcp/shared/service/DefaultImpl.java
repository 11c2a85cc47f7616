package jp.ac.renvarix.hcp.shared.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation class to declare a default service implementation class.
 * 
 * Attach this annotation to a service API for which this class specifies its default implementations. 
 * For example, by implementing like below example, we can get a service instance without passing service class. 
 * 
 * Example:
 *   @DefaultImpl(FizzServiceImpl.class)
 *   public interface FizzService extends ServiceAPI {...}
 * 
 * In this case, a service instance is created without 
 * indicating any implementation class by {@code ServiceSession#openService(Class<S>)}.
 * 
 *  Example:
 *   try {
 *     FizzService service = openService(FizzService.class);
 *     service.callFizz(0, "commonService");
 *   } catch (SQLException e) {
 *     ...
 *   }...
 * 
 * @see ServiceAPI
 * @see ServiceSession#openService(Class)
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DefaultImpl {

	/**
	 * The property to specify the default implementation class.
	 */
	Class<? extends ConnectionService> value();
	
}
