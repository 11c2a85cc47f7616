/*
 * Parses a user-typed list of line indexes or ranges ("3", "2-5", separated by whitespace), checks
 * them against the line list, and produces deep copies of the lines that are kept. process() runs
 * read() to collect (start, end) pairs, semanticCheck() to bound them and delete() to drop lines.
 * The first two share the input text, the pair list and the parser cursor, and reopen an input
 * dialog on an error. Type 0 deletes exactly the named lines; type 1 takes the largest height or
 * width among the named lines and deletes every line no larger than that. A cancelled or emptied
 * dialog sets canceled and leaves getLines() returning null.
 */
package selletec.swingui.toolbar.action;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import selletec.logical.LineSegmentForEdit;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.util.GSLog;
import selletec.util.Pair;

import sml_editor.logical.LineDirection;

public class LineSegEditorDeleteResultLinesMaker {
	// removes the lines given by the user input
	// caller must call process()
	int type = 0; // 0: delete specified lines, 1: delete lines no larger than the specified ones
	String input = null;
	String fileName = "";
	List<LineSegmentForEdit> linesForEditPre;
	List<LineSegmentForEdit> linesForEditPost;
	boolean canceled = false;
	List<Pair<Integer, Integer>> toDeleteIntervalsList;
	int index;
	char ch;
	GSLog log = GSLog.getInstance();

	/**
	 * editor is read only for the file name of its spread; the line list is kept by reference.
	 */
	public LineSegEditorDeleteResultLinesMaker(String input,
			List<LineSegmentForEdit> linesForEdit, int type, LineSegEditor editor) {

		this.type = type;
		linesForEditPre = linesForEdit;
		toDeleteIntervalsList = new ArrayList<Pair<Integer, Integer>>();
		this.input = input;
		fileName = editor.getSpread().getFileName();
		if (this.input.length() == 0) {
			log.warn("Empty input. Canceled.");
			return;
		}
	}

	/**
	 * Stops at the first stage that reports a cancel, so delete() only sees intervals that passed
	 * both checks.
	 */
	public void process() {
		if (input == null || input.length() == 0) {
			canceled = true;
			return;
		}

		index = 0;
		ch = input.charAt(0);

		canceled = read();
		if (canceled == true)
			return;

		canceled = semanticCheck();
		if (canceled == true)
			return;

		delete();
	}

	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * Works on an array copy of linesForEditPre: deleted slots are set to null and only the
	 * remaining non-null lines are deep-copied, so indexes do not shift during deletion and the
	 * source list is left as it was.
	 */
	private void delete() {
		LineSegmentForEdit[] linesForEditPreArray = linesForEditPre
				.toArray(new LineSegmentForEdit[0]);
		// do not care about
		// output; just use it
		// as reference

		if (type == 0) {
			for (Pair<Integer, Integer> p : toDeleteIntervalsList) {
				int start, end;
				start = p.getLeft();
				end = p.getRight();
				// Overlapping or repeated intervals just set a slot to null a second time.
				for (int i = start; i <= end; i++) {
					linesForEditPreArray[i] = null;
				}
			}
		} else if (type == 1) {
			// The line at the first interval's start decides whether heights (HORIZONTAL) or
			// widths (VERTICAL) are compared. Example: named lines of heights 3 and 5 give max 5,
			// and every line in the list with height 5 or less is removed, named or not.
			int max = 0;
			// With no intervals there is no line to take a direction from; returning here leaves
			// linesForEditPost null.
			if (toDeleteIntervalsList.size() == 0) {
				return;
			}
			LineDirection line_direction = linesForEditPre.get(
					toDeleteIntervalsList.get(0).getLeft()).getLineDirection();
			for (Pair<Integer, Integer> p : toDeleteIntervalsList) {
				int start, end;
				start = p.getLeft();
				end = p.getRight();
				if (line_direction == LineDirection.HORIZONTAL)
					for (int i = start; i <= end; i++) {
						int height = linesForEditPre.get(i).getView()
								.getHeight();
						if (max < height)
							max = height;
					}
				else if (line_direction == LineDirection.VERTICAL)
					for (int i = start; i <= end; i++) {
						int width = linesForEditPre.get(i).getView().getWidth();
						if (max < width)
							max = width;
					}
			}
			// The pass covers every line of the list, whatever that line's own direction.
			if (line_direction == LineDirection.HORIZONTAL)
				for (int i = 0; i < linesForEditPre.size(); i++) {
					int height = linesForEditPre.get(i).getView().getHeight();
					if (height <= max)
						linesForEditPreArray[i] = null;
				}
			else if (line_direction == LineDirection.VERTICAL)
				for (int i = 0; i < linesForEditPre.size(); i++) {
					int width = linesForEditPre.get(i).getView().getWidth();
					if (width <= max)
						linesForEditPreArray[i] = null;
				}

		}
		linesForEditPost = new ArrayList<LineSegmentForEdit>();

		for (LineSegmentForEdit line : linesForEditPreArray) {
			if (line != null) {
				linesForEditPost.add(line.deepCopy());
			}
		}
	}

	// ////// parsing //////
	private boolean read() {
		boolean canceled = false;
		String errMsg;
		Sort errSort;
		while (!canceled) {
			errMsg = null;
			errSort = null;

			// Each attempt restarts at the first character with an empty interval list.
			index = 0;
			ch = input.charAt(index);
			toDeleteIntervalsList.clear();

			try {
				checkIlliegalChar();

				startSymbol();
			} catch (ReadException e) {
				log.warn("checkIlliegalChar in LineSegEditorDeleteResultLinesMaker: "
						+ e.errMsg);
				errMsg = e.errMsg;
				errSort = e.sort;
			} catch (NumberFormatException e) { // a number past the int range
				errMsg = "Too large a line number: " + e.getMessage();
			}
			// After a NumberFormatException errSort is null, so that case reopens the dialog too.
			if (errSort == Sort.END_OF_INPUT) {
				canceled = false;
				break;
			} else {
				input = JOptionPane.showInputDialog(errMsg, input);
				if (input == null) {
					canceled = true;
					continue;
				}
				if (input.length() == 0) {
					log.warn("Empty input. Canceled.");
					canceled = true;
				} else
					continue;
			}
		}

		return canceled;
	}

	/**
	 * Checks only that start <= end and that end is a valid index (digits already rule out
	 * negatives); overlapping intervals are allowed. Edited text is re-parsed with read() before
	 * the checks run again.
	 */
	private boolean semanticCheck() {
		boolean canceled = false;
		String errMsg = null;

		while (!canceled) {
			errMsg = null;

			loop: for (int i = 0; i < toDeleteIntervalsList.size(); i++) {
				Pair<Integer, Integer> p = toDeleteIntervalsList.get(i);

				int start, end;
				start = p.getLeft();
				end = p.getRight();

				if (start > end) {
					errMsg = String
							.format("Starting number is larger than ending number in %d-th specification %d-%d",
									i + 1, start, end);
					break loop;
				}
				int size = linesForEditPre.size();
				if (end >= size) {
					// The i-th whitespace-separated token of input is quoted as the interval's own
					// text.
					String[] s = input.split("[\t \n\r]+");
					errMsg = String
							.format("Line number %d of %d-th specification %s is larger than the largest line number %d.",
									end, i + 1, s[i], size - 1);
					break loop;
				}
			}

			if (errMsg == null) {
				canceled = false;
				break;
			} else {
				input = JOptionPane.showInputDialog(errMsg, input);
				if (input == null) {
					canceled = true;
					continue;
				} else {
					if (input.length() == 0) {
						log.warn("Empty input. Canceled.");
						canceled = true;
					} else {
						canceled = read();
						continue;
					}
				}
			}

		}
		return canceled;
	}

	public enum Sort {
		END_OF_INPUT, SYNTAX_ERR;
	}

	class ReadException extends Exception {
		public Sort sort;
		public String errMsg;

		ReadException(Sort sort, String msg) {
			this.sort = sort;
			errMsg = msg;
		}
	}

	public boolean getVerdict() {
		return canceled;
	}

	// grammar:
	// startSymbol ::= {<whiteSpaces>} {{<indexInterval>{<whiteSpaces>}}}
	private void startSymbol() throws ReadException {
		// Recursion ends only by exception: END_OF_INPUT at the last character, or a syntax error
		// on a character that is neither whitespace nor a digit.
		if (isWhiteSpace(ch)) {
			whiteSpaces();
			startSymbol();
		}

		if (isNumeral(ch)) {
			indexInterval();
			startSymbol();
		}

		throwSyntaxErr();
	}

	// whiteSpaces ::= <whiteSpace> {<whiteSpace>} {<whiteSpaces>}
	// throws exception to be caught in read()

	private void whiteSpaces() throws ReadException {
		while (isWhiteSpace(ch)) {
			// End of input is tested before advancing, so trailing whitespace ends the parse
			// cleanly.
			if (isEndOfInput())
				throwEndOfInput();
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();
		}
	}

	// indexInterval ::= digits
	// | digits <whiteSpace>
	// | digits '-' digits <whiteSpace>
	private void indexInterval() throws ReadException {
		Integer start = null, end = null;
		StringBuffer startIndexString = new StringBuffer();
		StringBuffer endIndexString = new StringBuffer();
		while (isNumeral(ch)) {
			startIndexString.append(ch);

			if (isEndOfInput()) // the current index is first and last
				// 312
			{
				start = new Integer(new String(startIndexString));
				end = new Integer(new String(startIndexString));
				toDeleteIntervalsList.add(new Pair<Integer, Integer>(start, end));
				throwEndOfInput();
			}
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();
		}

		if (isWhiteSpace(ch)) // 312 6
		{
			start = new Integer(new String(startIndexString));
			end = new Integer(new String(startIndexString));
			toDeleteIntervalsList.add(new Pair<Integer, Integer>(start, end));
		} else if (ch == '-') // 312-6
		{

			// '5-' with nothing after the dash is a syntax error.
			if (isEndOfInput()) {
				throwSyntaxErr();
			}

			index++;
			ch = input.charAt(index);
			checkIlliegalChar();

			// A digit must follow the dash directly, so '5- 6' also fails.
			if (!isNumeral(ch))
				throwSyntaxErr();

			while (isNumeral(ch)) {
				endIndexString.append(ch);

				if (isEndOfInput()) // 312-926
				{
					start = new Integer(new String(startIndexString));
					end = new Integer(new String(endIndexString));
					toDeleteIntervalsList.add(new Pair<Integer, Integer>(start,
							end));
					throwEndOfInput();
				}

				index++;
				ch = input.charAt(index);
				checkIlliegalChar();
			}

			// must be a whitespace; otherwise exception

			start = new Integer(new String(startIndexString));
			end = new Integer(new String(endIndexString));
			toDeleteIntervalsList.add(new Pair<Integer, Integer>(start, end));

		} else {
			throwSyntaxErr();
		}
	}

	// does not consume anything; for examining only
	private boolean isEndOfInput() {
		// True when the cursor is on the last character: for '312' (length 3) that is index 2.
		return index >= input.length() - 1;
	}

	private void throwEndOfInput() throws ReadException {
		throw new ReadException(Sort.END_OF_INPUT, "");
	}

	private void throwSyntaxErr() throws ReadException {
		// The message gives a 1-based position and up to four characters from the cursor, cut at
		// the end of input.
		throw new ReadException(
				Sort.SYNTAX_ERR,
				String.format("Syntax error at %d-th character: %s ...\n",
						index + 1,
						input.substring(index,
								Math.min(index + 4, input.length()))));
	}

	private void checkIlliegalChar() throws ReadException {
		if (isIllegalChar(ch)) {
			throw new ReadException(
					Sort.SYNTAX_ERR,
					String.format(
							"%d-th character %c is illegal: %s ...\n", index + 1,
							ch,
							input.substring(index,
									Math.min(index + 4, input.length()))));
		}
	}

	private boolean isWhiteSpace(char ch) {
		return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
	}

	private boolean isNumeral(char ch) {
		return '0' <= ch && ch <= '9';
	}

	private boolean isIllegalChar(char ch) {
		// Only whitespace, digits and '-' may appear in the input.
		return !isWhiteSpace(ch) && !isNumeral(ch) && ch != '-';
	}

	public List<LineSegmentForEdit> getLines() {
		// Null until delete() has built the list.
		return linesForEditPost;
	}
}
