/*
 * A scroll pane for editing line segments or image-cut points around a LineSegEditorImageLabel,
 * which it creates and to which it passes zoom, fit, positioning and line-list calls. The image
 * comes either from the spread's icon or from a given image together with a list of editable
 * lines. Resetting keeps the same label and gives it a new image, lines and spread.
 */
package selletec.drawing_tool;

import java.awt.Image;
import java.awt.Point;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import selletec.drawing_tool.view.View;
import selletec.logical.LineSegmentForEdit;
import selletec.logical.Spread;
import selletec.smleditor.swingui.LineSegEditor;

/**
 * 線分抽出かOCR画像切り出しポイント編集用の
 * JScrollPaneのsub-class
 *
 */
public class LineSegEditorCanvas extends JScrollPane {
	/** 関連する見開き */
	private Spread spread;
	/** 本体となるLabel */
	private LineSegEditorImageLabel lsgImageLabel;
	private ImageIcon imageIcon;

	/**
	 * コンストラクタ。
	 * 画像はspreadのImageIconから取得
	 * @param spread 関連する範囲
	 * @param lineSegEditor 
	 */
	public LineSegEditorCanvas(Spread spread, LineSegEditor lineSegEditor) {
		super();
		// Each scroll-arrow step moves 20 pixels on both axes.
		this.getVerticalScrollBar().setUnitIncrement(20);
		this.getHorizontalScrollBar().setUnitIncrement(20);
		this.spread = spread;
		imageIcon = spread.getImageIcon();
		lsgImageLabel = new LineSegEditorImageLabel(this, imageIcon, lineSegEditor);
		this.setViewportView(lsgImageLabel);
	}
	
	/**
	 * コンストラクタ。
	 * 渡された画像をイメージラベルに設定
	 * @param spread 関連する範囲
	 * @param image　behind imageLabel
	 * @param lineSegEditor 
	 */
	public LineSegEditorCanvas(Spread spread, Image image, LineSegEditor lineSegEditor, List<LineSegmentForEdit> lines) {
		super();
		this.getVerticalScrollBar().setUnitIncrement(20);
		this.getHorizontalScrollBar().setUnitIncrement(20);
		this.spread = spread;
		// The icon wraps the given image instead of the spread's own icon.
		imageIcon =  new ImageIcon(image);
		lsgImageLabel = new LineSegEditorImageLabel(this, imageIcon, lineSegEditor, lines);
		this.setViewportView(lsgImageLabel);
	}
	
	public void resetLineSegEditorCanvas(Spread spread, Image image, LineSegEditor lineSegEditor, List<LineSegmentForEdit> lines) {
		this.spread = spread;
		imageIcon =  new ImageIcon(image);
		// The existing label is reused and then set again as the viewport view, so its own state
		// carries across the reset.
		lsgImageLabel.resetLineSegEditorImageLabel(imageIcon, lines);
		this.setViewportView(lsgImageLabel);
		repaint();
	}
	
	public Point getCornerPoint(){
		return lsgImageLabel.getCornerPoint();
	}
	
	public Spread getSpread() {
		return spread;
	}

	public LineSegEditorImageLabel getLineSegEditorImageLabel() {
		return lsgImageLabel;
	}

	public void addTempView(View view) {
		this.lsgImageLabel.addTempView(view);
	}

	public void zoomIn(){
		lsgImageLabel.zoomIn();
	}
	
	public void zoomOut(){
		lsgImageLabel.zoomOut();		
	}
	
	public void fullSize(){
		lsgImageLabel.fullSize();		
	}
	
	public void fitWidth(){
		// Passes the whole pane's width, which includes any scroll bar and border.
		lsgImageLabel.fitWidth(this.getWidth());	
	}
	
	public void fitHeight(){
		lsgImageLabel.fitHeight(this.getHeight());	
	}
	
	public void setCenterLocation(Point point) {
		lsgImageLabel.setCenterLocation(point);		
	}
	
	public void clear() {
		// Takes the label out of the viewport and releases the current spread; that spread must
		// not be null.
		getViewport().removeAll();  
		getCurrentSpread().release();
	}

	public void setCurrentSpread(Spread currentSpread) {
		this.spread = currentSpread;
	}

	public Spread getCurrentSpread() {
		return spread;
	}
	
	public List<LineSegmentForEdit> getLines () {
		return getLineSegEditorImageLabel().getLines();
	}
	
	public void setLinesForEdit (List<LineSegmentForEdit> lines) {
		getLineSegEditorImageLabel().setLines(lines);
	}
	
	public void rewriteLineSegIndexes() {
		getLineSegEditorImageLabel().rewriteLinesSegIndexes();
	}
	
	public void addLineSegmentForEdit(LineSegmentForEdit LineSegmentForEdit) {
		getLineSegEditorImageLabel().addLineSegmentForEdit(LineSegmentForEdit);
	}

	public ImageIcon getImageIcon() {
		return imageIcon;
	}
	
	
	public LineSegEditorImageLabel getLsgImageLabel() {
		return lsgImageLabel;
	}
	
	/**
	 * 0のときは左上。1のときは右上
	 * @param pos
	 */
	public void setPosition(int pos) {
		JViewport vp = getViewport();
		// Values other than 0 and 1 leave the view where it is; for 1 the x comes from the stored
		// icon's width.
		if(pos == 0) {
			vp.setViewPosition(new Point(0, 0));
		}
		if(pos == 1) {
			vp.setViewPosition(new Point(imageIcon.getIconWidth(), 0));
		}
	}
}
