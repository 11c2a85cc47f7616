/*
 * Starts a Jetty server on a port found by briefly binding port 0, points the hcp system
 * properties at it, runs seed.sql through ConnectionFactory and keeps the historians and linguists
 * group ids; console() then runs HCPClient in a child JVM on the same classpath, types the lines
 * in and returns its merged output.
 */
package hcpstub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the stand-in on a free port with the seed users, and runs the console (HCPClient) in its
 * own JVM on a workspace, typing the given lines.
 */
public abstract class StandIn {

	static final String ALICE = "alice@example.org", BOB = "bob@example.org";
	static Server server;
	static int port;
	static File images;
	static String historians, linguists;
	/** The image server URL the console is given, when not the stand-in's. */
	static String imageUrl;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		images = Files.createTempDirectory("hcp-images").toFile();
		System.setProperty("hcp.image.dir", images.getPath());
		for (String key : new String[] { "api", "auth", "image" }) {
			System.setProperty("hcp." + key + ".url", url(key));
		}
		server = RepositoryServer.start(port);
		try (Connection db = ConnectionFactory.getConnection(); Statement st = db.createStatement()) {
			String seed = new String(Files.readAllBytes(new File("seed.sql").toPath()), "UTF-8");
			for (String sql : seed.replaceAll("--.*", "").split(";")) {
				if (sql.trim().length() > 0) {
					st.executeUpdate(sql);
				}
			}
			ResultSet rs = st.executeQuery("SELECT name, id FROM user_group WHERE name IN ('historians', 'linguists') ORDER BY name");
			rs.next();
			historians = rs.getString("id");
			rs.next();
			linguists = rs.getString("id");
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	static String url(String path) {
		return "http://localhost:" + port + "/" + path;
	}

	/** Runs the console on the workspace with the typed lines and returns what it printed. */
	static String console(File ws, String... lines) throws Exception {
		String java = System.getProperty("java.home") + "/bin/java";
		ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				"-Dhcp.api.url=" + url("api"), "-Dhcp.auth.url=" + url("auth"), "-Dhcp.image.url=" + (imageUrl != null ? imageUrl : url("image")),
				"jp.ac.renvarix.hcp.client.cli.HCPClient", ws.getPath());
		Process process = builder.redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write((String.join("\n", lines) + "\n").getBytes("UTF-8"));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream stream = process.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = stream.read(buf)) >= 0;) {
				out.write(buf, 0, n);
			}
		}
		process.waitFor(60, TimeUnit.SECONDS);
		return out.toString("UTF-8");
	}

	static String login(String email) {
		return "login " + email + " " + email.substring(0, email.indexOf('@')) + "-pw";
	}
}
