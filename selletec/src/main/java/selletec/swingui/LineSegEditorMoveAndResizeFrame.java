/*
 * Builds a small window of buttons that move or resize the line segments of a LineSegEditor. A
 * spinner sets the editor's resize percentage, and each button hands the editor and a (type, edit)
 * pair to LineSegEditorMoveAndResizeFrameButtonsActionListener, which does the work: type 0 marks
 * the two resize buttons and type 1 the four move buttons, with edit telling them apart.
 */
package selletec.swingui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.toolbar.action.LineSegEditorMoveAndResizeFrameButtonsActionListener;

/**
 * Moves all lines of the editor by 5 pixels per click, or resizes them about the origin by the
 * given percentage.
 */
@SuppressWarnings("serial")
public class LineSegEditorMoveAndResizeFrame extends JFrame {

	public LineSegEditorMoveAndResizeFrame(final LineSegEditor editor) {
		super("Move and Resize Lines");
		// The spinner runs from 1 to 100 in steps of 1 and starts at 10; the next line sets the
		// editor to 10 as well, so both agree before any change event fires.
		final JSpinner magnification = new JSpinner(new SpinnerNumberModel(10, 1, 100, 1));
		editor.setResizeMagnificaiton(10);
		magnification.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// A SpinnerNumberModel built from int arguments yields Integer values, so this
				// cast holds.
				editor.setResizeMagnificaiton((Integer) magnification.getValue());
			}
		});
		JPanel resize = new JPanel();
		resize.add(new JLabel("Resize (%):"));
		resize.add(magnification);
		resize.add(button(editor, "Smaller", 0, 0));
		resize.add(button(editor, "Larger", 0, 1));
		JPanel move = new JPanel();
		move.add(new JLabel("Move:"));
		move.add(button(editor, "Up", 1, 0));
		move.add(button(editor, "Down", 1, 1));
		move.add(button(editor, "Right", 1, 2));
		move.add(button(editor, "Left", 1, 3));
		// Two rows: the resize controls above, the move buttons below.
		setLayout(new GridLayout(2, 1));
		add(resize);
		add(move);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(editor);
	}

	private JButton button(LineSegEditor editor, String text, int type, int edit) {
		JButton button = new JButton(text);
		button.addActionListener(new LineSegEditorMoveAndResizeFrameButtonsActionListener(editor, type, edit));
		return button;
	}
}
