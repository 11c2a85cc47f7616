/*
 * Builds and immediately shows a non-modal "Tesseract OCR" dialog with a language text field, a
 * scope panel and Execute/Cancel buttons. Execute reads the language code, falling back to "eng"
 * when the field is empty. It then takes the spreads chosen in the scope panel and hands both to
 * CallTesseractAction, running it at once on the same event. Finally it disposes the dialog, while
 * Cancel only disposes it.
 */
package selletec.transcription_tool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import selletec.logical.Spread;
import selletec.spread_selection.SetScopePanel;
import selletec.transcription_tool.action.CallTesseractAction;

public class OcrDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private JTextField langSelectField;
	private SetScopePanel scopePanel;

	private static final String DEFAULT_LANG = "eng";

	public OcrDialog() {
		// No owner: Swing's one shared hidden frame owns it, so the dialog is not tied to any
		// existing window and leaves no frame behind.
		super((JFrame) null, "Tesseract OCR");

		JPanel langPanel = new JPanel();
		langPanel.setLayout(new BoxLayout(langPanel, BoxLayout.PAGE_AXIS));
		langPanel.setBorder(new TitledBorder("Language of the text (eng, jpn, deu, etc...)"));
		langSelectField = new JTextField(DEFAULT_LANG);
		langSelectField.setFont(new Font("default", Font.PLAIN, 12));
		langPanel.add(langSelectField);
		add(langPanel, BorderLayout.NORTH);

		scopePanel = new SetScopePanel(false);
		scopePanel.setBorder(new TitledBorder("Scope to apply OCR"));
		add(scopePanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		JButton ok = new JButton("Execute");
		ok.addActionListener(new ExecuteAction());
		buttonPanel.add(ok);
		buttonPanel.add(Box.createRigidArea(new Dimension(20, 0)));
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new CancelAction());
		buttonPanel.add(cancel);
		add(buttonPanel, BorderLayout.SOUTH);

		// Size and position must be set before setVisible, or the dialog first appears at default
		// size in the corner; the caller never has to show it itself.
		setSize(440, 300);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private class ExecuteAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String lang = langSelectField.getText();
			// Only an empty field falls back to "eng"; whitespace is not trimmed, so " " is passed
			// through as the language.
			if (lang == null || lang.length() == 0) lang = DEFAULT_LANG;

			List<Spread> targets = scopePanel.getSpreadsToSearch();
			ActionListener action = new CallTesseractAction(targets, lang, true, true, true);
			// The OCR action runs synchronously on the event thread, so the dialog stays open
			// until it returns and is disposed only afterwards.
			action.actionPerformed(e);
			dispose();
		}
	}

	private class CancelAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
}
