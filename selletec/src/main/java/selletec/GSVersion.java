package selletec;

/**
 * The version that new resources take.
 */
public class GSVersion {
	private static final String VERSION = "1";

	public static String getVersion() {
		return VERSION;
	}
}
