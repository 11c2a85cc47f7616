package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Holds the image files of the workspace. Paths are relative to its directory; an image
 * downloaded from the image server is saved with its extension added, so a path without the
 * extension also finds it.
 */
public class ImageSpace extends AbstractWorkspace {

	public ImageSpace(File root) {
		super(root);
	}

	public boolean exists(String path) {
		return loadImage(path) != null;
	}

	/**
	 * @return the file at path, or else the file at path plus an extension, or null.
	 */
	public File loadImage(String path) {
		File file = new File(root, path);
		if (file.isFile()) {
			return file;
		}
		final String prefix = file.getName() + ".";
		// The parent is never null here because the file is created under root.
		File[] files = file.getParentFile().listFiles();
		if (files != null) {
			for (File f : files) {
				// "img/a" finds "img/a.png" but not "img/a.tar.gz", since no further dot may
				// follow the prefix. When several files match, the first in listFiles() order
				// wins.
				if (f.isFile() && f.getName().startsWith(prefix) && f.getName().indexOf('.', prefix.length()) < 0) {
					return f;
				}
			}
		}
		return null;
	}

	public void saveImage(String path, InputStream in) throws IOException {
		File file = new File(root, path);
		// The result of mkdirs() is ignored; if the directory cannot be made, Files.copy fails
		// with IOException.
		file.getParentFile().mkdirs();
		// Replaces an existing file. The stream is read to its end but not closed here.
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
