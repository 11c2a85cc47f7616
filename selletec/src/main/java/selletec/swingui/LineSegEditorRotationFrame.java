/*
 * Lets the user rotate every line of a LineSegEditor by an angle typed in degrees about a centre
 * point. The centre starts at the middle of the editor's image and is replaced through setCenter,
 * which also refreshes the label showing it. rotate() parses the angle, pushes an undo step and
 * hands the editor an AffineTransform rotation about that centre. Closing the window puts the
 * editor back into select mode if it is still in rotation mode.
 */
package selletec.swingui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import selletec.drawing_tool.drawing_mode.LineSegEditorRotationMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * Rotates all lines of the editor by an angle in degrees (clockwise on the screen) about a centre
 * that the user picks by clicking on the image; the image centre until then.
 */
@SuppressWarnings("serial")
public class LineSegEditorRotationFrame extends JFrame {
	private LineSegEditor editor;
	private Point2D center;
	private JTextField angleField = new JTextField("0", 6);
	private JLabel centerLabel = new JLabel();

	public LineSegEditorRotationFrame(LineSegEditor parent) {
		super("Rotate Lines");
		this.editor = parent;
		ImageIcon icon = editor.getLineSegEditorCanvas().getImageIcon();
		// Integer division: an image 801 by 600 pixels gives the centre (400, 300).
		setCenter(new Point2D.Double(icon.getIconWidth() / 2, icon.getIconHeight() / 2));
		setLayout(new FlowLayout());
		add(new JLabel("Angle (degrees):"));
		add(angleField);
		add(centerLabel);
		JButton rotate = new JButton("Rotate");
		rotate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				rotate();
			}
		});
		add(rotate);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Only a rotation mode is replaced, so any other mode the user picked meanwhile
				// stays.
				if (editor.getMode() instanceof LineSegEditorRotationMode)
					editor.setMode(new LineSegEditorSelectMode(editor));
				editor.repaint();
			}
		});
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(460, 80);
		setLocationRelativeTo(editor);
	}

	private void rotate() {
		double degree;
		try {
			degree = Double.parseDouble(angleField.getText().trim());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "The angle must be a number: " + angleField.getText(),
					"error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The undo state is pushed only after the angle has parsed, so a bad entry leaves the undo
		// stack untouched.
		editor.pushUndoStack();
		// getRotateInstance turns about (x, y); with y pointing down on the screen, positive
		// angles turn clockwise, e.g. 90 degrees maps the point (x+10, y) to (x, y+10).
		editor.rotateLines(AffineTransform.getRotateInstance(Math.toRadians(degree), center.getX(), center.getY()));
		editor.repaint();
	}

	public Point2D getCenter() {
		return center;
	}

	public void setCenter(Point2D center) {
		this.center = center;
		// The label cuts the coordinates to whole pixels, so (400.7, 300.2) shows as (400, 300).
		centerLabel.setText(String.format("Centre: (%d, %d)", (int) center.getX(), (int) center.getY()));
	}
}
