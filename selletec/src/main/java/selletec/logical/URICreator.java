package selletec.logical;

/**
 * Builds the URIs of workspace resources. Every URI starts with the header "smart://". A spread's
 * URI is "smart://spread/" + the image path relative to the image folder, with '/' separators; a
 * resource of a spread is "smart://" + its type and id + "^" + the spread's URI without header.
 */
public class URICreator {
	public static final String HEADER = "smart://";

	public static String getURIWithoutHeader(GSResource resource) {
		String uri = resource.getURI();
		// A URI that lacks the header is returned whole.
		return uri.startsWith(HEADER) ? uri.substring(HEADER.length()) : uri;
	}

	public static String createSpreadURI(String relativePath) {
		// Backslash separators become '/', so one image gets one URI whatever separator its path
		// used.
		return HEADER + "spread/" + relativePath.replace('\\', '/');
	}

	public static String createDirectoryURI(String relativePath) {
		return HEADER + "directory/" + relativePath.replace('\\', '/');
	}

	public static String createResourceURI(String typeString, int id, Spread spread) {
		return HEADER + typeString + id + "^" + getURIWithoutHeader(spread);
	}
}
