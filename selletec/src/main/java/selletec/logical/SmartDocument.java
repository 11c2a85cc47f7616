/*
 * Base for workspace text documents: it keeps the document source as a string and a zombie flag.
 */
package selletec.logical;

import selletec.logical.visitor.Visitor;

/**
 * A text document of the workspace. Its source is "<xml><html>" + body + "</html></xml>".
 */
public abstract class SmartDocument extends GSResource {
	/**
	 * A document that is never written still has a complete source with an empty body.
	 */
	protected String source = "<xml><html><body></body></html></xml>";
	private boolean zombie;

	@Override
	public String getSource() {
		return source;
	}

	@Override
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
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
