package jp.ac.renvarix.hcp.client.shared;

import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

/**
 * A commit refused by the repository, with the contents that conflicted.
 */
@SuppressWarnings("serial")
public class CommitConflictException extends HCPClientException {

	private ProjectDifference conflicted;

	/**
	 * The status is always COMMIT_CONFLICTS. conflicted is stored as given and may be null.
	 */
	public CommitConflictException(String message, ProjectDifference conflicted, Throwable cause) {
		super(ClientStatus.COMMIT_CONFLICTS, message, cause);
		this.conflicted = conflicted;
	}

	public ProjectDifference getConflictContents() {
		return conflicted;
	}
}
