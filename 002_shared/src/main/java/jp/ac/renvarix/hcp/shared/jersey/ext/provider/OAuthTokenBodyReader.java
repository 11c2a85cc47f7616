package jp.ac.renvarix.hcp.shared.jersey.ext.provider;

import com.sun.jersey.oauth.signature.OAuthParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLDecoder;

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
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int bytes = 0;
		while ((bytes = entityStream.read(buf)) >= 0) {
			body.write(buf, 0, bytes);
		}
		OAuthToken token = new OAuthToken();
		for (String pair : body.toString("UTF-8").trim().split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
			String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			if (key.equals(OAuthParameters.TOKEN)) {
				token.token = value;
			} else if (key.equals(OAuthParameters.TOKEN_SECRET)) {
				token.secret = value;
			} else if (key.equals(OAuthParameters.VERIFIER)) {
				token.verifier = value;
			}
		}
		return token;
	}
}
