package selletec.logical;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import selletec.util.GSLog;

/**
 * The settings: the defaults in the resource selletec/preference.properties, overridden by the
 * settings file named by the system property selletec.preference (default
 * preference.properties in the working folder).
 */
public class Preference {
	private static Preference instance;

	private final Properties properties = new Properties();

	public static synchronized Preference getInstance() {
		if (instance == null)
			instance = new Preference();
		return instance;
	}

	private Preference() {
		try (InputStream in = Preference.class.getResourceAsStream("/selletec/preference.properties")) {
			properties.load(in);
		} catch (IOException e) {
			GSLog.getInstance().error("Cannot read the default settings: " + e);
		}
		// Read after the defaults so its values override them. A read failure is logged and the
		// values loaded so far stay.
		File file = getFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				GSLog.getInstance().error("Cannot read the settings file " + file + ": " + e);
			}
		}
	}

	public static File getFile() {
		return new File(System.getProperty("selletec.preference", "preference.properties"));
	}

	/** The folder of the page images, ending with a separator. */
	public String getImageFolderPathString() {
		return folder("imageFolderPathString");
	}

	/** The folder of the line segment files, ending with a separator. */
	public String getDscFolderPathString() {
		return folder("dscFolderPathString");
	}

	public int getImagePosition() {
		// Trimmed first; a non-numeric value throws NumberFormatException.
		return Integer.parseInt(properties.getProperty("imagePosition", "0").trim());
	}

	/** GSConstants.TEXT_TYPE_HORIZONTAL or TEXT_TYPE_VERTICAL. */
	public int getDefaultLineDirection() {
		return Integer.parseInt(properties.getProperty("defaultLineDirection", "0").trim());
	}

	public String getLineSegFileDefaultType() {
		return properties.getProperty("lineSegFileDefaultType", "xml").trim();
	}

	/**
	 * Static, unlike the other getters, so it goes through getInstance.
	 */
	public static int getWorkspaceWindowMode() {
		return Integer.parseInt(getInstance().properties.getProperty("workspaceWindowMode", "0").trim());
	}

	/** The names under which the three texts of a spread are shown. */
	public String getFirstIDATName() {
		return properties.getProperty("firstIDATName", "First");
	}

	public String getSecondIDATName() {
		return properties.getProperty("secondIDATName", "Second");
	}

	public String getThirdIDATName() {
		return properties.getProperty("thirdIDATName", "Third");
	}

	/** The URL of the workspace file on the WebDAV server. */
	public String getWebDavUrl() {
		return properties.getProperty("webDavUrl", "").trim();
	}

	/** The WebDAV user; empty when the server asks for none. */
	public String getWebDavUser() {
		return properties.getProperty("webDavUser", "").trim();
	}

	public String getWebDavPassword() {
		// Not trimmed, unlike the user, so leading and trailing spaces are kept.
		return properties.getProperty("webDavPassword", "");
	}

	/**
	 * The HCP repository API, auth and image server URLs; as in the HCP client, the system
	 * properties hcp.api.url, hcp.auth.url and hcp.image.url override them.
	 */
	public String getRepositoryAPIUri() {
		// The system property wins; null when neither it nor the setting exists.
		return System.getProperty("hcp.api.url", properties.getProperty("repositoryAPIUri"));
	}

	public String getAuthUri() {
		return System.getProperty("hcp.auth.url", properties.getProperty("authUri"));
	}

	public String getImageServerUri() {
		return System.getProperty("hcp.image.url", properties.getProperty("imageServerUri"));
	}

	/** The HCP workspace folder of the project explorer; null until one is given. */
	public String getWorkspaceDirectory() {
		return properties.getProperty("workspaceDirectory");
	}

	/** Sets the HCP workspace folder and writes it into the settings file. */
	public void setWorkspaceDirectory(String directory) {
		properties.setProperty("workspaceDirectory", directory);
		// Starts from the file as it is now, not from the loaded properties, so defaults are never
		// copied into the file and keys changed there since start are kept. store rewrites the
		// whole file and drops its comments.
		Properties saved = new Properties();
		File file = getFile();
		try {
			if (file.isFile())
				try (InputStream in = new FileInputStream(file)) {
					saved.load(in);
				}
			saved.setProperty("workspaceDirectory", directory);
			try (OutputStream out = new FileOutputStream(file)) {
				saved.store(out, "SELLETEC settings");
			}
		} catch (IOException e) {
			GSLog.getInstance().error("Cannot write the settings file " + file + ": " + e);
		}
	}

	private String folder(String key) {
		String path = properties.getProperty(key, ".").trim();
		// E.g. "img" becomes "img" plus the separator and "img/" stays as is; a missing key gives
		// "." plus the separator.
		return path.endsWith("/") || path.endsWith(File.separator) ? path : path + File.separator;
	}
}
