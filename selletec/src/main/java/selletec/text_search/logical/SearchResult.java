/*
 * Holds one match: the query text, the URI of the document it was found in, its start index in
 * that document's plain text, and a TextToShow snippet for display. The selected and shown flags
 * start false and are only stored and returned here.
 */
package selletec.text_search.logical;

import selletec.text_search.swingui.TextToShow;

public class SearchResult {
	private String queryText;
	private String documentURI;
	private int resultIndex;
	private TextToShow textToShow;
	private boolean isSelected = false;
	private boolean wasShown = false;
	
	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}
	
	public void setTextToShow(TextToShow textToShow) {
		this.textToShow = textToShow;
	}
	
	public TextToShow getTextToShow() {
		return this.textToShow;
	}
	
	public void setDocumentURI(String uri) {
		this.documentURI = uri;
	}
	
	public void setIndex(int index) {
		this.resultIndex = index;
	}
	
	/**
	 * Sets the query text, document URI and index together, the three values each match gets when
	 * it is recorded.
	 */
	public void setResult(String queryText, String documentURI, int index) {
		this.setQueryText(queryText);
		this.setDocumentURI(documentURI);
		this.setIndex(index);
	}
	
	public String getQueryText() {
		return this.queryText;
	}
	
	public String getDocumentURI() {
		return this.documentURI;
	}
	
	/**
	 * Drops the first 8 characters of the URI and checks what follows for one of the three IDAT
	 * prefixes. A URI shorter than 8 characters throws StringIndexOutOfBoundsException, and a null
	 * URI throws NullPointerException.
	 */
	public boolean isInAnIDAT() {
		String uriWithoutHeader = this.documentURI.substring(8);
		return (uriWithoutHeader.startsWith("firstIdat") || 
				uriWithoutHeader.startsWith("secondIdat") || 
				uriWithoutHeader.startsWith("thirdIdat"));
	}
	
	public int getIndex() {
		return this.resultIndex;
	}
	
	public void setWasShown(boolean wasShown) {
		this.wasShown = wasShown;
	}
	
	public boolean wasShown() {
		return this.wasShown;
	}
	
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	public boolean isSelected() {
		return this.isSelected;
	}
}
