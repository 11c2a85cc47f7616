/*
 * Shows and edits the line segments of one spread in a window, over an image that can be tilted.
 * It builds a canvas and image label from the spread, a north panel holding the tilt panel and
 * toolbar, and a set of toolbar listeners that call back into this editor. Each undo push records
 * the tilt value and a copy of the canvas lines, built from each line's deepCopy, on two parallel
 * stacks. Undo and redo move (tilt, lines) pairs between those stacks and a redo stack, then
 * redraw the rotated image. Tilting draws the spread's image into a larger BufferedImage and
 * rebuilds the canvas, after which the imageLabel field is re-read from the canvas. Closing is
 * handled here: with unsaved edits the user picks an XML or segfo save, discarding, or cancelling,
 * and the frame is disposed only when nothing was canceled.
 */
package selletec.smleditor.swingui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorDeleterMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorDivideMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorDrawPolygonMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorDrawRectangleMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorEditVertexMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.drawing_tool.drawing_mode.LineSegEditorSemiAutomaticMode;
import selletec.drawing_tool.state.LineSegEditorState;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.action.LineSegDscInformationAction;
import selletec.swingui.toolbar.action.LineSegEditorChangeIndexesActionListener;
import selletec.swingui.toolbar.action.LineSegEditorDeleteActionListener;
import selletec.swingui.toolbar.action.LineSegEditorDivideActionListener;
import selletec.swingui.toolbar.action.LineSegEditorDrawPolygonActionListener;
import selletec.swingui.toolbar.action.LineSegEditorDrawRectangleActionListener;
import selletec.swingui.toolbar.action.LineSegEditorEditVertexActionListener;
import selletec.swingui.toolbar.action.LineSegEditorMoveAndResizeActionListener;
import selletec.swingui.toolbar.action.LineSegEditorRotateActionListener;
import selletec.swingui.toolbar.action.LineSegEditorSelectActionListener;
import selletec.swingui.toolbar.action.LineSegEditorSemiAutomaticLineSegmentationActionListener;
import selletec.swingui.toolbar.action.LineSegEditorTiltImagePanel;
import selletec.swingui.toolbar.action.LineSegEditorUndoRedoActionListener;
import selletec.swingui.toolbar.action.LineSegEditorZoomInOutActionListener;
import selletec.swingui.toolbar.action.SegfoFileFilter;
import selletec.swingui.toolbar.action.XmlFileFilter;
import selletec.util.DSCFileMaker;
import selletec.util.GSLog;
import selletec.util.Pair;

import sml_editor.logical.LineDirection;

/**
 * The frame registers itself as its own WindowListener in the constructor; of the listener
 * methods, only windowClosing does any work.
 */
@SuppressWarnings("serial")
public class LineSegEditor extends JFrame implements WindowListener {
	public static final ActionListener lsgEditor_changeindex = null;
	private LineSegEditorCanvas canvas;
	private LineSegEditorImageLabel imageLabel;
	private Spread spread;

	/**
	 * Parallel undo stacks: pushUndoStack and its variants add one entry to each, and popUndoStack
	 * takes one from each, so the degree and line list at the same depth belong together.
	 */
	private Stack<List<LineSegmentForEdit>> lineStack = new Stack<List<LineSegmentForEdit>>();
	private Stack<Double> degreeStack = new Stack<Double>();
	/**
	 * Each redo entry pairs a tilt value with the lines it applied to. undo fills it, redo drains
	 * it, and the no-argument pushUndoStack empties it when a new edit is recorded.
	 */
	private Stack<Pair<Double, List<LineSegmentForEdit>>> redoStack = new Stack<Pair<Double, List<LineSegmentForEdit>>>();
	private Stack<Double> degreeRedoStack = new Stack<Double>();
	private LineSegEditorTiltImagePanel tiltPanel;

	private int resize_magnification = 1;
	private LineSegEditorNorthPanel lineSegEditorNorthPanel;
	private LineSegEditorToolBar lineSegEditorToolBar;
	
	/**
	 * Set by windowClosingOperation from the chosen option and the save result; true keeps the
	 * window open.
	 */
	private boolean closingOrSavingCanceled = false;
	/**
	 * Unsaved-edit flag: set by every undo push, cleared by a successful save, and read before
	 * closing to decide whether to offer saving.
	 */
	private boolean changed = false;
	
	/**
	 * Static, so one value is shared by every editor instance.
	 */
	public static LineDirection line_direction = LineDirection.HORIZONTAL;

	/**
	 * Field initializers run before the constructor body, so each listener receives this editor
	 * while canvas, tiltPanel and the toolbar are still null.
	 */
	public final ActionListener lsgEditor_editVertex = 
			new LineSegEditorEditVertexActionListener(this);
	public final ActionListener lsgEditor_select = 
			new LineSegEditorSelectActionListener(this);
	public final ActionListener lsgEditor_drawPolygon = 
			new LineSegEditorDrawPolygonActionListener(this);
	public final ActionListener lsgEditor_drawRectangle = 
			new LineSegEditorDrawRectangleActionListener(this);
	public final ActionListener lsgEditor_autoDrawRectangles = 
			new LineSegEditorSemiAutomaticLineSegmentationActionListener(this);
	public final ActionListener lsgEditor_divide = 
			new LineSegEditorDivideActionListener(this);
	public final ActionListener lsgEditor_changeIndex = 
			new LineSegEditorChangeIndexesActionListener(this);
	public final ActionListener lsgEditor_delete = 
			new LineSegEditorDeleteActionListener(this, 0);
	public final ActionListener lsgEditor_deleteNarrowerLines = 
			new LineSegEditorDeleteActionListener(this, 1);
	public final ActionListener lsgEditor_undo = 
			new LineSegEditorUndoRedoActionListener(this, 0);
	public final ActionListener lsgEditor_redo = 
			new LineSegEditorUndoRedoActionListener(this, 1);
	public final ActionListener lsgEditor_zoomIn = 
			new LineSegEditorZoomInOutActionListener(this, "ZoomIn");
	public final ActionListener lsgEditor_zoomOut = 
			new LineSegEditorZoomInOutActionListener(this, "ZoomOut");
	public final ActionListener lsgEditor_moveAndResize = 
			new LineSegEditorMoveAndResizeActionListener(this);
	public final ActionListener lsgEditor_rotate = 
			new LineSegEditorRotateActionListener(this);
	public final ActionListener lsgEditor_info = new LineSegDscInformationAction(this);

	public LineSegEditor(Spread spread) {
		this.spread = spread;
		this.canvas = new LineSegEditorCanvas(this.spread, this);
		this.canvas.setPosition(Preference.getInstance().getImagePosition());
		this.imageLabel = this.canvas.getLineSegEditorImageLabel();
		// When the label reports being canceled, the constructor returns before the frame is
		// built, so the window is never shown and tiltPanel and the toolbar stay null.
		if (imageLabel.isCanceled()) {
			return;
		}

		this.setTitle("Line Segment Editor: " + this.spread.getName() + " (" + imageLabel.getLineSegFileType() + ")");
		// Swing never hides the frame itself; windowClosing routes through windowClosingOperation,
		// which decides whether to dispose.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this);
		this.setLayout(new BorderLayout());

		// The tilt panel must exist before the north panel that receives it, and before anything
		// reads its degree.
		this.tiltPanel = new LineSegEditorTiltImagePanel(this);

		this.lineSegEditorNorthPanel = new LineSegEditorNorthPanel(this.tiltPanel, this);
		this.lineSegEditorToolBar = lineSegEditorNorthPanel.getToolBar();
		lineSegEditorNorthPanel.setLineDirectionIcon(this.spread.getLineDirection());
		this.getContentPane().add(this.lineSegEditorNorthPanel, BorderLayout.NORTH);
		this.getContentPane().add(this.canvas, BorderLayout.CENTER);

		// Starts with empty history; clearLineStack inside this call also resets redoStack.
		this.clearUndoStack();

		this.setSize(1100, 700);
		this.setVisible(true);
		this.repaint();
	}

	/**
	 * Because clearLineStack also replaces redoStack and clearDegreeStack replaces
	 * degreeRedoStack, this empties redo history as well as undo history.
	 */
	public void clearUndoStack() {
		this.clearDegreeStack();
		this.clearLineStack();
	}
	
	public void clearUndoRedoStack() {
		this.clearRedoStack();
		this.clearDegreeStack();
		this.clearLineStack();		
	}

	public boolean isUndoStackEmpty() {
		// The non-short-circuit & always checks both stacks. The result is true only when both are
		// empty; if exactly one is empty a warning is logged and false is returned, so undo still
		// runs and pops from whichever holds entries.
		if(this.lineStackIsEmpty() & this.degreeStackIsEmpty()){
			return true;
		}
		if(!this.lineStackIsEmpty() & this.degreeStackIsEmpty()){
			GSLog.getInstance().warn("line stack is non-empty and degree stack is empty");
		}
		if(this.lineStackIsEmpty() & !this.degreeStackIsEmpty()){
			GSLog.getInstance().warn("line stack is empty and degree stack is non-empty");
		}
	
		return false;
	}

	/**
	 * Saves the current tilt and the canvas's current line list as a redo entry, then pops the
	 * undo pair. popDegreeStack runs first and re-tilts the image with the lines still on the
	 * canvas; popLineStack then replaces them with the saved lines. No repaint is issued here.
	 */
	public void undo() {
		if (!this.isUndoStackEmpty()) {
			this.pushRedoStack(new Pair<Double, List<LineSegmentForEdit>>(
					tiltPanel.getDegree(),
					this.getLinesForEdit()));
			this.popUndoStack();
		}
	}

	public void redo() {
		if (!this.redoStackIsEmpty()) {
			// The current state goes onto the undo stacks without clearing redo, so further redo
			// calls keep working. Lines are set before tiltImageForPop so the rebuilt canvas
			// receives the restored lines.
			this.pushUndoStackKeepingRedoStack();
			Pair<Double, List<LineSegmentForEdit>> pair = this.popRedoStack();
			this.tiltPanel.setDegree(pair.getLeft());
			this.setLinesForEdit(pair.getRight());
			this.tiltImageForPop();
			this.repaint();
		}
	}

	private Pair<Double, List<LineSegmentForEdit>> popRedoStack() {
		return this.redoStack.pop();
	}

	private void pushRedoStack(Pair<Double, List<LineSegmentForEdit>> pair) {
		this.redoStack.push(pair);
	}

	/**
	 * Either half of the pair is null when its stack is empty. Popping is not passive: the tilt
	 * panel, the image and the canvas lines are all moved to the popped state.
	 */
	public Pair<Double, List<LineSegmentForEdit>> popUndoStack() {
		Double degree = this.popDegreeStack();
		List<LineSegmentForEdit> lines = this.popLineStack();
		return new Pair<Double, List<LineSegmentForEdit>>(degree, lines);
	}

	/**
	 * Snapshots the current state so a later undo returns to it, and drops redo history, since
	 * redo entries no longer follow from the new state.
	 */
	public void pushUndoStack() {
		this.setChanged();
		this.pushDegreeStack();
		this.pushLineStack();
		this.clearRedoStack();
	}
	
	public void pushUndoStackKeepingRedoStack() {
		this.setChanged();
		this.pushDegreeStack();
		this.pushLineStack();
	}

	private void clearRedoStack() {
		this.redoStack = new Stack<>();
	}
	
	/**
	 * Stack.peek throws EmptyStackException on an empty stack, so check isUndoStackEmpty first.
	 */
	public Pair<Double, List<LineSegmentForEdit>> peekUndoStack() {
		return new Pair<>(this.peekDegreeStack(), this.peekLineStack());
	}

	/**
	 * Unlike the no-argument version, this stores the given values instead of the current ones and
	 * keeps the redo stack.
	 */
	public void pushUndoStack(Double degree, List<LineSegmentForEdit> lines) {
		this.setChanged();
		this.pushDegreeStack(degree);
		this.pushLineStack(lines);
	}

	public void clearDegreeStack() {
		this.degreeStack = new Stack<Double>();
		this.degreeRedoStack = new Stack<Double>();
	}

	public boolean degreeStackIsEmpty() {
		return this.degreeStack.empty();
	}
	
	public boolean degreeRedoStackIsEmpty() {
		return this.degreeRedoStack.empty();
	}

	public Double popDegreeStack() {
		// Applies the popped value at once: it sets the tilt panel and rebuilds the rotated image
		// through tiltImageForPop. With an empty stack it returns null and changes nothing.
		if (!this.degreeStack.empty()) {
			double degree = this.degreeStack.pop();
			this.degreeRedoStack.push(degree);
			this.tiltPanel.setDegree(degree);
			this.tiltImageForPop();
			return degree;
		}
		return null;
	}
	
	public void pushDegreeStack() {
		this.pushDegreeStack(this.tiltPanel.getDegree());
	}

	public void pushDegreeStack(Double degree) {
		// Unboxes degree, so a null value throws NullPointerException.
		this.degreeStack.push(new Double(degree.doubleValue()));
	}

	public Double peekDegreeStack() {
		return this.degreeStack.peek();
	}

	public void clearLineStack() {
		this.lineStack = new Stack<List<LineSegmentForEdit>>();
		this.redoStack = new Stack<Pair<Double, List<LineSegmentForEdit>>>();
	}

	public boolean lineStackIsEmpty() {
		return this.lineStack.empty();
	}
	
	public boolean redoStackIsEmpty() {
		return this.redoStack.empty();
	}

	public List<LineSegmentForEdit> popLineStack() {
		// Installs the popped list on the canvas before returning it; returns null when the stack
		// is empty.
		if (!this.lineStack.empty()) {
			List<LineSegmentForEdit> toplines = this.lineStack.pop();
			this.setLinesForEdit(toplines);
			return toplines;
		}
		return null;
	}
	
	public void pushLineStack() {
		this.pushLineStack(this.getLinesForEdit());
	}

	public void pushLineStack(List<LineSegmentForEdit> lines) {			
		// Stores a new list built from each line's deepCopy result, so the snapshot is a different
		// list from the canvas's list; a null list throws NullPointerException.
		this.lineStack.push(deepCopy(lines));
	}

	private List<LineSegmentForEdit> deepCopy(List<LineSegmentForEdit> lines) {
		List<LineSegmentForEdit> ans = new ArrayList<LineSegmentForEdit>();
		for(LineSegmentForEdit line : lines){
			ans.add(line.deepCopy());
		}
		return ans;
	}

	public List<LineSegmentForEdit> peekLineStack() {
		return this.lineStack.peek();
	}

	public List<LineSegmentForEdit> getLinesForEdit() {
		return this.canvas.getLines();
	}
	
	public void setLineDirectionForEdit(LineDirection lineDirection) {
		this.spread.setLineDirection(lineDirection);
	}

	public void setLinesForEdit(List<LineSegmentForEdit> lines) {
		this.getLineSegEditorCanvas().setLinesForEdit(lines);
	}

	public Spread getSpread() {
		return this.spread;
	}

	public void initializeGUI() {
		this.validate();
		this.repaint();
	}
	
	public Frame getFrame() {
		return this;
	}
	
	public LineSegEditorCanvas getLineSegEditorCanvas() {
		return this.canvas;
	}
	
	public LineSegEditorImageLabel getLineSegEditorImageLabel() {
		return this.imageLabel;
	}
	
	public void setMode(LineSegEditorMode mode) {
		// Leaving divide mode in the middle of its loop first calls undo once, rolling back to the
		// last recorded snapshot, and resets the loop flag.
		if(this.getMode() instanceof LineSegEditorDivideMode){
			LineSegEditorDivideMode divideMode = (LineSegEditorDivideMode)this.getMode();
			if(divideMode.is_in_divide_mode_loop()){
				this.undo();
				divideMode.reset_in_divide_mode_loop();
			}
		}
		this.imageLabel.setMode(mode);
		// The toolbar is reset first; then, by the type of the new mode, one button-specific
		// disable call is made. A mode matching no branch gets only the reset.
		this.lineSegEditorToolBar.resetButtons();
		if(mode instanceof LineSegEditorSemiAutomaticMode) this.lineSegEditorToolBar.disableAutoButton();
		else if(mode instanceof LineSegEditorDivideMode) this.lineSegEditorToolBar.disableDivideButton();
		else if(mode instanceof LineSegEditorDivideMode) this.lineSegEditorToolBar.disableVertexedButton();
		else if(mode instanceof LineSegEditorEditVertexMode) this.lineSegEditorToolBar.disableVertexedButton();
		else if(mode instanceof LineSegEditorDrawRectangleMode) this.lineSegEditorToolBar.disableRectButton();
		else if(mode instanceof LineSegEditorDrawPolygonMode) this.lineSegEditorToolBar.disablePolygonButton();
		else if(mode instanceof LineSegEditorDrawPolygonMode) this.lineSegEditorToolBar.disableChangeIndexesButton();
		else if(mode instanceof LineSegEditorDeleterMode) this.lineSegEditorToolBar.disableDeleteButton();
	}

	public void setDefaultMode(){
		// Unlike setMode, this installs a select mode without the divide-loop undo or any toolbar
		// update, and restores the default cursor.
		this.imageLabel.setMode(new LineSegEditorSelectMode(this));
		this.setLineSegEditorImageLabelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	
	public LineSegEditorMode getMode() {
		return this.imageLabel.getMode();
	}
	
	public void changeLinesSize(double mag) {
		// mag is a percentage: 150 gives a factor of 1.5 and 100 gives 1.0. The lines in the
		// canvas's list are changed in place and no undo entry is pushed here.
		double m = mag / 100.0;
		List<LineSegmentForEdit> lines = this.getLinesForEdit();
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).changeSize(m);
		}
	}
	
	public void slideLines(double x, double y) {
		// Moves each line in place by (x, y); no undo snapshot is taken here.
		List<LineSegmentForEdit> lines = this.getLinesForEdit();
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).slideLine(x, y);
		}
	}
	
	public void rotateLines(AffineTransform transformation) {
		List<LineSegmentForEdit> lines = this.getLinesForEdit();
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).rotateLine(transformation);
		}
	}
	
	public void rewriteLineSegIndexes(){
		this.getLineSegEditorCanvas().rewriteLineSegIndexes();
	}
	
	public LineSegEditorMode getLineSegEditorMode() {
		return this.imageLabel.getMode();
	}
	
	public LineSegEditorMode getLineSegDefaultMode() {
		return null;
	}
	
	public LineSegEditorState getLineSegEditorState() {
		return null;
	}
	
	public int getSelectedLineIndex() {
		return this.imageLabel.getSelectedLineIndex();
	}
	
	public ArrayList<Integer> getSelectedLineIndexes() {
		return this.imageLabel.getSelectedLineIndexes();
	}
	
	public LineSegEditorTiltImagePanel getTiltPanel() {
		return this.tiltPanel;
	}

	/**
	 *	Tilts the image to the angle specified in the tiltPanel.
	 */
	public void tilt() {
		Image image = this.spread.getImage();
		int w = image.getWidth(null);
		int h = image.getHeight(null);

		int type = BufferedImage.TYPE_INT_RGB;
		double degree = tiltPanel.getDegree();
		
		// Size of the rotated bounding box. Math.sin and Math.cos take the value as radians, and
		// abs gives the same box for a positive or negative angle. Example: w=100, h=50, value 0.1
		// give new_w = ceil(99.50+4.99) = 105 and new_h = ceil(9.98+49.75) = 60.
		double degreeAbs = Math.abs(degree);
		int new_w = (int)Math.ceil(w * Math.cos(degreeAbs) + 
								   h * Math.sin(degreeAbs));
		int new_h = (int)Math.ceil(w * Math.sin(degreeAbs) + 
								   h * Math.cos(degreeAbs));

		// A new TYPE_INT_RGB image starts with all pixels black and has no alpha, so the corners
		// the rotated image does not cover stay black.
		BufferedImage bimage = new BufferedImage(new_w, new_h, type);
		Graphics2D g2 = bimage.createGraphics();

		AffineTransform atForTilt = this.createAffinetransformForTilt();
		g2.drawImage(image, atForTilt, null);
		g2.dispose();

		// Lines are rebuilt through the LineSegmentForEdit constructor that takes this editor,
		// each keeping its own direction, before the canvas is reset with them.
		List<LineSegmentForEdit> tiltedLines = this.getTiltedLinesForEdit();
		// The canvas is removed and re-added around the reset, and imageLabel is re-read from the
		// canvas afterwards, so setMode, the cursor and the selection getters use the label the
		// canvas now holds.
		this.getContentPane().remove(this.canvas);
		this.canvas.resetLineSegEditorCanvas(this.spread, bimage, this, tiltedLines);
		this.canvas.setVisible(true);
		this.getContentPane().add(this.canvas, BorderLayout.CENTER);
		this.imageLabel = this.canvas.getLineSegEditorImageLabel();
		this.rewriteLineSegIndexes();
		// invalidate and validate relayout the content pane after the remove and add.
		this.invalidate();
		this.validate();
		this.repaint();
	}
	
	/**
	 * Same image rebuild as tilt, but the canvas keeps its current line objects, indexes are not
	 * rewritten, and nothing is validated or repainted; the caller repaints, as redo does.
	 */
	public void tiltImageForPop(){
		Image image = this.spread.getImage();
		int w = image.getWidth(null);
		int h = image.getHeight(null);

		int type = BufferedImage.TYPE_INT_RGB;
		double degree = tiltPanel.getDegree();
		
		double degreeAbs = Math.abs(degree);
		int new_w = (int)Math.ceil(w * Math.cos(degreeAbs) +  h * Math.sin(degreeAbs));
		int new_h = (int)Math.ceil(w * Math.sin(degreeAbs) +  h * Math.cos(degreeAbs));

		BufferedImage bimage = new BufferedImage(new_w, new_h, type);
		Graphics2D g2 = bimage.createGraphics();

		AffineTransform atForTilt = this.createAffinetransformForTilt();
		g2.drawImage(image, atForTilt, null);
		g2.dispose();

		List<LineSegmentForEdit> lines = this.canvas.getLines();
		this.getContentPane().remove(this.canvas);
		this.canvas.resetLineSegEditorCanvas(this.spread, bimage, this, lines);
		this.canvas.setVisible(true);
		this.getContentPane().add(this.canvas, BorderLayout.CENTER);
		this.imageLabel = this.canvas.getLineSegEditorImageLabel();
	}
	
	public AffineTransform createAffinetransformForTilt() {
		return this.createAffinetransformForTilt(tiltPanel.getDegree().doubleValue());
	}

	public AffineTransform createAffinetransformForTilt(double degree) {
		// Shifts the rotated image into the new BufferedImage: down by width*sin(degree) for a
		// positive angle, right by height*sin(-degree) for a negative one.
		double w = spread.getImage().getWidth(null);
		double h = spread.getImage().getHeight(null);
		AffineTransform transformation = new AffineTransform();
		transformation.translate(degree < 0 ? h * Math.sin(-degree) : 0, degree > 0 ? w * Math.sin(degree) : 0); // this is to keep
															// the whole image
															// in the new
															// BufferedImage.
		transformation.rotate(-degree);
		return transformation;
	}
	
	private List<LineSegmentForEdit> getTiltedLinesForEdit() {
		List<LineSegmentForEdit> ans = new ArrayList<LineSegmentForEdit>();
		for(LineSegmentForEdit line : this.getLinesForEdit()){
			ans.add(new LineSegmentForEdit(this, line, line.getLineDirection()));
		}
		return ans;
	}

	public int getResizeMagnificaiton() {
		return resize_magnification;
	}
	
	public void setResizeMagnificaiton(int mag) {
		resize_magnification = mag;
	}
	
	public int getScale() {
		// Reads the label's scale field directly, so after a tilt it reflects the label the canvas
		// now holds.
		return imageLabel.scale;
	}
	
	public LineSegEditorCanvas getSpreadCanvas() {
		return this.canvas;
	}
	
	public void setLineSegEditorImageLabelCursor(Cursor cursor) {
		this.imageLabel.setLineSegEditorImageLabelCursor(cursor);
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		// Reached because of DO_NOTHING_ON_CLOSE; the dispose happens inside
		// windowClosingOperation.
		windowClosingOperation();
	}
	
	/**
	 * When nothing changed, no dialog is shown and the window closes. A true result from a save
	 * means it was canceled, and the window stays open.
	 */
	public void windowClosingOperation(){
		this.closingOrSavingCanceled = false;
		String[] selectvalues = {"Save (XML)",
				"Save (Segfo)",
				"Close without saving",
				"Cancel closing"};
		if(changed){
			int selection = JOptionPane.showOptionDialog(this,
					"Choose Options:\t",  "Changes not saved",
		          JOptionPane.YES_NO_OPTION,
		          JOptionPane.QUESTION_MESSAGE,
		          null,
		          selectvalues,
		          selectvalues[0]);
			// showOptionDialog returns the index of the chosen option: 0 XML, 1 segfo, 2 discard,
			// 3 cancel. Closing the dialog returns -1 (CLOSED_OPTION), which falls into default
			// like Cancel closing.
			switch(selection){
				case 0:
					// A forced XML save returns true only when the file cannot be written, and the
					// window then stays open.
					this.closingOrSavingCanceled = this.saveInXMLForced();
					WorkspaceWindow.getInstance().updateAndPaintSpreadTree();
					break;
				case 1:
					// saveInSegfo(true) writes straight to the default segfo path without a
					// chooser.
					this.closingOrSavingCanceled = this.saveInSegfo(true);
					WorkspaceWindow.getInstance().updateAndPaintSpreadTree();
					break;
				case 2:
					this.closingOrSavingCanceled = false;
					break;
				default:
					this.closingOrSavingCanceled = true;
					break;
			}
		}
		if (this.closingOrSavingCanceled) 
			return;
		// Reached when nothing changed, after a discard, or after a save that was not canceled;
		// the workspace's initializeLineSegEditor runs before the frame is disposed.
		WorkspaceWindow.getInstance().initializeLineSegEditor();
		this.dispose();
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
	}
	
	public boolean saveInXML() {
		return saveInXML(false);
	}
	
	public boolean saveInXMLForced() {
		return saveInXML(true);
	}
	
	/**
	 * Returns true when the save was canceled or the file could not be written, and false when it
	 * finished or the user declined an overwrite.
	 */
	public boolean saveInXML(boolean forced) {
		Spread spread = getSpread();
		// Default target: DSC folder plus the spread's parent path, with the spread's base name
		// and .xml. It is canonicalized so it can be compared with the chooser's canonical path
		// below; if that fails it stays as built.
		String folderpath = Spread.DSC_FOLDER_PATH + spread.getSpreadDirParent().getPath();
	    String defaultFilePathInString = folderpath + spread.getFileNameWithoutExtension() + ".xml";
	    try {
			defaultFilePathInString = new File(defaultFilePathInString).getCanonicalPath();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        // mkdirs creates the folder the chooser opens in. In forced mode the chooser is built but
        // never shown.
        new File(folderpath).mkdirs();
        final JFileChooser chooser = new JFileChooser(folderpath);
        chooser.setSelectedFile(new File(defaultFilePathInString));
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter(new XmlFileFilter());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        spread = this.getSpread();
		List<LineSegmentForEdit> segments = this.getLinesForEdit();
		// A null line list counts as nothing to save and is reported as not canceled.
		if (segments == null)
			return false;
		String folderPath = null;
		String filename = null;
		String filetype = null;
		String lineDirectionType = null;
		if(forced){
			// Forced mode writes to the DSC folder under the spread's own name and extension, with
			// no chooser or overwrite prompt. A false result from DSCFileMaker returns true and
			// leaves the changed flag set.
			folderPath = Spread.DSC_FOLDER_PATH + spread.getSpreadDirParent().getPath();
			filename = spread.getFileNameWithoutExtension();
			filetype = spread.getFileNameExtension();
			if(spread.getLineDirection() == LineDirection.HORIZONTAL) lineDirectionType = "HORIZONTAL";
			else if(spread.getLineDirection() == LineDirection.VERTICAL) lineDirectionType = "VERTICAL";
			else lineDirectionType = "UNDEFINED";
			if(!new DSCFileMaker(spread).saveLineSegmentsInXMLFormat(
					segments,
					folderPath,
					filename,
					filetype,
					lineDirectionType)) return true;
			resetChanged();
			return false;
		}
		String chosenPathString = null;
		File file = null;
		int input = chooser.showSaveDialog(WorkspaceWindow.getInstance());
		// Only CANCEL_OPTION counts as canceled at this point.
		if (input == JFileChooser.CANCEL_OPTION){
			return true;
		}
		file = chooser.getSelectedFile();
        try {
			chosenPathString = file.getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}
        // No overwrite prompt when the chosen file is the default target. Otherwise No returns
        // false without writing, so the changed flag stays set; Cancel returns true; any other
        // answer, including closing the dialog, goes on to the write.
        if(!chosenPathString.equals(defaultFilePathInString) && file.exists()){
			int ans = JOptionPane.showConfirmDialog(this,
					String.format("File %s exists. Overwrite?", file.toString()));
			if(ans == JOptionPane.NO_OPTION) return false;
			else if(ans == JOptionPane.CANCEL_OPTION) return true;
        }
        // Checked after the overwrite prompt. The match is case-sensitive, so a name ending in
        // .XML is rejected.
        if(!file.getName().endsWith(".xml")){
			JOptionPane.showMessageDialog(
					null,
					"Specified file name does not ends with .xml");
        	return true;
        }
        // Splits the chosen path into folder and base name. Example: /a/b/page1.xml gives name
        // page1.xml, the dot at index 5, base page1, and folder /a/b/ with its trailing separator.
        String chosen_filename_with_extension = file.getName();
        int index = chosen_filename_with_extension.lastIndexOf('.');
        String chosen_filename = chosen_filename_with_extension.substring(0, index);
        String chosen_folderPath
        = chosenPathString.substring(0, chosenPathString.length() - chosen_filename_with_extension.length());
        if(spread.getLineDirection() == LineDirection.HORIZONTAL) lineDirectionType = "HORIZONTAL";
		else if(spread.getLineDirection() == LineDirection.VERTICAL) lineDirectionType = "VERTICAL";
		else lineDirectionType = "UNDEFINED";
		// filetype is still the spread's own extension, not taken from the chosen file.
		filetype = spread.getFileNameExtension();
		if(!new DSCFileMaker(spread).saveLineSegmentsInXMLFormat(
				segments,
				chosen_folderPath,
				chosen_filename,
				filetype,
				lineDirectionType)) return true;
		resetChanged();
		return false;
	}

	/**
	 * Returns true when canceled, when no file was chosen or when it could not be written. When
	 * forced, no dialog is shown and the file is written into the DSC folder, where the editor reads
	 * it.
	 */
	public boolean saveInSegfo(boolean forced){
		Spread spread = this.getSpread();
		// filename is the spread's base name. It is both the default file name and the first line
		// written to the file, even when another file was chosen.
		String filename = spread.getFileNameWithoutExtension();
		String folderpath = Spread.DSC_FOLDER_PATH + spread.getSpreadDirParent().getPath();
	    String defaultFilePathInString = folderpath + spread.getFileNameWithoutExtension() + ".segfo";
        new File(folderpath).mkdirs();
        final JFileChooser chooser = new JFileChooser(folderpath);
        chooser.setSelectedFile(new File(defaultFilePathInString));
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileFilter(new SegfoFileFilter());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Forced mode keeps this default file: no chooser and no overwrite prompt.
        File file = new File(folderpath, filename + ".segfo");
        if(!forced){
			int input = chooser.showSaveDialog(WorkspaceWindow.getInstance());
			if (input == JFileChooser.CANCEL_OPTION){
				return true;
			}
			file = chooser.getSelectedFile();
	        // If canonicalization fails this stays empty, so it never matches the default and an
	        // existing file still gets the overwrite prompt.
	        String chosenPathString = new String();
			try {
				chosenPathString = file.getCanonicalPath();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        if(!chosenPathString.equals(defaultFilePathInString) && file.exists()){
				// Same answers as in saveInXML: No returns false with nothing written, Cancel
				// returns true, anything else goes on to the write.
				int ans = JOptionPane.showConfirmDialog(this,
						String.format("File %s exists. Overwrite?", file.toString()));
				if(ans == JOptionPane.NO_OPTION) return false;
				else if(ans == JOptionPane.CANCEL_OPTION) return true;
	        }
        }
        if(file == null)
        	return true;
        // Case-sensitive extension check. The forced default always passes it, since it is built
        // with .segfo.
        if(!file.getName().endsWith(".segfo")){
			JOptionPane.showMessageDialog(
					null,
					"Specified file name does not ends with .segfo");
        	return true;
        }
    	// Format: the name, then the direction of the spread, then one row per
    	// line. Each row holds x and y pairs, truncated toward zero and padded to width 6, and
    	// ends with -1. The file ends with -99999. For example, the point (12.7, 3.2) is written
    	// as "    12     3".
    	try{
			FileOutputStream fstream = new FileOutputStream(file);
        	OutputStreamWriter out = new OutputStreamWriter(fstream);
        	PrintWriter pw = new PrintWriter(out);
			//first line 画像ファイル名
        	pw.printf(filename + "%n");

        	//second line 方向
        	if(spread.getLineDirection()!=LineDirection.VERTICAL)
                pw.printf("Horizontal"+"%n");
        	else pw.printf("Vertical"+"%n");
        	// Each line's points go on one row in list order. With no lines the file holds just
        	// the two header lines and -99999.
        	List<LineSegmentForEdit> lines = this.getLinesForEdit();
        	for (int i = 0; i < lines.size(); i++) {
        		LineSegmentForEdit line = lines.get(i);
        		List<Point2D> points = line.getPoints();
        		for (int j = 0; j < points.size(); j++) {
        			Point2D point = points.get(j);
   					pw.printf("%6d", (int)point.getX());
   					pw.printf("%6d", (int)point.getY());
        		}
        		pw.printf("%6d%n", -1);
        	}
        	pw.printf("-99999%n");
        	// Closing the PrintWriter also closes the writer and stream beneath it.
        	pw.close();
        	// A successful write discards undo and redo history. After an exception, the history
        	// and the changed flag are kept, and the failure is shown.
        	this.clearUndoRedoStack();
    	} catch(Exception e){
    		e.printStackTrace();
    		JOptionPane.showMessageDialog(this, "Cannot write the line segment file: " + e.getMessage());
    		return true;
    	}
    	resetChanged();
    	return false;
	}
	
	public boolean spreadChangingCancled() {
		return true;
	}
	
	public void setChanged(){
		this.changed = true;
	}
	
	public void resetChanged(){
		this.changed = false;
	}

}
