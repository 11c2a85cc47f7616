package selletec.logical;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import selletec.logical.visitor.Visitor;

/**
 * A folder of the image folder: its subfolders and page images, in tree order.
 */
public class SpreadDirectory extends GSResource {
	private final SpreadDirectory parent;
	private final File file;
	private List<GSResource> resources = new ArrayList<GSResource>();
	private boolean zombie;

	public SpreadDirectory(SpreadDirectory parent, String name, File dir) {
		this.parent = parent;
		this.name = name;
		this.file = dir;
		initializeURIs();
	}

	public File getFile() {
		return file;
	}

	/** The path relative to the image folder, ending with a separator ("" for the image folder). */
	public String getPath() {
		// The root gives "", a child "a" of the root gives "a/", and "b" inside that gives "a/b/",
		// using File.separator. The root's own name is never part of the path.
		return parent == null ? "" : parent.getPath() + name + File.separator;
	}

	public void addResource(GSResource resource) {
		resources.add(resource);
	}

	public List<GSResource> getResources() {
		return resources;
	}

	public void setResources(List<GSResource> resources) {
		// The list passed in becomes this directory's list; it is not copied.
		this.resources = resources;
	}

	/** Makes node this directory's tree node, with one child node per resource. */
	public void setTree(DefaultMutableTreeNode node) {
		node.setUserObject(this);
		// The old children are removed first, so calling this again rebuilds the subtree instead
		// of adding duplicate nodes.
		node.removeAllChildren();
		for (GSResource resource : resources) {
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(resource);
			if (resource instanceof SpreadDirectory)
				((SpreadDirectory) resource).setTree(child);
			node.add(child);
		}
	}

	public void clear() {
		resources.clear();
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String createURI() {
		return URICreator.createDirectoryURI(getPath());
	}

	@Override
	public String getTypeString() {
		return "directory";
	}

	@Override
	public void makeItZombie() {
		zombie = true;
	}

	@Override
	public void resuscitate() {
		zombie = false;
	}

	@Override
	public boolean isZombie() {
		return zombie;
	}
}
