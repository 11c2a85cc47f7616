/*
 * Keeps a search result's place in the transcription frame's shared list of checked results in
 * step with a check box. Selecting adds the result and deselecting removes it. The box is then set
 * to match the event and repainted.
 */
package selletec.image_search.normal.swingui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.transcription_tool.swingui.TranscriptionToolFrame;

public class CheckActionForTranscription implements ItemListener {
	TranscriptionToolFrame parent;
	SearchResult result;
	JCheckBox checkbox;

	public CheckActionForTranscription(TranscriptionToolFrame transcriptionToolFrame,
			JCheckBox checkbox, SearchResult result) {
		this.parent = transcriptionToolFrame;
		this.checkbox = checkbox;
		this.result = result;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The list is an ArrayList, so a second select event for the same result adds it
			// twice, and one deselect removes only one of the copies.
			parent.getSelectedResults().add(result);
			checkbox.setSelected(true);
		} else {
			parent.getSelectedResults().remove(result);
			checkbox.setSelected(false);
		}
		checkbox.updateUI();
	}
}
