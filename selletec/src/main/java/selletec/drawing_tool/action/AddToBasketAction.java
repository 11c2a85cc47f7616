package selletec.drawing_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.swingui.ResourceBasketsFrame;
import selletec.swingui.WorkspaceWindow;

/**
 * Adds the region to the basket; without a basket, sends it to the basket chosen in the basket
 * list window.
 */
public class AddToBasketAction implements ActionListener {
	private final ResourceBasket basket;
	private final Region region;

	public AddToBasketAction(ResourceBasket basket, Region region) {
		this.basket = basket;
		this.region = region;
	}

	/**
	 * The region still goes to a basket, chosen later.
	 */
	public AddToBasketAction(Region region) {
		this(null, region);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null basket, from the one-argument constructor, defers to whichever basket is selected
		// in the list window when the action runs.
		if (basket == null)
			ResourceBasketsFrame.getInstance().addToSelectedBasket(region);
		else
			GS_RWRepository.getInstance().addToBasket(basket, region);
		WorkspaceWindow.getInstance().repaint();
	}
}
