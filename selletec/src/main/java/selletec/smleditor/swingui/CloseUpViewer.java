package selletec.smleditor.swingui;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import selletec.logical.Region;

/**
 * A window showing the close-up (cropped image) of a region at full size.
 */
@SuppressWarnings("serial")
public class CloseUpViewer extends JFrame {
	public CloseUpViewer(Image image, Region region, Component parent) {
		super("Close-up: " + region.getView().getTitle());
		add(new JScrollPane(new JLabel(new ImageIcon(image))));
		// pack sizes the window to the image, so the close-up shows at full size; larger images
		// get scroll bars.
		pack();
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Shown at construction; callers need not call setVisible.
		setVisible(true);
	}
}
