/*
 * Drives TokenService and related service plumbing against a live MariaDB hcp_repository. setUp
 * stores the connection settings, removes leftovers through tearDown, and inserts a test user, a
 * group and their membership. threeLeggedFlow signs every request as the client does and walks the
 * whole token flow with a failing case before each step. The other tests cover repeated group
 * assignment, commits in a session kept open, and request token expiry. tearDown removes every row
 * tied to the test user and every request token starting with "tst-".
 */
package jp.ac.renvarix.hcp.shared.service;

import static org.junit.Assert.*;

import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthRequest;
import com.sun.jersey.oauth.signature.OAuthSecrets;
import com.sun.jersey.oauth.signature.OAuthSignature;

import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.module.TokenProcessor;
import jp.ac.renvarix.hcp.shared.module.UserProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Drives TokenService against the MariaDB database hcp_repository (README: how to set it up). */
public class TokenServiceTest {

	private static final String EMAIL = "token-test@example.com", PASSWORD = "pw-123", GROUP = "tg000001";
	/**
	 * These equal TokenService's default consumer key and secret, so the tests pass only while the
	 * hcp.consumer.* properties are unset or hold these values.
	 */
	private static final String KEY = "hcp-console", SECRET = "hcp-console-secret";

	/** A request as the client sends it: method, URL and headers, signed by jersey-oauth's OAuthSignature. */
	static class Request implements OAuthRequest {
		final String method;
		final Map<String, List<String>> headers = new HashMap<String, List<String>>();
		Request(String method) { this.method = method; }
		public String getRequestMethod() { return method; }
		public URL getRequestURL() {
			try { return new URL("http://localhost:8180/auth/request"); } catch (Exception e) { throw new RuntimeException(e); }
		}
		public Set<String> getParameterNames() { return Collections.emptySet(); }
		public List<String> getParameterValues(String name) { return null; }
		public List<String> getHeaderValues(String name) { return headers.get(name); }
		public void addHeaderValue(String name, String value) {
			if (!headers.containsKey(name)) headers.put(name, new ArrayList<String>());
			headers.get(name).add(value);
		}
	}

	/**
	 * Each call gets a fresh timestamp and nonce. Passing a wrong consumer secret or token secret
	 * gives a request whose signature fails.
	 */
	static Request signed(String method, String consumerSecret, String token, String tokenSecret, String verifier) throws Exception {
		Request r = new Request(method);
		OAuthParameters p = new OAuthParameters().consumerKey(KEY).signatureMethod("HMAC-SHA1")
				.timestamp().nonce().version().token(token).verifier(verifier);
		OAuthSignature.sign(r, p, new OAuthSecrets().consumerSecret(consumerSecret).tokenSecret(tokenSecret));
		return r;
	}

	static TokenAPI service() {
		// Each call opens a new service through ServiceSession.
		return ServiceSession.openService(TokenAPI.class);
	}

	/** Writes request tokens: transactional (rolled back when not good), not transactional, or with no connection. */
	public interface Writer extends ServiceAPI {
		/**
		 * write calls ng() when good is false; the test expects the row written before it to be
		 * gone.
		 */
		@Transactional
		public void write(String token, boolean good) throws SQLException;

		public void writePlain(String token) throws SQLException;

		/**
		 * This method runs without a connection and throws, to check that the exception reaches
		 * the caller unchanged.
		 */
		@Connect(false)
		public void refuse() throws SQLException;

		public static class Impl extends ConnectionService implements Writer {
			public void write(String token, boolean good) throws SQLException {
				writePlain(token);
				if (!good) ng();
			}
			public void writePlain(String token) throws SQLException {
				// Uses the processor's overload that takes token, secret and expiry; the expiry
				// here is the current time.
				getProcessor(TokenProcessor.class).saveRequestToken(token, "s", new Date());
			}
			public void refuse() throws SQLException {
				throw new SQLException("refused");
			}
		}
	}

	private Connection db;

	private void update(String sql, Object... params) throws Exception {
		PreparedStatement st = db.prepareStatement(sql);
		// Binds each argument to the placeholder at its position plus one, as JDBC numbers from 1.
		for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
		st.executeUpdate();
	}

	@Before
	public void setUp() throws Exception {
		// ConnectionFactory adds permitMysqlScheme to this jdbc:mysql URL for the MariaDB driver.
		ConnectionFactory.setupConnection("jdbc:mysql://localhost:3306/hcp_repository", "hcp", "password");
		db = ConnectionFactory.getConnection();
		// Removes rows left by a run that ended early. tearDown closes db, so a new connection is
		// opened after it.
		tearDown();
		db = ConnectionFactory.getConnection();
		// The tests later authenticate with the plain PASSWORD, so the form stored by PASSWORD(?)
		// must be what UserProcessor.authenticate compares against.
		update("INSERT INTO user (id, email, password, last_name, first_name, disabled) VALUES ('', ?, PASSWORD(?), 'Test', 'Token', 0)", EMAIL, PASSWORD);
		update("INSERT INTO user_group (id, name) VALUES (?, 'token test group')", GROUP);
		// Links the two new rows by the sequences found through the email and the group id.
		update("INSERT INTO r_user_group (user_seq, group_seq) SELECT u.sequence, g.sequence FROM user u, user_group g WHERE u.email = ? AND g.id = ?", EMAIL, GROUP);
	}

	@After
	public void tearDown() throws Exception {
		String user = "(SELECT sequence FROM user WHERE email = ?)";
		// Token and membership rows are removed before the user and group rows they point to.
		update("DELETE FROM acc_token WHERE user_seq IN " + user, EMAIL);
		// Also removes the "tst-" request tokens from keptOpenSessionCommitsEachCall and
		// expiredRequestTokenIsNotAuthorized, which belong to no user.
		update("DELETE FROM req_token WHERE user_seq IN " + user + " OR token LIKE 'tst-%'", EMAIL);
		update("DELETE FROM r_user_group WHERE user_seq IN " + user, EMAIL);
		update("DELETE FROM user WHERE email = ?", EMAIL);
		update("DELETE FROM user_group WHERE id = ?", GROUP);
		db.close();
	}

	@Test
	public void threeLeggedFlow() throws Exception {
		assertNull("wrong consumer secret", service().newRequestToken(signed("POST", "bad", null, null, null)));
		OAuthToken request = service().newRequestToken(signed("POST", SECRET, null, null, null));
		assertNotNull(request);

		assertNull("wrong password", service().authorizeToken(request.token, EMAIL, "wrong"));
		OAuthToken authorized = service().authorizeToken(request.token, EMAIL, PASSWORD);
		assertNotNull(authorized.verifier);

		assertNull("wrong verifier", service().newAccessToken(signed("POST", SECRET, request.token, request.secret, "x")));
		OAuthToken access = service().newAccessToken(signed("POST", SECRET, request.token, request.secret, authorized.verifier));
		assertNotNull(access);

		OAuthToken checked = service().verifyAccessRequest(signed("GET", SECRET, access.token, access.secret, null));
		assertEquals(EMAIL, checked.user.email);
		// A new access token has no group until changeGroup sets one.
		assertNull(checked.group);
		assertNull("wrong token secret", service().verifyAccessRequest(signed("GET", SECRET, access.token, "bad", null)));

		HCPUserGroup group = service().changeGroup(signed("POST", SECRET, access.token, access.secret, null), GROUP);
		assertEquals(GROUP, group.id);
		// The group is stored with the token, so a later verification sees it.
		assertEquals(GROUP, service().verifyAccessRequest(signed("GET", SECRET, access.token, access.secret, null)).group.id);

		service().disableToken(access.token);
		// After disableToken, the same correctly signed request gives null.
		assertNull(service().verifyAccessRequest(signed("GET", SECRET, access.token, access.secret, null)));
	}

	@Test
	public void assigningMembersAgainAddsNothing() throws Exception {
		UserProcessor users = new UserProcessor(db);
		HCPUserGroup group = new HCPUserGroup(0, GROUP, null, null);
		// feedUserGroup is expected to fill group.sequence from the id, since it is used right
		// after.
		users.feedUserGroup(group);
		int user = users.authenticate(EMAIL, PASSWORD).sequence;
		users.assignGroup(user, Arrays.asList(group.sequence));
		users.assignUser(group.sequence, Arrays.asList(user));
		// The membership already exists from setUp, so assigning it from both the user's side and
		// the group's side must still count one user.
		assertEquals(1, users.getUsers(group.sequence).size());
	}

	@Test
	public void keptOpenSessionCommitsEachCall() throws Exception {
		// One session serves every call. The expected result is that tst-ng is rolled back, tst-tx
		// and tst-plain are committed, and refuse's exception reaches the caller.
		ServiceSession session = ServiceSession.open();
		Writer writer = session.createService(Writer.class, Writer.Impl.class);
		writer.write("tst-ng", false);
		writer.write("tst-tx", true);
		writer.writePlain("tst-plain");
		try {
			writer.refuse();
			fail();
		} catch (SQLException e) {
			assertEquals("refused", e.getMessage());
		}
		session.close();
		// Rows are read through the test's own connection after the session is closed; ordered by
		// token, tst-plain comes before tst-tx.
		ResultSet rs = db.createStatement().executeQuery("SELECT token FROM req_token WHERE token LIKE 'tst-%' ORDER BY token");
		assertTrue(rs.next());
		assertEquals("tst-plain", rs.getString(1));
		assertTrue(rs.next());
		assertEquals("tst-tx", rs.getString(1));
		assertFalse(rs.next());
	}

	@Test
	public void expiredRequestTokenIsNotAuthorized() throws Exception {
		// The token expired a minute ago, so even the right password must not authorize it.
		update("INSERT INTO req_token (token, secret, expired) VALUES ('tst-old', 's', ?)", new Timestamp(System.currentTimeMillis() - 60000));
		assertNull(service().authorizeToken("tst-old", EMAIL, PASSWORD));
	}
}
