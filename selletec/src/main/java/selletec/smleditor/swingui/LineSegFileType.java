package selletec.smleditor.swingui;

/**
 * Format of the line segment file the editor has loaded.
 */
public enum LineSegFileType {
	/**
	 * Declaration order fixes ordinal(): XML is 0, SEGFO is 1.
	 */
	XML, SEGFO
}
