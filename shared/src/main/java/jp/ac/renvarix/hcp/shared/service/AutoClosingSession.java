package jp.ac.renvarix.hcp.shared.service;

/**
 * A sub-class of the service session class, which forces the connection to close when the session is finished.
 * The instance of this class is to be used so as to cover minor service invocations.
 * 
 * @see ServiceSession
 *
 */
class AutoClosingSession extends ServiceSession {

	/**
	 * The constructor of the service session for auto closing connection.
	 * Set closing mode to true.
	 */
	AutoClosingSession() {
		// The closing mode is set right at construction, so a session of this class closes when
		// finished unless toClose(false) is called later.
		super();
		toClose(true);
	}

	/**
	 * Wind up the service session execution.
	 * This method will call the service session's one and set the closing mode to true. 
	 */
	@Override
	protected void finishup() {
		// Closing is re-set after the parent finishup(), so the session ends in closing mode
		// whatever the parent step leaves behind.
		super.finishup();
		toClose(true);
	}
	
}
