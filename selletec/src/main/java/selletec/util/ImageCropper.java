package selletec.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import selletec.logical.Region;

/**
 * Cuts a rectangle out of an image.
 */
public class ImageCropper {
	private final Image image;
	private final Rectangle2D rectangle;

	public ImageCropper(Image image, Rectangle2D rectangle) {
		this.image = image;
		this.rectangle = rectangle;
	}

	/** The part of the region's spread image inside the region's bounds (spread coordinates). */
	public ImageCropper(Region region) {
		this(region.getSpread().getImage(), region.getView().getRectangle2D());
	}

	/** The pixels inside the rectangle, clipped to the image. */
	public BufferedImage crop() {
		// Example: the rectangle (-10, 5, 50, 20) on a 30x30 image clips to (0, 5, 30, 20).
		Rectangle r = rectangle.getBounds().intersection(new Rectangle(0, 0, image.getWidth(null), image.getHeight(null)));
		// A rectangle wholly outside the image gives an empty or negative size, and the 1x1
		// minimum keeps the image valid.
		int w = Math.max(r.width, 1), h = Math.max(r.height, 1);
		BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		// Source and destination are the same size, so pixels are copied without scaling.
		g.drawImage(image, 0, 0, w, h, r.x, r.y, r.x + w, r.y + h, null);
		g.dispose();
		return result;
	}
}
