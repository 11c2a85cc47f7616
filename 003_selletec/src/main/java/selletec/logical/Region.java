package selletec.logical;

import java.awt.Image;

import javax.swing.ImageIcon;

import selletec.drawing_tool.view.View;
import selletec.logical.visitor.Visitor;

/**
 * A markup on a spread, drawn by its view in spread coordinates.
 */
public abstract class Region extends GSResource {
	protected Spread spread;
	protected View view;
	protected boolean temporary;
	/** "normal" or "protected". */
	protected String protection = "normal";
	private boolean zombie;

	protected Region(Spread spread, View view) {
		this.spread = spread;
		this.view = view;
		initializeURIs();
	}

	public Spread getSpread() {
		return spread;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public boolean isTemporary() {
		return temporary;
	}

	public void setSelected(boolean selected) {
		view.setIsSelected(selected);
	}

	/** "normal" or "protected". */
	public String isProtected() {
		return protection;
	}

	public void setProtection(String protection) {
		this.protection = protection;
		view.setIsProtected(protection);
	}

	/** The icon drawn beside a linked region. */
	public Image getLinkedImage() {
		return new ImageIcon("./icons/" + View.linkBothIconName).getImage();
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String createURI() {
		return URICreator.createResourceURI(getTypeString(), id, spread);
	}

	@Override
	public void makeItZombie() {
		zombie = true;
	}

	@Override
	public void resuscitate() {
		zombie = false;
	}

	@Override
	public boolean isZombie() {
		return zombie;
	}
}
