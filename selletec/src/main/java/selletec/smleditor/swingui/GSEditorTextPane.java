/*
 * A text pane bound to a SmartDocument: save stores the pane's body wrapped in xml and html tags
 * in the document, and load puts the document's source back into the pane.
 */
package selletec.smleditor.swingui;

import selletec.logical.SmartDocument;

import sml_editor.swingui.EditorTextPane;

public class GSEditorTextPane extends EditorTextPane{
	private boolean isSourceMode=false;
	public GSEditorTextPane(SmartDocument document){
		// A null source is passed on, so the text starts empty until load is called.
		this(document, null);
	}
	public GSEditorTextPane(SmartDocument document, String source){
		super(source);
		this.document=document;
	}
	public void setSmartDocument(SmartDocument document){
		this.document=document;
	}
	public SmartDocument getSmartDocument(){
		return document;
	}
	public void save(){
		document.setSource(
				"<xml><html>"
				+ getSource("body")
				+ "</html></xml>");
	}
	public void load(){
		setSource(document.getSource());
	}
}
