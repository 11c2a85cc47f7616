package jp.ac.renvarix.hcp.client.shared;

/**
 * A failure of the HCP client, with the status that tells its reason.
 */
@SuppressWarnings("serial")
public class HCPClientException extends Exception {

	private ClientStatus status;

	/**
	 * status is stored unchecked, so getStatus() returns whatever the caller passed, null
	 * included.
	 */
	public HCPClientException(ClientStatus status, String message, Throwable cause) {
		super(message, cause);
		this.status = status;
	}

	public ClientStatus getStatus() {
		return status;
	}
}
