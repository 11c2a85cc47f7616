package selletec.swingui.toolbar.action;

/**
 * A dialog filter for segfo
 */
public class SegfoFileFilter extends XmlFileFilter {
	/**
	 * Has no state of its own. It only passes "segfo" to XmlFileFilter.
	 */
	public SegfoFileFilter() {
		super("segfo");
	}
}
