/*
 * Button action that opens a mass-transcription window for a query image, its search results and
 * their line direction. Each press builds a new, separate window, because the frame makes itself
 * visible in its own constructor.
 */
package selletec.image_search.normal.swingui;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.transcription_tool.swingui.TranscriptionToolFrame;

import sml_editor.logical.LineDirection;

public class TranscriptionToolAction implements ActionListener {
	private List<SearchResult> results;
	private Image queryImage;
	private LineDirection lineDirection;

	public TranscriptionToolAction(Image queryImage, List<SearchResult> results, LineDirection lineDirection) {
		this.results = results;
	    this.queryImage = queryImage;
	    this.lineDirection = lineDirection;
	}

	public TranscriptionToolAction() {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// No reference to the window is kept here; the window's own Close button disposes of it.
		new TranscriptionToolFrame(queryImage,results,lineDirection);
	}
}
