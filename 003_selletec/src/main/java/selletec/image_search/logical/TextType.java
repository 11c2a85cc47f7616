package selletec.image_search.logical;

/**
 * Direction in which the text of a page runs.
 */
public enum TextType {
	HORIZONTAL, VERTICAL
}
