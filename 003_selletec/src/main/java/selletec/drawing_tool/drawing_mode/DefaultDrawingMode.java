package selletec.drawing_tool.drawing_mode;

/**
 * The select and pan mode: the page view pans on drag; nothing is drawn.
 */
public class DefaultDrawingMode extends DrawingModeAdapter {
	private static final DefaultDrawingMode instance = new DefaultDrawingMode();

	public static Mode getInstance() {
		return instance;
	}

	private DefaultDrawingMode() {
	}
}
