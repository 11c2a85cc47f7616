/*
 * Holds one Jersey client, set up to read OAuth tokens and write multipart bodies, and runs every
 * repository call through a single request method. That method sets the Accept and Content-Type
 * headers, sends with or without a body and a response type, and maps failures: transport
 * IOExceptions are unwrapped, and 401 and 403 become UnauthorizedException. Authentication is an
 * OAuth filter on the client itself, so it applies to every later request from any resource this
 * connection makes until it is cleared or replaced.
 */
package jp.ac.renvarix.hcp.client.net;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.multipart.impl.MultiPartWriter;
import com.sun.jersey.oauth.client.OAuthClientFilter;
import com.sun.jersey.oauth.signature.OAuthParameters;
import com.sun.jersey.oauth.signature.OAuthSecrets;

import java.io.IOException;

import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.shared.jersey.ext.provider.OAuthTokenBodyReader;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;

public class RepositoryConnection
{
    private Client client;
    /**
     * The OAuth filter now installed, or null; isAuthenticated reads only this field.
     */
    private OAuthClientFilter authFiler;
    
	public RepositoryConnection()
	{
    	ClientConfig config = new DefaultClientConfig();
		config.getClasses().add(OAuthTokenBodyReader.class);
    	config.getClasses().add(MultiPartWriter.class);
		client = Client.create(config);
		
		authFiler = null;
	}
	
	public WebResource resource(String url)
	{
		return client.resource(url);
	}
	
	public <T> T request(String url, String method, MediaType accept, MediaType type, Class<T> responseType) throws IOException, UnauthorizedException
	{
		return request(url, method, accept, type, responseType, null);
	}
	
	public <T> T request(String url, String method, MediaType accept, MediaType type, Class<T> responseType, Object entity) throws IOException, UnauthorizedException
	{
		WebResource resource = client.resource(url);
    	return request(resource, method, accept, type, responseType, entity);
	}

	public <T> T request(WebResource resource, String method, MediaType accept, MediaType type, Class<T> responseType) throws IOException, UnauthorizedException
	{
		return request(resource, method, accept, type, responseType, null);
	}
	
	/**
	 * A null accept or type leaves that header out. A null responseType sends the request and
	 * returns null, discarding the body. Any status other than 401/403 is rethrown unchanged for
	 * callers to map.
	 */
	public <T> T request(WebResource resource, String method, MediaType accept, MediaType type, Class<T> responseType, Object entity) throws IOException, UnauthorizedException
    {
        try
        {
        	WebResource.Builder builder = resource.getRequestBuilder();
        	if (accept != null) builder.accept(accept);
        	if (type != null) builder.type(type.toString());

        	if (responseType != null) {
        		return (entity != null) ? builder.method(method, responseType, entity) : builder.method(method, responseType);
        	} else {
        		if (entity != null) builder.method(method, entity);
        		else builder.method(method);
        		return null;
        	}
        }
        catch (ClientHandlerException e)
        {
        	Throwable cause = e.getCause();
        	// Unwraps transport failures so that callers see the underlying IOException; other
        	// handler errors stay unchecked.
        	if (cause != null && cause instanceof IOException) throw (IOException)cause;
        	else throw e;
        }
        catch (UniformInterfaceException e)
        {
        	// Both 401 and 403 become the same exception, so callers cannot tell a missing login
        	// from a refused permission.
        	if (e.getResponse().getStatus() == 401) throw new UnauthorizedException();
        	else if (e.getResponse().getStatus() == 403) throw new UnauthorizedException();
        	else throw e;
        }
    }

	public void setAuthentication(OAuthToken token, String signatureMethod, String consumerKey, String consumerSecret)
	{
		// Without a token only the consumer key and secret sign requests; with one, its token,
		// verifier and token secret are added.
		OAuthParameters params = new OAuthParameters().signatureMethod(signatureMethod).consumerKey(consumerKey);
		OAuthSecrets secrets = new OAuthSecrets().consumerSecret(consumerSecret);
		if (token != null) {
			params.token(token.token);
			params.verifier(token.verifier);
			secrets.tokenSecret(token.secret);
		}

		OAuthClientFilter filter = new OAuthClientFilter(client.getProviders(), params, secrets);
		
		// Clearing first leaves exactly one OAuth filter on the client. Note that it removes every
		// filter, not only an earlier OAuth one.
		clearAuthentication();
		client.addFilter(filter);
		authFiler = filter;
	}

	public void clearAuthentication()
	{
		client.removeAllFilters();
		authFiler = null;
	}
	
	/**
	 * Reports only whether a filter is installed, not whether the server accepts its credentials.
	 */
	public boolean isAuthenticated()
	{
		if (authFiler != null) return true;
		return false;
	}
}
