/*
 * Shows a query image at its natural size in a left-aligned panel with a border titled Query.
 */
package selletec.image_search.normal.swingui;

import java.awt.FlowLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sml_editor.logical.LineDirection;

/**
 * Shows the query image of an image search.
 */
@SuppressWarnings("serial")
public class QueryPanel extends JPanel {

	public QueryPanel(Image queryImage, LineDirection lineDirection) {
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(new TitledBorder("Query"));
		// The label is as large as the query image.
		add(new JLabel(new ImageIcon(queryImage)));
	}
}
