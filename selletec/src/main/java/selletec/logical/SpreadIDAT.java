package selletec.logical;

/**
 * One of the three text documents every spread has (first, second and third IDAT, shown under
 * the names the settings give them).
 */
public class SpreadIDAT extends IDAT {
	private static final String[] TYPE_STRINGS = { "firstIdat", "secondIdat", "thirdIdat" };

	private final int type;

	/** type: 1, 2 or 3. */
	public SpreadIDAT(Spread spread, int type) {
		// type must be 1, 2 or 3; any other value is outside TYPE_STRINGS and throws. For type 2
		// both URIs are HEADER + "secondIdat^" + the spread's URI without its header.
		super(spread, URICreator.HEADER + TYPE_STRINGS[type - 1] + "^" + URICreator.getURIWithoutHeader(spread),
				URICreator.HEADER + TYPE_STRINGS[type - 1] + "^" + URICreator.getURIWithoutHeader(spread), spread.getVersion());
		this.type = type;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getExtension() {
		return "idat";
	}

	@Override
	public String getTypeString() {
		return TYPE_STRINGS[type - 1];
	}
}
