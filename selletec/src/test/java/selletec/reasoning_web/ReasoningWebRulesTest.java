/*
 * Checks the rules under connection creation and the repository without using menus. It checks
 * that setting the target before the source still links source to target. It checks that observers
 * are notified once per real change and not for repeated or rejected calls. It checks that regions
 * and connections refuse getSource while a connection's note holds markup that is written into its
 * XML element. Fresh regions are made before each test but never added to the page, and the
 * repository singleton keeps its state between tests.
 */
package selletec.reasoning_web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;

import reasoning_web.logical.NotMarkupException;
import selletec.TestPages;
import selletec.connection.ConnectionCreator;
import selletec.logical.GSResource;
import selletec.logical.Region;
import selletec.logical.ResourceBasket;
import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.logical.region.RectangleRegion;
import selletec.reasoning_web.logical.GSConnection;
import selletec.reasoning_web.logical.GS_RWRepository;

/**
 * The rules under the reasoning web's jobs: the states of connection creation, what the
 * repository tells its observers, and which resources hold markup.
 */
public class ReasoningWebRulesTest {
	private final GS_RWRepository repository = GS_RWRepository.getInstance();
	private Region a, b;

	@Before
	public void regions() throws Exception {
		// Reloads the pages before each test, so regions are built on a freshly loaded first page.
		SpreadTree.getInstance().load(TestPages.pages());
		Spread page = SpreadTree.getInstance().getSpreads().get(0);
		a = new RectangleRegion(page, new Rectangle(0, 0, 10, 10));
		b = new RectangleRegion(page, new Rectangle(0, 20, 10, 10));
	}

	@Test
	public void targetFirstThenSourceConnectsSourceToTarget() {
		// Only this test is skipped on a headless JVM.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		ConnectionCreator.cancel();
		ConnectionCreator.setTarget(b);
		assertTrue(ConnectionCreator.isMakingLink());
		// With only the target set, link-making is on and the source flag stays off.
		assertTrue(ConnectionCreator.isMakingLinkTargetAlreadySet());
		assertFalse(ConnectionCreator.isMakingLinkSourceAlreadySet());
		// Setting the source completes the link and turns link-making off.
		ConnectionCreator.setSource(a);
		assertFalse(ConnectionCreator.isMakingLink());
		GSConnection made = repository.getConnections().get(repository.getConnections().size() - 1);
		assertSame(a, made.getSourcePointer().getGSResource());
		assertSame(b, made.getTargetPointer().getGSResource());
	}

	@Test
	public void observersHearEachChangeAndNothingElse() {
		List<Object> heard = new ArrayList<Object>();
		// Records one entry per notification, so the list size counts notifications.
		Observer observer = (o, arg) -> heard.add(o);
		repository.addObserver(observer);
		try {
			repository.createResourcePointer(a);
			// A second pointer for the same region is a duplicate and adds no notification.
			repository.createResourcePointer(a);
			assertEquals(1, heard.size());
			// A self-link returns null and notifies no one.
			assertNull(repository.createConnection(a, a));
			assertEquals(1, heard.size());
			// b is registered with the connection, and heard of too
			GSConnection connection = repository.createConnection(a, b);
			ResourceBasket basket = repository.createResourceBasket("x");
			repository.addToBasket(basket, a);
			repository.addToBasket(basket, a);
			// From 1 to 5: the connection and b's registration, the basket, and the first add of
			// a; the repeated add adds nothing.
			assertEquals(5, heard.size());
			repository.removeConnection(connection);
			repository.removeConnection(connection);
			// Only the first removal notifies. Afterwards b has no link but stays registered.
			assertEquals(6, heard.size());
			assertFalse(repository.hasLink(b));
			assertTrue(repository.isRegistered(b));
		} finally {
			// Removed in finally, so the shared repository does not keep feeding this list in
			// later tests.
			repository.deleteObserver(observer);
		}
	}

	@Test
	public void aConnectionAndARegionHoldNoMarkupItsNoteDoesAndIsWrittenWithIt() throws Exception {
		GSConnection connection = repository.createConnection(a, b);
		for (GSResource resource : new GSResource[] { a, connection })
			try {
				// Each of the region and the connection must throw NotMarkupException here.
				resource.getSource();
				fail();
			} catch (NotMarkupException expected) {
			}
		connection.getNote().setSource("<xml><html><body>a &lt; b</body></html></xml>");
		Element element = connection.createXMLElement(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		assertEquals("connection", element.getTagName());
		assertEquals(a.getURI(), element.getAttribute("source"));
		assertEquals(b.getURI(), element.getAttribute("target"));
		// The note's source, with its escaped less-than sign, must come back unchanged as the text
		// of the first document element.
		assertEquals(connection.getNote().getSource(), element.getElementsByTagName("document").item(0).getTextContent());
	}
}
