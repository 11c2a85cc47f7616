package selletec.swingui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog with OK and Cancel buttons at the bottom: each button calls ok() or cancel() and then
 * closes the dialog. Subclasses put their content in the content pane's other places.
 */
@SuppressWarnings("serial")
public abstract class ButtonDialog extends JDialog {

	public ButtonDialog(Frame owner, String title) {
		super(owner, title);
		// The lambdas call ok() and cancel() only when a button is clicked, so the subclass's
		// methods run after it has been fully constructed.
		getContentPane().add(buttons(this, () -> ok(), () -> cancel()), BorderLayout.SOUTH);
	}

	public abstract void ok();

	public abstract void cancel();

	/** The OK and Cancel buttons of a button dialog or frame. */
	static JPanel buttons(java.awt.Window window, Runnable ok, Runnable cancel) {
		JPanel panel = new JPanel();
		JButton okButton = new JButton("OK");
		// The action runs before dispose; if it throws, the window stays open.
		okButton.addActionListener(e -> {
			ok.run();
			window.dispose();
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> {
			cancel.run();
			window.dispose();
		});
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}
}
