package selletec.util;

import java.io.File;

public class GSStandardPath {
	/** The path with every '/' and '\' turned into the separator of this system. */
	public static String toStandardOnCurrentOS(String path) {
		// Example on Windows: "a/b\c" becomes "a\b\c". A null path throws NullPointerException.
		return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
	}
}
