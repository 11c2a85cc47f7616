package selletec.reasoning_web.desktop.logical;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of the reasoning web's desktop: its sub-folders and the elements put in it.
 */
public class DeskTopFolder {
	private final String name;
	private final DeskTopFolder parent;
	private final List<DeskTopFolder> folders = new ArrayList<DeskTopFolder>();
	private final List<Object> elements = new ArrayList<Object>();

	public DeskTopFolder(String name, DeskTopFolder parent) {
		this.name = name;
		this.parent = parent;
		// A folder joins its parent's list when it is made, so every folder but the root can be
		// reached from its parent.
		if (parent != null)
			parent.folders.add(this);
	}

	public String getName() {
		return name;
	}

	/** The folder above, null for the desktop itself. */
	public DeskTopFolder getParent() {
		return parent;
	}

	public List<DeskTopFolder> getFolders() {
		// The live lists, not copies: callers change the folder through them.
		return folders;
	}

	public List<Object> getElements() {
		return elements;
	}

	/** Whether the element is in this folder or one below. */
	public boolean holds(Object element) {
		// Searches this folder, then each sub-folder depth first; a match uses equals().
		if (elements.contains(element))
			return true;
		for (DeskTopFolder folder : folders)
			if (folder.holds(element))
				return true;
		return false;
	}

	@Override
	public String toString() {
		return "[" + name + "]";
	}
}
