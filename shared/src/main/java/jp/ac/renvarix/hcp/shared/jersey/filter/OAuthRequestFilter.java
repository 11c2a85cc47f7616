/*
 * Jersey request filter that checks each incoming request's OAuth access token through the token
 * service before the resource runs. A missing or failed token ends the request with status 401. A
 * valid token has its user and group stored as servlet request attributes for later code to read.
 */
package jp.ac.renvarix.hcp.shared.jersey.filter;

import com.sun.jersey.oauth.server.OAuthServerRequest;
import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerRequestFilter;

import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;

import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.TokenAPI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OAuthRequestFilter implements ContainerRequestFilter {

	@Context
	private HttpServletRequest servletRequest;

	public static final String AUTHORIZED_USER =
		"jp.ac.renvarix.hcp.shared.jersey.filter.OAuthRequestFilter.AuthorizedUser";

	private Log log = LogFactory.getLog(OAuthRequestFilter.class);

	/**
	 * Wraps the container request so the token service can read its OAuth parameters, then returns
	 * the same request unchanged when the check passes.
	 */
	public ContainerRequest filter(ContainerRequest request) {
		OAuthServerRequest oauthRequest = new OAuthServerRequest(request);

		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		try {
			// OAuth のアクセストークンから所有者を取得
			OAuthToken token = service.verifyAccessRequest(oauthRequest);
			if (token == null)
				throw new WebApplicationException(401);

			// Resources read the owner through the AUTHORIZED_USER key; the group goes under the
			// plain key "group".
			servletRequest.setAttribute(AUTHORIZED_USER, token.user);
			servletRequest.setAttribute("group", token.group);

		} catch (SQLException e) {
			// A database failure is logged and rethrown as a WebApplicationException, so the
			// client gets an error response and no attributes are set.
			log.fatal("Database error happened.", e);
			throw new WebApplicationException(e);
		}

		return (request);

	}
}
