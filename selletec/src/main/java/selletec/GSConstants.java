package selletec;

/**
 * Constants shared by the program. The text types are the values of Preference's
 * defaultLineDirection.
 */
public class GSConstants {
	/**
	 * Boxed Integers; compare them with equals.
	 */
	public static final Integer TEXT_TYPE_HORIZONTAL = 0;
	public static final Integer TEXT_TYPE_VERTICAL = 1;
}
