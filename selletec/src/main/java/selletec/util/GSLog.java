/*
 * A single shared wrapper that maps debug, info, warn and error onto the java.util.logging levels
 * FINE, INFO, WARNING and SEVERE.
 */
package selletec.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The program's log (java.util.logging, logger "selletec").
 */
public class GSLog {
	private static final GSLog instance = new GSLog();

	private final Logger logger = Logger.getLogger("selletec");

	public static GSLog getInstance() {
		return instance;
	}

	public void debug(String message) {
		// FINE is below the usual default level of INFO, so debug messages stay hidden unless the
		// level is lowered.
		logger.fine(message);
	}

	public void info(String message) {
		logger.info(message);
	}

	public void warn(String message) {
		logger.warning(message);
	}

	public void error(String message) {
		logger.log(Level.SEVERE, message);
	}

	/** Logs the warning and shows it to the user. */
	public void warnWithWindow(String message) {
		warn(message);
		JOptionPane.showMessageDialog(null, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}
}
