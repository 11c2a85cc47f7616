/*
 * Builds the DSC path from the spread's parent folder and base file name, prefers the .xml file
 * over the .segfo one, and shows it in one information dialog with the editor's line count and the
 * spread's line direction.
 */
package selletec.swingui.toolbar.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.smleditor.swingui.LineSegFileType;

/**
 * Shows the type and path of the line segment (DSC) file, the number of lines and the direction.
 */
public class LineSegDscInformationAction implements ActionListener {
	private LineSegEditor editor;

	public LineSegDscInformationAction(LineSegEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Spread spread = editor.getSpread();
		LineSegFileType type = editor.getLineSegEditorImageLabel().getLineSegFileType();
		String path = Spread.DSC_FOLDER_PATH + spread.getSpreadDirParent().getPath()
				+ spread.getFileNameWithoutExtension();
		// If neither file exists, the .segfo file is kept and the dialog reports "none yet".
		File file = new File(path + ".xml").exists() ? new File(path + ".xml") : new File(path + ".segfo");
		// A null file type from the image label is shown as "no file".
		JOptionPane.showMessageDialog(editor,
				"Loaded from: " + (type == null ? "no file" : type) + "\nFile: "
						+ (file.exists() ? file.getPath() : "none yet") + "\nLines: "
						+ editor.getLinesForEdit().size() + "\nLine direction: " + spread.getLineDirection(),
				"Line Segment File Information", JOptionPane.INFORMATION_MESSAGE);
	}
}
