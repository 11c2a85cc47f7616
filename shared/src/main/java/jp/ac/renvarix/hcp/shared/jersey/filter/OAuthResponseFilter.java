/*
 * Jersey response filter that adds an OAuth "WWW-Authenticate" header to every 401 response. The
 * header's realm is the absolute URI of the authorization request endpoint under the application's
 * context path.
 */
package jp.ac.renvarix.hcp.shared.jersey.filter;

import com.sun.jersey.spi.container.ContainerRequest;
import com.sun.jersey.spi.container.ContainerResponse;
import com.sun.jersey.spi.container.ContainerResponseFilter;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;

public class OAuthResponseFilter implements ContainerResponseFilter {

	@Context
	private HttpServletRequest httpRequest;

	private static final String AUTH_SERVLET_URI = "/auth";

	@Override
	public ContainerResponse filter(ContainerRequest request, ContainerResponse response) {

		// Only 401 responses are changed; every other status passes through untouched.
		if (response.getStatus() == 401) {

			/* Inject the "WWW-Authenticate" header */
			StringBuffer buf = new StringBuffer(httpRequest.getContextPath());
			buf.append(AUTH_SERVLET_URI).append("/request");
			URI uri = request.getAbsolutePath().resolve(buf.toString());

			response.getHttpHeaders().add(HttpHeaders.WWW_AUTHENTICATE,
					String.format("OAuth realm=\"%s\"", uri.toString()));
		}

		return (response);
	}

}
