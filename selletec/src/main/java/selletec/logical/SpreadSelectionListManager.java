package selletec.logical;

import java.util.ArrayList;
import java.util.List;

import selletec.spread_selection.IndexChangeTable;

/**
 * The saved spread selection lists (lists of page indexes).
 */
public class SpreadSelectionListManager {
	/**
	 * One shared instance, created when the class loads.
	 */
	private static final SpreadSelectionListManager instance = new SpreadSelectionListManager();

	private final List<List<Integer>> lists = new ArrayList<List<Integer>>();

	public static SpreadSelectionListManager getInstance() {
		return instance;
	}

	/** Renumbers the pages of every list after the pages were renumbered. */
	public void adjustSpreadSelctionLists(IndexChangeTable table) {
		for (List<Integer> list : lists)
			for (int i = 0; i < list.size(); i++)
				list.set(i, table.get(list.get(i)));
	}
}
