/*
 * Issues and checks OAuth 1.0a tokens, storing them through TokenProcessor and checking users
 * through UserProcessor. The calls come in order. newRequestToken takes a request signed with the
 * consumer secret alone, and authorizeToken binds that token to a user who gives the right
 * credentials and adds a verifier. newAccessToken exchanges the token for an access token when the
 * verifier matches and the request is signed with the request token's secret. verifyAccessRequest
 * then checks each later signed call, and changeGroup goes through it. A failed check gives null
 * instead of an exception.
 */
package jp.ac.renvarix.hcp.shared.service;

import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthRequest;
import com.sun.jersey.oauth.signature.OAuthSecrets;
import com.sun.jersey.oauth.signature.OAuthSignature;
import com.sun.jersey.oauth.signature.OAuthSignatureException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.sql.Timestamp;

import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.module.TokenProcessor;
import jp.ac.renvarix.hcp.shared.module.UserProcessor;

/**
 * The default implementation of TokenAPI: the server side of the three-legged OAuth 1.0a flow.
 * 
 * The one consumer it accepts is set by the system properties hcp.consumer.key and
 * hcp.consumer.secret (defaults hcp-console / hcp-console-secret), the values of the client's configuration.
 * Request tokens live for ten minutes; access tokens have no expiry and live until disableToken.
 */
public class TokenService extends ConnectionService implements TokenAPI {

	/**
	 * Both properties are read on every verify call, so a change takes effect at once.
	 */
	public static final String CONSUMER_KEY_PROPERTY    = "hcp.consumer.key";
	public static final String CONSUMER_SECRET_PROPERTY = "hcp.consumer.secret";
	/**
	 * Ten minutes, 600000 ms, added to the current time as the request token's expiry. The expiry
	 * is not checked in this class.
	 */
	private static final long REQUEST_TOKEN_LIFETIME = 10 * 60 * 1000L;
	private static final SecureRandom random = new SecureRandom();

	public OAuthToken newRequestToken(OAuthRequest oauthRequest) throws SQLException {
		OAuthParameters params = new OAuthParameters().readRequest(oauthRequest);
		// No token secret exists yet, so the signature is keyed by the consumer secret alone.
		if (!verify(oauthRequest, params, null)) {
			return null;
		}
		// Token and secret are fresh random keys; the fourth argument is the expiry.
		OAuthToken token = new OAuthToken(newKey(), newKey(), null,
				new Timestamp(System.currentTimeMillis() + REQUEST_TOKEN_LIFETIME), null, null);
		getProcessor(TokenProcessor.class).saveRequestToken(token);
		return token;
	}

	public OAuthToken authorizeToken(String requestTokenFace, String email, String password) throws SQLException {
		// A failed authentication returns before the request token is touched.
		HCPUser user = getProcessor(UserProcessor.class).authenticate(email, password);
		if (user == null) {
			return null;
		}
		// The new key is handed to the processor together with the user's sequence, and the
		// processor's result is returned as it is.
		return getProcessor(TokenProcessor.class).authorizeToken(requestTokenFace, newKey(), user.sequence);
	}

	public OAuthToken newAccessToken(OAuthRequest oauthRequest) throws SQLException {
		OAuthParameters params = new OAuthParameters().readRequest(oauthRequest);
		TokenProcessor processor = getProcessor(TokenProcessor.class);
		OAuthToken requestToken = processor.getRequestToken(params.getToken());
		// The verifier must have been set by authorizeToken and match exactly before the signature
		// is checked with the request token's secret.
		if (requestToken == null || requestToken.verifier == null || !requestToken.verifier.equals(params.getVerifier())
				|| !verify(oauthRequest, params, requestToken.secret)) {
			return null;
		}
		OAuthToken accessToken = new OAuthToken(newKey(), newKey(), null, null, requestToken.user, null);
		// The request token is deleted only after the access token is saved, so the exchange works
		// once. If the save throws, the request token stays.
		processor.saveAccessToken(accessToken);
		processor.deleteRequestToken(requestToken.token);
		return accessToken;
	}

	public OAuthToken verifyAccessRequest(OAuthRequest oauthRequest) throws SQLException {
		OAuthParameters params = new OAuthParameters().readRequest(oauthRequest);
		// Without a token there is no access token to look up.
		if (params.getToken() == null) {
			return null;
		}
		OAuthToken token = getProcessor(TokenProcessor.class).getAccessToken(params.getToken());
		if (token == null || !verify(oauthRequest, params, token.secret)) {
			return null;
		}
		return token;
	}

	public void disableToken(String accessTokenFace) throws SQLException {
		getProcessor(TokenProcessor.class).deleteAccessToken(accessTokenFace);
	}

	public HCPUserGroup changeGroup(OAuthRequest request, String groupId) throws SQLException {
		OAuthToken token = verifyAccessRequest(request);
		if (token == null) {
			return null;
		}
		// Only the group id comes from the caller; the other fields are 0 and null.
		return getProcessor(TokenProcessor.class).changeAccessGroup(token.token, new HCPUserGroup(0, groupId, null, null));
	}

	/**
	 * Checks the consumer key and the signature made with the consumer secret and the given token secret.
	 */
	private boolean verify(OAuthRequest request, OAuthParameters params, String tokenSecret) {
		// The default key applies when the property is unset; a missing consumer key also fails,
		// since equals(null) is false.
		if (!System.getProperty(CONSUMER_KEY_PROPERTY, "hcp-console").equals(params.getConsumerKey())) {
			return false;
		}
		OAuthSecrets secrets = new OAuthSecrets()
			.consumerSecret(System.getProperty(CONSUMER_SECRET_PROPERTY, "hcp-console-secret"))
			.tokenSecret(tokenSecret);
		try {
			return OAuthSignature.verify(request, params, secrets);
		} catch (OAuthSignatureException e) {
			// A signature that cannot be computed counts as unverified instead of throwing.
			log.info("OAuth signature is not verified.", e);
			return false;
		}
	}

	private static String newKey() {
		// A uniform number below 2^160 in base 32 (digits 0-9 and a-v). That is at most 32 digits,
		// fewer when the leading digits are zero.
		return new BigInteger(160, random).toString(32);
	}
}
