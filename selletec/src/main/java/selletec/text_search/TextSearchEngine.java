package selletec.text_search;

import com.hexidec.ekit.component.ExtendedHTMLEditorKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import selletec.logical.SmartDocument;
import selletec.logical.Spread;
import selletec.logical.UsersNote;
import selletec.logical.UsersNoteTree;
import selletec.text_search.logical.SearchResult;
import selletec.text_search.swingui.TextToShow;

import sml_editor.swingui.GSHTMLEditorTextPane;

/**
 * One shared instance holds the query settings and results, so each search overwrites what an
 * earlier caller set and read back.
 */
public class TextSearchEngine {
	private static TextSearchEngine singleton = new TextSearchEngine();
	
	private String queryText;
	private List<Spread> spreadsToSearch;
	private int documentType;
	private List<SearchResult> results;
	private SmartDocument document;
	private boolean isCaseSensitive;
	private boolean isRegularExpressions;
	
	public static TextSearchEngine getInstance() {
		return singleton;
	}
	
	public void setQueryText(String queryText) {
		this.queryText = queryText;
	}
	
	public void setCaseSensitive(boolean isCaseSensitive) {
		this.isCaseSensitive = isCaseSensitive;
	}
	
	public void setRegularExpressions(boolean isRegularExpressions) {
		this.isRegularExpressions = isRegularExpressions;
	}
	
	public void setSearchScope(List<Spread> spreadsToSearch) {
		this.spreadsToSearch = spreadsToSearch;
	}
	
	public void setDocumentType(int documentType) {
		this.documentType = documentType;
	}
	
	/**
	 * Document type 1, 2 and 3 search the first, second or third IDAT of every spread in scope. 4
	 * searches all three plus every user note, and 5 searches only user notes. Any other value
	 * leaves the results empty.
	 */
	public void execute() {
		//search
		results = new ArrayList<SearchResult>();
		switch (documentType) {
			case 1:
				for(int i=0; i<spreadsToSearch.size(); i++) {
					document = spreadsToSearch.get(i).getFirstIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
				}
				break;
			case 2:
				for(int i=0; i<spreadsToSearch.size(); i++) {
					document = spreadsToSearch.get(i).getSecondIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
				}
				break;
			case 3:
				for(int i=0; i<spreadsToSearch.size(); i++) {
					document = spreadsToSearch.get(i).getThirdIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
				}
				break;
			case 4:
				for(int i=0; i<spreadsToSearch.size(); i++) {
					//Search All the first, second and Third IDAT.
					document = spreadsToSearch.get(i).getFirstIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
					document = spreadsToSearch.get(i).getSecondIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
					document = spreadsToSearch.get(i).getThirdIDAT();
					addResults(queryText, document, isCaseSensitive, isRegularExpressions);
				}
				//Search all the users' note.
				ArrayList<UsersNote> usersNotes = (ArrayList<UsersNote>) UsersNoteTree.getInstance().getUsersNotes();
				Iterator<UsersNote> noteIterator = usersNotes.iterator();
				while(noteIterator.hasNext())
					addResults(queryText, noteIterator.next(), isCaseSensitive, isRegularExpressions);
				break;
			case 5:
				//Search all the users' note.
				ArrayList<UsersNote> usersNotes1 = (ArrayList<UsersNote>) UsersNoteTree.getInstance().getUsersNotes();
				Iterator<UsersNote> noteIterator1 = usersNotes1.iterator();
				while(noteIterator1.hasNext())
					addResults(queryText, noteIterator1.next(), isCaseSensitive, isRegularExpressions);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Matches are found in the plain text the HTML kit renders, not in the raw source. Each index
	 * is an offset into that rendered text.
	 */
	private void addResults(String queryText, SmartDocument document,
			boolean isCaseSensitive, boolean isRegularExpressions) {
		
		String documentURI = document.getURI();
		String source = document.getSource();
		
		GSHTMLEditorTextPane tempTextPane = new GSHTMLEditorTextPane(null, null);
		tempTextPane.setEditorKit(new ExtendedHTMLEditorKit());
		//replace the spaces in the text of the html source (not inside its tags) with "&nbsp;".
		source = source.replaceAll(" (?=[^<>]*(<|$))", "&nbsp;");
		tempTextPane.setText(source);
		
		// The query must use the same non-breaking space that the rendered text now holds, or a
		// query with a space would never match.
		queryText = queryText.replace(' ', '\u00A0');
		Document baseDocument = tempTextPane.getDocument();
		try {
			String plainText = baseDocument.getText(0, baseDocument.getLength());
			//convert case if not case sensitive
			String ccQuery = this.convertCase(queryText, isCaseSensitive);
			String ccText = this.convertCase(plainText, isCaseSensitive);
			
			//lengthOfQuery means length of query when search not by regular expressions, 
			//which is the same as the length of the found word.
			int lengthOfQuery = queryText.length();
			//startIndex is where the search begins.
			int startIndex = 0;
			int resultIndex;
			// The case-converted text is never null here, because getText gives a string and
			// convertCase only returns null for null input.
			if(ccText == null)
				return;
			//use different methods to search according to whether it is a
			//regular expression operation or not.
			SearchResult result;
			TextToShow textToShow;
			if(isRegularExpressions) {
				try {
					// An invalid pattern lands in the catch below and adds no results for this
					// document. Other documents are still searched.
					Pattern p = Pattern.compile(queryText, isCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
					Matcher m = p.matcher(plainText);
					while (m.find()) {
						resultIndex = m.start();
						String resultStr = m.group();
						result = new SearchResult();
						result.setResult(resultStr, documentURI, resultIndex);
						// Context uses the original-case text and the length of the actual match,
						// since a regular expression can match text of any length.
						textToShow = this.textToShow(resultIndex, resultStr.length(), plainText);
						result.setTextToShow(textToShow);
						results.add(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {//search not by regular expressions
				//an empty query finds nothing, as the search below would find it at the same index for ever
				if(ccQuery.length() == 0 || ccText.indexOf(ccQuery) == -1)//if doesn't have the queryText in it
					return;
				
				while(true) {
					resultIndex = ccText.indexOf(ccQuery, startIndex);
					if(resultIndex == -1) {
						startIndex = 0;
						break;
					}
					result = new SearchResult();
					result.setResult(queryText, documentURI, resultIndex);
					textToShow = this.textToShow(resultIndex, lengthOfQuery, plainText);
					result.setTextToShow(textToShow);
					results.add(result);
					// The next search starts after the whole match, so matches never overlap. "aa"
					// in "aaaa" gives hits at 0 and 2 only.
					startIndex = resultIndex + ccQuery.length();
				}
			}
		} catch (BadLocationException e1) {
			e1.printStackTrace();
		}
	}

	private String convertCase(String source, boolean isCaseSensitive) {
		if(source == null)
			return null;
		if(isCaseSensitive)
			return source;
		else {
			return source.toLowerCase();
		}
	}
	
	/**
	 * Builds up to 10 characters of context on each side of the match, with "..." where text was
	 * cut. A hit at index 15 gives "..." plus characters 5 to 14 before the match.
	 */
	private TextToShow textToShow(int index, int lengthOfQuery, String text) {
		String textToShow = text.substring(index, index + lengthOfQuery);
		int num = 10;
		int length = text.length();
		String pre;
		// index+1 <= 10 means the match starts within the first 10 characters, so the whole prefix
		// fits without an ellipsis.
		if(index+1 <= num) {//if less than 10 chars in the front of index
			if(index == 0) {//if no char in the front of index 
				pre = "";
			} else {
				pre = text.substring(0, index);
			}
		} else {
			pre = "..." + text.substring(index-num, index);
		}
		
		String query = text.substring(index, index+lengthOfQuery);
		String fol;
		// Counts the characters after the match. Exactly 10 or fewer are shown whole, and more are
		// cut to 10 followed by "...".
		if(length - index - lengthOfQuery <= num) {//if less than 10 chars follow index
			if(length - index - lengthOfQuery == 0) {//if no char follow index
				fol = "";
			} else {
				fol = text.substring(index+lengthOfQuery);
			}
		} else {
			fol = text.substring(index+lengthOfQuery, index+lengthOfQuery+num) + "...";
		}
		textToShow = pre+query+fol;
		
		// The second value is where the match starts inside the shown string, including the three
		// "..." characters when present.
		return new TextToShow(textToShow, pre.length(), lengthOfQuery);
	}
	
	public List<SearchResult> getResults() {
		return results;
	}
}
