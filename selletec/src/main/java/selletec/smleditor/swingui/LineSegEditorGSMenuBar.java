package selletec.smleditor.swingui;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import selletec.menu.EditMenu;
import selletec.menu.LineSegFileMenu;
import selletec.menu.LineSegToolMenu;

public class LineSegEditorGSMenuBar extends JMenuBar {

	/**
	 * メニュー
	 */
	private EditMenu editMenu;
	private JMenu fileMenu,fileMenuXML,fileMenuSegfo;

	/**
	 * Both file menus are built once. "xml" selects the XML menu and any other value selects
	 * segfo. A null type throws on equals.
	 */
	public LineSegEditorGSMenuBar(LineSegEditor parent, String type){
		//メニュー
		fileMenuXML = new LineSegFileMenu(parent, "xml");
		fileMenuSegfo = new LineSegFileMenu(parent,"segfo");
		if(type.equals("xml")){
			fileMenu = fileMenuXML;
		}else {
			fileMenu = fileMenuSegfo;
		}
		this.add(fileMenu);
		JMenu toolMenu = new LineSegToolMenu("Tool", parent);
		this.add(toolMenu);
	}
	public void setLineSegEditorGSMenuBar(String type){
		// The current file menu is removed before the chosen one is put back first, before the
		// Tool menu.
		this.remove(fileMenu);
		if(type.equals("xml")){
			fileMenu = fileMenuXML;
		}else {
			fileMenu = fileMenuSegfo;
		}
		this.add(fileMenu, 0);
	}
}
