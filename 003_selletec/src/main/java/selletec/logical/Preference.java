package selletec.logical;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
		return Integer.parseInt(properties.getProperty("imagePosition", "0").trim());
	}

	/** GSConstants.TEXT_TYPE_HORIZONTAL or TEXT_TYPE_VERTICAL. */
	public int getDefaultLineDirection() {
		return Integer.parseInt(properties.getProperty("defaultLineDirection", "0").trim());
	}

	public String getLineSegFileDefaultType() {
		return properties.getProperty("lineSegFileDefaultType", "xml").trim();
	}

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
		return properties.getProperty("webDavPassword", "");
	}

	private String folder(String key) {
		String path = properties.getProperty(key, ".").trim();
		return path.endsWith("/") || path.endsWith(File.separator) ? path : path + File.separator;
	}
}
