package selletec.util;

import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;

import sml_editor.logical.LineDirection;

/**
 * Reads a segfo line segment file: the image name, "Horizontal" or "Vertical", then per line the
 * x y pairs in 6-character fields ended by -1, and -99999 at the end.
 */
public class SegfoToLineConverter {
	private Spread spread;

	public SegfoToLineConverter(Spread spread) {
		this.spread = spread;
	}

	/**
	 * @return the line direction and the lines, or null when the file cannot be read
	 */
	public Pair<LineDirection, List<LineSegmentForEdit>> getLinesForEdit(File file, String pathInNativeCoding) {
		// FileReader decodes with the platform default charset.
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// The first line, the image name, is skipped.
			reader.readLine();
			String direction = reader.readLine();
			// Anything but "vertical" (ignoring case and surrounding blanks), or a missing line,
			// means horizontal.
			LineDirection lineDirection = direction != null && direction.trim().equalsIgnoreCase("vertical")
					? LineDirection.VERTICAL : LineDirection.HORIZONTAL;
			List<LineSegmentForEdit> lines = new ArrayList<LineSegmentForEdit>();
			List<Integer> values = new ArrayList<Integer>();
			String row;
			read: while ((row = reader.readLine()) != null) {
				// Example: "   120    45    -1" gives 120 and 45, then ends the line.
				for (int i = 0; i < row.length(); i += 6) {
					String field = row.substring(i, Math.min(i + 6, row.length())).trim();
					if (field.isEmpty())
						continue;
					int value = Integer.parseInt(field);
					// Nothing after -99999 is read, and values still pending without a closing -1
					// are discarded.
					if (value == -99999)
						break read;
					if (value != -1) {
						values.add(value);
						continue;
					}
					List<Point2D> points = new ArrayList<Point2D>();
					// An odd value left before -1 is dropped.
					for (int j = 0; j + 1 < values.size(); j += 2)
						points.add(new Point2D.Double(values.get(j), values.get(j + 1)));
					// Line ids count from 0 in file order.
					lines.add(new LineSegmentForEdit(points, lineDirection, lines.size()));
					values.clear();
				}
			}
			return new Pair<LineDirection, List<LineSegmentForEdit>>(lineDirection, lines);
		} catch (Exception e) {
			GSLog.getInstance().error("Cannot read " + pathInNativeCoding + " for " + spread.getName() + ": " + e);
			return null;
		}
	}
}
