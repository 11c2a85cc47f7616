package hcpstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.oauth.client.OAuthClientFilter;
import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthSecrets;

import java.io.File;

import jp.ac.renvarix.hcp.client.core.HCPController;
import jp.ac.renvarix.hcp.client.net.AuthenticationCache;
import jp.ac.renvarix.hcp.client.net.AuthenticationClient;
import jp.ac.renvarix.hcp.client.net.RepositoryConnection;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;

import org.junit.Test;

/** Issue 4: the console's login commands against the stand-in and the token flow's error paths. */
public class LoginJobsTest extends StandIn {

	@Test
	public void loginWithGoodAndWrongPassword() throws Exception {
		String out = console(tmp.newFolder(), login(ALICE), "login " + ALICE + " wrong-pw");
		assertTrue(out, out.contains("Authenticated :\n  user  : "));
		assertTrue(out, out.contains("Login failed."));
	}

	@Test
	public void authInNewConsoleUsesStoredToken() throws Exception {
		File ws = tmp.newFolder();
		console(ws, login(BOB));
		String out = console(ws, "auth", "groups");
		assertTrue(out, out.contains("Authenticated :"));
		assertTrue(out, out.contains("name          : linguists"));
		assertTrue(console(tmp.newFolder(), "auth").contains("No valid authentication token exist."));
	}

	@Test
	public void groupsAndUsersOfAGroup() throws Exception {
		String out = console(tmp.newFolder(), login(ALICE), "groups", "users " + historians);
		assertTrue(out, out.contains("Group :\n  id            : " + historians + "\n  name          : historians"));
		assertTrue(out, out.contains("email         : " + ALICE));
		assertFalse(out, out.contains(BOB));
	}

	@Test
	public void groupsBeforeLogin() throws Exception {
		String out = console(tmp.newFolder(), "groups", "users " + historians);
		assertTrue(out, out.endsWith("\nNot authorized yet.\nNot authorized yet.\n"));
	}

	@Test
	public void apiGetOfAPath() throws Exception {
		String out = console(tmp.newFolder(), login(ALICE), "api get group/" + linguists + "/user");
		assertTrue(out, out.contains("GET to API : group/" + linguists + "/user"));
		assertTrue(out, out.contains("<email>" + BOB + "</email>"));
	}

	@Test
	public void unsignedOrWronglySignedRequestGetsChallenge() throws Exception {
		Client client = Client.create();
		String resource = url("api/group/" + historians + "/user");
		assertChallenge(client.resource(resource).get(ClientResponse.class));
		client.addFilter(new OAuthClientFilter(client.getProviders(),
				new OAuthParameters().signatureMethod("HMAC-SHA1").consumerKey("hcp-console"),
				new OAuthSecrets().consumerSecret("not-the-secret")));
		assertChallenge(client.resource(resource).get(ClientResponse.class));
	}

	private static void assertChallenge(ClientResponse response) {
		assertEquals(401, response.getStatus());
		assertEquals("OAuth realm=\"" + url("auth/request") + "\"", response.getHeaders().getFirst("WWW-Authenticate"));
	}

	@Test
	public void disabledTokenIsRefused() throws Exception {
		ClientConfiguration config = new ClientConfiguration();
		HCPController hcp = HCPController.get(tmp.newFolder(), config);
		AuthenticationCache auth = hcp.login(ALICE, "alice-pw");
		AuthenticationClient checker = new AuthenticationClient(new RepositoryConnection(), config);
		assertNotNull(checker.checkToken(auth.token));
		hcp.logout();
		assertNull(checker.checkToken(auth.token));
	}
}
