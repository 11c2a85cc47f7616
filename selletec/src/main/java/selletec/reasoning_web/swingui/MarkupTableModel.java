package selletec.reasoning_web.swingui;

/**
 * Class for the table model that holds markups in Reasoning Web.
 *
 */
public class MarkupTableModel extends ResourceTableModel {

	// Constructor
	public MarkupTableModel() {
		// Column labels come from markupColumnIdentifiers, inherited from ResourceTableModel.
		super( 5 );
		setColumnIdentifiers( markupColumnIdentifiers );
	}
}
