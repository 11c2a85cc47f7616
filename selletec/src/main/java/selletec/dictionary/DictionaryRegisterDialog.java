/*
 * Shows the region's part of the page image above a text field that holds the word. OK, or Enter
 * in the field, stores the word with that image part through DictionaryDialog. The constructor
 * reads the region's view for both the starting text and the image rectangle, so the region needs
 * a view and a spread before the dialog is built. register() reads the same rectangle again when
 * it saves.
 */
package selletec.dictionary;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.logical.Region;

/**
 * Registers the word a region of a page shows in the image dictionary (DictionaryDialog). The
 * word starts as the region's title.
 */
@SuppressWarnings("serial")
public class DictionaryRegisterDialog extends JDialog {
	private JTextField word = new JTextField(20);
	private Region region;

	public DictionaryRegisterDialog(Frame owner, String title, boolean modal, Region region) {
		super(owner, title, modal);
		this.region = region;
		String regionTitle = region.getView().getTitle();
		// A region whose title is "UNTITLED" starts with an empty field rather than that title.
		word.setText("UNTITLED".equals(regionTitle) ? "" : regionTitle);
		JPanel wordPanel = new JPanel();
		wordPanel.add(new JLabel("Word:"));
		wordPanel.add(word);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				register();
			}
		});
		// At this point the OK button has exactly one listener, the one added just above, so Enter
		// in the text field also calls register().
		word.addActionListener(ok.getActionListeners()[0]);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(ok);
		buttonPanel.add(cancel);
		add(new JLabel(DictionaryDialog.getImage(region.getSpread(), getRectangle())), BorderLayout.NORTH);
		add(wordPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private Rectangle getRectangle() {
		// getBounds rounds the view's floating-point shape outward to the smallest integer
		// rectangle that contains it.
		return region.getView().getRectangle2D().getBounds();
	}

	public JTextField getWordField() {
		return word;
	}

	/**
	 * Adds the word with the region's part of the image and closes; asks again for an empty word.
	 */
	public void register() {
		// A blank or whitespace-only word keeps the dialog open with a warning. A word with
		// surrounding spaces is stored untrimmed.
		if (word.getText().trim().isEmpty()) {
			JOptionPane.showMessageDialog(this, "Please enter the word.", getTitle(), JOptionPane.WARNING_MESSAGE);
			return;
		}
		try {
			DictionaryDialog.register(word.getText(), region.getSpread(), getRectangle());
			// The dialog closes only after the write succeeds. On IOException it stays open with
			// the entered word, so the user can retry or cancel.
			dispose();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, "Cannot write " + DictionaryDialog.getFile() + ": " + e.getMessage(),
					getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}
}
