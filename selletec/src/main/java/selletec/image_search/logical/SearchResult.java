package selletec.image_search.logical;

import java.awt.Rectangle;

import selletec.logical.Spread;

/**
 * One hit of an image search: the rectangle found on a spread's image.
 */
public class SearchResult {
	private Spread spread;
	private Rectangle rectangle;

	public SearchResult(Spread spread, Rectangle rectangle) {
		this.spread = spread;
		this.rectangle = rectangle;
	}

	public Spread getSpread() {
		return spread;
	}

	public Rectangle getRectangle() {
		return rectangle;
	}
}
