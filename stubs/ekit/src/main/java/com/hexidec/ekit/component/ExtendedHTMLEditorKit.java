package com.hexidec.ekit.component;

import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Stand-in for Ekit's ExtendedHTMLEditorKit (com.hexidec.ekit is served by no package registry):
 * the JDK's HTMLEditorKit whose documents load synchronously, so that the text can be read
 * right after setText.
 */
@SuppressWarnings("serial")
public class ExtendedHTMLEditorKit extends HTMLEditorKit {

	@Override
	public Document createDefaultDocument() {
		HTMLDocument document = (HTMLDocument) super.createDefaultDocument();
		document.setAsynchronousLoadPriority(-1);
		return document;
	}
}
