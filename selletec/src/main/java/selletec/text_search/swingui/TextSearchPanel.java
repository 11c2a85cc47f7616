/*
 * Builds the find-and-replace panel: a query field, a replacement field, case and
 * regular-expression boxes, a scope panel and five document-type radio buttons, with Search and
 * Replace buttons that the query field's listener enables only while it holds text. Search maps
 * the chosen radio button to a document-type code from 1 to 5, runs a SearchTextAction over a copy
 * of the scope panel's spreads and shows a SearchResultViewer. Replace runs the same search, shows
 * a ReplaceResultViewer, then passes its settings and scope to SearchAllDialogManager. Both
 * actions store the settings in static fields, so the next panel built starts from them. Choosing
 * the image dictionary scope sends Search to a DictionaryDialog instead and turns off the
 * document-type buttons and Replace.
 */
package selletec.text_search.swingui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import selletec.all_text_search.SearchAllDialogManager;
import selletec.dictionary.DictionaryDialog;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.spread_selection.ScopePanelAction;
import selletec.spread_selection.SetScopePanel;
import selletec.swingui.WorkspaceWindow;
import selletec.text_search.SearchTextAction;
import selletec.text_search.logical.SearchResult;

public class TextSearchPanel extends JPanel 
{
	private SetScopePanel scopePanel;
	private JRadioButton allType;
	private JRadioButton firstIDAT;
	private JRadioButton userNote;
	private JRadioButton secondIDAT;
	private JRadioButton thirdIDAT;
	private JTextField queryTextPane;
	private JTextField queryReplacePane;
	private JCheckBox caseSensitiveBox;
	private JCheckBox regularExpressionsBox;
	private String queryText = null;
	private JButton search;
	private JButton replace;

	//remember former settings of the dialog
	private static boolean allTypeSelected = true;
	private static boolean firstidatSelected = false;
	private static boolean userNoteSelected = false;
	private static boolean secondidatSelected = false;
	private static boolean thirdidatSelected = false;
	/**
	 * Both texts stay null until the first search or replace outside the image dictionary scope,
	 * and the constructor passes them straight to setText.
	 */
	private static String queryTextPaneText = null;
	private static String queryReplacePaneText = null;
	private static boolean caseSensitiveBoxSelected = false;
	private static boolean regularExpressionsBoxSelected = false;
	
	public TextSearchPanel() {
		//Main Panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		
		//QueryTextPanel
		JPanel queryTextPanel = new JPanel();
		queryTextPanel.setLayout(new BorderLayout());
		queryTextPanel.setBorder(new TitledBorder(""));
		queryTextPane = new JTextField();
		queryTextPane.setFont(new Font("default", Font.PLAIN, 12));
		queryTextPane.setText(queryTextPaneText);
		// The listener is added only after the restored text is set, because it calls search and
		// replace, which stay null until the end of the constructor; an update fired earlier would
		// throw NullPointerException.
		queryTextPane.getDocument().addDocumentListener(new QueryTextDocumentAction());
		queryReplacePane = new JTextField();
		queryReplacePane.setFont(new Font("default", Font.PLAIN, 12));
		queryReplacePane.setText(queryReplacePaneText);
		// One constraints object is reused for all four cells, so each add changes only the fields
		// that differ; fill, once set to HORIZONTAL, also applies to the Replace With label.
		GridBagConstraints c = new GridBagConstraints();
		final JPanel findPanel = new JPanel(new GridBagLayout());
		
		c.gridheight = 1;
		c.gridwidth = 1;
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 0;
	    c.insets = new Insets(2,2,2,0);
	    c.anchor = GridBagConstraints.WEST;
	    findPanel.add(new JLabel("Find:"), c);
	    
	    c.gridx = 1;
	    c.weightx = 1;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    findPanel.add(queryTextPane, c);
	    
	    // weightx goes back to 0 so the label column keeps its natural width and the text field in
	    // column 1 takes the extra space.
	    c.gridy = 1;
	    c.gridx = 0;
	    c.weightx = 0;
	    c.insets = new Insets(2,2,2,0);
	    c.anchor = GridBagConstraints.WEST;
	    findPanel.add(new JLabel("Replace With:"), c);
	    
	    c.gridx = 1;
	    c.weightx = 1;
	    c.fill = GridBagConstraints.HORIZONTAL;
	    findPanel.add(queryReplacePane, c);

		queryTextPanel.add(findPanel, BorderLayout.CENTER);
					
		//	New Panel
		Panel boxPanel = new Panel();
		boxPanel.setLayout(new BorderLayout());
		caseSensitiveBox = new JCheckBox("Case sensitive");
		regularExpressionsBox = new JCheckBox("Regular expressions");
		boxPanel.add(regularExpressionsBox,BorderLayout.WEST);
		boxPanel.add(caseSensitiveBox,BorderLayout.CENTER);
		queryTextPanel.add(boxPanel, BorderLayout.SOUTH);
		mainPanel.add(queryTextPanel, BorderLayout.NORTH);
		
		//OptionPanel
		JPanel optionPanel = new JPanel(new BorderLayout());
		mainPanel.add(optionPanel, BorderLayout.CENTER);
		scopePanel = new SetScopePanel(false);
		// Whenever the scope changes, this action turns the document-type buttons and Replace on
		// or off for the image dictionary case.
		scopePanel.setScopePanelAction(new TextSearchDialogScopePanelAction());
		optionPanel.add(scopePanel, BorderLayout.WEST);
		
		//documentTypePanel
		JPanel documentTypePanel = new JPanel(new GridLayout(5, 1));
		documentTypePanel.setBorder(new TitledBorder("Document Type"));
		
		userNote = new JRadioButton("UsersNote");
		userNote.setSelected(userNoteSelected);
		
		firstIDAT = new JRadioButton(Preference.getInstance().getFirstIDATName());
		firstIDAT.setSelected(firstidatSelected);
		
		secondIDAT = new JRadioButton(Preference.getInstance().getSecondIDATName());
		secondIDAT.setSelected(secondidatSelected);
		
		thirdIDAT = new JRadioButton(Preference.getInstance().getThirdIDATName());
		thirdIDAT.setSelected(thirdidatSelected);
		
		allType = new JRadioButton("All");
		allType.setSelected(allTypeSelected);

		// The checkboxes are restored here, after all radio buttons are made, from the same static
		// settings.
		caseSensitiveBox.setSelected(caseSensitiveBoxSelected);
		regularExpressionsBox.setSelected(regularExpressionsBoxSelected);
		
		// The group lets at most one button be selected at a time; with the static defaults, only
		// All starts selected.
		ButtonGroup documentTypeGroup = new ButtonGroup();
		documentTypeGroup.add(firstIDAT);
		documentTypeGroup.add(secondIDAT);
		documentTypeGroup.add(thirdIDAT);
		documentTypeGroup.add(userNote);
		documentTypeGroup.add(allType);

		// Each button gets its own listener instance; all of them do the same check of the
		// UsersNote button.
		firstIDAT.addActionListener(new DocumentTypeSelectAction());
		secondIDAT.addActionListener(new DocumentTypeSelectAction());
		thirdIDAT.addActionListener(new DocumentTypeSelectAction());
		userNote.addActionListener(new DocumentTypeSelectAction());
		allType.addActionListener(new DocumentTypeSelectAction());

		documentTypePanel.add(firstIDAT);
		documentTypePanel.add(secondIDAT);
		documentTypePanel.add(thirdIDAT);
		documentTypePanel.add(userNote);
		documentTypePanel.add(allType);

		optionPanel.add(documentTypePanel, BorderLayout.EAST);
			
		//Button Panel
		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		search = new JButton("Search");
		search.addActionListener(new SearchAction());
		search.setEnabled(false);
		buttonPanel.add(search);
		replace = new JButton("Replace");
		replace.addActionListener(new ReplaceAction());
		replace.setEnabled(false);
		buttonPanel.add(replace);
	}
	
	/**
	 * Insert and remove both recompute the same condition from the whole field text, so pasting or
	 * deleting several characters at once gives the right state; changedUpdate does nothing.
	 */
	private class QueryTextDocumentAction implements DocumentListener {
		public void changedUpdate(DocumentEvent arg0) {
		}

		public void insertUpdate(DocumentEvent arg0) {
			search.setEnabled(!(queryTextPane.getText().equals("")));
			replace.setEnabled(!(queryTextPane.getText().equals("")));
		}

		public void removeUpdate(DocumentEvent arg0) {
			search.setEnabled(!(queryTextPane.getText().equals("")));
			replace.setEnabled(!(queryTextPane.getText().equals("")));
		}
	}
	
	private class SearchAction implements ActionListener {
		/**
		 * This field persists across clicks on the same listener; if no radio button is selected
		 * it keeps its last value, which starts at 0 and which TextSearchEngine's switch ignores.
		 */
		int documentType;//The type of document to search, which include five types
		public void actionPerformed(ActionEvent e) {
			queryText = queryTextPane.getText();
			// In the image dictionary scope the search goes to a new DictionaryDialog, and no
			// settings are saved to the static fields.
			if(scopePanel.isImageDictionary()) {
				DictionaryDialog dictionaryDialog = new DictionaryDialog( WorkspaceWindow.getInstance(), "Dictionary", false, 0 );
				dictionaryDialog.search( queryText, 
						regularExpressionsBox.isSelected(), 
						caseSensitiveBox.isSelected());
				dictionaryDialog.setVisible( true );
			} else {
				// The settings are saved before searching, so a panel built later starts with this
				// query and these choices.
				queryTextPaneText = queryText;
				queryReplacePaneText = queryReplacePane.getText();
				firstidatSelected = firstIDAT.isSelected();
				thirdidatSelected = thirdIDAT.isSelected();
				secondidatSelected = secondIDAT.isSelected();
				allTypeSelected = allType.isSelected();
				userNoteSelected = userNote.isSelected();
				caseSensitiveBoxSelected = caseSensitiveBox.isSelected();
				regularExpressionsBoxSelected = regularExpressionsBox.isSelected();
				
				//Set document type according to the settings.
				if(firstIDAT.isSelected())
					documentType = 1;
				else if(thirdIDAT.isSelected())
					documentType = 3;
				else if(secondIDAT.isSelected())
					documentType = 2;
				else if(allType.isSelected())
					documentType = 4;
				else if(userNote.isSelected())
					documentType = 5;
				
				search(queryText, documentType,
						caseSensitiveBox.isSelected(),
						regularExpressionsBox.isSelected());
			}
		}
	}
	
	private class DocumentTypeSelectAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The scope panel is turned off only for UsersNote, because code 5 searches every user
			// note and does not use the spread list.
			if(userNote.isSelected())
				scopePanel.setEnabled(false);
			else
				scopePanel.setEnabled(true);
		}
	}
	
	private class ReplaceAction implements ActionListener {
		int documentType;//The type of document to search, which include five types
		public void actionPerformed(ActionEvent e) {
			queryText = queryTextPane.getText();
			// In the image dictionary scope this button does nothing; the scope action also keeps
			// it disabled there.
			if(!scopePanel.isImageDictionary()) {
				queryTextPaneText = queryText;
				queryReplacePaneText = queryReplacePane.getText();
				firstidatSelected = firstIDAT.isSelected();
				thirdidatSelected = thirdIDAT.isSelected();
				secondidatSelected = secondIDAT.isSelected();
				allTypeSelected = allType.isSelected();
				userNoteSelected = userNote.isSelected();
				caseSensitiveBoxSelected = caseSensitiveBox.isSelected();
				regularExpressionsBoxSelected = regularExpressionsBox.isSelected();
				
				//Set document type according to the settings.
				if(firstIDAT.isSelected())
					documentType = 1;
				else if(thirdIDAT.isSelected())
					documentType = 3;
				else if(secondIDAT.isSelected())
					documentType = 2;
				else if(allType.isSelected())
					documentType = 4;
				else if(userNote.isSelected())
					documentType = 5;
				
				replace(queryText, queryReplacePaneText, documentType,
						caseSensitiveBox.isSelected(),
						regularExpressionsBox.isSelected());
				
				// These are the values just saved: the query from the field and the static copies
				// of the replacement text and the two checkboxes.
				SearchAllDialogManager.setting(TextSearchPanel.this.queryText, 
						TextSearchPanel.queryReplacePaneText, 
						TextSearchPanel.regularExpressionsBoxSelected, 
						TextSearchPanel.caseSensitiveBoxSelected);
				//scope: 0 = all spreads, 1 = current directory, 2 = selected spread
				int scope=SetScopePanel.ALL; String spreadSelection="";
				// If none of the three checks matches, the scope stays ALL and spreadSelection
				// stays empty; only the selected-spreads case fills spreadSelection.
				if(scopePanel.isAll()) {
					scope = SetScopePanel.ALL;
				}
				else if(scopePanel.isCurrentDirectory()) {
					scope = SetScopePanel.CURRENT_DIRECTORY;
				}
				else if(scopePanel.isSelectSpread()) {
					scope = SetScopePanel.SELECTED_SPREADS;
					spreadSelection = scopePanel.getSelectedPage();
				}
				
				SearchAllDialogManager.findfirst(documentType, scope, spreadSelection);
			}
		}
	}
	
	private void search(String queryText, int documentType,boolean isCaseSensitive, boolean isRegularExpressions) {
		// The spreads are copied into a new list, so the search action holds its own list and
		// later changes to the scope panel's list do not reach it.
		List<Spread> spreads = scopePanel.getSpreadsToSearch();
		ArrayList<Spread> spreadsToSearch = new ArrayList<Spread>();
		for(int i=0; i<spreads.size(); i++)
			spreadsToSearch.add(spreads.get(i));
		//doing search action
		SearchTextAction searchAction = new SearchTextAction(queryText,
														spreadsToSearch,
														documentType,
														isCaseSensitive,
														isRegularExpressions);
		searchAction.execute();//execute action
		
		//show results in a dialog
		@SuppressWarnings("unchecked")
		ArrayList<SearchResult> results = (ArrayList<SearchResult>)searchAction.getResults();
		new SearchResultViewer(queryText, results).setVisible(true);
	}
	
	/**
	 * Same steps as search, but the action itself also goes to the viewer, along with the
	 * replacement text.
	 */
	private void replace(String queryText, String queryReplacePaneText, int documentType, boolean caseSensitiveBoxSelected, boolean regularExpressionsBoxSelected) {
		List<Spread> spreads = scopePanel.getSpreadsToSearch();
		ArrayList<Spread> spreadsToSearch = new ArrayList<Spread>();
		for(int i=0; i<spreads.size(); i++)
			spreadsToSearch.add(spreads.get(i));
		//doing search action
		SearchTextAction searchAction = new SearchTextAction(queryText,
														spreadsToSearch,
														documentType,
														caseSensitiveBoxSelected,
														regularExpressionsBoxSelected);
		searchAction.execute();//execute action
		
		//show results in a dialog
		@SuppressWarnings("unchecked")
		ArrayList<SearchResult> results = (ArrayList<SearchResult>)searchAction.getResults();
		new ReplaceResultViewer(queryText, queryReplacePaneText, results, searchAction).setVisible(true);
	}
	
	public void actionPerformed(ActionEvent e){
	}
	
	/**
	 * In the image dictionary scope Search stays on, because SearchAction sends that case to the
	 * dictionary dialog. When the scope changes back, Replace is turned on again only if the query
	 * field holds text, the same rule the document listener applies.
	 */
	class TextSearchDialogScopePanelAction implements ScopePanelAction{
		public void actionPerformed(SetScopePanel setScopePanel) {	
			// Turning off the document type buttons here leaves their selection unchanged.
			if(setScopePanel.isImageDictionary()) {
				allType.setEnabled( false );
				firstIDAT.setEnabled( false );
				userNote.setEnabled( false );
				secondIDAT.setEnabled( false );
				thirdIDAT.setEnabled( false );
				replace.setEnabled(false);
			} else {
				allType.setEnabled( true );
				firstIDAT.setEnabled( true );
				userNote.setEnabled( true );
				secondIDAT.setEnabled( true );
				thirdIDAT.setEnabled( true );
				replace.setEnabled(!(queryTextPane.getText().equals("")));
			}
		}
	}
}
