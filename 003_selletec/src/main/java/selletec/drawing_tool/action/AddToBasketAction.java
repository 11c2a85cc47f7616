package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;
import selletec.logical.ResourceBasket;

/**
 * Adds the region to a basket (issue 12 writes the baskets).
 */
public class AddToBasketAction implements ActionListener {
	public AddToBasketAction(ResourceBasket basket, Region region) {
	}

	public AddToBasketAction(Region region) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
