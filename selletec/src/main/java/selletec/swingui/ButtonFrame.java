package selletec.swingui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A frame with OK and Cancel buttons at the bottom, the twin of ButtonDialog: each button calls
 * ok() or cancel() and then closes the frame. The message, when not empty, heads the frame.
 */
@SuppressWarnings("serial")
public abstract class ButtonFrame extends JFrame {

	public ButtonFrame(String message, String title) {
		super(title);
		// An empty message adds no label; a null message throws here.
		if (message.length() > 0)
			getContentPane().add(new JLabel(message), BorderLayout.NORTH);
		// The same buttons as ButtonDialog, disposing this frame after ok() or cancel().
		getContentPane().add(ButtonDialog.buttons(this, () -> ok(), () -> cancel()), BorderLayout.SOUTH);
	}

	public abstract void ok();

	public abstract void cancel();
}
