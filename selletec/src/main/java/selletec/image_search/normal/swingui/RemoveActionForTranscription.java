/*
 * Check-box listener that reacts only to selection, asking the transcription frame to drop one
 * result from both its checked list and its shown result list.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.transcription_tool.swingui.TranscriptionToolFrame;

/**
 * Removes the result from the tool's list when its box is checked.
 */
public class RemoveActionForTranscription implements ItemListener {
	/**
	 * Removal goes through the frame rather than its lists, so the frame also refreshes its page
	 * counter and layout.
	 */
	private final TranscriptionToolFrame parent;
	private final SearchResult result;

	public RemoveActionForTranscription(TranscriptionToolFrame transcriptionToolFrame,
			SearchResult result) {
		this.parent = transcriptionToolFrame;
		this.result = result;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED)
			parent.removeResult(result);
	}
}
