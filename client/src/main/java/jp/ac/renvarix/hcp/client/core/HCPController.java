/*
 * Builds a workspace controller for a directory, opening an existing workspace or creating a new
 * one. It also lets callers send GET requests to the repository API through the inherited
 * connection and configuration.
 */
package jp.ac.renvarix.hcp.client.core;

import java.io.File;
import java.io.IOException;

import jp.ac.renvarix.hcp.client.net.RepositoryConnection;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.workspace.Workspace;

public class HCPController extends SynchronizedWorkspaceController {

	static {
		try {
			// Loading the SQLite JDBC driver class registers it for JDBC use; if the class is
			// absent, this class fails to initialize with InternalError.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			throw new InternalError("SQLite library is not found in classpath");
		}
	}


	public static HCPController get(File wsDir, ClientConfiguration config) {
		Workspace ws = null;

		// A missing or empty directory gets a new workspace and a non-empty one is opened; a path
		// naming an existing regular file yields null.
		if (!wsDir.exists())
			ws = Workspace.create(wsDir);
		else if (wsDir.isDirectory()) {
			File[] files = wsDir.listFiles();
			if (files.length == 0)
				ws = Workspace.create(wsDir);
			else
				ws = Workspace.get(wsDir);
		}

		if (ws != null)
			return new HCPController(ws, config);
		else
			return null;
	}


	public static HCPController get(String wsDir, ClientConfiguration config) {
		return get(new File(wsDir), config);
	}

	/**
	 * Creates a workspace whatever the directory holds; returns null if creation fails.
	 */
	public static HCPController create(File wsDir, ClientConfiguration config) {
		Workspace ws = Workspace.create(wsDir);
		if (ws != null)
			return new HCPController(ws, config);
		else
			return null;
	}

	public static HCPController create(String wsDir, ClientConfiguration config) {
		return create(new File(wsDir), config);
	}


	protected HCPController(Workspace ws, ClientConfiguration config) {
		super(ws, config);
	}


	public <T> T getAPI(String path, Class<T> responseType)
		throws IOException, UnauthorizedException {
		RepositoryConnection connection = getConnection();
		ClientConfiguration config = getConfiguration();
		// The request URL is the configured repository API URL with path appended, and the
		// response is returned as responseType.
		return connection.request(
				config.repositoryAPIURL().append(path).toUrl(), "GET", null, null, responseType);
	}

}
