package selletec.text_search.swingui;

/**
 * The text shown for one match: the match with some context on each side, where the match
 * starts in that text and how long it is.
 */
public class TextToShow {
	private String text;
	private int start;
	private int length;

	public TextToShow(String text, int start, int length) {
		this.text = text;
		this.start = start;
		this.length = length;
	}

	public String getText() {
		return text;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}
}
