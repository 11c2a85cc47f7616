package jp.ac.renvarix.hcp.shared.environment;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the database settings and opens connections with them.
 * setupConnection only stores the settings; each getConnection opens a new connection.
 */
public class ConnectionFactory {

	/**
	 * The settings are static and shared. Both methods are synchronized so getConnection never
	 * sees half-updated settings.
	 */
	private static String url;
	private static String user;
	private static String password;

	private ConnectionFactory() {
	}

	/**
	 * Calling this again replaces the settings; a null jdbcUrl throws at startsWith.
	 */
	public static synchronized void setupConnection(String jdbcUrl, String dbUser, String dbPassword) {
		// The MariaDB driver takes a jdbc:mysql: URL only when it is asked to.
		if (jdbcUrl.startsWith("jdbc:mysql:") && !jdbcUrl.contains("permitMysqlScheme")) {
			jdbcUrl += (jdbcUrl.contains("?") ? "&" : "?") + "permitMysqlScheme";
		}
		url = jdbcUrl;
		user = dbUser;
		password = dbPassword;
	}

	public static synchronized Connection getConnection() throws SQLException {
		if (url == null) {
			throw new SQLException("ConnectionFactory.setupConnection has not been called.");
		}
		return DriverManager.getConnection(url, user, password);
	}
}
