package selletec.text_search;

import java.util.List;

import selletec.logical.Spread;
import selletec.text_search.logical.SearchResult;

/**
 * One search over the texts of the given spreads: it sets its query and options on the shared
 * TextSearchEngine, runs it and keeps the results. Executing it again searches anew.
 */
public class SearchTextAction {
	private String query;
	private List<Spread> spreads;
	private int documentType;
	private boolean caseSensitive;
	private boolean regex;
	private List<SearchResult> results;

	public SearchTextAction(String query, List<Spread> spreads, int documentType, boolean caseSensitive, boolean regex) {
		this.query = query;
		this.spreads = spreads;
		this.documentType = documentType;
		this.caseSensitive = caseSensitive;
		this.regex = regex;
	}

	/**
	 * All five settings are written on every run, since the shared engine keeps whatever the last
	 * caller set.
	 */
	public void execute() {
		TextSearchEngine engine = TextSearchEngine.getInstance();
		engine.setQueryText(query);
		engine.setSearchScope(spreads);
		engine.setDocumentType(documentType);
		engine.setCaseSensitive(caseSensitive);
		engine.setRegularExpressions(regex);
		engine.execute();
		// The engine builds a new list on each run, so later searches do not change the list kept
		// here.
		results = engine.getResults();
	}

	public List<SearchResult> getResults() {
		return results;
	}
}
