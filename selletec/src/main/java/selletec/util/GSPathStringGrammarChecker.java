package selletec.util;

public class GSPathStringGrammarChecker {
	/**
	 * A name usable for a file or folder on every file system: not empty, no path separator, no
	 * character Windows forbids, no control character, not ending in a blank or a dot.
	 */
	public static boolean isFileDirIdentifier(String name) {
		if (name == null || name.isEmpty() || name.matches(".*[\\\\/:*?\"<>|\\p{Cntrl}].*"))
			return false;
		char last = name.charAt(name.length() - 1);
		// "." and ".." pass this check, while "a." and "a " do not.
		return !(last == ' ' || (last == '.' && !name.equals(".") && !name.equals("..")));
	}
}
