package selletec.drawing_tool.drawing_mode;

import java.awt.Graphics;

import selletec.drawing_tool.LineSegEditorCanvas;
import selletec.smleditor.swingui.LineSegEditor;
import selletec.swingui.GSMouseEvent;

/**
 * 線分エディター上での操作，準備，やることを示す
 */
public interface LineSegEditorMode {

	/**
	 * マウスボタンを押してすぐに離した時に呼ばれる
	 */
	public void mouseClicked(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスカーソルが DrawingAreaに入った時に呼ばれる
	 */
	public void mouseEntered(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスカーソルが DrawingAreaから出た時に呼ばれる
	 */
	public void mouseExited(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスボタンを押した時に呼ばれる
	 */
	public void mousePressed(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスボタンを離した時に呼ばれる
	 */
	public void mouseReleased(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスカーソルをドラッグした時に呼ばれる。
	 */
	public void mouseDragged(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * マウスカーソルを移動させた時に呼ばれる。
	 */
	public void mouseMoved(GSMouseEvent e, LineSegEditorCanvas canvas);

	/**
	 * 各モードで描くものを描く。
	 */
	public void paint(Graphics g, LineSegEditorCanvas canvas);

	/**
	 * キャンセルする
	 */
	public void cancel();

	/**
	 * 親のLineSegEditorを設定する
	 */
	public void setParentLinesegEditor();

	/**
	 * 親のLineSegEditorを返す
	 */
	public LineSegEditor getParentLinesegEditor();


}
