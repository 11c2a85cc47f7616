package com.hexidec.ekit;

/**
 * Told when a GSHTMLEditorTextPane gains or loses the keyboard focus.
 */
public interface GSHTMLEditorFoucsActionListner {
	public void focusGained();
	public void focusLost();
}
