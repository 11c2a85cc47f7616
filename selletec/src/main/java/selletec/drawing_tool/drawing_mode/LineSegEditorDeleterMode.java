package selletec.drawing_tool.drawing_mode;

/**
 * Mode for deleting lines by pointing at them; the toolbar shows its button as active.
 */
public abstract class LineSegEditorDeleterMode implements LineSegEditorMode {
}
