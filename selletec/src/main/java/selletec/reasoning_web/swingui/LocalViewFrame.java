/*
 * Shows the given quadruples in a scrollable LocalViewPanel that receives this frame, places the
 * frame near the mouse pointer, and makes it visible as soon as it is built. Calls to addTextPane
 * register a text pane, its document, a name field and a connection at the same index. Pressing OK
 * writes each name back to its connection and each pane's body into its document, then closes the
 * frame and reinitializes the workspace window; Cancel only closes it.
 */
package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import reasoning_web.logical.Connection;

import selletec.logical.SmartDocument;
import selletec.reasoning_web.logical.GSExplanatoryNote;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.smleditor.swingui.GSEditorTextPane;
import selletec.swingui.ButtonFrame;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Quadruple;

public class LocalViewFrame extends ButtonFrame {
	private ArrayList<Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>> elements;
	private JPanel localViewPanel;
	/**
	 * These four lists are parallel, so index i in each comes from the same addTextPane call, and
	 * they must grow together.
	 */
	private ArrayList<GSEditorTextPane> textPanes = new ArrayList<GSEditorTextPane>();
	private ArrayList<SmartDocument> documents = new ArrayList<SmartDocument>();
	private ArrayList<JTextField> nameFields = new ArrayList<JTextField>();
	private ArrayList<Connection> connections = new ArrayList<Connection>();
	
	public static final int HEIGHT = 200;
	public static final int WIDTH = 400;

	public LocalViewFrame(ArrayList<Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>> info) {
		super("", "Local View");

		elements = info;

		localViewPanel = new LocalViewPanel(elements, this);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);

		scrollPane.setViewportView(localViewPanel);

		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// HEIGHT is subtracted on both axes, so a pointer at (500, 400) puts the frame's corner at
		// (325, 233).
		PointerInfo pointerInfo = MouseInfo.getPointerInfo();
		Point p = pointerInfo.getLocation();

		// Place the frame up and to the left of the mouse pointer.
		setLocation(p.x - HEIGHT + 25, p.y - HEIGHT + 33);

		validate();
		pack();
		
		setVisible(true);
	}

	@Override
	public void ok() {
		// The edits are copied out before dispose so that they reach the connections and
		// documents; cancel skips this step and the edits are dropped.
		notifyCurrentStateOfTextPane();
		
		dispose();
		// The workspace GUI is reinitialized only after the edits have been stored.
		WorkspaceWindow.getInstance().initializeGUI();
	}

	@Override
	public void cancel() {
		dispose();
	}
	
	public void addTextPane(GSEditorTextPane textPane, JTextField nameField, Connection connection) {
		textPanes.add(textPane);
		documents.add(textPane.getSmartDocument());
		nameFields.add(nameField);
		connections.add(connection);
	}

	public void notifyCurrentStateOfTextPane() {
		for (int i = 0; i < textPanes.size(); i++) {
			Connection c = connections.get(i);
			GSEditorTextPane textPane = textPanes.get(i);
			String name = nameFields.get(i).getText();
			c.setName(name);

			SmartDocument document = documents.get(i);
			// The pane's body source is wrapped in xml and html tags before it is stored as the
			// document's source.
			document.setSource("<xml><html>" + textPane.getSource("body") + "</html></xml>");
		}
	}

}
