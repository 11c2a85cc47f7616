package com.hexidec.ekit;

/**
 * Told when the user asks for a search in a GSHTMLEditorTextPane (Ctrl+F).
 */
public interface GSHTMLEditorSearchActionListner {
	public void actionPerformed();
}
