package selletec.image_search.transcription_tool.swingui;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.normal.swingui.CheckActionForTranscription;
import selletec.image_search.normal.swingui.RemoveActionForTranscription;
import selletec.util.ImageAdjuster;
import selletec.util.ImageCropper;

import sml_editor.logical.LineDirection;

/**
 * The search results, a page of them at a time: each with its page name, its image, the suggested
 * transcription, a box to check it for transcription and a box to remove it from the list.
 */
@SuppressWarnings("serial")
public class SearchResultListPanel extends JPanel {
	private final List<SearchResult> results;
	private final LineDirection lineDirection;
	private final int resultsPerPage;
	private final List<JLabel> suggestions = new ArrayList<JLabel>();
	private String transcriptionText = "";
	/** 0-based. */
	private int page;
	private boolean shown;

	/** Lists the first total results, resultsPerPage on a page. */
	public SearchResultListPanel(Image queryImage, List<SearchResult> results, LineDirection lineDirection,
			int resultsPerPage, int total) {
		// subList throws IndexOutOfBoundsException when total is negative or exceeds the list
		// size. The copy keeps removals here out of the caller's list.
		this.results = new ArrayList<SearchResult>(results.subList(0, total));
		this.lineDirection = lineDirection;
		// Must be positive for paging to step through the results.
		this.resultsPerPage = resultsPerPage;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	/** The rows are built once the panel is in its frame, whose selection their boxes change. */
	@Override
	public void addNotify() {
		super.addNotify();
		if (!shown)
			showPage();
	}

	private void showPage() {
		shown = true;
		// The cast needs a TranscriptionToolFrame as the window ancestor, which is why rows are
		// built from addNotify.
		TranscriptionToolFrame frame = (TranscriptionToolFrame) SwingUtilities.getWindowAncestor(this);
		removeAll();
		suggestions.clear();
		if (results.isEmpty()) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(new JLabel("No search results."));
			add(row);
		}
		// Page p shows indices p*n up to min(size, (p+1)*n), exclusive. Example: with n 10, size
		// 25 and page 2, it shows 20 through 24.
		for (int i = page * resultsPerPage; i < Math.min(results.size(), (page + 1) * resultsPerPage); i++) {
			SearchResult result = results.get(i);
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
			row.add(new JLabel(result.getSpread().getFileName()));
			Image image = new ImageCropper(result.getSpread().getImage(), result.getRectangle()).crop();
			row.add(new JLabel(new ImageIcon(ImageAdjuster.adjust(image, lineDirection, 50.0))));
			// New rows take the latest text, so a page change keeps the suggestion.
			JLabel suggestion = new JLabel(transcriptionText);
			suggestion.setFont(new Font("default", Font.PLAIN, 20));
			suggestions.add(suggestion);
			row.add(suggestion);
			// The initial state comes from the frame's selection, so returning to a page keeps its
			// checks. The listener is added after the box is built, so that state fires no event.
			JCheckBox check = new JCheckBox("Check", frame.getSelectedResults().contains(result));
			check.addItemListener(new CheckActionForTranscription(frame, check, result));
			row.add(check);
			JCheckBox remove = new JCheckBox("Remove");
			remove.addItemListener(new RemoveActionForTranscription(frame, result));
			row.add(remove);
			add(row);
		}
		revalidate();
		repaint();
	}

	/** Shows the text as the suggested transcription of every result. */
	public void updateTranscriptionText(String text) {
		transcriptionText = text;
		for (JLabel suggestion : suggestions)
			suggestion.setText(text);
		revalidate();
	}

	public void back() {
		if (page > 0) {
			page--;
			showPage();
		}
	}

	public void next() {
		// Moves on only if the next page holds at least one result. Example: with n 10 and size
		// 20, page 1 stays because 20 < 20 is false.
		if ((page + 1) * resultsPerPage < results.size()) {
			page++;
			showPage();
		}
	}

	/** The page shown, from 1. */
	public int getPage() {
		return page + 1;
	}

	/** Drops the result from the list; an emptied last page gives way to the one before. */
	public void removeResult(SearchResult result) {
		results.remove(result);
		// Example: with n 10 on page 2 and 21 results, one removal leaves 20, and 20 >= 20 goes
		// back to page 1.
		if (page > 0 && page * resultsPerPage >= results.size())
			page--;
		showPage();
	}
}
