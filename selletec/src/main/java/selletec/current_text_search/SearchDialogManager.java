package selletec.current_text_search;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import selletec.swingui.toolbar.GSEditorToolBar;
import sml_editor.swingui.EditorTextPane;

/**
 * The find dialog of the editor: finds a word in the text pane of the editor toolbar last
 * handed to it, from the caret on and round to the start.
 */
public class SearchDialogManager {
	/**
	 * Static: the program has one find dialog, built on the first call to visible and reused
	 * afterwards.
	 */
	private static GSEditorToolBar gsEditorToolBar;
	private static JDialog dialog;
	private static JTextField queryField;
	private static JCheckBox caseSensitiveBox;
	private static JLabel statusLabel;

	public static void setGSEditorToolBar(GSEditorToolBar toolBar) {
		gsEditorToolBar = toolBar;
	}

	public static void visible() {
		if (dialog == null) {
			// The dialog has no owner frame.
			dialog = new JDialog((java.awt.Frame) null, "Find");
			queryField = new JTextField(20);
			caseSensitiveBox = new JCheckBox("Case sensitive");
			statusLabel = new JLabel(" ");
			JButton findButton = new JButton("Find Next");
			ActionListener findAction = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					boolean found = find(queryField.getText(), caseSensitiveBox.isSelected());
					statusLabel.setText(found ? "Found" : "Not found: " + queryField.getText());
				}
			};
			findButton.addActionListener(findAction);
			// Enter in the field runs the same search as the button.
			queryField.addActionListener(findAction);
			JPanel panel = new JPanel(new FlowLayout());
			panel.add(new JLabel("Find:"));
			panel.add(queryField);
			panel.add(caseSensitiveBox);
			panel.add(findButton);
			dialog.add(panel, BorderLayout.CENTER);
			dialog.add(statusLabel, BorderLayout.SOUTH);
			dialog.pack();
		}
		// The status of the previous search is cleared each time the dialog is shown.
		statusLabel.setText(" ");
		dialog.setVisible(true);
		queryField.requestFocusInWindow();
	}

	/**
	 * Selects the next occurrence of the query in the rendered text after the current selection,
	 * going round to the start once. False when the text holds none or no pane is known.
	 */
	public static boolean find(String query, boolean caseSensitive) {
		if (gsEditorToolBar == null || gsEditorToolBar.getTextPane() == null || query == null || query.isEmpty())
			return false;
		EditorTextPane textPane = gsEditorToolBar.getTextPane();
		String text;
		try {
			// Searches the document's text, not its markup.
			text = textPane.getDocument().getText(0, textPane.getDocument().getLength());
		} catch (BadLocationException e) {
			return false;
		}
		// Both sides are lowercased so case is ignored. The indexes found are used on the pane as
		// they are.
		if (!caseSensitive) {
			text = text.toLowerCase();
			query = query.toLowerCase();
		}
		// Starts after the current selection, so repeating the search moves past the match just
		// selected.
		int index = text.indexOf(query, textPane.getSelectionEnd());
		if (index < 0)
			index = text.indexOf(query);
		if (index < 0)
			return false;
		textPane.select(index, index + query.length());
		// Keeps the selection shown while the focus is in the dialog.
		textPane.getCaret().setSelectionVisible(true);
		return true;
	}
}
