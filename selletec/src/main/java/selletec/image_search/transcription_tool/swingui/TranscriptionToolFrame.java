/*
 * Window for applying one typed transcription to many search results at once. It shows the query
 * image, a text field, a paged list of results and Back, Next, Transcribe and Close buttons. Each
 * result's check box listener adds it to or removes it from selectedResults through
 * getSelectedResults, or calls removeResult. Text typed in the field is pushed into the result
 * list panel on every edit. On Transcribe, each checked result's first IDAT gets the escaped text
 * as a new paragraph, and any editor tabs open on that spread are saved before the change and
 * refreshed after it.
 */
package selletec.image_search.transcription_tool.swingui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import selletec.image_search.logical.SearchResult;
import selletec.image_search.normal.swingui.QueryPanel;
import selletec.logical.IDAT;
import selletec.smleditor.swingui.GSEditor;
import selletec.smleditor.swingui.GSTabbedPane;
import selletec.swingui.WorkspaceWindow;
import selletec.util.ImageAdjuster;

import sml_editor.logical.LineDirection;

/*mass transcription tool*/
public class TranscriptionToolFrame extends JFrame {

	private List<SearchResult> results;
	/**
	 * Shared with the check-box listeners, which change it through getSelectedResults; transcribe
	 * walks it in the order the results were checked.
	 */
	private List<SearchResult> selectedResults = new ArrayList<SearchResult>();
	private Image queryImage;
	private LineDirection lineDirection;

	private JTextField transcriptionTextField;
	private JPanel queryPanel;
	private SearchResultListPanel resultListPanel;
	private JPanel buttonPanel;
	private JButton backButton;
	private JButton nextButton;
	private JButton closeButton;
	private JButton transcribeButton;

	public TranscriptionToolFrame(Image queryImage, List<SearchResult> results, LineDirection lineDirection) {
		super("Mass Transcription");
		this.results = results;
		this.lineDirection = lineDirection;
		this.queryImage = ImageAdjuster.adjust(queryImage,this.lineDirection,100.0);
		setLocation(70, 120);
		setSize(new Dimension(600, 850));
		setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
		// The components are built before setVisible, so the window first appears already filled.
		build();
		setVisible(true);
	}

	private void build() {
		// Query panel
		queryPanel = new QueryPanel(queryImage,lineDirection);
		add(queryPanel);

		// Query text field
		transcriptionTextField = new JTextField();
		transcriptionTextField.setBorder(new TitledBorder(
				"Transcribe search results with:"));
		transcriptionTextField.setHorizontalAlignment(JTextField.LEFT);
		transcriptionTextField.setFont(new Font("default", Font.PLAIN, 20));
		transcriptionTextField.getDocument().addDocumentListener(
				new DocumentListener() {

					// Helper that all three DocumentListener callbacks route to, so any insert,
					// removal or attribute change sends the whole current text to the result
					// panel.
					public void actionPerformed(DocumentEvent e) {
						resultListPanel.updateTranscriptionText(transcriptionTextField.getText());
					}

					public void changedUpdate(DocumentEvent e) {
						actionPerformed(e);
					}

					public void insertUpdate(DocumentEvent e) {
						actionPerformed(e);
					}

					public void removeUpdate(DocumentEvent e) {
						actionPerformed(e);
					}

				});
		add(transcriptionTextField);

		// Query result list panel
		resultListPanel = new SearchResultListPanel(queryImage, results,lineDirection, 7, results.size());
		// Runs only after resultListPanel exists, because it sets that panel's border.
		updatePageCounter();
		add(resultListPanel);

		// Button panel
		buttonPanel = new JPanel();
		buttonPanel.setSize(600, 200);
		backButton = new JButton("Back");
		backButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				resultListPanel.back();
				updatePageCounter();
				// Re-lays out the window after the panel has swapped its shown page.
				validate();
			}
		});
		nextButton = new JButton("Next");
		nextButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				resultListPanel.next();
				updatePageCounter();
				validate();
			}
		});
		transcribeButton = new JButton("Transcribe");
		transcribeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				transcribe();
			}
		});
		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		buttonPanel.add(backButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(transcribeButton);
		buttonPanel.add(closeButton);
		add(buttonPanel);
	}

	/** The results checked for transcription. */
	public List<SearchResult> getSelectedResults() {
		return selectedResults;
	}

	/** Drops the result from the checked ones and from the list. */
	public void removeResult(SearchResult result) {
		selectedResults.remove(result);
		// The counter is refreshed afterwards, because removing a result can change the shown
		// page.
		resultListPanel.removeResult(result);
		updatePageCounter();
		validate();
	}

	/** Adds the typed text, as a paragraph, to the first text of each checked result's page. */
	private void transcribe() {
		// The & is replaced first so that the & inside the later &lt; and &gt; is not escaped
		// again; for example, a<b&c becomes a&lt;b&amp;c.
		String text = transcriptionTextField.getText().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		for (SearchResult result : selectedResults) {
			// An editor open on the page keeps its texts in its panes: they go to the page first
			// and come back with the transcription.
			List<GSTabbedPane> openTabs = GSEditor.getOpenTabs(result.getSpread());
			// Saving first writes each open pane's edits into the spread, so the source read below
			// includes them and they are not lost when the panes reload.
			for (GSTabbedPane tabs : openTabs)
				tabs.save();
			IDAT idat = result.getSpread().getFirstIDAT();
			String source = idat.getSource();
			// The paragraph goes just before the last </body>, or before the last </html> if there
			// is no body end tag; for example, <html><body>x</body></html> with text hi becomes
			// <html><body>x<p>hi</p></body></html>.
			int end = source.contains("</body>") ? source.lastIndexOf("</body>") : source.lastIndexOf("</html>");
			idat.setSource(source.substring(0, end) + "<p>" + text + "</p>" + source.substring(end));
			// The panes reload from the updated source, so they show the new paragraph.
			for (GSTabbedPane tabs : openTabs)
				tabs.updateText();
		}
		// Flags the workspace as changed after the loop, even when no result is checked.
		WorkspaceWindow.setUpdated(true);
	}

	private void updatePageCounter() {
		// The page number is read from the panel and written into its titled border.
		resultListPanel.setBorder(new TitledBorder(
                "Search results and suggested transcriptions  (Page " + resultListPanel.getPage() + ")"));
	}

}
