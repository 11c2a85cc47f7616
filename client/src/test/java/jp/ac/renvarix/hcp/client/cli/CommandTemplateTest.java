/*
 * Tests CommandTemplate.accept through two anonymous subclasses; the parameter types of each
 * execute method set the types the tokens after the command words must convert to.
 */
package jp.ac.renvarix.hcp.client.cli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * How the command parser turns the tokens of a line into the arguments of execute.
 */
public class CommandTemplateTest {

	private static Object[] accept(CommandTemplate template, String line) {
		// Splitting on runs of whitespace leaves an empty first token when the line begins with a
		// space, which wordsAndCount expects to be rejected.
		return template.accept(line.split("\\s+"));
	}

	private final CommandTemplate typed = new CommandTemplate("fetch", "history") {
		@SuppressWarnings("unused")
		public void execute(String name, int from, boolean force, char c) {
		}
	};

	private final CommandTemplate wrapped = new CommandTemplate("fetch", "page") {
		@SuppressWarnings("unused")
		public void execute(Integer page, Boolean force) {
		}
	};

	@Test
	public void argumentTypes() {
		assertArrayEquals(new Object[] { "p", 3, true, 'x' }, accept(typed, "FETCH History p 3 TRUE x"));
		// The test expects "#null#" to give null, "yes" to give false rather than fail, and a
		// token beyond the parameter count to be ignored.
		assertArrayEquals(new Object[] { null, -1, false, 'y' }, accept(typed, "fetch history #null# -1 yes y extra"));
		// "x" cannot be an int and "cc" is not a single char, so each line is rejected with null.
		assertNull(accept(typed, "fetch history p x true c"));
		assertNull(accept(typed, "fetch history p 3 true cc"));
		assertArrayEquals(new Object[] { 3, true }, accept(wrapped, "fetch page 3 true"));
	}

	@Test
	public void wordsAndCount() {
		// Too few tokens, a wrong second command word, or a leading empty token each make accept
		// return null.
		assertNull(accept(typed, "fetch history p 3 true"));
		assertNull(accept(typed, "fetch project p 3 true c"));
		assertNull(accept(typed, " fetch history p 3 true c"));
	}
}
