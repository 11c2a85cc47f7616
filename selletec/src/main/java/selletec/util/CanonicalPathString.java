package selletec.util;

import java.io.File;
import java.io.IOException;

public class CanonicalPathString {
	/** The canonical path, or the absolute path when it cannot be resolved. */
	public static String get(File file) {
		try {
			// The canonical form resolves ".", ".." and symbolic links.
			return file.getCanonicalPath();
		} catch (IOException e) {
			return file.getAbsolutePath();
		}
	}
}
