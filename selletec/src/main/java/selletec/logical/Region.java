/*
 * Base for markups on a spread: it pairs the owning spread with the View that draws the shape and
 * keeps selection and protection in step with that view. restore rebuilds the right subclass from
 * a workspace element. It reads the first view child, picks the subclass from the type attribute,
 * then sets title, URIs, id, version and protection from the stored attributes. The constructor
 * generates URIs from the type string, id and spread, and restore replaces them with the stored
 * ones.
 */
package selletec.logical;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

import org.w3c.dom.Element;

import selletec.drawing_tool.view.BookmarkView;
import selletec.drawing_tool.view.MarkerView;
import selletec.drawing_tool.view.MemoPadView;
import selletec.drawing_tool.view.PolygonView;
import selletec.drawing_tool.view.View;
import selletec.logical.region.BookmarkRegion;
import selletec.logical.region.MarkerRegion;
import selletec.logical.region.MemoPadRegion;
import selletec.logical.region.PolygonRegion;
import selletec.logical.region.RectangleRegion;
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
		// spread and view are set first because createURI reads the spread.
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

	public void setTemporary(boolean temporary) {
		this.temporary = temporary;
	}

	public void setSelected(boolean selected) {
		view.setIsSelected(selected);
	}

	/** "normal" or "protected". */
	public String getProtection() {
		return protection;
	}

	public void setProtection(String protection) {
		this.protection = protection;
		// The view is told as well, so it draws the region's protection state.
		view.setIsProtected(protection);
	}

	/** The icon drawn beside a linked region. */
	public Image getLinkedImage() {
		return new ImageIcon("./icons/" + View.linkBothIconName).getImage();
	}

	/**
	 * The region a workspace file's region element describes (as CreateXMLElementVisitor writes
	 * it), or null for a kind the page view does not draw.
	 */
	public static Region restore(Element element, Spread spread) {
		// Only the first view child is read; any others are ignored.
		Element v = (Element) element.getElementsByTagName("view").item(0);
		String type = element.getAttribute("type");
		Region region;
		// getBounds widens to whole pixels: x 1.5 with width 2 becomes x 1 with width 3.
		if (type.equals("rectangle"))
			region = new RectangleRegion(spread, new Rectangle2D.Double(Double.parseDouble(v.getAttribute("x")),
					Double.parseDouble(v.getAttribute("y")), Double.parseDouble(v.getAttribute("width")),
					Double.parseDouble(v.getAttribute("height"))).getBounds());
		else if (type.equals("polygon"))
			region = new PolygonRegion(spread, PolygonView.restore(v).getPoints());
		else if (type.equals("marker"))
			region = new MarkerRegion(spread, MarkerView.restore(v));
		else if (type.equals("memopad"))
			region = new MemoPadRegion(spread, MemoPadView.restore(v));
		else if (type.equals("bookmark"))
			region = new BookmarkRegion(spread, BookmarkView.restore(v));
		else
			return null;
		// The title is applied after construction, because the constructors take only the shape.
		if (v.hasAttribute("title"))
			region.view.setTitle(v.getAttribute("title"));
		// The stored URIs replace the ones the constructor generated, so links to this region keep
		// resolving.
		region.setURIs(element.getAttribute(URI), element.getAttribute(ORIGINAL_URI));
		// An id attribute that is not a whole number makes parseInt throw NumberFormatException.
		region.setId(Integer.parseInt(element.getAttribute(ID)));
		region.setVersion(element.getAttribute(VERSION));
		region.setProtection(element.getAttribute("protection"));
		return region;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public String createURI() {
		// The URI is derived from the type string, the current id and the spread.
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
