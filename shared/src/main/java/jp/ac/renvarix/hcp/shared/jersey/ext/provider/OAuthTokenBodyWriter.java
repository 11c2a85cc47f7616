package jp.ac.renvarix.hcp.shared.jersey.ext.provider;

import com.sun.jersey.oauth.signature.OAuthParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.URLEncoder;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

import jp.ac.renvarix.hcp.shared.jersey.ext.annotation.ProducesFor;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;
import jp.ac.renvarix.hcp.shared.model.TokenUsage;

/**
 * Writes an OAuthToken as a text/plain OAuth token response (URL-encoded key=value pairs joined by
 * '&amp;'). The ProducesFor annotation of the resource method names the TokenUsage, which chooses the
 * fields: a request token with its secret, an authorized request token with its verifier, or an
 * access token with its secret. Without the annotation every field that is set is written.
 */
@Provider
@Produces(MediaType.TEXT_PLAIN)
public class OAuthTokenBodyWriter implements MessageBodyWriter<OAuthToken> {

	public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		return OAuthToken.class.isAssignableFrom(type);
	}

	public long getSize(OAuthToken token, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// -1 leaves the length unknown, so the runtime measures the written body.
		return -1;
	}

	public void writeTo(OAuthToken token, Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType,
			MultivaluedMap<String, Object> httpHeaders, OutputStream entityStream) throws IOException, WebApplicationException {
		TokenUsage usage = null;
		// An unknown usage name makes valueOf throw IllegalArgumentException before anything is
		// written.
		for (Annotation annotation : annotations) {
			if (annotation instanceof ProducesFor) {
				usage = TokenUsage.valueOf(((ProducesFor) annotation).value());
			}
		}
		StringBuilder body = new StringBuilder();
		append(body, OAuthParameters.TOKEN, token.token);
		// The secret is written for every usage except the authorized request token, including
		// when there is no annotation.
		if (usage != TokenUsage.AUTH_REQUEST_TOKEN) {
			append(body, OAuthParameters.TOKEN_SECRET, token.secret);
		}
		if (usage == TokenUsage.REQUEST_REQUEST_TOKEN) {
			// Only request-token responses carry the callback confirmation.
			append(body, OAuthParameters.CALLBACK_CONFIRMED, "true");
		}
		// With no annotation, the verifier is written along with the token and secret.
		if (usage == null || usage == TokenUsage.AUTH_REQUEST_TOKEN) {
			append(body, OAuthParameters.VERIFIER, token.verifier);
		}
		entityStream.write(body.toString().getBytes("UTF-8"));
	}

	private static void append(StringBuilder body, String key, String value) throws IOException {
		// Null fields write no pair at all, and '&' is added only between pairs. A token "a b" is
		// written as a+b.
		if (value == null) {
			return;
		}
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
