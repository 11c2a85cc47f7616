package selletec.connection;

import javax.swing.JOptionPane;

import selletec.logical.GSResource;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.swingui.WorkspaceWindow;

/**
 * Makes a connection from a link source to a link target chosen one after the other, in either
 * order: the second choice creates the connection in the reasoning web and ends the link making.
 */
public class ConnectionCreator {
	/**
	 * Between calls at most one of the two is set: the second choice creates the link and clears
	 * both.
	 */
	private static GSResource source;
	private static GSResource target;

	/** Whether one end of a link has been chosen. */
	public static boolean isMakingLink() {
		return source != null || target != null;
	}

	public static boolean isMakingLinkSourceAlreadySet() {
		return source != null;
	}

	public static boolean isMakingLinkTargetAlreadySet() {
		return target != null;
	}

	/**
	 * If a target is already chosen, this completes the link. Otherwise a second source replaces
	 * the first.
	 */
	public static void setSource(GSResource source) {
		if (target != null)
			create(source, target);
		else
			ConnectionCreator.source = source;
	}

	public static void setTarget(GSResource target) {
		if (source != null)
			create(source, target);
		else
			ConnectionCreator.target = target;
	}

	/** Stops the link being made. */
	public static void cancel() {
		source = null;
		target = null;
	}

	private static void create(GSResource source, GSResource target) {
		// Clears the state before creating, so link making ends whatever the result. The
		// parameters keep both ends.
		cancel();
		// A null result is reported as a resource linked to itself.
		if (GS_RWRepository.getInstance().createConnection(source, target) == null)
			JOptionPane.showMessageDialog(WorkspaceWindow.getInstance(), "A resource cannot be linked to itself.",
					"Connection", JOptionPane.INFORMATION_MESSAGE);
		WorkspaceWindow.getInstance().repaint();
	}
}
