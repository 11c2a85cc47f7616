package selletec.reasoning_web.swingui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import selletec.reasoning_web.logical.GS_RWRepository;

public class ConnectionViewPanel extends JPanel {

	private JScrollPane elementViewPanel;		// a JPanel to contain an element view panel
	private RWElementsPanel elementsPanel;	// a JPanel to show a list of markups and a list of connections.

	private JScrollPane scrollPane;			// a global view panel.

	private JToolBar toolBar;

	public ConnectionViewPanel() {
		// The toolbar is not added to this panel; the owner places it through getToolBar.
		this.toolBar = new RWToolbar();

		elementViewPanel = new JScrollPane();

		elementsPanel = new RWElementsPanel();
		// Registering with the repository singleton lets repository changes reach the elements
		// panel.
		GS_RWRepository.getInstance().addObserver(elementsPanel);
		elementViewPanel.setViewportView(elementsPanel);

		// The elements scroll pane is wrapped in a second JScrollPane to form the left side of the
		// split.
		JScrollPane leftMarkupsListPane = new JScrollPane(elementViewPanel);

		scrollPane = new JScrollPane();
		// Both bars are always shown, so the viewport size stays fixed as the global view grows or
		// shrinks.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// If you scroll the vertical scroll bar smoothly,
		// simply set the unit increment like following:
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		// The global view is a shared singleton. A Swing component has only one parent, so this
		// moves it out of any other container.
		scrollPane.setViewportView(RWGlobalViewPanel.getInstance());

		JPanel mPanel = new JPanel(new BorderLayout());
		mPanel.add(scrollPane, BorderLayout.CENTER);

		JSplitPane splitPane = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, true, leftMarkupsListPane,
				mPanel );
		splitPane.setOneTouchExpandable( true );
		// The divider starts 500 pixels from the left, and one-touch arrows let the user collapse
		// either side.
		splitPane.setDividerLocation( 500 );

		setLayout( new BorderLayout() );
		add(splitPane, BorderLayout.CENTER);
	}

	public JToolBar getToolBar() {
		return this.toolBar;
	}

	public RWElementsPanel getElementsPanel() {
		return elementsPanel;
	}

	public void reload() {
		elementsPanel.reload();
	}

    public ResourceTable getMarkupTable() {
		return elementsPanel.getMarkupTable();
    }

    public ResourceTable getConnectionTable() {
		return elementsPanel.getConnectionTable();
    }


}
