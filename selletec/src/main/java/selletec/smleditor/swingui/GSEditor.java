/*
 * A Swing window that edits one Spread in one of two layouts. In the compact layout, the tabbed
 * pane fills the window and the image canvas becomes its first tab. In the full layout, the image
 * panel, the text panel and a left panel sit in nested split panes. The constructor builds the
 * tabbed pane and toolbar, sizes the window, arranges the split panes when full, and then calls
 * updateGUI, which rebuilds the panel contents through initializeGUI. An inner window listener
 * shares edits between editors of the same URI through GSTabbedPaneManager: a window saves and
 * registers its tabbed pane when deactivated, and the next editor activated on that URI copies
 * those texts in.
 */
package selletec.smleditor.swingui;

import com.hexidec.ekit.GSHTMLEditorFoucsActionListner;
import com.hexidec.ekit.GSHTMLEditorSearchActionListner;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import selletec.all_text_search.SearchAllDialogManager;
import selletec.current_text_search.SearchDialogManager;
import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.drawing_mode.Mode;
import selletec.drawing_tool.state.DefaultState;
import selletec.drawing_tool.view.RectangleView;
import selletec.drawing_tool.view.View;
import selletec.image_search.logical.SearchResult;
import selletec.logical.IDAT;
import selletec.logical.Preference;
import selletec.logical.Region;
import selletec.logical.Spread;
import selletec.logical.TextSegment;
import selletec.swingui.AbstractGSWindow;
import selletec.swingui.GSTabbedPaneManager;
import selletec.swingui.IDATNameInGSTabbedPaneManager;
import selletec.swingui.ToolBarPanel;
import selletec.swingui.WorkspaceTabbedPane;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.GSEditorToolBar;
import selletec.swingui.toolbar.ImageToolBar;
import selletec.swingui.toolbar.UtilityToolBar;

import sml_editor.swingui.EditorTextPane;

public class GSEditor extends AbstractGSWindow{
	/**
	 * Values of the type field; the constructor and setEditorType compare against them to choose
	 * the layout and window size.
	 */
	public static final int COMPACT = 0;
	public static final int FULL = 1;
	private String url;
	/**
	 * このクラスのオブジェクトが開かれた状態かどうかを表す定数．
	 * 開かれた状態なら1,閉じた状態なら2，まだ開かれていない状態なら0を表す．
	 */
	protected int open = 0;
	/**
	 * このクラスのGUIとそのデータの現在の状態に対応付けられた数値を保持する変数．
	 */
	protected AtomicLong id;
	/**
	 * Stored by setMode and handed to DefaultState each time the window is activated.
	 */
	private Mode mode;
	private GSTabbedPaneWindowAdapter gsTabbedPaneWindowAdapter;
	private JPanel imagePanel;
	private JTabbedPane leftPanel;
	private JSplitPane mainSplitPane;
	/**
	 * The outer split; it starts null so the first arrange call has nothing to remove from the
	 * content pane.
	 */
	private JSplitPane splitPane = null;
	private JPanel textDocumentPanel;
	private JPanel allDocumentPanel;
	private ToolBarPanel toolbarpanel;
	private JLabel textDocumentStatusBar;
	private int type;
	private Spread spread;
	private SpreadCanvas canvas;
	/**
	 * Index 0 to 3 of the full layout, read from Preference at construction and advanced by
	 * stepDisplayMode.
	 */
	private int fullEditorDisplayMode;
	public GSEditor(Spread spread,int type){
		super("Editor: "+spread.getName());
		this.spread = spread;
		this.type = type;
		url = spread.getURI();
		// The canvas is taken from the tabbed pane on the next line, so the tabbed pane must be
		// created first.
		tabbedPane = createTabbedPane(spread);
		canvas = getSMLTabbedPane().getSpreadCanvas();
		canvas.setPosition(Preference.getInstance().getImagePosition());
		canvas.setGSEditor(this);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout());
		fullEditorDisplayMode=Preference.getWorkspaceWindowMode();
		imagePanel = new JPanel(new BorderLayout());
		textDocumentPanel = new JPanel(new BorderLayout());
		allDocumentPanel = new JPanel(new BorderLayout());
		// Which panel receives the tabbed pane matters later: initializeGUI picks its branch by
		// checking which of these two panels holds components.
		if(this.type==FULL){
		 	// Window events are delivered to the frame's own processing even before any listener
		 	// is added.
		 	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		 	getContentPane().setLayout(new BorderLayout());
		 	textDocumentPanel.add(tabbedPane,BorderLayout.CENTER);
		 	add(textDocumentPanel);
		}
		else{
		 	allDocumentPanel.add(tabbedPane,BorderLayout.CENTER);
		 	add(allDocumentPanel);
		}
	 	toolbarpanel = new ToolBarPanel(this,false);
	 	toolbarpanel.setLineDirectionIcon(spread.getLineDirection());
	 	toolbarpanel.validate();
	 	toolbarpanel.repaint();
	 	toolbarpanel.getImageToolBar().enableIcons();
	 	add(toolbarpanel,BorderLayout.NORTH);
		if(this.type==COMPACT){
			setSize(860, 680);
		}
		else{
			setSize(1180, 680);
		}
		// The split panes are arranged before updateGUI, because initializeGUI removes and refills
		// panels that the split panes hold.
		if(type==FULL){
			arrangeFullEditorWindowPanes(fullEditorDisplayMode);
	   	}
		updateGUI();
		// The control id is taken only after the GUI is built; together with url it forms the
		// key+id under which this window is registered in GSTabbedPaneManager.
		this.id = GSTabbedPaneManager.getControlID();
 		this.gsTabbedPaneWindowAdapter = this.new GSTabbedPaneWindowAdapter(url, String.valueOf(id), getSMLTabbedPane(), this);
 		this.addWindowListener(gsTabbedPaneWindowAdapter);

	}
	
	@Override
	public void setSpread(Spread spread) {
		// The workspace is saved and the old tabbed pane cleared before a new tabbed pane is
		// created: WorkspaceTabbedPane in full mode, GSTabbedPane otherwise.
		this.spread = spread;
		WorkspaceWindow.getInstance().save();
		if (tabbedPane != null) {
			tabbedPane.clear();
		}
		if (type == FULL) {
			tabbedPane = new WorkspaceTabbedPane(this,spread);
		}
		else {
			tabbedPane = new GSTabbedPane(this, spread);
		}
	 	toolbarpanel.setLineDirectionIcon(spread.getLineDirection());
	 	toolbarpanel.validate();

		initializeGUI(spread);
	}
	/**
	 * アプリケーションのウィンドウの状態をアップデートする。
	 *
	 */
	public void updateGUI(){
		// The spread comes from the tabbed pane, not the field; when it is null, nothing is
		// rebuilt.
		Spread spread = getSpread();
		if (spread != null) {
			initializeGUI(spread);
		}
	}
	/**
	 * 渡されたパラメータ値によりGUI部品の配置と表示領域の割り当てを行う．
	 * <p>
	 * <dl>
	 * <dt>fullEditorMode=0の場合</dt>
	 * <dd>ImagePanelはTextDocumentの上</dd>
	 * <dt>fullEditorMode=1の場合</dt>
	 * <dd>ImagePanelはTextDocumentの下</dd>
	 * <dt>fullEditorMode=2の場合</dt>
	 * <dd>ImagePanelはTextDocumentの左</dd>
	 * <dt>fullEditorMode=3の場合</dt>
	 * <dd>ImagePanelはTextDocumentの右</dd>
	 * </dl>
	 * </p>
	 */
	public void arrangeFullEditorWindowPanes(int fullEditorMode){
		switch(fullEditorMode){
		case 0:
			mainSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT, imagePanel,textDocumentPanel);
			mainSplitPane.setDividerLocation(350);
			mainSplitPane.setOneTouchExpandable(true);
			// The previous outer split is removed first, so repeated calls from stepDisplayMode or
			// setEditorType replace the layout instead of stacking split panes.
			if (splitPane != null) {
				getContentPane().remove(splitPane);
			}
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,mainSplitPane);
			splitPane.setOneTouchExpandable(false);
			getContentPane().add(splitPane,BorderLayout.CENTER);
			setSize(1000, 780);
			break;
		case 1:
			mainSplitPane=new JSplitPane(JSplitPane.VERTICAL_SPLIT, textDocumentPanel,imagePanel);
			mainSplitPane.setDividerLocation(350);
			mainSplitPane.setOneTouchExpandable(true);
			if (splitPane != null) {
				getContentPane().remove(splitPane);
			}
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,mainSplitPane);
			splitPane.setOneTouchExpandable(false);
			getContentPane().add(splitPane,BorderLayout.CENTER);
			setSize(1000, 780);
			break;
		case 2:
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, imagePanel,textDocumentPanel);
			mainSplitPane.setDividerLocation(600);
			mainSplitPane.setOneTouchExpandable(true);
			// A zero minimum size on the text side lets the divider or the one-touch arrow
			// collapse that side fully; case 3 does the same for the left component.
			mainSplitPane.getRightComponent().setMinimumSize(new Dimension(0,0));
			if (splitPane != null) {
				getContentPane().remove(splitPane);
			}
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,mainSplitPane);
			splitPane.setOneTouchExpandable(false);
			getContentPane().add(splitPane,BorderLayout.CENTER);
			setSize(1200, 680);
			break;
		case 3:
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, textDocumentPanel,imagePanel);
			mainSplitPane.setDividerLocation(600);
			mainSplitPane.setOneTouchExpandable(true);
			mainSplitPane.getLeftComponent().setMinimumSize(new Dimension(0,0));
			if (splitPane != null) {
				getContentPane().remove(splitPane);
			}
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel,mainSplitPane);
			splitPane.setOneTouchExpandable(false);
			getContentPane().add(splitPane,BorderLayout.CENTER);
			setSize(1200, 680);
			break;
		// Any other value only rebuilds the inner split; the outer split and the window size are
		// left as they were.
		default:
			mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, imagePanel,textDocumentPanel);
			break;
		}
		validate();
		repaint();
	}

	public static GSEditor createCompactGSEditor(Spread spread){
		return new GSEditor(spread,COMPACT);
	}
	public static GSEditor createFullGSEditor(Spread spread){
		return new GSEditor(spread,FULL);
	}
	/**
	 * Opens a compact editor that draws the rectangle as an emphasized temporary view and centres
	 * on its top-left corner, with coordinates truncated to int.
	 */
	public GSEditor(Spread spread, Rectangle2D rect){
		this(spread,COMPACT);
		View view = new RectangleView(rect);
		view.setIsEmphasized(true);
		Point point = new Point((int)rect.getX(), (int)rect.getY());
		tabbedPane.getSpreadCanvas().setCenterLocation(point);
		tabbedPane.getSpreadCanvas().addTempView(view);
	}

	/**
	 * The list must hold at least one result, since the first result supplies the spread and the
	 * centre point. Every rectangle is drawn as an emphasized view on that one canvas.
	 */
	public GSEditor(List<SearchResult> results){
		this(results.get(0).getSpread(),COMPACT);
		for (int i=0; i<results.size(); i++) {
			Rectangle2D rect = results.get(i).getRectangle();
			View view = new RectangleView(rect);
			view.setIsEmphasized(true);
			tabbedPane.getSpreadCanvas().addTempView(view);
		}
		Point point = results.get(0).getRectangle().getLocation();
		tabbedPane.getSpreadCanvas().setCenterLocation(point);
	}

	/**
	 * The spread's selection is cleared before the region is marked, so afterwards only this
	 * region is selected; the view is then centred and drawn as a temporary view.
	 */
	public GSEditor(Region region) {
		this(region.getSpread(),COMPACT);
		View view = region.getView();
		view.setIsEmphasized(true);
		Spread spread = region.getSpread();
		spread.clearSelection();
		region.setSelected(true);
		Rectangle2D rect = view.getRectangle2D();
		Point point = new Point((int)rect.getX(), (int)rect.getY());
		tabbedPane.getSpreadCanvas().setCenterLocation(point);
		tabbedPane.getSpreadCanvas().addTempView(view);
	}
	
	/**
	 * Opens the compact editor of the page whose text holds the segment, with the segment
	 * marked (its element carries the id type + id, e.g. "anchor3").
	 */
	public GSEditor(TextSegment segment) {
		// The segment's document must be an IDAT, or the cast throws ClassCastException.
		this(((IDAT) segment.getDocument()).getSpread(), COMPACT);
		emphasize(segment.getTypeString() + segment.getId());
	}
	/**
	 * Only the titled frame is built. The panels, toolbar and window listener declared here stay
	 * null, and open stays 0.
	 */
	public GSEditor(String string) {
		super("Editor:"+string);
	}

	@Override
	public void setEditorTextPane(EditorTextPane textPane){

		// Searching from the text pane points the search dialog at this editor's toolbar and shows
		// it; gaining focus points both search dialogs at this editor.
		textPane.setSearchAction(new SearchAction(getGSEditorToolBar()));
		textPane.setFocusAction(new FoucsAction(this, getGSEditorToolBar()));
		tabbedPane.getGSEditorToolBar().setTextPane(textPane);
	}

	@Override
	public void setEditorToolBar(JToolBar toolBar){
	}
	@Override
	public Spread getSpread(){
		return tabbedPane.getSpread();
	}

	public GSTabbedPane getSMLTabbedPane(){
		return tabbedPane;
	}

	/** The tabs of the editors open on the spread: they hold its texts until they are left. */
	public static List<GSTabbedPane> getOpenTabs(Spread spread) {
		// Scans every window the JVM knows. It keeps GSEditors that are still displayable (not
		// disposed) whose spread is the same object (identity, not equals).
		List<GSTabbedPane> openTabs = new ArrayList<GSTabbedPane>();
		for (Window window : Window.getWindows())
			if (window instanceof GSEditor && window.isDisplayable() && ((GSEditor) window).getSpread() == spread)
				openTabs.add(((GSEditor) window).getSMLTabbedPane());
		return openTabs;
	}

	@Override
	public void initializeGUI(Spread spread){
		// The branch depends on the current contents. A non-empty textDocumentPanel means the full
		// layout was built; otherwise a non-empty allDocumentPanel means the compact layout was
		// built.
		if(textDocumentPanel.getComponentCount()!=0){
			if(type==FULL){
				remove(allDocumentPanel);
				textDocumentPanel.removeAll();
				SpreadCanvas cvs = tabbedPane.getTabbedPaneImageCanvas();
				cvs.setPosition(Preference.getInstance().getImagePosition());
			 	imagePanel.removeAll();
			 	imagePanel.add(cvs);
			 	textDocumentPanel.add(tabbedPane);
			 	// A fresh status label is created on every rebuild, replacing the earlier
			 	// reference.
			 	textDocumentStatusBar=new JLabel("");
				JPanel jPanel=new JPanel(new BorderLayout());
				jPanel.add(textDocumentStatusBar,BorderLayout.PAGE_START);
				textDocumentPanel.add(jPanel,BorderLayout.SOUTH);
				setFocusable(true);
			}else{
				remove(textDocumentPanel);
				textDocumentPanel.removeAll();
				remove(imagePanel);
				remove(splitPane);
				// The canvas still held by imagePanel moves into a new first tab named "Image".
				// This must happen before imagePanel.removeAll below, or the canvas would be lost.
				tabbedPane.insertTab("Image",null,imagePanel.getComponent(0),"",0);
				tabbedPane.setSelectedIndex(0);
				imagePanel.removeAll();
				allDocumentPanel.removeAll();
				allDocumentPanel.add(tabbedPane);
				textDocumentStatusBar=new JLabel("");
				JPanel jPanel=new JPanel(new BorderLayout());
				jPanel.add(textDocumentStatusBar,BorderLayout.PAGE_START);
				allDocumentPanel.add(jPanel,BorderLayout.SOUTH);
			 	add(allDocumentPanel);
			}
		}else if(allDocumentPanel.getComponentCount()!=0){
			if(type==FULL){
				remove(allDocumentPanel);
				textDocumentPanel.removeAll();
				SpreadCanvas cvs = tabbedPane.getTabbedPaneImageCanvas();
				cvs.setPosition(Preference.getInstance().getImagePosition());
			 	imagePanel.removeAll();
			 	imagePanel.add(cvs);
			 	textDocumentPanel.add(tabbedPane);
			 	textDocumentStatusBar=new JLabel("");
				JPanel jPanel=new JPanel(new BorderLayout());
				jPanel.add(textDocumentStatusBar,BorderLayout.PAGE_START);
				textDocumentPanel.add(jPanel,BorderLayout.SOUTH);
				setFocusable(true);
			}
			else{
 				// The compact layout stays compact: the tabbed pane is put back with a new status
 				// bar.
 				allDocumentPanel.removeAll();
 				allDocumentPanel.add(tabbedPane);
				textDocumentStatusBar=new JLabel("");
				JPanel jPanel=new JPanel(new BorderLayout());
				jPanel.add(textDocumentStatusBar,BorderLayout.PAGE_START);
				allDocumentPanel.add(jPanel,BorderLayout.SOUTH);
			}
		}
		// The layout-icon update runs after either branch, so it matches the new type and display
		// mode.
		getUtilityToolBar().updateGSEditorTypeAndDisplayModeIcon();
		this.setTitle("Editor: "+spread.getName());
		this.validate();
		this.repaint();
	}

	@Override
	public SpreadCanvas getSpreadCanvas() {
		return tabbedPane.canvas;
	}

	@Override
	public Frame getFrame() {
		return this;
	}

	@Override
	public GSTabbedPane createTabbedPane(Spread spread) {
		return new GSTabbedPane(this,spread);
	}

	public void emphasize(String id) {
		tabbedPane.emphasize(id);
	}
	public void updateText() {
		tabbedPane.updateText();
	}

	/**
	 * このオブジェクトのURLを返します．
	 * @return このオブジェクトのURL
	 */
	public String getURL(){
		return this.url;
	}

	/**
	 * このオブジェクトに対応する状態を示すAtomicLongを返します．
	 * @return このオブジェクトに対応する状態を示すAtomicLong
	 */
	public AtomicLong getControlID(){
		return this.id;
	}
	public GSEditorToolBar getGSEditorToolBar(){
		return tabbedPane.getGSEditorToolBar();
	}
	public void setCaret(int index) {
		this.getSMLTabbedPane().setCaret(index);
	}
	/**
	 * The adapter captures url, id and the tabbed pane when created, so after any of them changes,
	 * it must be replaced. A new control id is drawn, which changes the key+id used in the
	 * manager.
	 */
	public void updateWindowListener() {
		this.removeWindowListener(gsTabbedPaneWindowAdapter);
		id = GSTabbedPaneManager.getControlID();
 		this.gsTabbedPaneWindowAdapter = this.new GSTabbedPaneWindowAdapter(url, String.valueOf(id), getSMLTabbedPane(), this);
 		this.addWindowListener(gsTabbedPaneWindowAdapter);
	}
	/**
	 * key is the editor's URL and id its control id as a string; key+id identifies one editor
	 * window in GSTabbedPaneManager.
	 */
	class GSTabbedPaneWindowAdapter extends WindowAdapter{
		protected String key,id;
		protected GSTabbedPane gsTabbedPane;
		private AbstractGSWindow parent;

		public GSTabbedPaneWindowAdapter(String key, String id, GSTabbedPane gsTabbedPane,AbstractGSWindow parent) {
			this.key = key;
			this.id = id;
			this.gsTabbedPane = gsTabbedPane;
			this.parent = parent;
		}

		@Override
		public void windowClosing(WindowEvent e) {
				IDATNameInGSTabbedPaneManager.unregistorGSEditorTabbedPane(gsTabbedPane);
		}
		@Override
		public void windowActivated(WindowEvent e) {
			SearchDialogManager.setGSEditorToolBar(getGSEditorToolBar());
			// Example: an editor on "a.xml" with id 5 is deactivated and registers under "a.xml"
			// with window id "a.xml5". When editor 7 on the same URL is activated, "a.xml5"
			// differs from "a.xml7", so editor 7 copies the three IDAT sources and removes the
			// entry.
			GSTabbedPane storedTabbedPane = GSTabbedPaneManager.getGSTabbedPane(key);
			if (storedTabbedPane != null) {
				String windowid = GSTabbedPaneManager.getWindowsID(key);
				// These early returns skip setting open to 1, setting the mode and resetting the
				// carets below.
				if (windowid == null)
					return;
				if (windowid.equals(key+id))
					return;
				// The stored pane is saved first, so the sources copied next include its latest
				// edits.
				storedTabbedPane.save();

				gsTabbedPane.updateFirstIDAT(storedTabbedPane.getFirstIDATSource());
				gsTabbedPane.updateSecondIDAT(storedTabbedPane.getSecondIDATSource());
				gsTabbedPane.updateThirdIDAT(storedTabbedPane.getThirdIDATSource());
				gsTabbedPane.updateText();

				gsTabbedPane.save();
				GSTabbedPaneManager.removeGSTabbedPane(key);

			}
			open = 1;
			Mode mode = ((GSEditor)parent).getMode();
			if (mode != null) {
				DefaultState.getInstance().setMode(mode);
			}
			// The carets of all three IDAT panes go back to the start after activation.
			getTabbedPane().getFirstIDAT().setCaretPosition(0);
			getTabbedPane().getSecondIDAT().setCaretPosition(0);
			getTabbedPane().getThirdIDAT().setCaretPosition(0);
		}

		@Override
		public void windowDeactivated(WindowEvent e){
			// Saving and registering on every deactivation is what lets the next editor activated
			// on the same URL pick up these texts.
			gsTabbedPane.save();
			GSTabbedPaneManager.setGSTabbedPane(key,key+id,gsTabbedPane);


		}


		@Override
		public void windowClosed(WindowEvent e){
			// Marks the window closed and releases its key+id entry in the manager.
			open = 2;
			GSTabbedPaneManager.close(key + id);
		}
	}

	/**
	 * GUIの状態を返します．
	 * @return 1 開かれた状態，2 閉じられた状態，0 まだ開かれていない状態
	 */
	public int getOpenState(){
		return open;
	}
	private class SearchAction implements GSHTMLEditorSearchActionListner{
		protected GSEditorToolBar gsEditorToolBar;

		public SearchAction(GSEditorToolBar gsEditorToolBar) {
			super();
			this.gsEditorToolBar = gsEditorToolBar;

		}

		@Override
		public void actionPerformed() {
			SearchDialogManager.setGSEditorToolBar(gsEditorToolBar);
			SearchDialogManager.visible();
		}

	}

	private class FoucsAction implements GSHTMLEditorFoucsActionListner{
		protected GSEditorToolBar gsEditorToolBar;
		protected GSEditor gsEditor;

		public FoucsAction(GSEditor gsEditor,GSEditorToolBar gsEditorToolBar) {
			super();
			this.gsEditor=gsEditor;
			this.gsEditorToolBar = gsEditorToolBar;
		}

		@Override
		public void focusGained() {
			SearchAllDialogManager.setEditor(gsEditor,gsEditorToolBar);
			SearchDialogManager.setGSEditorToolBar(gsEditorToolBar);

		}

		@Override
		public void focusLost() {
		}

	}

	/* (非 Javadoc)
	 * @see selletec.swingui.AbstractGSWindow#setMode(selletec.drawing_tool.drawing_mode.Mode)
	 */
	@Override
	public void setMode(Mode mode) {
		this.mode = mode;
	}
	public Mode getMode(){
		return mode;
	}

	public void setURL(String url) {
		this.url = url;
	}

	@Override
	public GSTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void setTabbedPane(GSTabbedPane tabbedPane) {
		this.tabbedPane = tabbedPane;
	}
	public ImageToolBar getImageToolBar() {
		return toolbarpanel.getImageToolBar();
	}
	public UtilityToolBar getUtilityToolBar() {
		return toolbarpanel.getUtilityToolBar();
	}
	public int getEditorType() {
		return type;
	}
	public int getDisplayMode() {
		return fullEditorDisplayMode;
	}
	/**
	 * Uses the same sizes as the constructor. The panes are rearranged only for FULL, and
	 * updateGUI then moves the canvas between the split panes and the Image tab.
	 */
	public void setEditorType(int type) {
		this.type = type;
		if(this.type==COMPACT){
			setSize(860, 680);
		}
		else{
			setSize(1180, 680);
		}
		if(type==FULL){
			arrangeFullEditorWindowPanes(fullEditorDisplayMode);
	   	}
		updateGUI();
	}
	public void stepDisplayMode() {
		if(type!=FULL){
			return;
		}
		// Cycles through the four full layouts, for example 3 becomes (3+1)%4 = 0, so the default
		// case is never reached from here.
		fullEditorDisplayMode=(fullEditorDisplayMode+1)%4;
		arrangeFullEditorWindowPanes(fullEditorDisplayMode);
	}
}
