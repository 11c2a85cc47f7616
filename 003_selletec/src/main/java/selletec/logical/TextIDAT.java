package selletec.logical;

import selletec.GSVersion;

/**
 * The first, second or third text of a spread (type 1, 2 or 3), named in the preferences.
 */
public class TextIDAT extends IDAT {
	private static final String[] TYPE_STRINGS = { "firstIdat", "secondIdat", "thirdIdat" };
	private int type;

	public TextIDAT(Spread spread, int type) {
		super(spread, null, null, GSVersion.getVersion());
		this.type = type;
		initializeURIs();
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getExtension() {
		return "html";
	}

	@Override
	public String getTypeString() {
		return TYPE_STRINGS[type - 1];
	}
}
