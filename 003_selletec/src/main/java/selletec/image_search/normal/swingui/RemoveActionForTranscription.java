package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import selletec.image_search.logical.SearchResult;

/**
 * The constructor keeps neither argument, and item events have no effect.
 */
public class RemoveActionForTranscription implements ItemListener {

	public RemoveActionForTranscription(TranscriptionToolNo1Frame transcriptionToolFrame,
			SearchResult result) {
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
	}
}
