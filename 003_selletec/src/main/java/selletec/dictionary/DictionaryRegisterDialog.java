package selletec.dictionary;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import selletec.logical.Region;

/**
 * Registers the word of a region in the image dictionary (issue 10 writes the dictionary; until
 * then the dialog shows the word and closes).
 */
@SuppressWarnings("serial")
public class DictionaryRegisterDialog extends JDialog {
	public DictionaryRegisterDialog(Frame owner, String title, boolean modal, Region region) {
		super(owner, title, modal);
		add(new JTextField(region.getView().getTitle(), 20), BorderLayout.CENTER);
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		add(ok, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}
}
