/*
 * A single Reasoning Web window that holds a connection view and a desktop panel. setMode swaps
 * them in the content pane, and each view brings its own toolbar; the menu bar shows only in the
 * connection view. up and upWithSelectedElements act only in desktop mode. reload refreshes both
 * views, and initializeContentsAndFrame first reinitializes the repository, the desktop model and
 * the panel. The frame also holds the connection currently selected.
 */
package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import selletec.reasoning_web.desktop.logical.DeskTopFolder;
import selletec.reasoning_web.desktop.swingui.FolderPanel;
import selletec.reasoning_web.desktop.swingui.ReasoningWebDesktop;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
 * Window for Reasoning Web.
 *
 */
public class ReasoningWebFrame extends JFrame {
	/**
	 * This instance is built when the class loads, and building ConnectionViewPanel registers an
	 * observer with GS_RWRepository.getInstance() at that moment.
	 */
	private static ReasoningWebFrame singleton = new ReasoningWebFrame();

	private ConnectionViewPanel connectionViewPanel;
	private DesktopPanel desktopPanel;
	
	// modes
	public static final int CONNECTION_VIEW = 0;
	public static final int DESKTOP_VIEW = 1;
	/**
	 * The mode starts as CONNECTION_VIEW to match the panels the constructor puts in place.
	 */
	private int mode = CONNECTION_VIEW;

	public static final int WIDTH = 1200;
	public static final int HEIGHT = 800;

	private GSConnection selectedConnection;


	private ReasoningWebFrame() {
		super("Reasoning Web Connection View");

		// The icon path is relative to the process's working directory.
		setIconImage(new ImageIcon("./icons/SGS_icon.gif").getImage());

		connectionViewPanel = new ConnectionViewPanel();
		desktopPanel = new DesktopPanel();

		getContentPane().setLayout( new BorderLayout() );
		setJMenuBar( new RWMenubar() );
		getContentPane().add(connectionViewPanel.getToolBar(), BorderLayout.NORTH);
		getContentPane().add(connectionViewPanel, BorderLayout.CENTER);

		setSize( WIDTH, HEIGHT );
	}
	
	public void setMainPanel(FolderPanel folderPanel) {
		desktopPanel.setMainPanel(folderPanel);
	}

	/**
	 * Any value other than the two constants is stored but changes no panels, and up then does
	 * nothing. Each branch removes the other view and its toolbar before adding its own in the
	 * same BorderLayout regions, and validate then lays out the swapped components.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if(this.mode == CONNECTION_VIEW) {
			setTitle("Reasoning Web Connection View");

			this.getJMenuBar().setVisible(true);

			getContentPane().remove(desktopPanel);
			getContentPane().remove(desktopPanel.getToolBar());
			getContentPane().add(connectionViewPanel, BorderLayout.CENTER);
			getContentPane().add(connectionViewPanel.getToolBar(), BorderLayout.NORTH);
		}
		else if(this.mode == DESKTOP_VIEW) {
			setTitle("Reasoning Web Desktop View");

			this.getJMenuBar().setVisible(false);

			getContentPane().remove(connectionViewPanel);
			getContentPane().remove(connectionViewPanel.getToolBar());
			getContentPane().add(desktopPanel, BorderLayout.CENTER);
			getContentPane().add(desktopPanel.getToolBar(), BorderLayout.NORTH);
		}
		
		validate();
		repaint();
	}

	public static ReasoningWebFrame getInstance() {
		return singleton;
	}

	public void up() {
		if (mode == DESKTOP_VIEW) {
			desktopPanel.up();
		}
	}

	public void upWithSelectedElements() {
		if (mode == DESKTOP_VIEW) {
			Object[] elements = desktopPanel.getSelectedElements();

			// A null result from getSelectedElements falls back to a plain up.
			if(elements == null) {
				desktopPanel.up();
			}
			else {
				desktopPanel.upWithSelectedElements(elements);
			}
		}
	}

	public DesktopPanel getDesktopPanel() {
		return this.desktopPanel;
	}

	public void reload() {
		connectionViewPanel.reload();
		desktopPanel.updateAll();
		validate();
		repaint();
	}

	public void initializeContentsAndFrame() {
		// The repository and desktop are initialized before reload, so reload shows the fresh
		// data; reload already calls validate and repaint.
		GS_RWRepository.getInstance().initialize();
		ReasoningWebDesktop.getInstance().initialize();
		desktopPanel.initialize();
		reload();
		validate();
		repaint();
	}

	public DeskTopFolder getCurrentFolder() {
		return desktopPanel.getCurrentFolder();
	}

	public RWElementsPanel getElementsPanel() {
		return connectionViewPanel.getElementsPanel();
	}

	public ConnectionViewPanel getConnectionViewPanel() {
		return this.connectionViewPanel;
	}

    public ResourceTable getMarkupTable() {
		return connectionViewPanel.getMarkupTable();
    }

    public ResourceTable getConnectionTable() {
		return connectionViewPanel.getConnectionTable();
    }

	public GSConnection getSelectedConnection() {
		return this.selectedConnection;
	}

	/**
	 * Only stored here; this class reads it back only through getSelectedConnection.
	 */
	public void setSelectedConnection(GSConnection conn) {
		this.selectedConnection = conn;
	}

}
