package selletec.spread_selection;

/**
 * How page indexes 0..max change when the pages are renumbered: an index that was not set keeps
 * its value.
 */
public class IndexChangeTable {
	private final int[] table;

	public IndexChangeTable(int max) {
		table = new int[max + 1];
		for (int i = 0; i <= max; i++)
			table[i] = i;
	}

	public void set(int oldIndex, int newIndex) {
		// Unlike get, an index outside 0..max throws ArrayIndexOutOfBoundsException here.
		table[oldIndex] = newIndex;
	}

	public int get(int oldIndex) {
		return oldIndex >= 0 && oldIndex < table.length ? table[oldIndex] : oldIndex;
	}
}
