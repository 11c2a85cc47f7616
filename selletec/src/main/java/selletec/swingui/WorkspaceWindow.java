/*
 * The application's single main window, built once through getInstance. Selecting a spread in the
 * shared SpreadTree shows it through setSpread, which keeps the page view's line display mode
 * across pages; the menus open editors, text search, OCR, mass transcription and the HCP project
 * tools. saveAll writes a workspace as XML whose root holds the image folder, the spread tree, the
 * reasoning-web repository and the user notes, and open reads it back; saveProject and
 * restoreProject pass the same XML through a temporary file to and from an HCP project's document
 * named main. A static flag records unsaved changes.
 */
package selletec.swingui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import jp.ac.renvarix.hcp.shared.model.HCPProject;
import selletec.GSVersion;
import selletec.drawing_tool.ImageLabel;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.image_search.logical.SearchResult;
import selletec.image_search.normal.swingui.TranscriptionToolAction;
import selletec.logical.GSResource;
import selletec.logical.IDAT;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.logical.SpreadTree;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.ReasoningWebFrame;
import selletec.network.ProjectExplorer;
import selletec.network.ProjectHandler;
import selletec.logical.UsersNote;
import selletec.logical.UsersNoteTree;
import selletec.logical.region.RectangleRegion;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.text_search.swingui.TextSearchPanel;
import selletec.transcription_tool.OcrDialog;
import selletec.util.ImageCropper;
import sml_editor.logical.LineDirection;

/**
 * The main window: the spread tree of the image folder on the left, the page view of the
 * selected spread on the right, the toolbars above. Its workspace file (GS file, .gsx) holds the
 * image folder, the tree's resources with the pages' texts, the page shown and the line display
 * mode.
 */
@SuppressWarnings("serial")
public class WorkspaceWindow extends AbstractGSWindow {
	/**
	 * Extension without the dot; used by the chooser filter, by saveAll when appending it, and for
	 * the temporary project files.
	 */
	public static final String EXTENSION = "gsx";

	private static WorkspaceWindow instance;
	/**
	 * Static, so setUpdated and isUpdated work without the instance; set after a change, cleared
	 * by each successful save or open.
	 */
	private static boolean updated;

	private final ToolBarPanel toolBarPanel;
	private final JPanel pagePanel = new JPanel(new BorderLayout());
	private Spread spread;
	/**
	 * Null until the first spread is shown and again while open rebuilds the page view; setSpread
	 * reads the old line mode from it.
	 */
	private SpreadCanvas canvas;
	private Mode mode;
	private File currentFile;
	/** The HCP project the workspace belongs to; none until the project explorer opens one. */
	private HCPProject currentProject;
	private boolean fileOpened;
	private boolean locked;
	/** Autosave steps since the last save. */
	private int lastsave;
	private LineSegEditor lineSegEditor;
	/**
	 * Set by the key event dispatcher on every key event, so it holds the Alt state as of the
	 * latest key press or release.
	 */
	private boolean alt;

	public static synchronized WorkspaceWindow getInstance() {
		if (instance == null)
			instance = new WorkspaceWindow();
		return instance;
	}

	private WorkspaceWindow() {
		super("SELLETEC");
		// Closing the main window ends the application.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		toolBarPanel = new ToolBarPanel(this, true);
		SpreadTree tree = SpreadTree.getInstance();
		tree.addTreeSelectionListener(e -> {
			DefaultMutableTreeNode node = tree.getSelectedNode();
			// Switches only on spread nodes other than the one shown, so selecting a folder node
			// or the same page again does not rebuild the canvas.
			if (node.getUserObject() instanceof Spread && node.getUserObject() != spread)
				setSpread((Spread) node.getUserObject());
		});
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), pagePanel);
		// The tree gets 220 pixels; the page view takes the rest.
		splitPane.setDividerLocation(220);
		getContentPane().add(toolBarPanel, BorderLayout.NORTH);
		JMenu editorMenu = new JMenu("Editor");
		JMenuItem compact = editorMenu.add("Compact Editor");
		compact.addActionListener(e -> openEditor(GSEditor.COMPACT));
		JMenuItem full = editorMenu.add("Full Editor");
		full.addActionListener(e -> openEditor(GSEditor.FULL));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(editorMenu);
		JMenu searchMenu = new JMenu("Search");
		searchMenu.add("Search Texts...").addActionListener(e -> {
			JDialog dialog = new JDialog(this, "Search", false);
			dialog.add(new TextSearchPanel());
			dialog.pack();
			dialog.setVisible(true);
		});
		menuBar.add(searchMenu);
		setJMenuBar(menuBar);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		JMenu tools = new JMenu("Tools");
		tools.add("Tesseract OCR...").addActionListener(e -> new OcrDialog());
		tools.add("Mass Transcription...").addActionListener(e -> openTranscriptionTool(e));
		menuBar.add(tools);
		setSize(new Dimension(1100, 800));
		// Returning false lets each key event go on to its normal target; the dispatcher only
		// watches the Alt state.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			alt = e.isAltDown();
			return false;
		});
		JMenu projectMenu = new JMenu("Project");
		projectMenu.add("Project Explorer").addActionListener(e -> {
			ProjectExplorer.getInstance().update();
			ProjectExplorer.getInstance().setVisible(true);
		});
		projectMenu.add("Add Image").addActionListener(e -> ProjectHandler.getInstance().addImages());
		projectMenu.add("Add Attachment").addActionListener(e -> ProjectHandler.getInstance().addAttachment());
		projectMenu.add("Download Image").addActionListener(e -> {
			ProjectHandler.getInstance().setAction("Download Image");
			ProjectHandler.getInstance().perform();
		});
		menuBar.add(projectMenu);
	}

	/** Opens the editor of the page shown (GSEditor.COMPACT or FULL). */
	private void openEditor(int type) {
		// Without a shown page there is nothing to edit, so only a warning appears.
		if (spread == null) {
			JOptionPane.showMessageDialog(this, "Please select a page.", "Editor", JOptionPane.WARNING_MESSAGE);
			return;
		}
		new GSEditor(spread, type).setVisible(true);
	}

	/**
	 * Opens the mass transcription tool on the image of the region selected on the page shown;
	 * the other rectangles drawn on the pages stand for its image-search results.
	 */
	private void openTranscriptionTool(ActionEvent e) {
		Region query = null;
		// If several regions are selected, the last one in the spread's list wins; with no spread
		// shown the loop runs over an empty list.
		for (Region region : spread == null ? new ArrayList<Region>() : spread.getRegions())
			if (region.getView().isSelected())
				query = region;
		if (query == null) {
			JOptionPane.showMessageDialog(this, "Please select a region.", "Mass Transcription", JOptionPane.WARNING_MESSAGE);
			return;
		}
		List<SearchResult> results = new ArrayList<SearchResult>();
		// Every rectangle region on every page except the query becomes a search result with its
		// integer bounding box; regions of other shapes are skipped.
		for (Spread page : SpreadTree.getInstance().getSpreads())
			for (Region region : page.getRegions())
				if (region != query && region instanceof RectangleRegion)
					results.add(new SearchResult(page, region.getView().getRectangle2D().getBounds()));
		// The query region's image, cropped by ImageCropper, goes to the tool with the shown
		// page's line direction.
		new TranscriptionToolAction(new ImageCropper(query).crop(), results, spread.getLineDirection()).actionPerformed(e);
	}

	/** Marks the workspace as changed since it was last saved or opened. */
	public static void setUpdated(boolean isUpdated) {
		updated = isUpdated;
	}

	public static boolean isUpdated() {
		return updated;
	}

	/** Shows the page again after a change made in another window. */
	public void initializeGUI() {
		// Marks the workspace changed before redrawing, since the change came from another window.
		setUpdated(true);
		// Rebuilds the page view through initializeGUI(Spread), which calls setSpread; nothing
		// happens when no page is shown.
		if (spread != null)
			initializeGUI(spread);
	}

	/** Shows the spread in the page view, loading its lines first; the line display mode stays. */
	@Override
	public void setSpread(Spread spread) {
		// Read before the canvas is replaced: the first page starts with NEITHER, and later pages
		// take the mode of the page shown before.
		ImageLabel.Show lineMode = canvas == null ? ImageLabel.Show.NEITHER : canvas.imageLabel.getLineSegShowingMode();
		this.spread = spread;
		// Lines are loaded once per spread; a spread whose lines are already set is shown as it
		// is.
		if (spread.getLines() == null) {
			spread.loadLines();
			spread.loadLinesForDsc();
		}
		// The old canvas is removed before the new one is added, so the panel holds a single page
		// view.
		pagePanel.removeAll();
		canvas = new SpreadCanvas(spread);
		canvas.imageLabel.setLineSegShowingMode(lineMode);
		pagePanel.add(canvas, BorderLayout.CENTER);
		toolBarPanel.setLineDirectionIcon(spread.getLineDirection());
		// validate lays out the new canvas, since components changed in a container that may
		// already be visible.
		validate();
		repaint();
	}

	@Override
	public Spread getSpread() {
		return spread;
	}

	@Override
	public SpreadCanvas getSpreadCanvas() {
		return canvas;
	}

	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public Mode getMode() {
		return mode;
	}

	@Override
	public Frame getFrame() {
		return this;
	}

	public ImageToolBar getImageToolBar() {
		return toolBarPanel.getImageToolBar();
	}

	/** Whether the Alt key is held down. */
	public boolean isAlt() {
		return alt;
	}

	public boolean isLineSegEditorOpen() {
		return lineSegEditor != null;
	}

	public void setLineSegEditor(LineSegEditor lineSegEditor) {
		this.lineSegEditor = lineSegEditor;
	}

	/** Forgets the line segment editor after it was closed. */
	public void initializeLineSegEditor() {
		lineSegEditor = null;
	}

	public void updateAndPaintSpreadTree() {
		SpreadTree.getInstance().updateUI();
		repaint();
	}

	public File getCurrentFile() {
		return currentFile;
	}

	public void setCurrentFile(File currentFile) {
		this.currentFile = currentFile;
		// The title shows only the file name, e.g. SELLETEC - book.gsx.
		setTitle(currentFile == null ? "SELLETEC" : "SELLETEC - " + currentFile.getName());
	}

	public HCPProject getCurrentProject() {
		return currentProject;
	}

	public void setCurrentProject(HCPProject project) {
		currentProject = project;
		setTitle("SELLETEC - HCP project " + project.name);
	}

	public void setFileOpened(boolean fileOpened) {
		this.fileOpened = fileOpened;
	}

	/** Saves the changed workspace to its file, if it has one, before another replaces it. */
	public void autosave(File file) {
		// Does nothing without a file or when nothing changed, so it never opens a file chooser.
		if (file != null && updated)
			saveAll(file);
	}

	/** Opens the workspace held by the HCP project's document "main"; an empty one keeps this one. */
	public void restoreProject(HCPProject project) {
		try {
			String source = ProjectHandler.getInstance().getEditor(project).readDocument("main");
			// An empty or absent document leaves the current workspace as it is.
			if (source == null || source.isEmpty())
				return;
			// open reads from a file, so the project's XML is written to a temporary .gsx file
			// first and deleted once it is opened.
			File file = File.createTempFile("project", "." + EXTENSION);
			Files.write(file.toPath(), source.getBytes("UTF-8"));
			open(file);
			file.delete();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Cannot open " + project.name + ": " + e, "Open", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Saves the workspace into its HCP project's document "main". */
	public boolean saveProject() {
		// A successful saveAll makes the temporary file current and retitles the window, so the
		// real file and the project title are put back afterwards.
		File keep = currentFile;
		try {
			File file = File.createTempFile("project", "." + EXTENSION);
			boolean saved = saveAll(file);
			setCurrentFile(keep);
			setCurrentProject(currentProject);
			// The project document is updated only when writing the temporary file succeeded.
			if (saved)
				ProjectHandler.getInstance().editDocument(currentProject, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			file.delete();
			return saved;
		} catch (Exception e) {
			currentFile = keep;
			JOptionPane.showMessageDialog(this, "Cannot save " + currentProject.name + ": " + e, "Save", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public void unlock() {
		locked = false;
	}

	public void setLastsave(int lastsave) {
		this.lastsave = lastsave;
	}

	/** Saves the workspace to its file when it has one. */
	public void save() {
		// Unlike saveAll(), this never asks for a file.
		if (currentFile != null)
			saveAll(currentFile);
	}

	/** Keeps the texts of the window's text tabs, if it has any, in their pages. */
	public void tabbedPaneSave() {
		if (tabbedPane != null)
			tabbedPane.save();
	}

	/** Saves the workspace to its file, asking for one when it has none yet. */
	public boolean saveAll() {
		return saveAll(currentFile);
	}

	/** Saves the workspace to the file (asking for one when it is null). */
	public boolean saveAll(File file) {
		// A chosen name without .gsx in any case gets it appended: notes becomes notes.gsx, while
		// Notes.GSX is kept.
		if (file == null) {
			JFileChooser chooser = createFileChooser();
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return false;
			file = chooser.getSelectedFile();
			if (!file.getName().toLowerCase().endsWith("." + EXTENSION))
				file = new File(file.getPath() + "." + EXTENSION);
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// The root records the program version, the image folder's absolute path, the URI of
			// the page shown and its line display mode; the last two are left out when no page is
			// shown.
			Element workspace = doc.createElement("workspace");
			workspace.setAttribute("version", GSVersion.getVersion());
			SpreadDirectory root = SpreadTree.getInstance().getRootSpreadDirectory();
			workspace.setAttribute("imageFolder", root.getFile().getAbsolutePath());
			if (spread != null)
				workspace.setAttribute("selected", spread.getURI());
			if (canvas != null)
				workspace.setAttribute("lineSegShowingMode", canvas.imageLabel.getLineSegShowingMode().name());
			// Children follow in order: the spread tree, the reasoning-web repository, then one
			// element per user note; open reads spreads and notes back from these.
			workspace.appendChild(root.createXMLElement(doc));
			workspace.appendChild(GS_RWRepository.getInstance().createXMLElement(doc));
			for (UsersNote note : UsersNoteTree.getInstance().getUsersNotes())
				workspace.appendChild(note.createXMLElement(doc));
			doc.appendChild(workspace);
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			// On failure the current file and the changed flag stay as they were.
			JOptionPane.showMessageDialog(this, "Cannot save " + file + ": " + e.getMessage(), "Save",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Only a successful write makes the file current and clears the changed flag.
		setCurrentFile(file);
		setUpdated(false);
		return true;
	}

	/**
	 * Opens a workspace file: the spread tree of its image folder, the saved resources' URIs,
	 * ids, versions, page indexes and line directions, the page shown and the line display mode.
	 */
	public boolean open(File file) {
		Element workspace = null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors, but rethrows fatal ones;
			// workspace then stays null and the file is reported as not a workspace file.
			builder.setErrorHandler(new DefaultHandler());
			workspace = builder.parse(file).getDocumentElement();
		} catch (Exception e) {
		}
		if (workspace == null || !workspace.getTagName().equals("workspace")) {
			JOptionPane.showMessageDialog(this, file.getName() + " is not a workspace file.", "Open",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		SpreadTree tree = SpreadTree.getInstance();
		tree.clearSelection();
		// The tree is rebuilt from the image folder, and the saved data is matched to its spreads
		// by original URI; saved spreads no longer found there are skipped.
		tree.load(new File(workspace.getAttribute("imageFolder")));
		NodeList spreads = workspace.getElementsByTagName("spread");
		for (int i = 0; i < spreads.getLength(); i++) {
			Element element = (Element) spreads.item(i);
			Spread restored = tree.getSpreadByURI(element.getAttribute(GSResource.ORIGINAL_URI));
			if (restored == null)
				continue;
			NodeList regions = element.getElementsByTagName("region");
			for (int j = 0; j < regions.getLength(); j++) {
				Region region = Region.restore((Element) regions.item(j), restored);
				// Regions whose URI the spread already holds are not added again, so opening the
				// same workspace twice does not duplicate them.
				if (region != null && restored.getRegionByURI(region.getURI()) == null)
					restored.getRegions().add(region);
			}
			restored.setURIs(element.getAttribute(GSResource.URI), element.getAttribute(GSResource.ORIGINAL_URI));
			restored.setId(Integer.parseInt(element.getAttribute(GSResource.ID)));
			restored.setVersion(element.getAttribute(GSResource.VERSION));
			restored.setPageViewIndex(Integer.parseInt(element.getAttribute("pageIndex")));
			restored.setLineDirection(LineDirection.valueOf(element.getAttribute("lineDirection")));
			NodeList documents = element.getElementsByTagName("document");
			for (int j = 0; j < documents.getLength(); j++) {
				Element document = (Element) documents.item(j);
				// Each saved page text goes to whichever of the spread's three IDATs has the same
				// type string; a type matching none is dropped.
				for (IDAT idat : new IDAT[] { restored.getFirstIDAT(), restored.getSecondIDAT(), restored.getThirdIDAT() })
					if (idat.getTypeString().equals(document.getAttribute("type")))
						idat.setSource(document.getTextContent());
			}
		}
		// User notes are replaced, not merged; only document elements directly under the root
		// count as notes, while those inside spread elements were read above as page texts.
		UsersNoteTree.getInstance().getUsersNotes().clear();
		for (int i = 0; i < workspace.getChildNodes().getLength(); i++) {
			if (!(workspace.getChildNodes().item(i) instanceof Element))
				continue;
			Element element = (Element) workspace.getChildNodes().item(i);
			if (!element.getTagName().equals("document"))
				continue;
			UsersNote note = new UsersNote(element.getAttribute(GSResource.NAME));
			note.setURIs(element.getAttribute(GSResource.URI), element.getAttribute(GSResource.ORIGINAL_URI));
			note.setSource(element.getTextContent());
			UsersNoteTree.getInstance().getUsersNotes().add(note);
		}
		// Clearing spread lets the tree listener call setSpread even for the page shown before,
		// and clearing canvas makes the new page start from NEITHER.
		pagePanel.removeAll();
		spread = null;
		canvas = null;
		Spread selected = tree.getSpreadByURI(workspace.getAttribute("selected"));
		if (selected != null) {
			select(selected);
			// canvas is set by now because selecting the tree node has already shown the spread
			// through the tree listener; a file without this attribute keeps NEITHER.
			if (workspace.hasAttribute("lineSegShowingMode"))
				canvas.imageLabel.setLineSegShowingMode(ImageLabel.Show.valueOf(workspace.getAttribute("lineSegShowingMode")));
		}
		setCurrentFile(file);
		ReasoningWebFrame.getInstance().initializeContentsAndFrame();
		// The freshly opened workspace counts as unchanged.
		setUpdated(false);
		validate();
		repaint();
		return true;
	}

	/** Selects the spread in the spread tree, which shows it. */
	private void select(Spread selected) {
		SpreadTree tree = SpreadTree.getInstance();
		// Searches all nodes breadth-first, comparing by identity; each match is selected and
		// scrolled into view.
		for (Enumeration<?> e = tree.getRootNode().breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == selected) {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
		}
	}

	/** A file chooser for workspace files. */
	public JFileChooser createFileChooser() {
		// Starts in the folder of the current workspace file, else in the working directory.
		JFileChooser chooser = new JFileChooser(currentFile == null ? new File(".") : currentFile.getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter("GS workspace (*." + EXTENSION + ")", EXTENSION));
		return chooser;
	}
}
