/*
 * Shows a folder of images as a Swing tree of SpreadDirectory and Spread nodes, and keeps flat
 * lists of every spread and directory it has created. load scans a folder recursively, registering
 * subfolders and image files, and updateModel then puts the resulting root node into the tree
 * model. Lookups by file, URI, page index or bookmark region search those lists linearly.
 * sortSelectedItemsByName reorders a run of siblings in both the Swing nodes and the
 * SpreadDirectory resource list, then renumbers every spread through AutomaticNumbering.
 * makeNewSpreadDirectory checks a name, creates the folder on disk and adds it to both structures.
 */
package selletec.logical;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import selletec.drawing_tool.view.View;
import selletec.logical.filter.ImageFileDirFilterForSpreadTree;
import selletec.logical.region.BookmarkRegion;
import selletec.spread_selection.IndexChangeTable;
import selletec.swingui.WorkspaceWindow;
import selletec.util.CanonicalPathString;
import selletec.util.GSPathStringGrammarChecker;
import selletec.util.GSStandardPath;


public class SpreadTreeForLineSegEditor extends JTree {
  private JTree jtree;
  /**
   * Every Spread made by loadImages or passed to registerSpread, in insertion order; all spread
   * lookups below scan this list.
   */
  private List<Spread> registeredSpreads = new ArrayList<Spread>();
  /**
   * Directories made by loadImages or makeNewSpreadDirectory; isRegistered and getDirectory check
   * it so that a rescan reuses an existing SpreadDirectory instead of adding a duplicate.
   */
  private List<SpreadDirectory> registeredSpreadDirectories = new ArrayList<SpreadDirectory>();

  /**
   * Set by sortSelectedItemsByName before it calls areSelectedPathsInSameNode, which reads this
   * field, so the field must be filled first.
   */
  private TreePath[] selectedPaths;

  private SpreadTree spreadTree;
  private static String IMAGE_FOLDER_PATH_STRING;
  private static String DSC_FOLDER_PATH_STRING;
  private static File IMAGE_FOLDER_PATH;
  private static File DSC_FOLDER_PATH;

  /**
   * root is the resource model and rootNode its Swing node; updateModel joins them with setTree
   * and installs rootNode as the model root.
   */
  private SpreadDirectory root;
  private DefaultMutableTreeNode rootNode;

  private static final String NAME = "SpreadTree for LineSeg Editor";
  /**
   * A JVM-local object flavor whose presentable name is NAME; SpreadTreeTransferable accepts a
   * flavor by that name alone.
   */
  private static final DataFlavor localObjectFlavor =
      new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType, NAME);
  private static final DataFlavor[] supportedFlavors = {
    SpreadTreeForLineSegEditor.localObjectFlavor
  };
  protected DragSource dragSource;
  protected DropTarget dropTarget;
  /**
   * The drag fields are cleared by dragDropEnd; the cell renderer compares each node with
   * dropTargetNode to draw the drop marker.
   */
  TreeNode dropTargetNode = null;
  TreeNode draggedNode = null;
  TreePath dragsourceTreePath = null;

  /**
   * Only the keys are read: isImage looks up the lower-cased extension, so keys must be lower case
   * to match.
   */
  protected HashMap<String, String> allowImageMap = new HashMap<String, String>();

  /**
   * Shares the model, root directory and root node of the SpreadTree singleton, so updateModel on
   * this instance replaces the root of that shared model.
   */
  public SpreadTreeForLineSegEditor() {
    super(SpreadTree.getInstance().getModel());
    root = SpreadTree.getInstance().getRootSpreadDirectory();
    rootNode = SpreadTree.getInstance().getRootNode();
  }

  /**
   * root and rootNode stay unset until load runs, and updateModel, clear and getRootNode depend on
   * them.
   */
  protected SpreadTreeForLineSegEditor(TreeModel model) {
    super(model);
  }

  /**
   * Makes the folder the root directory and scans it (sorted) for subfolders and images.
   */
  public void load(File folder) {
    // The lists are cleared first so that isRegistered does not match files from an earlier load
    // and skip them.
    registeredSpreads.clear();
    registeredSpreadDirectories.clear();
    root = new SpreadDirectory(null, folder.getName(), folder);
    rootNode = new DefaultMutableTreeNode(root);
    // If folder is not a directory, the new root keeps no children but is still installed by
    // updateModel.
    if (folder.isDirectory()) {
      loadImages(root, true);
    }
    updateModel();
  }

  public SpreadTreeForLineSegEditor(Spread spread) {
    this();
    // The new tree opens at, and selects, the path currently selected in the shared SpreadTree.
    expandPath(SpreadTree.getInstance().getSelectedPath());
    setSelectionPath(SpreadTree.getInstance().getSelectedPath());

  }

  /**
   * Only spreads that report a dsc file are included, in registration order.
   */
  public List<File> getDSCFiles() {
    List<File> files = new ArrayList<File>();
    for (int i = 0; i < registeredSpreads.size(); i++) {
      if (registeredSpreads.get(i).hasDscFile()) {
        files.add(registeredSpreads.get(i).getDscFile());
      }
    }
    return files;
  }

  public void loadAllImages() {
    for (int i = 0; i < registeredSpreads.size(); i++) {
      if (registeredSpreads.get(i).hasDscFile()) {
        registeredSpreads.get(i).loadImage();
      }
    }
  }

  /**
   * Returns the registry list itself, so a caller's changes alter what every lookup here sees.
   */
  public List<Spread> getSpreads() {
    return registeredSpreads;
  }

  public void registerSpread(Spread spread) {
    registeredSpreads.add(spread);
  }

  public List<Spread> getDSCSpreads() {
    List<Spread> results = new ArrayList<Spread>();
    for (int i = 0; i < registeredSpreads.size(); i++) {
      if (registeredSpreads.get(i).hasDscFile()) {
        results.add(registeredSpreads.get(i));
      }
    }
    return results;
  }

  public TreePath[] getSelectedPaths() {
    // sortSelectedItemsByName handles both a null and an empty result from this call.
    return getSelectionModel().getSelectionPaths();
  }

  public SpreadDirectory getRootSpreadDirectory() {
    return root;
  }

  /**
   * Uses File.equals, which compares abstract pathnames, so the same file reached through a
   * different path string is not matched.
   */
  public boolean isRegistered(File file) {
    for (int i = 0; i < registeredSpreadDirectories.size(); i++) {
      if (registeredSpreadDirectories.get(i).getFile().equals(file)) {
        return true;
      }
    }
    for (int i = 0; i < registeredSpreads.size(); i++) {
      if (registeredSpreads.get(i).getFile().equals(file)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Climbs from the selected node to the nearest ancestor holding a SpreadDirectory; selecting a
   * spread inside directory A returns A, and with no selection the model root's directory is
   * returned.
   */
  public SpreadDirectory getCurrentDirectory() {
    TreePath path = getSelectionModel().getSelectionPath();
    if (path == null) {
      return (SpreadDirectory) ((DefaultMutableTreeNode) getModel().getRoot()).getUserObject();
    }
    Object selectedObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    while (selectedObject instanceof SpreadDirectory == false) {
      path = path.getParentPath();
      selectedObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }
    return (SpreadDirectory) selectedObject;
  }

  public DefaultMutableTreeNode getSelectedNode() {
    TreePath path = getSelectionModel().getSelectionPath();
    if (path == null) {
      // With no selection the rootNode field is returned.
      return rootNode;
    }
    return (DefaultMutableTreeNode) path.getLastPathComponent();
  }


  /**
   * The extension is the text after the last dot: "Page.JPG" gives "jpg"; a name without a dot
   * returns false.
   */
  public boolean isImage(File file) {
    String fileName = file.getName();
    int index = fileName.lastIndexOf('.');
    if (index >= 0) {
      String ext = fileName.substring(index + 1);
      if (allowImageMap.containsKey(ext.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  private void loadImages(SpreadDirectory parent, boolean sort) {
    // Entries come from the filter, then are sorted by File.compareTo; since all share one parent
    // this orders them by name, with case handling set by the platform.
    File[] files = parent.getFile().listFiles(new ImageFileDirFilterForSpreadTree());
    if (sort) {
      Arrays.sort(files, new SpreadFileComparator());
    }
    for (int i = 0; i < files.length; i++) {
      File file = files[i];
      if (file.isDirectory()) {
        // An already registered folder is rescanned into its existing SpreadDirectory, so calling
        // this again adds only images that were not yet registered.
        if (isRegistered(file)) {
          SpreadDirectory directory = getDirectory(file);
          loadImages(directory, sort);
        } else {
          SpreadDirectory directory = new SpreadDirectory(parent, file.getName(), file);
          registeredSpreadDirectories.add(directory);
          parent.addResource(directory);
          loadImages(directory, sort);
        }
      } else {
        // Registered files are skipped, so each image file gets one Spread.
        if (isRegistered(file) == false && isImage(file)) {
          Spread spread = new Spread(parent, file);
          parent.addResource(spread);
          registeredSpreads.add(spread);
        }
      }
    }
  }

  /**
   * Returns null when the file is not a registered directory; loadImages calls it only after
   * isRegistered returned true.
   */
  private SpreadDirectory getDirectory(File file) {
    for (int i = 0; i < registeredSpreadDirectories.size(); i++) {
      if (registeredSpreadDirectories.get(i).getFile().equals(file)) {
        return registeredSpreadDirectories.get(i);
      }
    }
    return null;
  }

  public void updateModel() {
    // Links the resource root to its node before setRoot; reload then makes the tree rebuild its
    // rows from the new root.
    root.setTree(rootNode);
    ((DefaultTreeModel) getModel()).setRoot(rootNode);
    ((DefaultTreeModel) getModel()).reload();
  }

  public DefaultMutableTreeNode getRootNode() {
    return rootNode;
  }

  public void registerSpreadDirectory(SpreadDirectory directory) {
    registeredSpreadDirectories.add(directory);
  }
  
  /**
   * A spread matches in one of three ways: the trimmed argument equals its URI without header, or
   * its original URI without the leading HEADER characters, or the full argument equals its URI.
   * The first match in registration order is returned, or null.
   */
  public Spread getSpreadByResourceURI(String uri){
	  for(int i=0;i<registeredSpreads.size();i++){
		  if(extractSpreadURI(uri).equals(URICreator.getURIWithoutHeader(registeredSpreads.get(i)) ) ||
				  extractSpreadURI(uri).equals(registeredSpreads.get(i).getOriginalURI().substring(URICreator.HEADER.length()) )
				  || uri.equals( registeredSpreads.get(i).getURI())){
			  return registeredSpreads.get(i);
		  }
	  }
	  return null;
  }
  
  private Object extractSpreadURI(String uri) {
	  
	  
	// Drops everything up to and including the '^' of "^spread": "abc^spread/x" gives "spread/x".
	// If "^spread" is absent, indexOf gives -1 and the whole string is kept.
	return uri.substring(uri.indexOf("^spread")+1);
}



/**
 * Exact URI match only; first registered match wins, null if none.
 */
public Spread getSpreadByURI(String uri) {
    for (int i = 0; i < registeredSpreads.size(); i++) {
      if (registeredSpreads.get(i).getURI().equals(uri)) {
        return registeredSpreads.get(i);
      }
    }
    return null;
  }
  
  public Spread getSpreadWhoseURIContains(String uri) {
	    for (int i = 0; i < registeredSpreads.size(); i++) {
	      String srcurl = registeredSpreads.get(i).getURI();
	      // Each URI is put in the current OS's standard path form before the substring test, so
	      // the argument should use that form; the first containing match wins.
	      srcurl = GSStandardPath.toStandardOnCurrentOS(srcurl);
	      if ( srcurl.indexOf(uri) !=-1) {
	        return registeredSpreads.get(i);
	      }
	    }
	    return null;
	  }

  public void export(Writer writer) throws IOException {
  }


  /**
   * Clears all drag state so the renderer stops drawing the marker line, marks the workspace as
   * changed and repaints.
   */
  public void dragDropEnd(DragSourceDropEvent dsde) {
    dropTargetNode = null;
    draggedNode = null;
    dragsourceTreePath = null;
    WorkspaceWindow.setUpdated(true);
    this.repaint();

  }

  public void dragEnter(DragSourceDragEvent dsde) {
    dsde.getDragSourceContext().setCursor(DragSource.DefaultMoveDrop);
  }

  public void dragExit(DragSourceEvent dse) {
    dse.getDragSourceContext().setCursor(DragSource.DefaultMoveNoDrop);
  }

  @SuppressWarnings("unused")
  private boolean areSelectedPathsInSameNode(TreePath[] paths) {

    // Parents are compared with the first path's parent by equals; a null or empty selection
    // counts as one directory. A selected root would have no parent path, which is why the caller
    // rejects the root first.
    if (selectedPaths != null) {
      int size = selectedPaths.length;
      if (size != 0) {
        DefaultMutableTreeNode parentOfFirstSelectedNode = (DefaultMutableTreeNode) selectedPaths[0]
            .getParentPath().getLastPathComponent();
        for (int i = 1; i < size; ++i) {
          DefaultMutableTreeNode parentOfSelectedNode = (DefaultMutableTreeNode) selectedPaths[i]
              .getParentPath().getLastPathComponent();
          if (parentOfSelectedNode.equals(parentOfFirstSelectedNode) == false) {
            return false;
          }
        }
      }
    }
    return true;
  }


  /**
   * Wraps one object for a drag; getTransferData returns it only for a flavor whose presentable
   * name equals NAME, whatever its MIME type.
   */
  class SpreadTreeTransferable implements Transferable {
    Object object;

    public SpreadTreeTransferable(Object o) {
      object = o;
    }

    @Override
    public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
      if (isDataFlavorSupported(df)) {
        return object;
      }
      throw new UnsupportedFlavorException(df);
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor df) {
      return df.getHumanPresentableName().equals(NAME);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
      return supportedFlavors;
    }
  }

  class SpreadTreeCellRenderer extends DefaultTreeCellRenderer {
    boolean isTargetNode;
    boolean isTargetNodeLeaf;
    boolean isLastItem;
    Insets normalInsets;
    Insets lastItemInsets;
    int BOTTOM_PAD = 30;

    public SpreadTreeCellRenderer() {
      super();
      normalInsets = super.getInsets();
      lastItemInsets = new Insets(normalInsets.top, normalInsets.left, normalInsets.bottom
          + BOTTOM_PAD, normalInsets.right);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected,
        boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {

      // isTargetNode is reset on every call and read by paintComponent, so the line is drawn only
      // for the row configured last, which is the row being painted.
      isTargetNode = (value == dropTargetNode);
      isTargetNodeLeaf = (isTargetNode && ((TreeNode) value).isLeaf());
      boolean showSelected = isSelected & dropTargetNode == null;

      DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) super
          .getTreeCellRendererComponent(tree, value, isSelected, isExpanded, isLeaf, row, hasFocus);

      if (value != null && value instanceof DefaultMutableTreeNode) {
        DefaultMutableTreeNode defaultMutableTreeNode = (DefaultMutableTreeNode) value;
        Object obj = defaultMutableTreeNode.getUserObject();
        // Directory nodes always get the open-folder icon, even when collapsed or empty.
        if (obj != null && obj instanceof SpreadDirectory) {
          renderer.setIcon(renderer.getOpenIcon());

        }
      }

      return renderer;
    }

    @Override
    public void paintComponent(Graphics g) {
      super.paintComponent(g);


      if (isTargetNode) {
        g.setColor(Color.black);
        // A black line across the top of the row marks where a drop would go.
        g.drawLine(0, 0, getSize().width, 0);
      }
    }
  }

  class SpreadFileComparator implements Comparator<File> {
    @Override
    public int compare(File o1, File o2) {
      // File.compareTo orders whole pathnames lexically, with case sensitivity chosen by the
      // platform.
      return o1.compareTo(o2);

    }
  }

  /**
   * Renumbers spreads depth-first in tree order from 0 and records each old view index against its
   * new one in an IndexChangeTable sized by the maximum page index read at construction. Example:
   * spreads with view indexes 2, 0, 1 in tree order become 0, 1, 2, and the table gets set(2,0),
   * set(0,1), set(1,2).
   */
  class AutomaticNumbering {

    private int counter;
    int ict_max;
    IndexChangeTable ict;

    public AutomaticNumbering() {
      counter = 0;
      ict_max = Spread.getCurrentMaxPageIndex();
      ict = new IndexChangeTable(ict_max);
    }

    @SuppressWarnings("unchecked")
    private void exec(DefaultMutableTreeNode parentNode) {
      Enumeration<DefaultMutableTreeNode> enumeration = (Enumeration<DefaultMutableTreeNode>) parentNode
          .children();
      while (enumeration.hasMoreElements()) {
        DefaultMutableTreeNode childrenNode = enumeration.nextElement();
        String debugstring = childrenNode.toString();
        if (childrenNode.getUserObject() instanceof Spread) {
          Spread spread = (Spread) childrenNode.getUserObject();
          // Spreads numbered beyond ict_max are still renumbered but not recorded, since the table
          // was sized when this object was built.
          if (counter <= ict_max) {
            ict.set(spread.getPageViewIndex(), counter);
          }
          spread.setPageViewIndex(counter);
          counter++;
        } else if (childrenNode.getUserObject() instanceof SpreadDirectory) {
          exec(childrenNode);
        }
      }
      WorkspaceWindow.setUpdated(true);
    }

    public void execAndAdjustSpreadSelectionLists(DefaultMutableTreeNode rootNode) {
      // The whole tree is numbered before the selection lists are adjusted, so the change table is
      // complete when they read it.
      exec(rootNode);

      SpreadSelectionListManager.getInstance().adjustSpreadSelctionLists(ict);
    }

  }

  
  public Spread getSpreadByIndex(Integer index) {
	  

	    List<Spread> toseek = getSpreads();
	    Spread result=null;
	    // Scanning from the end and overwriting result means the matching spread earliest in the
	    // list wins; null if none matches.
	    for (int i = toseek.size() - 1; i >= 0; i--) {
	      if (toseek.get(i).getPageIndex() == index.intValue()) {
	        result =  toseek.get(i);
	      }
	    }
	    return result;
  }
  
  
	public List<GSResource> getBookmarks() {
		ArrayList<GSResource> bookmarks = new ArrayList<GSResource>();
		for(Spread spread : registeredSpreads) {
			for(Region region: spread.getRegions()) {
				  // Regions of bookmark view type are cast to BookmarkRegion and gathered spread
				  // by spread, then in region order.
				  if ( region.getView().getType() == View.BOOKMARK ) {
					  bookmarks.add((BookmarkRegion)region);
				  }
			}
		}
		return bookmarks;
	}
  
  public void sortSelectedItemsByName() {
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    selectedPaths = null;
    selectedPaths = getSelectedPaths();
    if (selectedPaths == null) {
      return;
    }
    int size = selectedPaths.length;
    // The root has no parent folder to sort it in.
    if (size == 0 || isPathSelected(new TreePath(getModel().getRoot()))) {
      return;
    }

    if (!areSelectedPathsInSameNode(selectedPaths)) {
      JOptionPane.showMessageDialog(jtree, "Items must be in the same directory");
      return;
    }

    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) selectedPaths[0].getParentPath()
        .getLastPathComponent();
    List<GSResource> resources = ((SpreadDirectory) parentNode.getUserObject()).getResources();

    // Child positions of the selection; after sorting, a gap rejects it, so positions 3, 4, 6 fail
    // because 6 is more than 4 + 1.
    int[] indexes = new int[size];
    for (int i = 0; i < size; i++) {
      indexes[i] = parentNode.getIndex((DefaultMutableTreeNode) selectedPaths[i]
          .getLastPathComponent());
    }

    Arrays.sort(indexes);
    for (int i = 0; i < size - 1; i++) {
      if (indexes[i + 1] > indexes[i] + 1) {
        JOptionPane.showMessageDialog(jtree, "Items must be consective:" + indexes[i] + ","
            + indexes[i + 1] + "\n");
        return;
      }
    }

    // The run starts at its lowest position, where the sorted items go back.
    int insertionPointIndex = indexes[0];

    MutableTreeNode[] tmpForJTree = new MutableTreeNode[size];
    GSResource[] tmpForSpreadTree = new GSResource[size];
    for (int i = 0; i < size; ++i) {
      MutableTreeNode selectedNode = (MutableTreeNode) selectedPaths[i].getLastPathComponent();
      tmpForJTree[i] = selectedNode;
      // The resource list is taken to run parallel to the node's children, so a node's child
      // position is its resource's position.
      tmpForSpreadTree[i] = resources.get(model.getIndexOfChild(parentNode, selectedNode));
    }

    // Nodes and resources are sorted by separate comparators, which must order names alike for the
    // two lists to stay parallel.
    Arrays.sort(tmpForJTree, new DefaultMutableTreeNodeNameComparator());
    Arrays.sort(tmpForSpreadTree, new GSResourceNameComparator());
    // Removing from the highest position down keeps lower positions valid: for a run at 3 to 5, 5,
    // 4 and 3 are removed in turn.
    for (int i = size - 1; i >= 0; --i) {
      parentNode.remove(insertionPointIndex + i);
      resources.remove(insertionPointIndex + i);
    }
    // Inserting the sorted items last to first at the same position leaves item 0 first: with [a,
    // b, c] at 3, inserting c, b, a yields a, b, c at 3, 4, 5.
    for (int i = size - 1; i >= 0; --i) {
      resources.add(insertionPointIndex, tmpForSpreadTree[i]);
      model.insertNodeInto(tmpForJTree[i], parentNode, insertionPointIndex);
    }
    ((SpreadDirectory) parentNode.getUserObject()).setResources(resources);

    // Sorting changes tree order, so every spread is renumbered from rootNode and the selection
    // lists are adjusted to match.
    new AutomaticNumbering().execAndAdjustSpreadSelectionLists(rootNode);
    WorkspaceWindow.setUpdated(true);
    updateUI();
    repaint();
  }


  public DefaultMutableTreeNode makeNewSpreadDirectory(DefaultMutableTreeNode parentTreeNode,
      String name) {
    return makeNewSpreadDirectory(parentTreeNode, name, false);
  }

  /**
   * Import mode skips the check against names already on disk, so an existing folder can be taken
   * into the tree.
   */
  public DefaultMutableTreeNode makeNewSpreadDirectoryImportMode(
      DefaultMutableTreeNode parentTreeNode, String name) {
    return makeNewSpreadDirectory(parentTreeNode, name, true);
  }

  @SuppressWarnings("unchecked")
  public DefaultMutableTreeNode makeNewSpreadDirectory(DefaultMutableTreeNode parentTreeNode,
      String name, boolean importMode) {

    // Checks run in order: grammar, "." and "..", the reserved name "DscLocation", then sibling
    // names in the tree and, outside import mode, names on disk. Each failure shows a dialog and
    // returns null with nothing changed.
    if (GSPathStringGrammarChecker.isFileDirIdentifier(name) == false) {
      JOptionPane.showMessageDialog(null, String.format(
          "Error: name %s cannot be used in SMART-GS.", name));
      return null;
    }

    if (name.equals(".") || name.equals("..")) {
      JOptionPane.showMessageDialog(null, String.format(
          "Error: name %s is not allowed to avoid confusion.", name));
      return null;
    }
    if (name.equals("DscLocation")) {
      JOptionPane.showMessageDialog(null, String.format(
          "Error: name %s is used by SMART-GS system, and so cannot be used.", name));
      return null;
    }

    for (Enumeration<DefaultMutableTreeNode> enm = (Enumeration<DefaultMutableTreeNode>) parentTreeNode
        .children(); enm.hasMoreElements();) {
      DefaultMutableTreeNode nextNode = enm.nextElement();
      GSResource rsrc = (GSResource) nextNode.getUserObject();
      String existingName = rsrc.getName();
      // Compared ignoring case, so "Scans" clashes with an existing "scans".
      if (existingName.equalsIgnoreCase(name)) {
        JOptionPane
            .showMessageDialog(
                null,
                String
                    .format(
                        "Error: new directory   %s   cannot be made, since name   %s   already exists in %s\nRemark: name equality check is case-senseless for Windows File Systems",
                        name, existingName, makePathString(parentTreeNode.getPath())));
        return null;
      }
    }

    SpreadDirectory parentSpreadDir = (SpreadDirectory) parentTreeNode.getUserObject();

    if (importMode == false) {
      String[] children = parentSpreadDir.getFile().list();
      for (int i = 0; i < children.length; i++) {
        String existingName = children[i];
        if (existingName.equalsIgnoreCase(name)) {
          JOptionPane
              .showMessageDialog(
                  null,
                  String
                      .format(
                          "Error: new directory   %s   cannot be made, since name   %s   already exists in the file system %s. Consider to import it\nRemark: name equality check is case-senseless for Windows File Systems",
                          name, existingName, parentSpreadDir.getFile().getPath()));
          return null;
        }
      }

    }

    File newDir = new File(parentSpreadDir.getFile(), name);
    // A new folder gets a "dsc" subfolder; a folder that already exists, as in import mode, is
    // used as it is. A failed mkdir prints an error and returns null before the tree is touched.
    if (newDir.exists() == false) {
      boolean check;
      check = newDir.mkdir();
      if (check == false) {
        System.out.printf("Error: directory %s could not be made.\n",
            CanonicalPathString.get(newDir));
        return null;
      }
      File newDscDir = new File(newDir, "dsc");
      check = newDscDir.mkdir();
      if (check == false) {
        System.out.printf("Error: dsc directory %s could not be made.\n",
            CanonicalPathString.get(newDscDir));
        return null;
      }
    }
    // The directory is registered, added to its parent's resources and given a node, so both
    // structures agree.
    SpreadDirectory directory = new SpreadDirectory(parentSpreadDir, name, newDir);
    registeredSpreadDirectories.add(directory);
    parentSpreadDir.addResource(directory);

    DefaultMutableTreeNode directoryNode = new DefaultMutableTreeNode(directory);
    parentTreeNode.add(directoryNode);
    // The node was added with add, which the tree model does not report, so updateUI refreshes the
    // view.
    updateUI();
    repaint();
    return directoryNode;
  }

  /**
   * Joins node strings with a leading slash each: nodes R and A give "/R/A".
   */
  public static String makePathString(TreeNode[] array_path) {
    StringBuffer path = new StringBuffer();
    for (int i = 0, size = array_path.length; i < size; i++) {
      path.append("/");
      path.append(array_path[i]);
    }
    return path.toString();
  }

  /**
   * Empties both lists and the root's contents but keeps root and rootNode, so the tree can be
   * refilled under the same root.
   */
  public void clear() {
    registeredSpreads.clear();
    registeredSpreadDirectories.clear();
    rootNode.removeAllChildren();
    root.clear();

    updateUI();
    repaint();
  }

}
