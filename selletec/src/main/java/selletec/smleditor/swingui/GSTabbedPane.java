package selletec.smleditor.swingui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.html.HTMLDocument;

import selletec.drawing_tool.SpreadCanvas;
import selletec.logical.Preference;
import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.UsersNote;
import selletec.logical.UsersNoteTree;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.IDATNameInGSTabbedPaneManager;
import selletec.swingui.toolbar.GSEditorToolBar;

/**
 * The tabs of a spread's editor: the page image as tab 0 ("Image"), then the first, second and
 * third IDAT of the spread, each named as the preferences name it, and the page's users' note. The editor toolbar sits on
 * top of the text tab shown and acts on its text.
 */
@SuppressWarnings("serial")
public class GSTabbedPane extends JTabbedPane {
	SpreadCanvas canvas;
	private AbstractGSWindow parent;
	private Spread spread;
	private GSEditorToolBar gsEditorToolBar = new GSEditorToolBar();
	private GSEditorTextPane firstIDAT;
	private GSEditorTextPane secondIDAT;
	private GSEditorTextPane thirdIDAT;
	private GSEditorTextPane usersNote;

	public GSTabbedPane(AbstractGSWindow parent, Spread spread) {
		this.parent = parent;
		this.spread = spread;
		canvas = new SpreadCanvas(spread);
		addTab("Image", canvas);
		Preference preference = Preference.getInstance();
		firstIDAT = addTextTab(preference.getFirstIDATName(), spread.getFirstIDAT());
		secondIDAT = addTextTab(preference.getSecondIDATName(), spread.getSecondIDAT());
		thirdIDAT = addTextTab(preference.getThirdIDATName(), spread.getThirdIDAT());
		// The note tab keeps the fixed title UsersNote. Only the three IDAT titles come from the
		// preferences.
		usersNote = addTextTab("UsersNote", getUsersNote(spread));
		addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				GSEditorTextPane pane = getSelectedTextPane();
				if (pane != null) {
					((JPanel) getSelectedComponent()).add(gsEditorToolBar, BorderLayout.NORTH);
					GSTabbedPane.this.parent.setEditorTextPane(pane);
				}
			}
		});
		IDATNameInGSTabbedPaneManager.registorGSEditorTabbedPane(this);
	}

	private GSEditorTextPane addTextTab(String name, SmartDocument document) {
		final GSEditorTextPane pane = new GSEditorTextPane(document);
		pane.load();
		pane.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Skips the call when the toolbar already acts on this pane, so focusing the same
				// text again does not set it again.
				if (gsEditorToolBar.getTextPane() != pane)
					parent.setEditorTextPane(pane);
			}
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(pane), BorderLayout.CENTER);
		addTab(name, panel);
		return pane;
	}

	/**
	 * The text pane of the selected tab, or null while the image is shown.
	 */
	private GSEditorTextPane getSelectedTextPane() {
		for (GSEditorTextPane pane : getTextPanes()) {
			if (getSelectedComponent() != null && getSelectedComponent() == getPanel(pane))
				return pane;
		}
		return null;
	}

	private Component getPanel(GSEditorTextPane pane) {
		// Climbs pane, viewport and JScrollPane to the JPanel made in addTextTab. The depth of
		// three matches that nesting, so wrapping the pane differently there breaks tab lookup and
		// selection here.
		return pane.getParent().getParent().getParent();
	}

	private GSEditorTextPane[] getTextPanes() {
		return new GSEditorTextPane[] { firstIDAT, secondIDAT, thirdIDAT, usersNote };
	}

	/**
	 * The users' note of the page: the note named by the page's URI, made when there is none.
	 */
	private static UsersNote getUsersNote(Spread spread) {
		List<UsersNote> notes = UsersNoteTree.getInstance().getUsersNotes();
		for (UsersNote note : notes) {
			// Matched on the exact URI string, and the first match wins.
			if (note.getName().equals(spread.getURI()))
				return note;
		}
		UsersNote note = new UsersNote(spread.getURI());
		notes.add(note);
		return note;
	}

	public SpreadCanvas getSpreadCanvas() {
		return canvas;
	}

	/**
	 * Takes the image out of the tabs (for the full editor, which shows it beside them).
	 */
	public SpreadCanvas getTabbedPaneImageCanvas() {
		// indexOfComponent gives -1 once the image is out, so a second call removes nothing and
		// still returns the canvas.
		int index = indexOfComponent(canvas);
		if (index >= 0)
			removeTabAt(index);
		return canvas;
	}

	public void clear() {
		// Undoes the registration made at the end of the constructor.
		IDATNameInGSTabbedPaneManager.unregistorGSEditorTabbedPane(this);
		removeAll();
	}

	public Spread getSpread() {
		return spread;
	}

	public GSEditorToolBar getGSEditorToolBar() {
		return gsEditorToolBar;
	}

	/**
	 * Shows the text whose element has the given id, marked in yellow (a mark, not a selection,
	 * so that it stays when the window is activated and the carets go back to the start).
	 */
	public void emphasize(String id) {
		for (GSEditorTextPane pane : getTextPanes()) {
			// Every text pane's document is cast to HTMLDocument, and getElement finds the element
			// whose id attribute equals id. Only the first pane holding it is shown and marked.
			Element element = ((HTMLDocument) pane.getDocument()).getElement(id);
			if (element != null) {
				setSelectedComponent(getPanel(pane));
				// Earlier marks in this pane are removed, so only one text in it is yellow.
				pane.getHighlighter().removeAllHighlights();
				try {
					pane.getHighlighter().addHighlight(element.getStartOffset(), element.getEndOffset(),
							new DefaultHighlighter.DefaultHighlightPainter(Color.YELLOW));
				} catch (BadLocationException e) {
				}
				return;
			}
		}
	}

	/**
	 * Shows the documents' sources again.
	 */
	public void updateText() {
		for (GSEditorTextPane pane : getTextPanes())
			pane.load();
	}

	/**
	 * Puts the caret of the text shown (the first text while the image is shown) at the index.
	 */
	public void setCaret(int index) {
		GSEditorTextPane pane = getSelectedTextPane();
		if (pane == null) {
			pane = firstIDAT;
			setSelectedComponent(getPanel(pane));
		}
		// Clamped to the text length, so 500 in a 120-character text puts the caret at 120. A
		// negative index is not clamped, and setCaretPosition rejects it.
		pane.setCaretPosition(Math.min(index, pane.getDocument().getLength()));
	}

	/**
	 * Writes the texts back to their documents.
	 */
	public void save() {
		for (GSEditorTextPane pane : getTextPanes())
			pane.save();
	}

	public String getFirstIDATSource() {
		return firstIDAT.getSmartDocument().getSource();
	}

	public String getSecondIDATSource() {
		return secondIDAT.getSmartDocument().getSource();
	}

	public String getThirdIDATSource() {
		return thirdIDAT.getSmartDocument().getSource();
	}

	public void updateFirstIDAT(String source) {
		firstIDAT.getSmartDocument().setSource(source);
	}

	public void updateSecondIDAT(String source) {
		secondIDAT.getSmartDocument().setSource(source);
	}

	public void updateThirdIDAT(String source) {
		thirdIDAT.getSmartDocument().setSource(source);
	}

	public GSEditorTextPane getFirstIDAT() {
		return firstIDAT;
	}

	public GSEditorTextPane getSecondIDAT() {
		return secondIDAT;
	}

	public GSEditorTextPane getThirdIDAT() {
		return thirdIDAT;
	}
}
