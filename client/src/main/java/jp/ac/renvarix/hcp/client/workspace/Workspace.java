/*
 * Lays out a client workspace as three subfolders, auth, image and repository, with a space object
 * for each, and caches each valid workspace in a static map keyed by its root File. create sets up
 * a new layout only in a missing or empty directory, get opens an existing one, and both register
 * the result only when validate passes. copy builds a fresh workspace and copies the image and
 * repository folders into it.
 */
package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Workspace extends AbstractWorkspace {
	private static final String AUTH_DIR = "auth";
	private static final String IMAGE_DIR = "image";
	private static final String REPOSITORY_DIR = "repository";
	/**
	 * Keyed by File, which compares by path, so two different paths to the same folder give
	 * separate entries.
	 */
	private static Map<File, Workspace> spaces;
	
	static {
		spaces = new HashMap<File, Workspace>();
	}
	
	private AuthSpace authSpace;
	private ImageSpace imageSpace;
	private RepositorySpace repositorySpace;

	/**
	 * Leaves the three subspaces null, so validate returns false for such an instance unless they
	 * are set later.
	 */
	protected Workspace() {
		super(null);
	}
	
	private Workspace(File root) {
		super(root);
		File authDir = new File(this.root, AUTH_DIR);
		File imageDir = new File(this.root, IMAGE_DIR);
		File repositoryDir = new File(this.root, REPOSITORY_DIR);
		
		authSpace = new AuthSpace(authDir);
		imageSpace = new ImageSpace(imageDir);
		// RepositorySpace.get returns null if the folder does not validate, which then makes
		// validate false.
		repositorySpace = RepositorySpace.get(repositoryDir);
	}
	
	private static boolean initialize(File root) {
		File authDir = new File(root, AUTH_DIR);
		File imageDir = new File(root, IMAGE_DIR);
		File repositoryDir = new File(root, REPOSITORY_DIR);
		// mkdir returns false for an existing folder and && stops at the first failure, so all
		// three folders must be newly created.
		if (authDir.mkdir() && imageDir.mkdir() && repositoryDir.mkdir()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns null if root is non-empty or not a directory, if any folder cannot be made, or if
	 * validation fails.
	 */
	public static Workspace create(File root) {
		Workspace workspace = null;
		if (!root.exists()){
			if (root.mkdirs() && initialize(root)) {
				workspace = new Workspace(root);
			}
		} else {
			File[] files = root.listFiles();
			if (files != null && files.length == 0) {
				if (initialize(root)) {
					workspace = new Workspace(root);
				}
			}
		}
		if (workspace != null && workspace.validate()) {
			spaces.put(root, workspace);
			return workspace;
		} else {
			return null;
		}	
	}
	
	/**
	 * A cached workspace is returned without being validated again.
	 */
	public static Workspace get(File root) {
		if (spaces.containsKey(root)) {
			return spaces.get(root);
		} else {
			Workspace workspace = new Workspace(root);
			if (workspace.validate()) {
				spaces.put(root, workspace);
				return workspace;
			} else {
				return null;
			}
		}
	}

	public static Workspace copy(Workspace ws, File copyTo) throws IOException {
		Workspace copied = create(copyTo);
		if (copied == null) {
			return null;
		}
		// Auth data is not copied.
		copyDirectory(ws.getImageSpace().root, copied.getImageSpace().root);
		copyDirectory(ws.getRepositorySpace().root, copied.getRepositorySpace().root);
		// The repository space was scanned while its folder was still empty, so it is rebuilt to
		// pick up the copied projects.
		copied.repositorySpace = RepositorySpace.get(copied.getRepositorySpace().root);
		return copied;
	}
	
	/**
	 * Copies files byte for byte and recreates subfolders recursively; existing target files are
	 * overwritten.
	 */
	private static void copyDirectory(File from, File to) throws IOException {
		File[] fromFiles = from.listFiles();
		byte[] buf = new byte[4096];
		for (File ff : fromFiles) {
			if (!ff.isDirectory()) {
				File toFile = new File(to, ff.getName());
				try (FileInputStream in = new FileInputStream(ff); FileOutputStream out = new FileOutputStream(toFile)) {
					int bytes = 0;
					while ((bytes = in.read(buf)) >= 0) {
						out.write(buf, 0, bytes);
					}
				}
			} else {
				File toDir = new File(to, ff.getName());
				toDir.mkdir();
				copyDirectory(ff, toDir);
			}
		}
	}
	
	/**
	 * True only when the root and all three subspaces exist and each validates.
	 */
	public boolean validate() {
		if (super.validate() &&
				authSpace != null && authSpace.validate() && 
				imageSpace != null && imageSpace.validate() && 
				repositorySpace != null && repositorySpace.validate()) {
			return true;
		} else {
			return false;
		}
	}
	
	public AuthSpace getAuthSpace() {
		return authSpace;
	}
	
	public ImageSpace getImageSpace() {
		return imageSpace;
	}
	
	public RepositorySpace getRepositorySpace() {
		return repositorySpace;
	}	
}
