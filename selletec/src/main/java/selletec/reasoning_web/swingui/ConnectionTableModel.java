package selletec.reasoning_web.swingui;

/**
 * Class for the table model for connections.
 *
 */
public class ConnectionTableModel extends ResourceTableModel {

	/**
	 * Column labels come from connectionColumnIdentifiers, inherited from ResourceTableModel.
	 */
	public ConnectionTableModel(){
		super( 6 );
		setColumnIdentifiers( connectionColumnIdentifiers );
	}
}
