/*
 * Checks text search, and the choice of pages to search, on the shared test pages without a
 * display. A helper rewrites the first text of the first page with a given body, runs a search on
 * that page alone and turns each hit into "index:match:shown text". Tests then check the reported
 * offsets, the context around each match, regular expressions, case folding and the page list of
 * each scope. The spread tree singleton is loaded once for the whole class, so any selection a
 * test sets must be cleared before the next test runs.
 */
package selletec.text_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import selletec.TestPages;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.spread_selection.SetScopePanel;
import selletec.text_search.logical.SearchResult;

/**
 * The rules the text search rests on: match positions and context, regular expressions and case
 * folding, the pages of each scope (no display needed).
 */
public class TextSearchRulesTest {
	/**
	 * Spreads of the loaded tree, filled once before any test and shared by all of them.
	 */
	private static List<Spread> spreads;

	@BeforeClass
	public static void pages() throws Exception {
		SpreadTree.getInstance().load(TestPages.pages());
		spreads = SpreadTree.getInstance().getSpreads();
	}

	/** Searches the first text of the first page, holding the body, as "index:match:shown text" (| for a line end). */
	private static List<String> search(String body, String query, boolean caseSensitive, boolean regex) {
		// Overwrites the source on each call, so each search sees only its own body and not text
		// left by an earlier test.
		spreads.get(0).getFirstIDAT().setSource("<xml><html>" + body + "</html></xml>");
		SearchTextAction action = new SearchTextAction(query, spreads.subList(0, 1), 1, caseSensitive, regex);
		action.execute();
		List<String> hits = new ArrayList<String>();
		for (SearchResult result : action.getResults()) {
			String shown = result.getTextToShow().getText();
			int start = result.getTextToShow().getStart();
			// Non-breaking spaces become plain blanks and line ends become '|', so the expected
			// strings stay on one line.
			hits.add((result.getIndex() + ":" + shown.substring(start, start + result.getTextToShow().getLength()) + ":"
					+ shown).replace('\u00A0', ' ').replace('\n', '|'));
		}
		return hits;
	}

	@Test
	public void matchPositionsAndContext() {
		String body = "<p style=\"margin-top: 0\">abcdefghijKyoto0123456789x kyoto</p>";
		// Offsets count the line end before the text. "Kyoto" sits at 1 + 10 = 11, and the second
		// "kyoto" at 1 + 10 + 5 + 10 + 1 (x) + 1 (blank) = 28. Context is ten characters on each
		// side, with "..." where the text goes on.
		assertEquals(Arrays.asList("11:Kyoto:...abcdefghijKyoto0123456789...", "28:kyoto:...23456789x kyoto"),
				search(body, "kyoto", false, false));
		// Matches do not overlap: "aa" in "aaaa" is found at 1 and 3, not at 2.
		assertEquals(Arrays.asList("1:aa:|aaaa", "3:aa:|aaaa"), search("<p>aaaa</p>", "aa", true, false));
		// blanks of the text are kept
		assertEquals(Arrays.asList("1:a  b:|a  b"), search("<p><span class=\"x y\">a  b</span></p>", "a  b", true, false));
	}

	/**
	 * The timeout makes a search that never ends fail the test instead of hanging the run.
	 */
	@Test(timeout = 20000)
	public void anEmptyWordFindsNothing() {
		assertEquals(0, search("<p>abc</p>", "", true, false).size());
	}

	@Test
	public void regularExpressionsAndCaseFolding() {
		String body = "<p>Kyoto-2 and kyoto 3</p>";
		// With case kept, only "Kyoto-2" fits. Folding case also takes "kyoto 3", which gives the
		// two hits checked next.
		assertEquals(Arrays.asList("1:Kyoto-2:|Kyoto-2 and kyoto..."), search(body, "K\\w+\\W\\d", true, true));
		assertEquals(2, search(body, "K\\w+\\W\\d", false, true).size());
		// With case folded, \bA matches the lower-case "and": 1 for the line end, plus 7 for
		// "Kyoto-2", plus 1 for the blank gives offset 9.
		assertEquals(Arrays.asList("9:and:|Kyoto-2 and kyoto 3"), search(body, "\\bA\\w+", false, true));
		assertEquals(Arrays.asList("2:yoto-:|Kyoto-2 and kyot..."), search(body, "Y\\S+-", false, true));
		assertEquals(1, search(body, "KYOTO-", false, false).size());
		assertEquals(0, search(body, "KYOTO-", true, false).size());
		// An invalid pattern yields no results rather than an exception from the search.
		assertEquals(0, search(body, "([a", false, true).size());
	}

	@Test
	public void pagesOfEachScope() {
		SpreadTree tree = SpreadTree.getInstance();
		assertEquals(spreads, SetScopePanel.getSpreads(SetScopePanel.ALL, ""));
		// The second child of the root, its first page q1, and the second page p2 under the first
		// child are selected together.
		DefaultMutableTreeNode bookB = (DefaultMutableTreeNode) tree.getRootNode().getChildAt(1);
		DefaultMutableTreeNode q1 = (DefaultMutableTreeNode) bookB.getChildAt(0);
		DefaultMutableTreeNode p2 = (DefaultMutableTreeNode) tree.getRootNode().getChildAt(0).getChildAt(1);
		tree.setSelectionPaths(new TreePath[] { new TreePath(q1.getPath()), new TreePath(p2.getPath()) });
		assertEquals(spreads.subList(3, spreads.size()), SetScopePanel.getSpreads(SetScopePanel.CURRENT_DIRECTORY, ""));

		SetScopePanel panel = new SetScopePanel(false);
		Spread q1Spread = (Spread) q1.getUserObject();
		// The selected page string joins the page indexes with a comma in selection order, and the
		// SELECTED_SPREADS scope turns it back into the same spreads.
		assertEquals(q1Spread.getPageIndex() + "," + spreads.get(1).getPageIndex(), panel.getSelectedPage());
		assertEquals(Arrays.asList(q1Spread, spreads.get(1)), SetScopePanel.getSpreads(SetScopePanel.SELECTED_SPREADS, panel.getSelectedPage()));
		assertEquals(spreads, panel.getSpreadsToSearch());
		// A panel built with true is not in the all-pages mode and offers no spreads.
		assertFalse(new SetScopePanel(true).isAll());
		assertEquals(0, new SetScopePanel(true).getSpreadsToSearch().size());
		// The selection lives in the singleton tree, so clearing it keeps it from reaching other
		// tests.
		tree.clearSelection();
	}
}
