package selletec.logical.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

/**
 * Accepts the folders of the image folder, except the "dsc" folders that hold line segment files,
 * and the image files the program can show.
 */
public class ImageFileDirFilterForSpreadTree implements FileFilter {
	/** Lower-case extensions of the image files. */
	public static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif");

	@Override
	public boolean accept(File file) {
		// Hidden entries are rejected first, both folders and files.
		if (file.isHidden())
			return false;
		if (file.isDirectory())
			return !file.getName().equals("dsc");
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Only the part after the last dot counts, in lower case: "P1.JPG" passes, and a name
		// without a dot fails.
		return dot >= 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase());
	}
}
