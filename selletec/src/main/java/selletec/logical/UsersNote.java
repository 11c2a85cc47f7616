package selletec.logical;

/**
 * A note the user writes, not tied to a spread.
 */
public class UsersNote extends SmartDocument {
	public UsersNote(String name) {
		this.name = name;
		initializeURIs();
	}

	@Override
	public String createURI() {
		return URICreator.HEADER + getTypeString() + id;
	}

	@Override
	public String getTypeString() {
		return "usersNote";
	}
}
