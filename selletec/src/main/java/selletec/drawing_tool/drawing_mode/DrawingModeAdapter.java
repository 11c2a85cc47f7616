/*
 * Base Mode implementation in which every mouse callback only resets the image label's cursor to
 * the one DefaultState supplies. Painting and cancel do nothing, and the mode reports itself as
 * never temporary and never adding markup. A subclass can override single callbacks and inherit
 * this behavior for the rest.
 */
package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.SpreadCanvas;
import selletec.drawing_tool.state.DefaultState;
import selletec.swingui.GSMouseEvent;

/**
 * 描画モードの基底クラス
 * マウス操作ではカーソルを既定のものに戻すだけ
 */
public class DrawingModeAdapter implements Mode{
	@Override
	public void mouseClicked(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}
	@Override
	public void mouseDragged(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void mouseEntered(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void mouseExited(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void mouseMoved(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void mousePressed(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void mouseReleased(GSMouseEvent e, SpreadCanvas canvas) {
		setCursor(canvas);
	}

	@Override
	public void paint(Graphics graphics, SpreadCanvas canvas) {
		// 何もしない
	}

	@Override
	public void cancel() {
		// 何もしない
	}

	/**
	 * The DefaultState singleton is asked on every call, so the cursor follows whatever it returns
	 * at that moment.
	 */
	public void setCursor(SpreadCanvas canvas) {
		canvas.getImageLabel().setCursor(DefaultState.getInstance().getCursor());
	}

	@Override
	public void setTemporary(boolean sw) {
	}

	@Override
	public boolean isTemporary() {
		return false;
	}

	@Override
	public boolean addingMarkup() {
		return false;
	}
}
