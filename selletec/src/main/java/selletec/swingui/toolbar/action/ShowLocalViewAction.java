/*
 * Scans every connection in the shared GS_RWRepository, keeps those that have the region at either
 * end, and opens a LocalViewFrame on them.
 */
package selletec.swingui.toolbar.action;

import java.util.ArrayList;

import reasoning_web.logical.Connection;
import selletec.logical.Region;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GSExplanatoryNote;
import selletec.reasoning_web.logical.GSResourcePointer;
import selletec.reasoning_web.logical.GS_RWRepository;
import selletec.reasoning_web.swingui.LocalViewFrame;
import selletec.reasoning_web.swingui.LocalViewPanel;
import selletec.util.Quadruple;

/**
 * Shows the local view of the region's connections: each with the resource at its other end, its
 * note and its direction.
 */
public class ShowLocalViewAction {
	private final Region region;

	public ShowLocalViewAction(Region region) {
		this.region = region;
	}

	public void execute() {
		ArrayList<Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>> elements = new ArrayList<Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>>();
		// Ends are compared by identity, not by equals. A connection whose source is the region is
		// listed as OUTGOING with its target; otherwise, if its target is the region, it is listed
		// as INCOMING with its source. A connection from the region to itself is listed once, as
		// outgoing.
		for (GSConnection c : GS_RWRepository.getInstance().getConnections())
			if (c.getSourcePointer().getGSResource() == region)
				elements.add(new Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>(c, c.getTargetPointer(),
						c.getNote(), LocalViewPanel.OUTGOING));
			else if (c.getTargetPointer().getGSResource() == region)
				elements.add(new Quadruple<Connection, GSResourcePointer, GSExplanatoryNote, Integer>(c, c.getSourcePointer(),
						c.getNote(), LocalViewPanel.INCOMING));
		new LocalViewFrame(elements);
	}
}
