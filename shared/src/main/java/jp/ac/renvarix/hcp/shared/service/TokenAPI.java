/*
 * Declares the token operations TokenResource calls, and @DefaultImpl lets
 * openService(TokenAPI.class) build a TokenService. The invoker reads each @Transactional value,
 * while a method without one, like verifyAccessRequest, falls back to the type and implementation
 * annotations.
 */
package jp.ac.renvarix.hcp.shared.service;

import com.sun.jersey.oauth.signature.OAuthRequest;

import java.sql.SQLException;

import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;

@DefaultImpl(TokenService.class)
public interface TokenAPI extends ServiceAPI {

	@Transactional
	public OAuthToken newRequestToken(OAuthRequest oauthRequest) throws SQLException;
	
	@Transactional
	public OAuthToken authorizeToken(String requestTokenFace, String email, String password) throws SQLException;
	
	@Transactional
	public OAuthToken newAccessToken(OAuthRequest oauthRequest) throws SQLException;
	
	public OAuthToken verifyAccessRequest(OAuthRequest oauthRequest) throws SQLException;
	
	@Transactional
	public void disableToken(String accessTokenFace) throws SQLException;

	@Transactional
	public HCPUserGroup changeGroup(OAuthRequest request, String groupId) throws SQLException;
	
}
