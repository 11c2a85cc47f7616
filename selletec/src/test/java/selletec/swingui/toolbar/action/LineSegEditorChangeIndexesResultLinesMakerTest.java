/*
 * Checks how the line index renumbering input reorders a page's line segments. Each segment built
 * here starts at an x equal to its original index, so the x of its first point shows where each
 * line went. The tests cover moves, ranges and swaps, an empty input and a page with no lines.
 */
package selletec.swingui.toolbar.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import selletec.logical.LineSegmentForEdit;

import sml_editor.logical.LineDirection;

/**
 * Index renumbering: specified lines go to their targets, the others keep their order.
 */
public class LineSegEditorChangeIndexesResultLinesMakerTest {

	/**
	 * Builds n three-point horizontal segments whose first point is (i, 0), so reading that x back
	 * gives the index line i had before renumbering.
	 */
	private static List<LineSegmentForEdit> lines(int n) {
		List<LineSegmentForEdit> lines = new ArrayList<LineSegmentForEdit>();
		for (int i = 0; i < n; i++)
			lines.add(new LineSegmentForEdit(new ArrayList<Point2D>(Arrays.asList(new Point2D.Double(i, 0),
					new Point2D.Double(i, 1), new Point2D.Double(i + 1, 1))), LineDirection.HORIZONTAL, i));
		return lines;
	}

	/**
	 * Runs the maker on n fresh lines and returns their original indexes in result order, e.g.
	 * "0>3" on 4 lines yields [1, 2, 3, 0].
	 */
	private static List<Integer> order(String input, int n) {
		LineSegEditorChangeIndexesResultLinesMaker maker = new LineSegEditorChangeIndexesResultLinesMaker(input, lines(n));
		maker.process();
		List<Integer> order = new ArrayList<Integer>();
		for (LineSegmentForEdit line : maker.getLines())
			order.add((int) line.getPoints().get(0).getX());
		return order;
	}

	@Test
	public void specifiedLinesMoveAndTheOthersKeepTheirOrder() {
		assertEquals(Arrays.asList(1, 2, 3, 0), order("0>3", 4));
		assertEquals(Arrays.asList(2, 3, 0, 1, 4), order("2-3>0", 5));
		assertEquals(Arrays.asList(1, 0, 2), order("0>1 1>0", 3));
	}

	@Test
	public void emptyInputIsACancel() {
		// Empty input must set the cancel flag, not leave the lines unchanged.
		LineSegEditorChangeIndexesResultLinesMaker maker = new LineSegEditorChangeIndexesResultLinesMaker("", lines(2));
		maker.process();
		assertTrue(maker.isCanceled());
	}

	@Test
	public void aPageWithoutLinesTakesAnInputWithNoChange() {
		// A single blank with zero lines must run through and count as an answer, not a cancel.
		LineSegEditorChangeIndexesResultLinesMaker maker = new LineSegEditorChangeIndexesResultLinesMaker(" ", lines(0));
		maker.process(); // threw ArrayIndexOutOfBoundsException
		assertFalse(maker.isCanceled());
	}
}
