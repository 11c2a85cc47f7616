/*
 * Checks which argument values the validation annotations on TestService accept, calling it
 * through a service opened by ServiceSession. A call counts as rejected when it throws
 * ServiceValidationException. The cases cover string length, required values and patterns, array
 * elements against the whole array, and object fields and validate methods, including those of a
 * superclass.
 */
package jp.ac.renvarix.hcp.shared.validation;

import static org.junit.Assert.*;

import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.ServiceValidationException;
import jp.ac.renvarix.hcp.shared.service.test.ValidationTest.Child;
import jp.ac.renvarix.hcp.shared.service.test.ValidationTest.TestService;

import org.junit.Test;

/** The validation annotations, through the service that the ValidationTest console opens. */
public class ValidatorTest {

	private final TestService service = ServiceSession.openService(TestService.class);

	/**
	 * Only ServiceValidationException gives false; any other exception escapes and fails the test.
	 */
	private static boolean ok(Runnable call) {
		try {
			call.run();
			return true;
		} catch (ServiceValidationException e) {
			return false;
		}
	}

	@Test
	public void consoleCommands() {
		assertFalse(ok(() -> service.smin("a")));
		assertTrue(ok(() -> service.smin("abc")));
		assertFalse(ok(() -> service.sreq(null)));
		assertFalse(ok(() -> service.sreg("bc")));
		assertFalse(ok(() -> service.dmin(-0.5)));
	}

	@Test
	public void nullsArraysAndObjects() {
		// The same minimum-length check that rejects "a" lets null through.
		assertTrue("only Required rejects null", ok(() -> service.smin(null)));
		assertFalse("StringOf checks each element", ok(() -> service.ssmin(new String[] {"ab", "c"})));
		assertFalse("Size measures the whole array", ok(() -> service.isize_min(new int[] {1})));
		assertTrue(ok(() -> service.isize_min(new int[] {1, 2})));
		// This Child passes; each case below changes one argument so that exactly one rule fails.
		assertTrue(ok(() -> service.object(new Child("x", "abd", 6))));
		assertFalse("Required field of the superclass", ok(() -> service.object(new Child(null, "abd", 6))));
		assertFalse("private ValidateMethod", ok(() -> service.object(new Child("x", "abd", 3))));
		assertFalse("superclass check called from Child", ok(() -> service.object(new Child("x", "ac", 7))));
	}
}
