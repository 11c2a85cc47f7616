/*
 * Exposes one static method, aid, which takes the first of the given search results and calls
 * getSpread on it.
 */
package selletec.transcription_tool;

import java.awt.Image;
import java.util.List;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.transcription_tool.swingui.TranscriptionToolFrame;

public class TranscriptionTool {

	public static void aid(final TranscriptionToolFrame transcriptionToolFrame, final List<SearchResult> results, final Image queryImage) {
		// An empty results list makes get(0) throw IndexOutOfBoundsException.
		SearchResult result = results.get(0);
		result.getSpread();
	}
}
