/*
 * Runs the OAuth token exchange over HTTP, with an endpoint for each step. These steps are issuing
 * a request token, authorizing it with email and password, issuing an access token, and then
 * logging out, checking or switching group with the access token. Each method opens a fresh
 * TokenAPI proxy and hands it the OAuth data read from the Jersey request, or the form fields. A
 * null result becomes an HTTP error status, and an SQLException from the service passes up to
 * Jersey unchanged.
 */
package jp.ac.renvarix.hcp.shared.resource;

import com.sun.jersey.api.core.HttpContext;
import com.sun.jersey.oauth.server.OAuthServerRequest;

import java.sql.SQLException;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.shared.jersey.ext.annotation.ProducesFor;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.TokenAPI;

@Path("/")
public class TokenResource {

	public static final String REQUEST_PATH  = "/request";
	
	@POST
	@Path(REQUEST_PATH)
	@Produces(MediaType.TEXT_PLAIN)
	@ProducesFor("REQUEST_REQUEST_TOKEN")
	public OAuthToken requestToken(@Context HttpContext context) throws SQLException {

		// OAuthServerRequest wraps the Jersey request as the OAuthRequest type that the TokenAPI
		// methods accept.
		OAuthServerRequest oauthRequest = new OAuthServerRequest(context.getRequest()); 
		// Each openService call builds a new auto-closing session, so the connection is released
		// when a connecting service call ends.
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		OAuthToken token = service.newRequestToken(oauthRequest);

		if(token != null) {
			return token;
		} else {
			// A missing request token is answered with 400 here, while every other endpoint in
			// this class answers a null result with 401.
			throw new WebApplicationException(400); 
		}
	}

	@POST
	@Path("/login")
	@Consumes(MediaType.APPLICATION_FORM_URLENCODED)
	@Produces(MediaType.TEXT_PLAIN)
	@ProducesFor("AUTH_REQUEST_TOKEN")
	public OAuthToken authenticateToken(@FormParam("token") String token,
			                            @FormParam("email") String email,    // Form fields in the body, so the password is not shown on the URL.
			                            @FormParam("password") String password) throws SQLException {  
		
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		// The request token is identified by the form field named token and is checked together
		// with the credentials.
		OAuthToken requestToken = service.authorizeToken(token, email, password);

		if(requestToken != null) {
			return requestToken;
		} else {
			throw new WebApplicationException(401);
		}
	}	

	@POST
	@Path("/access")
	@Produces(MediaType.TEXT_PLAIN)
	@ProducesFor("REQUEST_ACCESS_TOKEN")
	public OAuthToken accessToken(@Context HttpContext context) throws SQLException {
		
		// Same shape as requestToken, but a null result becomes 401 rather than 400.
		OAuthServerRequest oauthRequest = new OAuthServerRequest(context.getRequest()); 
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		OAuthToken accessToken = service.newAccessToken(oauthRequest);

		if(accessToken != null) {
			return accessToken;
		} else {
			throw new WebApplicationException(401);
		}
	}
	
	@DELETE
	@Path("/logout")
	public void logout(@Context HttpContext context) throws SQLException {
		
		OAuthServerRequest oauthRequest = new OAuthServerRequest(context.getRequest()); 
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		// verifyAccessRequest and disableToken are two separate proxy calls, so the check and the
		// disabling do not run in one transaction.
		OAuthToken token = service.verifyAccessRequest(oauthRequest);
		
		if(token != null) {
			// The verified token's own string is disabled, and the void result gives an empty 204
			// No Content response.
			service.disableToken(token.token);
		} else {
			throw new WebApplicationException(401);
		}
	}
	
	@GET
	@Path("/check")
	@Produces(MediaType.APPLICATION_XML)
	public HCPMixedWrapper checkToken(@Context HttpContext context) throws SQLException {

		OAuthServerRequest oauthRequest = new OAuthServerRequest(context.getRequest()); 
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		OAuthToken token = service.verifyAccessRequest(oauthRequest);
		
		if(token != null) {
 			// The user and group held by the verified token are returned together in one XML
 			// wrapper.
 			return new HCPMixedWrapper().add(token.user).add(token.group);
		} else {
			throw new WebApplicationException(401);
		}
	}

	@POST
	@Path("/group/{group_id}")
	@Produces(MediaType.APPLICATION_XML)
	public HCPUserGroup changeGroup(@Context HttpContext context,
			                        @PathParam("group_id") String groupId) throws SQLException {
		
		OAuthServerRequest oauthRequest = new OAuthServerRequest(context.getRequest()); 
		TokenAPI service = ServiceSession.openService(TokenAPI.class);
		// The OAuth request and the path's group_id both go to the service in one call, and a null
		// group becomes 401.
		HCPUserGroup group = service.changeGroup(oauthRequest, groupId);
		
		if(group != null) {
			return group;
		} else {
			throw new WebApplicationException(401);
		}
	}
}
