package selletec.swingui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A frame with OK and Cancel buttons at its foot, bound to ok() and cancel(); the content goes in
 * the centre. The first argument is a message shown above the content when not empty.
 */
@SuppressWarnings("serial")
public abstract class ButtonFrame extends JFrame {
	public ButtonFrame(String message, String title) {
		super(title);
		if (message != null && !message.equals(""))
			getContentPane().add(new javax.swing.JLabel(message), BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> ok());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> cancel());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public abstract void ok();

	public abstract void cancel();
}
