/*
 * Lists a DeskTopFolder's sub-folders, then its elements, in one JList that update rebuilds from
 * the folder. A double click on a folder replaces the frame's main panel with a new FolderPanel
 * for it. A double click on any other entry calls show on it as a GSResource. The panel keeps no
 * contents of its own, so callers that change the folder call update to refresh it.
 */
package selletec.reasoning_web.desktop.swingui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import selletec.logical.GSResource;
import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.swingui.ReasoningWebFrame;

/**
 * The contents of one desktop folder: its folders, then its elements. A double click opens a
 * folder or shows an element.
 */
@SuppressWarnings("serial")
public class FolderPanel extends JPanel {
	private final DeskTopFolder folder;
	private final DefaultListModel<Object> model = new DefaultListModel<Object>();
	private final JList<Object> list = new JList<Object>(model);

	public FolderPanel(DeskTopFolder folder) {
		super(new BorderLayout());
		this.folder = folder;
		setBorder(BorderFactory.createTitledBorder(folder.getName()));
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The selected value stands for the clicked one, since the first click of a double
				// click has already selected the row.
				Object value = list.getSelectedValue();
				if (e.getClickCount() != 2 || value == null)
					return;
				// Anything that is not a folder is cast to GSResource, so elements in folders are
				// expected to be resources.
				if (value instanceof DeskTopFolder)
					ReasoningWebFrame.getInstance().setMainPanel(new FolderPanel((DeskTopFolder) value));
				else
					((GSResource) value).show();
			}
		});
		add(new JScrollPane(list), BorderLayout.CENTER);
		update();
	}

	public DeskTopFolder getFolder() {
		return folder;
	}

	public void update() {
		// Clearing first keeps the list from doubling on repeated updates.
		model.clear();
		for (DeskTopFolder sub : folder.getFolders())
			model.addElement(sub);
		for (Object element : folder.getElements())
			model.addElement(element);
	}

	/** The selected folders and elements, null when none is selected. */
	public Object[] getSelectedElements() {
		// Entries can be folders or elements, in list order.
		return list.isSelectionEmpty() ? null : list.getSelectedValuesList().toArray();
	}
}
