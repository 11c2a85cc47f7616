package selletec.swingui.toolbar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import selletec.swingui.toolbar.action.OpenActionListener;
import selletec.swingui.toolbar.action.SaveActionListener;

/**
 * This class displays a toolbar including open, save, open data
 * from WebDAV, save data to WebDAV buttons.
 */
@SuppressWarnings("serial")
public class DefaultToolBar extends JToolBar {
	
	/**
	 * Icon paths resolve against the working directory, so the icons load only when the program
	 * starts from the folder that holds "icons".
	 */
	public DefaultToolBar() {
		
		// source 0: local file, source 1: WebDAV; save 2: the local file or the open HCP project
		JButton open = new JButton(new ImageIcon("./icons/open.gif"));
		open.addActionListener(new OpenActionListener(0));
		open.setToolTipText("Open GS File");
		add(open);
		
		JButton save = new JButton(new ImageIcon("./icons/save.gif"));		
		save.addActionListener(new SaveActionListener(2));
		save.setToolTipText("Save GSX File or HCP Project");
		add(save);
		
		// The WebDAV buttons reuse the local listener classes; only the source argument 1 differs.
		JButton openwebdav = new JButton(new ImageIcon("./icons/openwebdav.png"));
		openwebdav.addActionListener(new OpenActionListener(1));
		openwebdav.setToolTipText("Open WebDAV");
		add(openwebdav);

		JButton savewebdav = new JButton(new ImageIcon("./icons/savewebdav.png"));
		savewebdav.addActionListener(new SaveActionListener(1));
		savewebdav.setToolTipText("Save to WebDAV");
		add(savewebdav);
	}

}
