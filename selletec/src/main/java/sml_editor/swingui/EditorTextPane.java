package sml_editor.swingui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.Element;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;

import selletec.logical.SmartDocument;

/**
 * HTML text pane of the page text editor, holding the SmartDocument it edits. The source may
 * come wrapped as <xml><html>...</html></xml>; the pane shows the html part.
 */
@SuppressWarnings("serial")
public class EditorTextPane extends GSHTMLEditorTextPane {
	protected SmartDocument document;

	public EditorTextPane(String source) {
		super(null, null);
		// The HTML document's offset 0 lies in the head, whose text is never kept: the caret
		// stays in the body.
		setNavigationFilter(new NavigationFilter() {
			@Override
			public void setDot(FilterBypass fb, int dot, Position.Bias bias) {
				fb.setDot(Math.max(dot, getBodyStart()), bias);
			}

			@Override
			public void moveDot(FilterBypass fb, int dot, Position.Bias bias) {
				fb.moveDot(Math.max(dot, getBodyStart()), bias);
			}
		});
		setSource(source);
	}

	/**
	 * Start offset of the body element directly under the root. It is 0 when there is none, and
	 * the filter then allows any position.
	 */
	private int getBodyStart() {
		Element root = getDocument().getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			if ("body".equals(root.getElement(i).getName()))
				return root.getElement(i).getStartOffset();
		}
		return 0;
	}

	/**
	 * The HTML inside the first element of the given tag name, e.g. "body".
	 */
	public String getSource(String tagName) {
		// tagName is read as a regular expression. The greedy (.*) runs to the last closing tag of
		// that name, and DOTALL lets it span lines.
		Matcher m = Pattern.compile("<" + tagName + "(\\s[^>]*)?>(.*)</" + tagName + ">",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(getText());
		return m.find() ? m.group(2).trim() : "";
	}

	public void setSource(String source) {
		if (source == null)
			source = "";
		// Keeps the text from the first "<html" to the last "</html>", dropping a wrapper such as
		// <xml>. If either is missing, the whole source is set.
		int start = source.indexOf("<html");
		int end = source.lastIndexOf("</html>");
		if (start >= 0 && end > start)
			source = source.substring(start, end + "</html>".length());
		setText(source);
		// setCaretPosition goes through the navigation filter, so the caret ends at the body start
		// rather than at 0.
		setCaretPosition(0);
	}
}
