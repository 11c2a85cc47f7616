package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import reasoning_web.logical.Connection;
import selletec.reasoning_web.logical.GSExplanatoryNote;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.util.Quadruple;

/**
 * The connections of one resource, one under the other: the direction and the other end, the
 * connection's name and its note, both editable.
 */
@SuppressWarnings("serial")
public class LocalViewPanel extends JPanel {
	/** The fourth value of an element: the resource is the connection's source, or its target. */
	public static final int OUTGOING = 0;
	public static final int INCOMING = 1;

	public LocalViewPanel(ArrayList<Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>> elements,
			LocalViewFrame frame) {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		for (Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer> element : elements) {
			JPanel row = new JPanel(new BorderLayout());
			// Any fourth value other than OUTGOING reads as incoming.
			String arrow = element.getFourth() == OUTGOING ? "to " : "from ";
			// The other end shows through GSResourcePointer.toString(): its name, or its URI when
			// it has none.
			row.setBorder(BorderFactory.createTitledBorder(arrow + element.getSecond()));
			JTextField nameField = new JTextField(element.getFirst().getName());
			JPanel name = new JPanel(new BorderLayout());
			name.add(new JLabel("Name: "), BorderLayout.WEST);
			name.add(nameField, BorderLayout.CENTER);
			row.add(name, BorderLayout.NORTH);
			// The editor works on the note and starts from its stored source.
			GSEditorTextPane textPane = new GSEditorTextPane(element.getThird(), element.getThird().getSource());
			JScrollPane note = new JScrollPane(textPane);
			// Each note asks for the frame's width and half its height.
			note.setPreferredSize(new Dimension(LocalViewFrame.WIDTH, LocalViewFrame.HEIGHT / 2));
			row.add(note, BorderLayout.CENTER);
			add(row);
			// The frame gets the editor, the name field and the connection they belong to.
			frame.addTextPane(textPane, nameField, element.getFirst());
		}
	}
}
