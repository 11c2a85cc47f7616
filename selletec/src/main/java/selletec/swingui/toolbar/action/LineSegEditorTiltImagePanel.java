/*
 * Holds the editor's current tilt angle. The Tilt button parses the degrees field, stores the
 * angle in radians and calls editor.tilt, and a level-line button hands the editor to its own
 * listener.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import selletec.smleditor.swingui.LineSegEditor;

/**
 * Tilts the page image and its lines. The angle is kept in radians (what LineSegEditor computes
 * with) and shown in degrees.
 */
@SuppressWarnings("serial")
public class LineSegEditorTiltImagePanel extends JPanel {
	/**
	 * In radians; it starts at zero, matching the field's "0.00".
	 */
	private Double degree = 0.0;
	private JTextField degreeField = new JTextField("0.00", 5);

	public LineSegEditorTiltImagePanel(final LineSegEditor editor) {
		add(new JLabel("Tilt (degrees):"));
		add(degreeField);
		JButton tilt = new JButton("Tilt");
		tilt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				double d;
				try {
					// Text that is not a number shows an error and leaves both the angle and the
					// editor unchanged.
					d = Double.parseDouble(degreeField.getText().trim());
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(editor, "The angle must be a number: " + degreeField.getText(),
							"error", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// the undo snapshot keeps the angle before the change
				editor.pushUndoStack();
				setDegree(Math.toRadians(d));
				editor.tilt();
			}
		});
		add(tilt);
		JButton levelLine = new JButton(new ImageIcon("./icons/levelline.png"));
		levelLine.setToolTipText("Draw a line that should be level");
		levelLine.addActionListener(new LineSegEditorTiltImagePanelLevelLineActionListener(editor));
		add(levelLine);
	}

	public Double getDegree() {
		return degree;
	}

	public void setDegree(double degree) {
		this.degree = degree;
		// The field is rewritten rounded to two decimals, so typing 1.006 and pressing Tilt shows
		// 1.01.
		degreeField.setText(String.format("%.2f", Math.toDegrees(degree)));
	}
}
