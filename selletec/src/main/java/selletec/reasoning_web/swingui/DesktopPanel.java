package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.desktop.swingui.FolderPanel;
import selletec.reasoning_web.desktop.swingui.ReasoningWebDesktop;

/**
 * The desktop view of the reasoning web: the folder open, and a toolbar to go back to the
 * connection view, up a folder (with the selected elements or without), or put the selected
 * elements into a new folder.
 */
@SuppressWarnings("serial")
public class DesktopPanel extends JPanel {
	private final JToolBar toolBar = new JToolBar();
	private FolderPanel folderPanel;

	public DesktopPanel() {
		super(new BorderLayout());
		JButton connectionView = new JButton("Connection View");
		connectionView.addActionListener(e -> ReasoningWebFrame.getInstance().setMode(ReasoningWebFrame.CONNECTION_VIEW));
		JButton up = new JButton("Up");
		up.addActionListener(e -> ReasoningWebFrame.getInstance().up());
		JButton upWith = new JButton("Up with Selected");
		upWith.addActionListener(e -> ReasoningWebFrame.getInstance().upWithSelectedElements());
		JButton newFolder = new JButton("New Folder");
		newFolder.addActionListener(e -> {
			String name = JOptionPane.showInputDialog(this, "Name of the folder:", "Folder");
			// Cancel gives null and blank names are refused; the name is stored trimmed.
			if (name != null && !name.trim().equals(""))
				newFolder(name.trim());
		});
		toolBar.add(connectionView);
		toolBar.addSeparator();
		toolBar.add(up);
		toolBar.add(upWith);
		toolBar.add(newFolder);
		initialize();
	}

	public Component getToolBar() {
		return toolBar;
	}

	public void setMainPanel(FolderPanel panel) {
		// Only one folder panel sits in the centre at a time.
		if (folderPanel != null)
			remove(folderPanel);
		folderPanel = panel;
		add(panel, BorderLayout.CENTER);
		// The panel changes while shown, so layout and painting must be redone.
		revalidate();
		repaint();
	}

	public DeskTopFolder getCurrentFolder() {
		// initialize() in the constructor sets folderPanel, so it is never null after
		// construction.
		return folderPanel.getFolder();
	}

	public Object[] getSelectedElements() {
		return folderPanel.getSelectedElements();
	}

	/** Opens the folder above, if any. */
	public void up() {
		DeskTopFolder parent = getCurrentFolder().getParent();
		if (parent != null)
			setMainPanel(new FolderPanel(parent));
	}

	/** Moves the selected elements (not folders) to the folder above, and opens it. */
	public void upWithSelectedElements(Object[] elements) {
		DeskTopFolder parent = getCurrentFolder().getParent();
		if (parent == null)
			return;
		// elements must not be null, yet getSelectedElements() gives null when nothing is
		// selected. Selected folders are not in the element list, so remove() fails and they stay
		// where they are.
		for (Object element : elements)
			if (getCurrentFolder().getElements().remove(element))
				parent.getElements().add(element);
		// The current folder is still the child, so up() opens parent.
		up();
	}

	/** Makes a folder in the current one and moves the selected elements (not folders) into it. */
	public DeskTopFolder newFolder(String name) {
		Object[] selected = getSelectedElements();
		// The constructor adds the new folder to the current one before the elements move.
		DeskTopFolder folder = new DeskTopFolder(name, getCurrentFolder());
		if (selected != null)
			for (Object element : selected)
				if (getCurrentFolder().getElements().remove(element))
					folder.getElements().add(element);
		// Only this panel is rebuilt; the new folder is listed among the folders, before the
		// elements.
		folderPanel.update();
		return folder;
	}

	/** Puts newly registered resources on the desktop and shows the folder again. */
	public void updateAll() {
		ReasoningWebDesktop.getInstance().update();
		folderPanel.update();
	}

	/** Opens the desktop folder. */
	public void initialize() {
		setMainPanel(new FolderPanel(ReasoningWebDesktop.getInstance().getRoot()));
	}
}
