/*
 * Pairs an OAuth token with the user and user group the server reported for it, as built by
 * AuthenticationClient after a token check.
 */
package jp.ac.renvarix.hcp.client.net;

import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;

public class AuthenticationCache {

	public OAuthToken token;
	public HCPUser user;
	public HCPUserGroup group;

	public AuthenticationCache(OAuthToken token, HCPUser user, HCPUserGroup group) {
		this.token = token;
		this.user = user;
		this.group = group;
	}
	
}
