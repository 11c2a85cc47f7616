/*
 * Parses a user-typed list of move specifications, each "a>t" or "a-b>t", which move lines a..b so
 * they start at position t. It checks them against the line list, reorders the lines and hands
 * back deep copies. process() runs three stages in order: read() turns the text into (start, end,
 * target) triples, semanticCheckAndBuildMap() validates them and uses a source-to-target map to
 * rebuild linesForEditPre, and change() copies that reordered list into linesForEditPost. The
 * first two stages share the input text, the triple list and the parser cursor (index, ch), and on
 * any error they reopen an input dialog seeded with the current text. Cancelling or emptying that
 * dialog sets canceled, and getLines() then returns null.
 */
package selletec.swingui.toolbar.action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;

import selletec.logical.LineSegmentForEdit;
import selletec.util.GSLog;
import selletec.util.Triple;

public class LineSegEditorChangeIndexesResultLinesMaker {
	String input = null;
	List<LineSegmentForEdit> linesForEditPre;
	List<LineSegmentForEdit> linesForEditPost;
	boolean canceled = false;
	/**
	 * Each parsed spec as (start, end, target); read() clears it before every parse attempt, so it
	 * only ever holds the specs of the latest text.
	 */
	List<Triple<Integer, Integer, Integer>> toChangeIndexsTriplesList; // integers from 0 to len -1
	/**
	 * index and ch form the parser cursor and are kept so that ch equals input.charAt(index);
	 * changedIndexSize counts map entries named by some spec, which after sorting sit at
	 * map[0..changedIndexSize-1].
	 */
	int index, size, changedIndexSize;
	char ch;
	/**
	 * map[i] starts as the entry for line i, but after sorting the array position no longer
	 * matches the source.
	 */
	MapEntry[] map; // always of size size
	GSLog log = GSLog.getInstance();

	/**
	 * Keeps a reference to the caller's list and sizes the map from it; parsing and checking wait
	 * for process().
	 */
	public LineSegEditorChangeIndexesResultLinesMaker(String input,
			List<LineSegmentForEdit> linesForEdit) {

		linesForEditPre = linesForEdit;
		toChangeIndexsTriplesList = new ArrayList<Triple<Integer, Integer, Integer>>();
		this.input = input;
		size = linesForEditPre.size();
		map = getNewMap(size);

		// Only a warning is logged here; it is process() that sets canceled for empty input.
		if (this.input.length() == 0) {
			log.warn("Empty input. Canceled.");
			return;
		}
	}

	private class MapEntry { // for map of from source indexes to their target
								// indexes
		int source;
		int target;
		/**
		 * Position in toChangeIndexsTriplesList of the spec that set target, or -1 while no spec
		 * names this line.
		 */
		int spec;

		int getSource() {
			return source;
		}

		int getTarget() {
			return target;
		}

		int getSpecIndex() {
			return spec;
		}

		void setSource(int i) {
			source = i;
		}

		void setTarget(int i) {
			target = i;
		}

		void setSpecIndex(int i) {
			spec = i;
		}
	}

	/**
	 * Uses the field this.size as the target of every fresh entry, one past the last valid line,
	 * so sorting by target puts all unnamed entries behind the named ones, in source order; the
	 * field equals the parameter at each call here.
	 */
	private MapEntry[] getNewMap(int size) {

		MapEntry[] map = new MapEntry[size];
		for (int i = 0; i < size; i++) {
			MapEntry entry = new MapEntry();
			entry.setSource(i);
			entry.setTarget(this.size);
			entry.setSpecIndex(-1);
			map[i] = entry;
		}
		return map;
	}

	// orders entries by target index, then by source index
	private class EntryComparator implements Comparator<MapEntry> {

		/**
		 * Targets and sources all lie within 0..size, so each subtraction gives a result with the
		 * correct sign.
		 */
		public int compare(MapEntry arg0, MapEntry arg1) {

			int firstDiff = arg0.getTarget() - arg1.getTarget();
			int secondDiff = arg0.getSource() - arg1.getSource();
			if (firstDiff != 0)
				return firstDiff;
			else
				return secondDiff;
		}

	}

	/**
	 * Each stage returns true when the user cancelled, and each later stage relies on what the
	 * earlier one left: the triple list, then the reordered linesForEditPre.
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

		canceled = semanticCheckAndBuildMap();
		if (canceled == true)
			return;

		change();
	}

	public boolean isCanceled() {
		return canceled;
	}

	private void change() {
		LineSegmentForEdit[] linesForEditPreArray = linesForEditPre
				.toArray(new LineSegmentForEdit[0]);
		// do not care about
		// output; just use it
		// as reference

		for (Triple<Integer, Integer, Integer> p : toChangeIndexsTriplesList) {
			int start, end, target;
			start = p.getFirst();
			end = p.getSecond();
			target = p.getThird();

			linesForEditPost = new ArrayList<LineSegmentForEdit>();

			// The result holds the copies made by deepCopy() rather than the original line
			// objects, and null slots are skipped.
			for (LineSegmentForEdit line : linesForEditPreArray) {
				if (line != null) {
					linesForEditPost.add(line.deepCopy());
				}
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

			// Every attempt restarts at the first character with an empty triple list, so specs
			// from a rejected text never carry over.
			index = 0;
			ch = input.charAt(index);
			toChangeIndexsTriplesList.clear();

			try {
				// The first character is checked here because the parse methods only check
				// characters they advance onto.
				checkIlliegalChar();

				startSymbol();
			} catch (ReadException e) {
				errMsg = e.errMsg;
				errSort = e.sort;
			} catch (NumberFormatException e) { // a number past the int range
				errMsg = "Too large a line number: " + e.getMessage();
			}

			// After a NumberFormatException errSort is still null, so that case reopens the dialog
			// too.
			if (errSort == Sort.END_OF_INPUT) {
				canceled = false;
				break;
			} else {
				log.error("Error sort " + errSort);
				log.error("Error message " + errMsg);
				input = JOptionPane.showInputDialog(errMsg, input);
				if (input == null) {
					canceled = true;
					continue;
				}
				if (input.length() == 0) {
					log.warn("Empty input. Canceled.");
					canceled = true;
				} else {
					continue;
				}
			}
		}

		return canceled;
	}

	/**
	 * For spec i, lines start..end map to target..target+(end-start), and a line named twice must
	 * get the same target both times. The sorted map then puts equal targets next to each other so
	 * they can be caught. On any error the user is prompted, the edited text is re-parsed through
	 * read() and the map is built again; true means cancelled.
	 */
	private boolean semanticCheckAndBuildMap() {
		boolean canceled = false;
		String errMsg = null;

		while (!canceled) {
			errMsg = null;
			// A fresh map on each pass keeps targets from a rejected text from surviving.
			map = getNewMap(size);
			loop: for (int i = 0; i < toChangeIndexsTriplesList.size(); i++) {
				Triple<Integer, Integer, Integer> p = toChangeIndexsTriplesList
						.get(i);

				int start, end, target;
				start = p.getFirst();
				end = p.getSecond();
				target = p.getThird();

				if (start > end) {
					errMsg = String
							.format("Starting number is larger than ending number in %d-th specification %d-%d",
									i + 1, start, end);
					break loop;
				}
				// With 5 lines the valid numbers are 0..4, so an end of 5 is rejected.
				if (end >= size) {
					// The i-th whitespace-separated token of input is quoted as the spec's own
					// text.
					String[] s = input.split("[\t \n\r]+");
					errMsg = String
							.format("Line number %d of %d-th specification %s is larger than the largest line number %d.",
									end, i + 1, s[i], size - 1);
					break loop;
				}

				if (target + end - start >= size) {
					String[] s = input.split("[\t \n\r]+");
					errMsg = String
							.format("%d-th specification %s specifies a line number %d, which is larger than the largest line number %d.",
									i + 1, s[i], target + end - start,
									size - 1);
					break loop;
				}

				for (int j = start; j <= end; j++) {
					int currentTarget_value = (target + j - start);

					if (map[j].getSpecIndex() == -1) {
						map[j].setTarget(currentTarget_value);
						map[j].setSpecIndex(i);
					} else {
						int oldtarget = map[j].getTarget();
						int oldSpecIndex = map[j].getSpecIndex();

						if (oldtarget != currentTarget_value) {
							String[] s = input.split("[\t \n\r]+");
							errMsg = String
									.format("%d is mapped to %d by %d-th spec %s,\nbut is mapped to %d by %d-th spec %s",
											j, oldtarget, oldSpecIndex + 1,
											s[oldSpecIndex], currentTarget_value,
											i + 1, s[i]);
							break loop;
						}
					}

				}// end for j
			}// end for i

			// After sorting, named entries (target < size) come first in target order and unnamed
			// ones (target = size) follow in source order.
			Arrays.sort(this.map, new EntryComparator());
			changedIndexSize = 0;
			for (MapEntry entry : map)
				if (entry.getSpecIndex() != -1) {
					changedIndexSize++;
				}

			MapEntry oldEntry = size > 0 ? map[0] : null; // a page without lines has no entry
			// Two specs sending different lines to one target, as '0>2 1>2' does, leave equal
			// targets side by side; the scan from 1 up to changedIndexSize compares only named
			// entries.
			for (int i = 1; i < changedIndexSize; i++) {
				MapEntry currentEntry = map[i];
				int currentTarget = currentEntry.getTarget();
				int oldTarget = oldEntry.getTarget();
				if (oldTarget == currentTarget) {
					String[] s = input.split("[\t \n\r]+");
					errMsg = String
							.format("%d of %d-th spec %s and %d of %d-th spec %s\nare both mapped to %d",
									oldEntry.getSource(),
									oldEntry.getSpecIndex() + 1,
									s[oldEntry.getSpecIndex()],
									currentEntry.getSource(),
									currentEntry.getSpecIndex() + 1,
									s[currentEntry.getSpecIndex()], oldTarget);
					break;
				}
				oldEntry = currentEntry;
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
						// Edited text goes back through read(), which may prompt again itself, and
						// the loop then validates it anew.
						canceled = read();
						continue;
					}
				}
			}

		}

		if (!canceled) {
			// reposition

			// first get ones to reposition elsewhere
			LineSegmentForEdit[] construct = new LineSegmentForEdit[size];
			for (LineSegmentForEdit line : construct) {
				line = null;
			}

			for (int i = 0; i < this.changedIndexSize; i++) {
				MapEntry entry = this.map[i];
				construct[entry.getTarget()] = this.linesForEditPre.get(entry
						.getSource());
			}

			// then fill unspecified
			int index = changedIndexSize;
			for (int i = 0; i < construct.length; i++) {
				if (construct[i] == null) {
					construct[i] = this.linesForEditPre.get(map[index]
							.getSource());
					index++;
				}
			}

			// linesForEditPre now refers to a new list in the new order, and the caller's list is
			// not modified.
			linesForEditPre = new ArrayList<LineSegmentForEdit>(
					Arrays.asList(construct));
		}

		return canceled;
	}

	/**
	 * END_OF_INPUT marks a parse that reached the last character cleanly; SYNTAX_ERR carries a
	 * message for the retry dialog.
	 */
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
	// startSymbol ::= {<whiteSpaces>} {{<changeSpec>{<whiteSpaces>}}}
	private void startSymbol() throws ReadException {
		// Recursion ends only by exception: whiteSpaces() or changeSpec() throw END_OF_INPUT at
		// the last character, and a character that is neither whitespace nor a digit falls through
		// to a syntax error.
		if (isWhiteSpace(ch)) {
			whiteSpaces();
			startSymbol();
		}

		if (isNumeral(ch)) {
			changeSpec();
			startSymbol();
		}

		throwSyntaxErr();
	}

	// whiteSpaces ::= <whiteSpace> {<whiteSpace>} {<whiteSpaces>}
	// throws exception to be caught in read()

	private void whiteSpaces() throws ReadException {
		// End of input is tested before advancing, so trailing whitespace ends the parse cleanly
		// and charAt never passes the last character.
		while (isWhiteSpace(ch)) {
			if (isEndOfInput())
				throwEndOfInput();
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();
		}
	}

	// changeSpec ::= digits '>' digits
	// | digits '-' digits '>' digits
	private void changeSpec() throws ReadException {
		// Digits are collected as text and converted only once a spec is complete; a run beyond
		// int range throws NumberFormatException, which read() handles.
		Integer start = null, end = null, target = null;
		StringBuffer startIndexString = new StringBuffer();
		StringBuffer endIndexString = new StringBuffer();
		StringBuffer targetIndexString = new StringBuffer();

		while (isNumeral(ch)) {
			startIndexString.append(ch);

			if (isEndOfInput()) // handling postfix digits
				throwSyntaxErr();
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();
		}

		if (isWhiteSpace(ch)) // start digits alone are not a spec
			throwSyntaxErr();

		if (ch != '-' && ch != '>') // only '-' or '>' may follow the start digits
			throwSyntaxErr();
		else if (ch == '>') {
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();

			if (!isNumeral(ch)) // at least one number needed
				throwSyntaxErr();

			while (isNumeral(ch)) {
				targetIndexString.append(ch);

				if (isEndOfInput()) // input ends with the target digits
					{
						// The spec is recorded before throwing, so a last spec such as '3>5' at
						// the very end is kept.
						start = new Integer(new String(startIndexString));
						end = start; // no dash, so end = start
						target = new Integer(new String(targetIndexString));

						toChangeIndexsTriplesList
								.add(new Triple<Integer, Integer, Integer>(
										start, end, target));
						throwEndOfInput();
					}
				index++;
				ch = input.charAt(index);
				checkIlliegalChar();
			}

			// digits ended at whiteSpace; otherwise exception
			start = new Integer(new String(startIndexString));
			end = start;
			target = new Integer(new String(targetIndexString));

			toChangeIndexsTriplesList.add(new Triple<Integer, Integer, Integer>(
					start, end, target));

		}

		else if (ch == '-')
		{
			index++;
			ch = input.charAt(index);
			checkIlliegalChar();

			if (!isNumeral(ch))
				throwSyntaxErr();

			while (isNumeral(ch)) {
				endIndexString.append(ch);
				if (isEndOfInput()) // handling postfix digits
					// 312-396
					throwSyntaxErr();
				index++;
				ch = input.charAt(index);
				checkIlliegalChar();
			}

			// must be a '>'

			if (ch != '>') {
				// Text such as '2-4' with no '>' or '2-4 >5' ends here as a syntax error.
				throwSyntaxErr();
			}

			index++;
			ch = input.charAt(index);
			checkIlliegalChar();

			if (!isNumeral(ch)) // at least one number needed
				throwSyntaxErr();

			while (isNumeral(ch)) {
				targetIndexString.append(ch);

				if (isEndOfInput()) // input ends with the target digits
					{
						start = new Integer(new String(startIndexString));
						end = new Integer(new String(endIndexString));
						target = new Integer(new String(targetIndexString));

						toChangeIndexsTriplesList
								.add(new Triple<Integer, Integer, Integer>(
										start, end, target));
						throwEndOfInput();
					}
				index++;
				ch = input.charAt(index);
				checkIlliegalChar();
			}

			// digits ended at whiteSpace; otherwise exception

			start = new Integer(new String(startIndexString));
			end = new Integer(new String(endIndexString));
			target = new Integer(new String(targetIndexString));

			toChangeIndexsTriplesList.add(new Triple<Integer, Integer, Integer>(
					start, end, target));

		} else {
			throwSyntaxErr();
		}
	}

	// does not consume anything; for examining only
	private boolean isEndOfInput() {
		// True when the cursor is on the last character: for '3>5' (length 3) that is index 2.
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
		// Only whitespace, digits, '-' and '>' may appear anywhere in the input.
		return !isWhiteSpace(ch) && !isNumeral(ch) && ch != '-' && ch != '>';
	}

	public List<LineSegmentForEdit> getLines() {
		// Null until change() has run, so after a cancel this returns null.
		return linesForEditPost;
	}
}
