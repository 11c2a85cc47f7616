package selletec.reasoning_web.desktop.swingui;

import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
 * The desktop of the reasoning web: folders, from the desktop folder down, in which the user sorts
 * the registered resources. A resource not yet in any folder lies on the desktop.
 */
public class ReasoningWebDesktop {
	private static final ReasoningWebDesktop instance = new ReasoningWebDesktop();

	/**
	 * initialize() replaces this folder, so a folder taken from getRoot() is current only until
	 * the next initialize().
	 */
	private DeskTopFolder root = new DeskTopFolder("Desktop", null);

	public static ReasoningWebDesktop getInstance() {
		return instance;
	}

	public DeskTopFolder getRoot() {
		return root;
	}

	/** An empty desktop holding the registered resources. */
	public void initialize() {
		// All old folders go with the old root.
		root = new DeskTopFolder("Desktop", null);
		update();
	}

	/** Puts the registered resources that are in no folder on the desktop. */
	public void update() {
		for (GSResourcePointer pointer : GS_RWRepository.getInstance().getResourcePointers())
			if (pointer.getGSResource() != null && !root.holds(pointer.getGSResource()))
				root.getElements().add(pointer.getGSResource());
	}
}
