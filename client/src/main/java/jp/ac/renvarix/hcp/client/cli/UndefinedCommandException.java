/*
 * Unchecked exception raised when no registered command accepts a command line.
 */
package jp.ac.renvarix.hcp.client.cli;

@SuppressWarnings("serial")
public class UndefinedCommandException extends RuntimeException {

	public UndefinedCommandException() {

	}

	public UndefinedCommandException(String message) {
		super(message);
	}
}
