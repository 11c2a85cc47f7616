package selletec.logical;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.ImageIcon;

import selletec.GSConstants;
import selletec.logical.visitor.Visitor;
import selletec.swingui.WorkspaceWindow;
import selletec.util.Pair;
import selletec.util.SegfoToLineConverter;
import selletec.util.XMLToLineConverter;
import sml_editor.logical.LineDirection;

/**
 * A page image (spread) of the image folder with its regions and its line segments, which come
 * from its line segment (DSC) file <DSC folder><folder path><base name>.xml, else .segfo.
 */
public class Spread extends GSResource {
	/** The DSC folder of the settings, ending with a separator. */
	public static String DSC_FOLDER_PATH = Preference.getInstance().getDscFolderPathString();

	/**
	 * Shared by every spread. It is -1 before any spread exists, so the first spread gets page
	 * index 0, and it only ever grows.
	 */
	private static int currentMaxPageIndex = -1;

	private final SpreadDirectory parent;
	private final File file;
	/** The page number shown and used for lookups (page index and page view index are one). */
	private int pageIndex;
	private final List<Region> regions = new ArrayList<Region>();
	private final Stack<RegionOperation> regionUndoStack = new Stack<RegionOperation>();
	private final Stack<RegionOperation> regionRedoStack = new Stack<RegionOperation>();
	private List<LineSegment> lines;
	private LineDirection lineDirection;
	private ImageIcon imageIcon;
	private final SpreadIDAT[] idats = new SpreadIDAT[3];
	private boolean zombie;

	public Spread(SpreadDirectory parent, File imageFile) {
		this.parent = parent;
		this.file = imageFile;
		this.name = imageFile.getName();
		// Only a setting equal to TEXT_TYPE_VERTICAL gives vertical lines; any other value gives
		// horizontal ones.
		this.lineDirection = Preference.getInstance().getDefaultLineDirection() == GSConstants.TEXT_TYPE_VERTICAL.intValue()
				? LineDirection.VERTICAL : LineDirection.HORIZONTAL;
		// Each new spread takes the number after the largest so far, so spreads are numbered in
		// the order they are created.
		setPageViewIndex(currentMaxPageIndex + 1);
		initializeURIs();
		// This runs after initializeURIs because each SpreadIDAT builds its own URIs from this
		// spread.
		for (int i = 0; i < idats.length; i++)
			idats[i] = new SpreadIDAT(this, i + 1);
	}

	public IDAT getFirstIDAT() {
		return idats[0];
	}

	public IDAT getSecondIDAT() {
		return idats[1];
	}

	public IDAT getThirdIDAT() {
		return idats[2];
	}

	public File getFile() {
		return file;
	}

	public SpreadDirectory getSpreadDirParent() {
		return parent;
	}

	/** The folder of the image relative to the image folder, ending with a separator. */
	public String getFolderPath() {
		return parent.getPath();
	}

	public String getFileName() {
		return file.getName();
	}

	public String getFileNameWithoutExtension() {
		String fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		// "p1.tif" gives "p1", "a.b.tif" gives "a.b", and a name without a dot is returned whole.
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	public String getFileNameExtension() {
		String fileName = file.getName();
		int dot = fileName.lastIndexOf('.');
		// "p1.tif" gives "tif"; a name without a dot gives "".
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageViewIndex() {
		return pageIndex;
	}

	public void setPageViewIndex(int index) {
		pageIndex = index;
		// Math.max means a smaller index never lowers the shared maximum, even if no spread holds
		// the old maximum any more.
		currentMaxPageIndex = Math.max(currentMaxPageIndex, index);
	}

	/** The largest page index in use. */
	public static int getCurrentMaxPageIndex() {
		return currentMaxPageIndex;
	}

	public void loadImage() {
		imageIcon = new ImageIcon(file.getPath());
	}

	public ImageIcon getImageIcon() {
		// The image is loaded on first use; after release the next call loads it again from the
		// file.
		if (imageIcon == null)
			loadImage();
		return imageIcon;
	}

	public Image getImage() {
		return getImageIcon().getImage();
	}

	/** The width of the image, in the coordinates of the regions and lines. */
	public int getWidth() {
		return getImageIcon().getIconWidth();
	}

	public void release() {
		imageIcon = null;
	}

	public List<Region> getRegions() {
		return regions;
	}

	public void addRegion(Region region) {
		regions.add(region);
		WorkspaceWindow.setUpdated(true);
	}

	/** Keeps the change of a region for undo; a new change clears the redo stack. */
	public void pushRegionUndoStack(RegionOperation operation) {
		regionUndoStack.push(operation);
		regionRedoStack.clear();
	}

	/** Takes back the last change of a region, if any. */
	public void undoRegion() {
		if (regionUndoStack.isEmpty())
			return;
		RegionOperation operation = regionUndoStack.pop();
		// The operation is undone before it moves to the redo stack, so redoRegion only ever sees
		// operations that were undone.
		operation.undo();
		regionRedoStack.push(operation);
		WorkspaceWindow.setUpdated(true);
	}

	/** Makes the last change taken back again, if any. */
	public void redoRegion() {
		if (regionRedoStack.isEmpty())
			return;
		RegionOperation operation = regionRedoStack.pop();
		operation.redo();
		regionUndoStack.push(operation);
		WorkspaceWindow.setUpdated(true);
	}

	/** The region with that URI, or null. */
	public Region getRegionByURI(String uri) {
		// uri must not be null, since equals is called on it.
		for (Region region : regions)
			if (uri.equals(region.getURI()))
				return region;
		return null;
	}

	public void clearSelection() {
		for (Region region : regions)
			region.setSelected(false);
	}

	public LineDirection getLineDirection() {
		return lineDirection;
	}

	public void setLineDirection(LineDirection lineDirection) {
		this.lineDirection = lineDirection;
	}

	/** The line segments, or null before they are loaded. */
	public List<LineSegment> getLines() {
		return lines;
	}

	public void clearLines() {
		lines = null;
	}

	/** The DSC file: the .xml one if it exists, else the .segfo one. */
	public File getDscFile() {
		File xml = dscFile("xml");
		// When neither file exists, the .segfo path is returned, so hasDscFile reports false.
		return xml.exists() ? xml : dscFile("segfo");
	}

	public boolean hasDscFile() {
		return getDscFile().exists();
	}

	/** Loads the lines of the XML DSC file, if there is one. */
	public void loadLines() {
		File xml = dscFile("xml");
		// Lines are replaced only when the converter returns a result; otherwise any lines already
		// loaded stay.
		if (xml.exists())
			setLines(new XMLToLineConverter(this).getLinesForEdit(xml));
	}

	/** Loads the lines of the segfo DSC file when no XML file gave any. */
	public void loadLinesForDsc() {
		File segfo = dscFile("segfo");
		// The null check keeps lines already loaded from the XML file from being replaced by the
		// segfo ones.
		if (lines == null && segfo.exists())
			setLines(new SegfoToLineConverter(this).getLinesForEdit(segfo, segfo.getPath()));
	}

	private File dscFile(String extension) {
		// With DSC folder "/d/", folder path "a/" and image "p1.tif", this gives "/d/a/p1.xml".
		return new File(DSC_FOLDER_PATH + getFolderPath() + getFileNameWithoutExtension() + "." + extension);
	}

	private void setLines(Pair<LineDirection, List<LineSegmentForEdit>> pair) {
		if (pair == null)
			return;
		// The direction read from the file replaces the current one, including the default taken
		// from the settings.
		lineDirection = pair.getLeft();
		lines = new ArrayList<LineSegment>();
		for (LineSegmentForEdit line : pair.getRight())
			lines.add(new LineSegment(new ArrayList<Point2D>(line.getRealPoints()), lineDirection, lines.size()));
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
		// The URI comes from the folder path and the file name, so images with the same name in
		// different folders get different URIs.
		return URICreator.createSpreadURI(getFolderPath() + getFileName());
	}

	@Override
	public String getTypeString() {
		return "spread";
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
