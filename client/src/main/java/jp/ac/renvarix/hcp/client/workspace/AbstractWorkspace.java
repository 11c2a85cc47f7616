package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;

/**
 * A part of the workspace that lives in one directory.
 */
public abstract class AbstractWorkspace {
	protected File root;

	protected AbstractWorkspace(File root) {
		this.root = root;
	}

	public boolean validate() {
		return root != null && root.isDirectory();
	}

	/**
	 * Deletes everything inside the directory, which itself stays.
	 */
	protected static void clearDirectory(File dir) {
		// listFiles() returns null when dir is missing or not a directory; nothing is deleted
		// then.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				// Children go first because File.delete() fails on a non-empty directory. Failed
				// deletes are ignored.
				clearDirectory(file);
			}
			file.delete();
		}
	}
}
