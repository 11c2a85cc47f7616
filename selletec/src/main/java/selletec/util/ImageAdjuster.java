package selletec.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import sml_editor.logical.LineDirection;

/**
 * Scales images of text to one size across the line, so that they can be shown side by side.
 */
public class ImageAdjuster {

	/**
	 * The image scaled, keeping its proportions, so that its size across the line (the height for
	 * horizontal text, the width for vertical text) is the given number of pixels.
	 */
	public static Image adjust(Image image, LineDirection lineDirection, double size) {
		int w = image.getWidth(null), h = image.getHeight(null);
		// Example: a 200x50 horizontal image with size 25 gives a ratio of 0.5 and a 100x25
		// result.
		double ratio = size / (lineDirection == LineDirection.VERTICAL ? w : h);
		// Each side is at least 1 pixel, because BufferedImage rejects zero sizes.
		BufferedImage result = new BufferedImage(Math.max((int) Math.round(w * ratio), 1),
				Math.max((int) Math.round(h * ratio), 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, result.getWidth(), result.getHeight(), null);
		g.dispose();
		return result;
	}
}
