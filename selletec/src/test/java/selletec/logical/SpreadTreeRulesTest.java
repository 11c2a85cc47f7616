package selletec.logical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import selletec.TestPages;
import selletec.logical.region.AnchorRegion;
import selletec.logical.region.RectangleRegion;

/**
 * The spread tree's folder scan and the URIs of the workspace resources (no display needed).
 */
public class SpreadTreeRulesTest {
	private static File pages;

	@BeforeClass
	public static void pages() throws Exception {
		pages = TestPages.pages();
	}

	private static List<String> names(List<GSResource> resources) {
		List<String> names = new ArrayList<String>();
		for (GSResource resource : resources)
			names.add(resource.getName());
		return names;
	}

	@Test
	public void folderScanKeepsFoldersAndImagesInOrderAndSkipsOtherFiles() throws Exception {
		// An extra folder and an upper-case .PNG are added inside bookB. The folder does not show
		// in bookB's listing, while the upper-case image does, placed before q1.png.
		new File(pages, "bookB/dsc").mkdir();
		new File(pages, "bookB/Q0.PNG").createNewFile();
		SpreadTreeForLineSegEditor tree = SpreadTree.getInstance();
		tree.load(pages);
		List<GSResource> folders = tree.getRootSpreadDirectory().getResources();
		assertEquals("[bookA, bookB]", names(folders).toString());
		assertEquals("[p1.png, p2.png, p3.png]", names(((SpreadDirectory) folders.get(0)).getResources()).toString());
		assertEquals("[Q0.PNG, q1.png, q2.png]", names(((SpreadDirectory) folders.get(1)).getResources()).toString());
		// Six spreads: three in bookA and three in bookB, counting Q0.PNG. Index 4 is q1.png,
		// whose folder path carries a trailing separator.
		assertEquals(6, tree.getSpreads().size());
		assertEquals("bookB" + File.separator, tree.getSpreads().get(4).getFolderPath());

		// A folder holding only a subfolder yields that subfolder in the tree but no spreads.
		tree.load(new File(pages.getParentFile(), "empty"));
		assertEquals(0, tree.getSpreads().size());
		assertEquals("[sub]", names(tree.getRootSpreadDirectory().getResources()).toString());
		new File(pages, "bookB/Q0.PNG").delete();
		tree.load(pages);
	}

	@Test
	public void urisLeadFromResourcesBackToTheirSpread() throws Exception {
		SpreadTreeForLineSegEditor tree = SpreadTree.getInstance();
		Spread p2 = tree.getSpreadByURI("smart://spread/bookA/p2.png");
		assertEquals("spread/bookA/p2.png", URICreator.getURIWithoutHeader(p2));
		assertEquals("smart://firstIdat^spread/bookA/p2.png", p2.getFirstIDAT().getURI());

		RectangleRegion rectangle = new RectangleRegion(p2, new Rectangle(1, 2, 3, 4));
		assertEquals("smart://rectangle" + rectangle.getId() + "^spread/bookA/p2.png", rectangle.getURI());
		// The part after ^ is enough for the tree to find the spread, both for a region and for
		// the second IDAT.
		assertSame(p2, tree.getSpreadByResourceURI(rectangle.getURI()));
		assertSame(p2, tree.getSpreadByResourceURI(p2.getSecondIDAT().getURI()));

		AnchorRegion anchor = new AnchorRegion(p2, rectangle.getView());
		// The anchor is given id 7, and its URIs are rebuilt to match before it is added to the
		// page.
		anchor.setId(7);
		anchor.initializeURIs();
		p2.addRegion(anchor);
		AnchorTextSegment segment = new AnchorTextSegment(p2.getFirstIDAT(), 7);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		// The restored segment finds the anchor by its id on the page, so it points to the same
		// object.
		AnchorTextSegment restored = AnchorTextSegment.restore(segment.createXMLElement(doc), p2);
		assertSame(anchor, restored.getAnchorRegion());
		assertEquals(segment.getURI(), restored.getURI());
	}

	@Test
	public void aTreeOnTheWorkspaceModelHasItsRoot() throws Exception {
		SpreadTreeForLineSegEditor view = new SpreadTreeForLineSegEditor();
		// A new tree view with nothing selected reports the shared tree's root node.
		assertSame(SpreadTree.getInstance().getRootNode(), view.getSelectedNode()); // nothing selected
		view.updateModel();
		// After updateModel, the shared model's root is this view's root node.
		assertSame(view.getRootNode(), SpreadTree.getInstance().getModel().getRoot());
	}
}
