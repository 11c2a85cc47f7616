/*
 * Carries a failed argument check out of a service proxy call: the called method, its arguments,
 * and the validator's results, where non-null entries mark failing arguments.
 */
package jp.ac.renvarix.hcp.shared.service;

import java.lang.reflect.Method;

import jp.ac.renvarix.hcp.shared.validation.Validator;

public class ServiceValidationException extends RuntimeException {
	
	private Method  method;
	private Object[] args;
	private Validator.Result[] results;
	
	public ServiceValidationException(Method method, Object[] args, Validator.Result[] results) {
		this.method  = method;
		this.args    = args;
		this.results = results;
	}

	public Method getMethod() {
		return this.method;
	}

	public Object[] getArgs() {
		return this.args;
	}
	
	public Validator.Result[] getResults() {
		return this.results;
	}
}
