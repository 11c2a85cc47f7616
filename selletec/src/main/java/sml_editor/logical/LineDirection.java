package sml_editor.logical;

/**
 * Direction of the text lines of a page.
 */
public enum LineDirection {
	/**
	 * XMLToLineConverter gives VERTICAL for "vertical" in any case and HORIZONTAL for anything
	 * else.
	 */
	HORIZONTAL, VERTICAL
}
