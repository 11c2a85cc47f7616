/*
 * Jersey uses this reader for any OAuthToken type, and @Consumes limits it to text/plain bodies.
 * readFrom reads the whole body as a string, trims it, decodes it as a query string and copies the
 * first value of three keys into a new token; a missing key leaves its field null.
 */
package jp.ac.renvarix.hcp.shared.jersey.ext.provider;

import com.sun.jersey.api.uri.UriComponent;
import com.sun.jersey.core.util.ReaderWriter;
import com.sun.jersey.oauth.signature.OAuthParameters;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

import jp.ac.renvarix.hcp.shared.model.OAuthToken;

/**
 * Reads a text/plain OAuth token response (URL-encoded key=value pairs joined by '&amp;') into an
 * OAuthToken: oauth_token, oauth_token_secret and oauth_verifier; other keys are ignored.
 */
@Provider
@Consumes(MediaType.TEXT_PLAIN)
public class OAuthTokenBodyReader implements MessageBodyReader<OAuthToken> {

	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return OAuthToken.class.isAssignableFrom(type);
	}

	public OAuthToken readFrom(Class<OAuthToken> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
		// The trim drops a trailing newline, which would otherwise end up in the last value.
		// Decoding turns percent escapes back, so "oauth_token=a%2Bb&oauth_verifier=v" gives token
		// "a+b", verifier "v" and a null secret.
		MultivaluedMap<String, String> pairs = UriComponent.decodeQuery(ReaderWriter.readFromAsString(entityStream, mediaType).trim(), true);
		OAuthToken token = new OAuthToken();
		// getFirst keeps the first of repeated keys and gives null for an absent one.
		token.token = pairs.getFirst(OAuthParameters.TOKEN);
		token.secret = pairs.getFirst(OAuthParameters.TOKEN_SECRET);
		token.verifier = pairs.getFirst(OAuthParameters.VERIFIER);
		return token;
	}
}
