/*
 * File chooser filter that accepts directories and files whose canonical path ends in a dot plus
 * the extension, which is "xml" by default. The description it shows is the bare extension.
 */
package selletec.swingui.toolbar.action;

import java.io.File;

import javax.swing.filechooser.FileFilter;

import selletec.util.CanonicalPathString;

/**
 * A dialog filter for xml
 *
 */

public class XmlFileFilter extends FileFilter {
	private String extension;
	
	public XmlFileFilter () {
		extension = "xml";
	}
	public XmlFileFilter (String extension_) {
		extension = extension_;
	}
	public boolean accept (File f) {
		// Matching is case sensitive: with "xml", a.xml passes and a.XML does not. Directories
		// always pass, so the user can browse into them.
		if (CanonicalPathString.get(f).endsWith("." + extension))
			return true;
		if (f.isDirectory())
			return true;
		return false;
	}
	public String getDescription () {
		return extension;
	}
}
