package jp.ac.renvarix.hcp.client.net;

import com.sun.jersey.api.representation.Form;

import java.io.IOException;
import java.util.List;

import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;

/**
 * Runs the OAuth login sequence on a shared RepositoryConnection. It leaves that connection set to
 * the last token checked, so later requests through it are signed with that token.
 */
public class AuthenticationClient {

	private RepositoryConnection connection;
	private ClientConfiguration config;

	public AuthenticationClient(RepositoryConnection connection, ClientConfiguration config) {
		this.connection = connection;
		this.config = config;
	}

	/**
	 * Authenticate using username (email) and password.
	 * Returned value holds user information and OAuth token.
	 * 
	 * @param email
	 * @param password
	 * @return Authentication result, or null if authentication failed.
	 * @throws IOException
	 */
	public AuthenticationCache login(String email, String password) throws IOException {
		AuthenticationCache auth = null;
		// Null comes back both when a step is rejected with UnauthorizedException and when
		// checkToken rejects the access token. IOException still reaches the caller.
		try {
			auth = authenticate(email, password);
		} catch (UnauthorizedException e) {
			return null;
		}
		return auth;
	}

	/**
	 * Erase OAuth token in server repository.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public void logout() throws IOException, UnauthorizedException {
		String url = config.logoutURL();
		// Signed with whatever token the connection currently holds. The local authentication is
		// left as it is.
		connection.request(url, "DELETE", null, null, null);
	}

	/**
	 * Connect to server repository and authenticate using email and password.
	 * 
	 * @param email
	 * @param password
	 * @param connection
	 * @param config
	 * @return
	 * @throws IOException
	 */
	public static AuthenticationCache connect(String email, String password,
			RepositoryConnection connection, ClientConfiguration config)
					throws IOException {
		AuthenticationClient client = new AuthenticationClient(connection, config);
		return client.login(email, password);
	}

	/**
	 * Check the given OAuth token.
	 * 
	 * @param token
	 * @return Authentication result, or null if the token is not authorized.
	 * @throws IOException
	 */
	public AuthenticationCache checkToken(OAuthToken token) throws IOException {
		String url = config.authCheckURL();
		// The token is installed before the check and stays installed even when null is returned.
		connection.setAuthentication(token, config.signatureMethod(),
				config.consumerKey(), config.consumerSecret());
		try {
			HCPMixedWrapper wrapper = connection.request(url, "GET",
					MediaType.APPLICATION_XML_TYPE, MediaType.APPLICATION_XML_TYPE,
					HCPMixedWrapper.class);
			return new AuthenticationCache(token,
					wrapper.getHCPElement(HCPUser.class),
					wrapper.getHCPElement(HCPUserGroup.class));
		} catch (UnauthorizedException exception) {
			return null;
		}
	}

	/**
	 * Get group list which the given user belongs to.
	 * 
	 * @param auth Holding information of user.
	 * @return List of groups.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public List<HCPUserGroup> getGroups(AuthenticationCache auth)
			throws IOException, UnauthorizedException {
		// auth.user must not be null, since its id becomes a path segment.
		String url = config.repositoryAPIURL()
				.append("user").append(auth.user.id).append("group").toUrl();
		HCPMixedWrapper wrapper = connection.request(url, "GET",
				MediaType.APPLICATION_XML_TYPE, null, HCPMixedWrapper.class);
		return wrapper.getHCPElements(HCPUserGroup.class);
	}

	/**
	 * Get user list which are belonged to the given group.
	 * 
	 * @param groupId ID of target group.
	 * @return List of users.
	 * @throws IOException
	 * @throws UnauthorizedException
	 */
	public List<HCPUser> getUsers(String groupId)
			throws IOException, UnauthorizedException {
		String url = config.repositoryAPIURL()
				.append("group").append(groupId).append("user").toUrl();
		HCPMixedWrapper wrapper = connection.request(url, "GET",
				MediaType.APPLICATION_XML_TYPE, null, HCPMixedWrapper.class);
		return wrapper.getHCPElements(HCPUser.class);
	}

	/**
	 * The steps must run in this order: request token, then authorization with the user's
	 * credentials, then exchange for an access token. Each step needs the token of the one before.
	 */
	private AuthenticationCache authenticate(String email, String password)
			throws IOException, UnauthorizedException {
		// Reset OAuth token so that the request token is always obtained anonymously.
		connection.clearAuthentication();

		// Get request token
		String url = config.requestTokenRequestURL();
		connection.setAuthentication(null, config.signatureMethod(),
				config.consumerKey(), config.consumerSecret());
		OAuthToken requestToken = connection.request(url, "POST", MediaType.TEXT_PLAIN_TYPE,
				MediaType.APPLICATION_FORM_URLENCODED_TYPE, OAuthToken.class);
		// requestToken is replaced by the authorize response below, so its secret is kept here.
		String secret = requestToken.secret;

		// Authorize request token to match between user and application.
		// (After it, this client has to set the kept secret to request token.)
		connection.clearAuthentication();
		url = config.requestTokenAuthorizeURL();
		// This POST goes unsigned. The email, password and request token travel as form fields.
		Form form = new Form();
		form.add("email", email);
		form.add("password", password);
		form.add("token", requestToken.token);
		requestToken = connection.request(url, "POST",
				MediaType.TEXT_PLAIN_TYPE, MediaType.APPLICATION_FORM_URLENCODED_TYPE, OAuthToken.class, form);
		requestToken.secret = secret;
		connection.setAuthentication(requestToken, config.signatureMethod(),
				config.consumerKey(), config.consumerSecret());

		// Get access token.
		url = config.accessTokenRequestURL();
		// Signed with the authorized request token and the secret restored above.
		OAuthToken accessToken = connection.request(url, "POST",
				MediaType.TEXT_PLAIN_TYPE, MediaType.TEXT_PLAIN_TYPE, OAuthToken.class);
		return checkToken(accessToken);
	}

}
