/*
 * Builds a toolbar with two buttons whose clicks go straight to listeners held by the parent
 * window: one opens the resource basket, the other the reasoning web. The basket button is an
 * inner JButton subclass that also reports the BASKET component type.
 */
package selletec.swingui.toolbar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.swingui.AbstractGSWindow;

/**
 * Toolbar buttons for displaying the resource basket and reasoning web.
 */
@SuppressWarnings("serial")
public class RbRwToolBar extends JToolBar {
	private AbstractGSWindow parent;
	private JButton resourceBasket;
	private JButton reasoningWeb;
	
	/**
	 * The parent is read for its resourceBasket and reasoningWeb listener fields here, so it must
	 * be non-null and have both ready before this toolbar is built.
	 */
	public RbRwToolBar(AbstractGSWindow parent) {
		this.parent = parent;
		
		resourceBasket = new Basket(new ImageIcon("./icons/basket.png"));
		resourceBasket.addActionListener(this.parent.resourceBasket);
		resourceBasket.setToolTipText("Open Resource Basket Window");
		add(resourceBasket);
		
		reasoningWeb = new JButton(new ImageIcon("./icons/reasoningweb.png"));
		reasoningWeb.addActionListener(this.parent.reasoningWeb);
		reasoningWeb.setToolTipText("Open Resioning Web");
		add(reasoningWeb);
	}

	
	/**
	 * This class implements basket buttons
	 */
	@SuppressWarnings("serial")
	private class Basket extends JButton implements ImageToolBarComponent{

		Basket(ImageIcon imageIcon) {
			super(imageIcon);
		}

		/**
		 * Lets code that checks ImageToolBarComponent tell this button apart as the basket.
		 */
		@Override
		public IMAGETOOLBARCOMPONENT_TYPE getImageToolBarComponentType() {
			return IMAGETOOLBARCOMPONENT_TYPE.BASKET;
		}
	}
}
