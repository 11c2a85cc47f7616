package selletec.swingui;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import selletec.smleditor.swingui.GSTabbedPane;

/**
 * Keeps, for each URL, the tabbed pane of the editor window that was last left and the id of
 * that window (URL + control id), so that another window on the same URL can take over its texts.
 */
public class GSTabbedPaneManager {
	/**
	 * Shared by all windows; incrementAndGet makes the first id 1, and no id repeats within a run.
	 */
	private static final AtomicLong counter = new AtomicLong();
	private static final Map<String, GSTabbedPane> panes = new HashMap<String, GSTabbedPane>();
	private static final Map<String, String> windowIDs = new HashMap<String, String>();

	/**
	 * A new id on every call, in its own AtomicLong: later calls do not change ids given before.
	 */
	public static AtomicLong getControlID() {
		return new AtomicLong(counter.incrementAndGet());
	}

	public static synchronized GSTabbedPane getGSTabbedPane(String url) {
		return panes.get(url);
	}

	public static synchronized String getWindowsID(String url) {
		return windowIDs.get(url);
	}

	/**
	 * Both maps change together under the class lock, so a URL has a pane exactly when it has a
	 * window id.
	 */
	public static synchronized void setGSTabbedPane(String url, String windowID, GSTabbedPane tabbedPane) {
		panes.put(url, tabbedPane);
		windowIDs.put(url, windowID);
	}

	public static synchronized void removeGSTabbedPane(String url) {
		panes.remove(url);
		windowIDs.remove(url);
	}

	/**
	 * Forgets the entry stored by the closed window.
	 */
	public static synchronized void close(String windowID) {
		// Iterates a copy of the keys because removeGSTabbedPane changes the map; iterating the
		// key set itself would throw ConcurrentModificationException.
		for (String url : windowIDs.keySet().toArray(new String[0])) {
			// One window may own several URLs; all of them are removed.
			if (windowID.equals(windowIDs.get(url)))
				removeGSTabbedPane(url);
		}
	}
}
