package selletec.connection;

import selletec.logical.GSResource;

/**
 * Makes a connection from a link source to a link target chosen one after the other (issue 12
 * writes the connection creation; until then no link is being made).
 */
public class ConnectionCreator {
	public static boolean isMakingLink() {
		return false;
	}

	public static boolean isMakingLinkSourceAlreadySet() {
		return false;
	}

	public static boolean isMakingLinkTargetAlreadySet() {
		return false;
	}

	public static void setSource(GSResource source) {
	}

	public static void setTarget(GSResource target) {
	}
}
