/*
 * Lazily created singleton tree of the image folder named in the preferences. The constructor
 * registers the filter's image extensions in allowImageMap, sets the cell renderer, then loads
 * that folder.
 */
package selletec.logical;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import selletec.logical.filter.ImageFileDirFilterForSpreadTree;

/**
 * The workspace's spread tree: the folders and page images of the image folder of the settings.
 */
@SuppressWarnings("serial")
public class SpreadTree extends SpreadTreeForLineSegEditor {
	private static SpreadTree instance;

	public static synchronized SpreadTree getInstance() {
		if (instance == null)
			instance = new SpreadTree();
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to build it; building it reads the folder from disk.
	 */
	private SpreadTree() {
		super(new DefaultTreeModel(new DefaultMutableTreeNode()));
		for (String extension : ImageFileDirFilterForSpreadTree.IMAGE_EXTENSIONS)
			allowImageMap.put(extension, extension);
		setCellRenderer(new SpreadTreeCellRenderer());
		load(new File(Preference.getInstance().getImageFolderPathString()));
	}

	public TreePath getSelectedPath() {
		return getSelectionPath();
	}
}
