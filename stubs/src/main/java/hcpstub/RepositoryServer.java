// Stand-in for the HCP repository server, which cannot be had: not the product's code.
package hcpstub;

import com.sun.jersey.api.core.DefaultResourceConfig;
import com.sun.jersey.api.core.ResourceConfig;
import com.sun.jersey.multipart.impl.MultiPartReaderServerSide;
import com.sun.jersey.spi.container.servlet.ServletContainer;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.jersey.ext.provider.OAuthTokenBodyWriter;
import jp.ac.renvarix.hcp.shared.jersey.filter.OAuthRequestFilter;
import jp.ac.renvarix.hcp.shared.jersey.filter.OAuthResponseFilter;
import jp.ac.renvarix.hcp.shared.resource.TokenResource;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves /auth (the project's TokenResource), /api (the project's OAuth filters in front of the
 * stand-in's user, group and project resources) and /image (the stand-in image server) on
 * localhost, port from the system property hcp.server.port (default 8180).
 */
public class RepositoryServer {

	public static void main(String[] args) throws Exception {
		start(Integer.getInteger("hcp.server.port", 8180)).join();
	}

	public static Server start(int port) throws Exception {
		ConnectionFactory.setupConnection("jdbc:mysql://localhost:3306/hcp_repository", "hcp", "password");
		Server server = new Server(new java.net.InetSocketAddress("localhost", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
		context.setContextPath("/");
		context.addServlet(servlet(null, TokenResource.class, OAuthTokenBodyWriter.class), "/auth/*");
		context.addServlet(servlet(OAuthRequestFilter.class, UserResource.class, ProjectResource.class,
				MultiPartReaderServerSide.class), "/api/*");
		context.addServlet(new ServletHolder(new ServletContainer(new DefaultResourceConfig(ImageResource.class))), "/image/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	private static ServletHolder servlet(Class<?> requestFilter, Class<?>... classes) {
		ResourceConfig config = new DefaultResourceConfig(classes);
		if (requestFilter != null) {
			config.getProperties().put(ResourceConfig.PROPERTY_CONTAINER_REQUEST_FILTERS, requestFilter.getName());
		}
		config.getProperties().put(ResourceConfig.PROPERTY_CONTAINER_RESPONSE_FILTERS, OAuthResponseFilter.class.getName());
		return new ServletHolder(new ServletContainer(config));
	}
}
