/*
 * Tests drive the line segment editor end to end: toolbar buttons are pressed, mouse events are
 * dispatched on its image label, and dialogs are answered by a Swing timer. `page()` runs once: it
 * draws a 600x400 page with four printed lines, starts the application through `Main.main` and
 * shows the page in the workspace window. Before each test, `open()` rewrites the XML line file
 * with four boxes and deletes the segfo file, so every test starts from the same four lines. After
 * each test, `close()` closes the editor without asking and disposes every other showing window
 * except the workspace window. A dialog blocks until it is answered, so `answer()` must be called
 * before the action that shows it; it stores the dialog's message in `message` for the assertions.
 */
package selletec.smleditor.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.Main;
import selletec.TestPages;
import selletec.drawing_tool.LineSegEditorImageLabel;
import selletec.drawing_tool.drawing_mode.LineSegEditorSelectMode;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.swingui.LineSegEditorRotationFrame;
import selletec.swingui.WorkspaceWindow;

import sml_editor.logical.LineDirection;

/**
 * The jobs of the line segment editor, opened from the main window's utility toolbar on a page
 * with four printed lines and a line segment file with their four boxes (needs a display).
 */
public class LineSegEditorJobsTest {
	/**
	 * Static because the page is made once for all tests.
	 */
	private static Spread spread;
	/**
	 * The two line files the editor reads and writes, in the book folder under
	 * `Spread.DSC_FOLDER_PATH`.
	 */
	private static File xml, segfo;
	/**
	 * Message of the last dialog answered or caught. It is static so the timer lambdas of the
	 * static helpers can set it.
	 */
	private static Object message;
	/**
	 * Reassigned whenever a test closes the editor and opens it again.
	 */
	private LineSegEditor editor;

	@BeforeClass
	public static void page() throws Exception {
		// Windows need a display, so without one all tests are skipped.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		TestPages.pages();
		File book = new File(TestPages.dir, "lse/book");
		book.mkdirs();
		BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// The rectangle is filled with the graphics' starting colour, and the text is then drawn
		// over it in black.
		g.fillRect(0, 0, 600, 400);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 28));
		for (int i = 0; i < 4; i++)
			g.drawString("Printed line number " + i + " of the page", 40, 60 + 90 * i);
		ImageIO.write(image, "png", new File(book, "page.png"));
		// The spread's folder is named "book" and its page "page.png", matching the book/page.*
		// names of the line files.
		spread = new Spread(new SpreadDirectory(new SpreadDirectory(null, "lse", book.getParentFile()), "book", book),
				new File(book, "page.png"));
		xml = new File(Spread.DSC_FOLDER_PATH + "book/page.xml");
		segfo = new File(Spread.DSC_FOLDER_PATH + "book/page.segfo");
		Main.main(new String[0]);
		// The spread is set on the event thread, where Swing state is changed.
		SwingUtilities.invokeAndWait(() -> WorkspaceWindow.getInstance().setSpread(spread));
	}

	@Before
	public void open() throws Exception {
		StringBuilder s = new StringBuilder("<segmentInfo><lineDirection>Horizontal</lineDirection><segments>");
		// y takes 30, 120, 210 and 300. Each box is 540 wide (x 30 to 570) and 40 high, with
		// vertexes top-left, top-right, bottom-right, bottom-left.
		for (int y = 30; y <= 300; y += 90)
			s.append("<line><vertexes>" + v(30, y) + v(570, y) + v(570, y + 40) + v(30, y + 40) + "</vertexes></line>");
		write(xml, s + "</segments></segmentInfo>");
		// With no segfo file, each test's editor starts from the XML just written.
		segfo.delete();
		editor = openEditor();
	}

	@After
	public void close() throws Exception {
		// Copied into a local so the lambda captures a fixed value.
		LineSegEditor e = editor;
		SwingUtilities.invokeAndWait(() -> {
			if (e != null && e.isDisplayable()) {
				// Clearing the changed flag first lets the close go ahead without the
				// unsaved-changes dialog, which would block the event thread with no one to answer
				// it.
				e.resetChanged();
				e.windowClosingOperation();
			}
			// Removes frames the test left open, such as the move or rotate frames. The workspace
			// window is kept because every test shares it.
			for (Window w : Window.getWindows())
				if (w.isShowing() && !(w instanceof WorkspaceWindow))
					w.dispose();
		});
	}

	private static String v(int x, int y) {
		return "<vertex><x>" + x + "</x><y>" + y + "</y></vertex>";
	}

	private static void write(File file, String text) throws Exception {
		// The folder under `Spread.DSC_FOLDER_PATH` is made first, since writing into a missing
		// folder fails.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Clicks "Open Line Segment Editor" in the main window and returns the editor it opened. */
	private static LineSegEditor openEditor() throws Exception {
		// `press` waits until the click has been handled, so the editor frame, if one was made,
		// exists before the loop. Null comes back when no editor opened, as when the direction
		// dialog is cancelled.
		press(WorkspaceWindow.getInstance(), "Open Line Segment Editor");
		for (Frame f : Frame.getFrames())
			if (f instanceof LineSegEditor && f.isDisplayable())
				return (LineSegEditor) f;
		return null;
	}

	/**
	 * Depth-first search for the first button or menu item whose tool tip or text equals the given
	 * one; null if none matches.
	 */
	private static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof AbstractButton
					&& (text.equals(((AbstractButton) c).getToolTipText()) || text.equals(((AbstractButton) c).getText())))
				return (AbstractButton) c;
			// A `JMenu` holds its items in its popup menu, not among its own children, so the
			// search goes into the popup.
			Container inner = c instanceof JMenu ? ((JMenu) c).getPopupMenu() : c instanceof Container ? (Container) c : null;
			AbstractButton inside = inner != null ? button(inner, text) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	/** Clicks the button or menu item with that tool tip or text, on the event thread. */
	private static void press(Container container, String text) throws Exception {
		AbstractButton b = button(container, text);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Answers the next dialog: types the text (if any) and presses the given option. */
	private static void answer(String text, Object option) {
		Timer timer = new Timer(100, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// The content pane's first component is the chooser or option pane inside the
					// dialog.
					Component c = ((JDialog) w).getContentPane().getComponent(0);
					// Stopped before answering, so a later tick cannot answer a dialog that the
					// answer itself brings up.
					timer.stop();
					if (c instanceof JFileChooser) {
						((JFileChooser) c).approveSelection();
						return;
					}
					JOptionPane pane = (JOptionPane) c;
					message = pane.getMessage();
					if (text != null)
						pane.setInputValue(text);
					pane.setValue(option);
				}
		});
		timer.start();
	}

	/** A mouse event on the page at image coordinates (x, y). */
	private void mouse(int id, double x, double y, int modifiers, int clicks) throws Exception {
		LineSegEditorImageLabel label = editor.getLineSegEditorImageLabel();
		// Image to label coordinates: x times the zoom ratio, plus the gap the centred image
		// leaves; with ratio 2 and gap 10, x = 100 becomes 210.
		int sx = (int) Math.round(x * label.getRatio() + label.getGapWidth());
		int sy = (int) Math.round(y * label.getRatio() + label.getGapHeight());
		// Every event carries button 1, with any given modifiers added.
		MouseEvent e = new MouseEvent(label, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_MASK, sx, sy,
				clicks, false, MouseEvent.BUTTON1);
		SwingUtilities.invokeAndWait(() -> label.dispatchEvent(e));
	}

	/**
	 * The three events share the click count, so a count of 2 makes a double-click.
	 */
	private void click(double x, double y, int modifiers, int clicks) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers, clicks);
		mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, clicks);
		mouse(MouseEvent.MOUSE_CLICKED, x, y, modifiers, clicks);
	}

	private void drag(double x1, double y1, double x2, double y2) throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1, 0, 1);
		// One drag step at the midpoint and one at the end, so the drag has a motion before the
		// release.
		mouse(MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2, 0, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2, 0, 1);
	}

	private void tool(String tip) throws Exception {
		press(editor, tip);
	}

	private List<LineSegmentForEdit> lines() {
		return editor.getLinesForEdit();
	}

	private Point2D point(int line, int vertex) {
		return lines().get(line).getPoints().get(vertex);
	}

	@Test
	public void openReadsTheFileOrAsksTheDirectionOfANewOne() throws Exception {
		// The XML of `open()` gives four lines, and the title names the file type.
		assertEquals(4, lines().size());
		assertEquals(LineSegFileType.XML, editor.getLineSegEditorImageLabel().getLineSegFileType());
		assertTrue(editor.getTitle().endsWith("(XML)"));
		close();
		xml.delete();
		// With no line file, opening asks for the text direction. "vertical" with OK opens an
		// empty editor and sets the spread's direction.
		answer("vertical", 0);
		editor = openEditor();
		assertEquals(0, lines().size());
		assertEquals(LineDirection.VERTICAL, spread.getLineDirection());
		close();
		// Cancelling that question opens no editor, and the window no longer counts one as open.
		answer(null, JOptionPane.CANCEL_OPTION);
		assertEquals(null, openEditor());
		assertFalse(WorkspaceWindow.getInstance().isLineSegEditorOpen());
	}

	@Test
	public void drawRectanglesAndAPolygon() throws Exception {
		tool("Draw rectangle");
		drag(100, 380, 200, 395);
		tool("Draw polygon (double-click to finish)");
		click(300, 380, 0, 1);
		click(400, 380, 0, 1);
		click(400, 395, 0, 1);
		click(300, 395, 0, 1);
		click(300, 395, 0, 2);
		assertEquals(6, lines().size());
		assertEquals("a double-click adds one vertex", 4, lines().get(5).getPoints().size());
		assertEquals(new Point2D.Double(200, 395), point(4, 2));
		assertEquals(new Point2D.Double(400, 380), point(5, 1));
		assertEquals(5, lines().get(5).getIndex());
	}

	@Test
	public void aDoubleClickWithoutAnOutlineDrawsNoPolygon() throws Exception {
		tool("Draw polygon (double-click to finish)");
		click(300, 380, 0, 1);
		// A single point followed by a double-click makes no polygon, so the four lines stay.
		click(300, 380, 0, 2);
		assertEquals(4, lines().size());
	}

	@Test
	public void selectOneSeveralAndAll() throws Exception {
		click(100, 50, 0, 1);
		assertEquals(Arrays.asList(0), editor.getSelectedLineIndexes());
		// A shift-click selects the range from the selected line to the clicked one, here 0 to 2.
		click(100, 230, InputEvent.SHIFT_MASK, 1);
		assertEquals(Arrays.asList(0, 1, 2), editor.getSelectedLineIndexes());
		click(100, 320, 0, 1);
		// A range taken upward, from 3 to 0, is still listed in ascending order.
		click(100, 50, InputEvent.SHIFT_MASK, 1);
		assertEquals(Arrays.asList(0, 1, 2, 3), editor.getSelectedLineIndexes());
		click(100, 140, 0, 1);
		tool("Select All");
		assertEquals(4, editor.getSelectedLineIndexes().size());
	}

	@Test
	public void shiftClickWithNothingSelectedSelectsThatLine() throws Exception {
		click(100, 230, InputEvent.SHIFT_MASK, 1);
		assertEquals(Arrays.asList(2), editor.getSelectedLineIndexes());
	}

	@Test
	public void semiAutomaticSegmentationIsOneUndoStep() throws Exception {
		// The four lines are removed so the segmentation works on an empty page.
		editor.setLinesForEdit(new java.util.ArrayList<LineSegmentForEdit>());
		tool("Semi-automatic line segmentation");
		drag(20, 20, 580, 390);
		assertEquals(4, lines().size());
		for (int i = 0; i < 4; i++) // each printed line lies in its own segment
			assertTrue(lines().get(i).contains(new Point2D.Double(60, 50 + 90 * i)));
		tool("Undo");
		// A single Undo removes all four segments, so the segmentation was recorded as one step.
		assertEquals(0, lines().size());
	}

	@Test
	public void divideSeveralLinesOneAfterTheOther() throws Exception {
		click(100, 50, 0, 1);
		click(100, 140, InputEvent.SHIFT_MASK, 1);
		tool("Divide the selected lines");
		// The selected lines come up one after another. For each, the cut goes down x = 300 from
		// 10 above the box to 10 below it, and a double-click ends it.
		for (int y : new int[] { 30, 120 }) { // shown one after the other
			click(300, y - 10, 0, 1);
			click(300, y + 50, 0, 1);
			click(300, y + 50, 0, 2);
		}
		// Each of the two lines is split in two, giving 4 + 2 = 6.
		assertEquals(6, lines().size());
		// left piece, then right piece
		assertEquals(Arrays.asList(new Point2D.Double(30, 30), new Point2D.Double(300, 30),
				new Point2D.Double(300, 70), new Point2D.Double(30, 70)), lines().get(0).getPoints());
		assertEquals(Arrays.asList(new Point2D.Double(300, 30), new Point2D.Double(570, 30),
				new Point2D.Double(570, 70), new Point2D.Double(300, 70)), lines().get(1).getPoints());
		// The left piece of the second divided line is now at index 2 and starts at x = 30.
		assertEquals(30, point(2, 0).getX(), 0);
		assertTrue(editor.getMode() instanceof LineSegEditorSelectMode);
	}

	@Test
	public void editVertexByDragging() throws Exception {
		tool("Edit vertexes (Alt+click deletes or adds a vertex)");
		mouse(MouseEvent.MOUSE_PRESSED, 570, 70, 0, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, 580, 75, 0, 0);
		mouse(MouseEvent.MOUSE_DRAGGED, 590, 80, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 590, 80, 0, 1);
		assertEquals(new Point2D.Double(590, 80), point(0, 2));
		tool("Undo");
		assertEquals(new Point2D.Double(570, 70), point(0, 2));
	}

	@Test
	public void editTheVertexOfALineLyingInAnother() throws Exception {
		tool("Draw rectangle");
		drag(100, 40, 200, 60);
		tool("Edit vertexes (Alt+click deletes or adds a vertex)");
		mouse(MouseEvent.MOUSE_PRESSED, 100, 40, 0, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, 90, 35, 0, 0);
		mouse(MouseEvent.MOUSE_RELEASED, 90, 35, 0, 1);
		assertEquals(new Point2D.Double(90, 35), point(4, 0));
		assertEquals(4, lines().get(4).getIndex());
		assertEquals(new Point2D.Double(30, 30), point(0, 0));
	}

	@Test
	public void changeIndexes() throws Exception {
		LineSegmentForEdit first = lines().get(0);
		answer("0>3", 0);
		tool("Change indexes");
		assertEquals(first.getPoints(), lines().get(3).getPoints());
		assertEquals(3, lines().get(3).getIndex());
	}

	@Test
	public void deleteAndDeleteNarrowerLines() throws Exception {
		answer("1-2", 0);
		tool("Delete lines");
		assertEquals(2, lines().size());
		assertEquals(300, point(1, 0).getY(), 0);
		tool("Draw rectangle");
		drag(100, 180, 200, 260);
		// The dialog of "Delete narrower lines" gets "0"; afterwards only the line drawn at y =
		// 180 remains.
		answer("0", 0);
		tool("Delete narrower lines");
		assertEquals(1, lines().size());
		assertEquals(180, point(0, 0).getY(), 0);
	}

	@Test
	public void undoAndRedo() throws Exception {
		tool("Draw rectangle");
		drag(100, 380, 200, 395);
		tool("Undo");
		assertEquals(4, lines().size());
		tool("Redo");
		assertEquals(5, lines().size());
	}

	@Test
	public void undoGivesBackTheSelectionOfItsStep() throws Exception {
		click(100, 50, 0, 1);
		tool("Draw rectangle");
		drag(100, 380, 200, 395);
		tool("Select lines (Shift: range, Ctrl: toggle)");
		click(100, 230, 0, 1);
		tool("Undo");
		assertEquals(Arrays.asList(0), editor.getSelectedLineIndexes());
	}

	@Test
	public void undoStacksKeepEveryStepAndANewEditDropsTheRedos() throws Exception {
		answer("0", 0);
		tool("Delete lines");
		answer("0", 0);
		tool("Delete lines");
		// The two deletes are undone one by one, after which the undo stack is empty and a third
		// Undo changes nothing.
		tool("Undo");
		tool("Undo");
		assertEquals(4, lines().size());
		assertTrue(editor.isUndoStackEmpty());
		tool("Undo"); // nothing left to undo
		assertEquals(4, lines().size());
		tool("Redo");
		assertEquals(3, lines().size());
		// Redo brought back one delete; a new edit then empties the redo stack, and Undo reverts
		// only that edit.
		answer("0", 0);
		tool("Delete lines");
		assertTrue(editor.redoStackIsEmpty());
		tool("Undo");
		assertEquals(3, lines().size());
	}

	@Test
	public void zoomInAndOut() throws Exception {
		tool("Zoom in");
		// 1400 after one zoom in and 1000 after two zoom outs: a step of 200 pixels each way.
		assertEquals(1400, editor.getLineSegEditorImageLabel().getIcon().getIconWidth());
		tool("Zoom out");
		tool("Zoom out");
		assertEquals(1000, editor.getLineSegEditorImageLabel().getIcon().getIconWidth());
	}

	@Test
	public void moveAndResize() throws Exception {
		tool("Move and resize lines");
		Window frame = find("Move and Resize Lines");
		press(frame, "Down");
		assertEquals(35, point(0, 0).getY(), 0);
		press(frame, "Larger"); // 5 % larger
		// Larger scales coordinates by 1.05: 35 × 1.05 = 36.75.
		assertEquals(36.75, point(0, 0).getY(), 1e-9);
	}

	@Test
	public void rotateAndAnAngleThatIsNotANumber() throws Exception {
		tool("Rotate lines");
		LineSegEditorRotationFrame frame = (LineSegEditorRotationFrame) find("Rotate Lines");
		click(30, 30, 0, 1); // the centre
		// The angle field is the frame content pane's second component.
		JTextField angle = (JTextField) frame.getContentPane().getComponent(1);
		angle.setText("ninety");
		answer(null, 0);
		press(frame, "Rotate");
		// A text that is not a number is reported and no line turns, so vertex 1 is still (570,
		// 30).
		assertEquals("The angle must be a number: ninety", message);
		assertEquals(new Point2D.Double(570, 30), point(0, 1));
		angle.setText("90");
		press(frame, "Rotate");
		// Turning (570, 30) by 90 about (30, 30) maps the offset (540, 0) to (0, 540), giving (30,
		// 570).
		assertEquals(30, point(0, 1).getX(), 1e-9);
		assertEquals(570, point(0, 1).getY(), 1e-9);
		// Closing the rotate frame puts the editor back in select mode.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		assertTrue(editor.getMode() instanceof LineSegEditorSelectMode);
	}

	@Test
	public void tiltWithTheLevelLineAndUndoRedoIt() throws Exception {
		int width = editor.getLineSegEditorImageLabel().getIcon().getIconWidth();
		tool("Draw a line that should be level");
		drag(100, 100, 500, 130);
		// The drawn line rises 30 over 400, so the tilt panel holds atan2(30, 400). Tilting the
		// page changes the width of the image shown.
		assertEquals(Math.atan2(30, 400), editor.getTiltPanel().getDegree(), 1e-9);
		assertNotEquals(width, editor.getLineSegEditorCanvas().getImageIcon().getIconWidth());
		tool("Undo");
		// Undo sets the tilt back to 0 and the image width back to the page's 600; Redo tilts it
		// again.
		assertEquals(0, editor.getTiltPanel().getDegree(), 0);
		assertEquals(600, editor.getLineSegEditorCanvas().getImageIcon().getIconWidth());
		tool("Redo");
		assertNotEquals(600, editor.getLineSegEditorCanvas().getImageIcon().getIconWidth());
	}

	@Test
	public void information() throws Exception {
		answer(null, 0);
		tool("Line segment file information");
		// The information message names the line file's path and the count of lines.
		assertTrue(message.toString().contains(xml.getPath()));
		assertTrue(message.toString().contains("Lines: 4"));
	}

	@Test
	public void saveAsXmlAndSegfoCloseAndOpenAgain() throws Exception {
		tool("Draw rectangle");
		drag(100, 380, 200, 395);
		tool("Save (XML)");
		// `answer` is set up before the chooser opens; with a null option, a file chooser is
		// approved as it stands.
		answer(null, null);
		tool("Save As Segfo...");
		tool("Close");
		assertFalse(editor.isDisplayable());
		editor = openEditor();
		assertEquals(5, lines().size());
		assertEquals(new Point2D.Double(200, 395), point(4, 2));
		close();
		// With the XML gone, the editor reads the segfo file written by Save As.
		xml.delete();
		editor = openEditor();
		assertEquals(LineSegFileType.SEGFO, editor.getLineSegEditorImageLabel().getLineSegFileType());
		assertEquals(5, lines().size());
		assertEquals(new Point2D.Double(200, 395), point(4, 2));
	}

	@Test
	public void showAndReloadTheLinesInTheMainWindow() throws Exception {
		answer("0", 0);
		tool("Delete lines");
		tool("Save (XML)");
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		// After a save, reloading in the main window gives the spread the 3 remaining lines.
		press(window, "Reload Line Segments");
		assertEquals(3, spread.getLines().size());
		AbstractButton show = button(window, "Line Segment Display Mode");
		selletec.drawing_tool.ImageLabel.Show mode = window.getSpreadCanvas().imageLabel.getLineSegShowingMode();
		SwingUtilities.invokeAndWait(() -> show.doClick());
		// The main window's display-mode button changes the mode its canvas uses for lines.
		assertNotEquals(mode, window.getSpreadCanvas().imageLabel.getLineSegShowingMode());
	}

	@Test
	public void closeWithUnsavedChanges() throws Exception {
		answer("0", 0);
		tool("Delete lines");
		// With unsaved changes, Close asks first; "Cancel closing" keeps the editor open.
		answer(null, "Cancel closing");
		tool("Close");
		assertTrue(editor.isDisplayable());
		tool("Save (XML)");
		tool("Close"); // closes after a cancelled close and a save
		assertFalse(editor.isDisplayable());
		editor = openEditor();
		assertEquals(3, lines().size());
		answer("0", 0);
		tool("Delete lines");
		// A window-closing event goes through the same question; "Close without saving" drops the
		// delete, so 3 saved lines reopen.
		answer(null, "Close without saving");
		LineSegEditor e = editor;
		SwingUtilities.invokeAndWait(() -> e.dispatchEvent(new WindowEvent(e, WindowEvent.WINDOW_CLOSING)));
		assertFalse(editor.isDisplayable());
		editor = openEditor();
		assertEquals(3, lines().size());
		answer("0", 0);
		tool("Delete lines");
		// "Save (Segfo)" writes the file and closes the editor.
		answer(null, "Save (Segfo)");
		tool("Close");
		assertFalse(editor.isDisplayable());
		assertEquals(5, Files.readAllLines(segfo.toPath()).size()); // name, direction, 2 lines, end
	}

	@Test
	public void aTiltedPageKeepsEveryCorner() throws Exception {
		for (double degree : new double[] { 0.3, -0.3 }) {
			Point2D[] corners = { new Point2D.Double(0, 0), new Point2D.Double(600, 0), new Point2D.Double(0, 400),
					new Point2D.Double(600, 400) };
			// For a turn of ±0.3 the transform must shift the 600x400 page so no corner ends up
			// left of or above the origin, allowing 1e-9 of rounding.
			editor.createAffinetransformForTilt(degree).transform(corners, 0, corners, 0, 4);
			for (Point2D corner : corners) // none left of or above the tilted image
				assertTrue(degree + " " + corner, corner.getX() > -1e-9 && corner.getY() > -1e-9);
		}
	}

	@Test
	public void aLineFileThatCannotBeWrittenIsShownAndTheEditorStaysOpen() throws Exception {
		answer("0", 0);
		tool("Delete lines");
		// The XML file is removed so the folder can be made where it stood.
		xml.delete();
		// Acts only once `message` is set, that is after `answer` has handled the close dialog. It
		// then records the message of the next dialog and disposes that dialog.
		Timer then = new Timer(50, e -> { // the message shown after the close dialog
			for (Window w : Window.getWindows())
				if (message != null && w instanceof JDialog && w.isShowing()) {
					message = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
				}
		});
		then.start();
		try {
			// The segfo path is tried first, then the XML path, each answered with the save that
			// writes there.
			for (File file : new File[] { segfo, xml }) {
				file.mkdir(); // a folder stands where the file goes
				message = null;
				answer(null, file == xml ? "Save (XML)" : "Save (Segfo)");
				tool("Close");
				assertTrue(editor.isDisplayable());
				// The write into the folder fails, the error dialog starts with "Cannot write",
				// and the editor stays open.
				assertTrue(message.toString(), message.toString().startsWith("Cannot write"));
				file.delete();
			}
		} finally {
			// The timer is stopped and both paths cleared, so the next test's `open()` can write
			// the XML file.
			then.stop();
			segfo.delete();
			xml.delete();
		}
	}

	/**
	 * The first showing frame whose title matches exactly, or null.
	 */
	private static Window find(String title) {
		for (Window w : Window.getWindows())
			if (w instanceof Frame && title.equals(((Frame) w).getTitle()) && w.isShowing())
				return w;
		return null;
	}
}
