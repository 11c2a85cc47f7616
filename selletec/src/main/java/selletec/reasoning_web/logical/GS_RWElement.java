package selletec.reasoning_web.logical;

import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import reasoning_web.logical.inter_face.NoWayToShowException;
import reasoning_web.logical.inter_face.RWElement;

/**
 * Adds Swing display and XML export to the RWElement contract.
 */
public interface GS_RWElement extends RWElement {
	/**
	 * Show the element.
	 */
	public void show();

	/**
	 * Create the view panel for the element.
	 *
	 * @return a JPanel containing a view for the content
	 */
	public JPanel createElementViewPanel() throws NoWayToShowException;

	/**
	 * Sized variant of createElementViewPanel. Both variants throw NoWayToShowException when no
	 * view can be built.
	 */
	public JPanel createElementViewPanel(int width, int heigth) throws NoWayToShowException;
	

	/**
	 * Create an XML element for the GS element.
	 *
	 * @param doc the XML document.
	 * @return the XML element created
	 */
	public Element createXMLElement(Document doc);
}
