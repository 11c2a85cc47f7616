package selletec.transcription_tool.tesseract;

/**
 * An hOCR bounding box: left, top, right, bottom.
 */
public class BBox {
    /**
     * Coordinates are stored as given, and nothing checks that x0 <= x1 or y0 <= y1.
     */
    private int x0, y0, x1, y1;

    public BBox(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    /** The four corners clockwise from the top left. */
    public int[][] toVertexes() {
        // Example: bbox 10 20 110 50 gives (10,20), (110,20), (110,50), (10,50).
        return new int[][] {{x0, y0}, {x1, y0}, {x1, y1}, {x0, y1}};
    }

    /** The hOCR title form, "bbox x0 y0 x1 y1". */
    @Override
    public String toString() {
        return "bbox " + x0 + " " + y0 + " " + x1 + " " + y1;
    }
}
