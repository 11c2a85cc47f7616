package webdav;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import javax.swing.JOptionPane;

import selletec.logical.Preference;
import selletec.swingui.WorkspaceWindow;

/**
 * Opens and saves the workspace file at the WebDAV URL of the settings (Preference webDavUrl),
 * sending webDavUser / webDavPassword when they are set.
 */
public class WebDavListenerAction {

	/** Writes the workspace to the WebDAV URL (PUT). */
	public void save() {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		String url = Preference.getInstance().getWebDavUrl();
		File current = window.getCurrentFile();
		// Kept so a failed upload puts the updated flag back as it was before the attempt.
		boolean updated = WorkspaceWindow.isUpdated();
		try {
			File file = temporaryFile(url);
			try {
				// saveAll shows its own message when it cannot write
				if (!window.saveAll(file))
					return;
				HttpURLConnection connection = connect(url, "PUT");
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					Files.copy(file.toPath(), out);
				}
				int code = connection.getResponseCode();
				// Any 2xx counts as saved, e.g. 201 or 204. Other codes end in the error dialog.
				if (code / 100 != 2)
					throw new IOException(code + " " + connection.getResponseMessage());
			} finally {
				// Runs on every path, including the early return, so the window's current file is
				// restored and the temporary copy removed.
				window.setCurrentFile(current);
				file.delete();
			}
		} catch (IOException e) {
			// Only IOExceptions reach here. A runtime exception would leave the flag as saveAll
			// set it.
			WorkspaceWindow.setUpdated(updated);
			JOptionPane.showMessageDialog(window, "Could not save the workspace to " + url + "\n" + e.getMessage(),
					"WebDAV", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Reads the workspace from the WebDAV URL (GET) into the window. */
	public void open() {
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		String url = Preference.getInstance().getWebDavUrl();
		try {
			HttpURLConnection connection = connect(url, "GET");
			int code = connection.getResponseCode();
			// 404 gets its own message. Other non-2xx codes fall through to the general error.
			if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				JOptionPane.showMessageDialog(window, "There is no workspace file at " + url, "WebDAV",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (code / 100 != 2)
				throw new IOException(code + " " + connection.getResponseMessage());
			File file = temporaryFile(url);
			try {
				try (InputStream in = connection.getInputStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				// not a local file: a later local save asks for one
				if (window.open(file))
					window.setCurrentFile(null);
			} finally {
				// Deleted whether or not open succeeded.
				file.delete();
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(window, "Could not open the workspace from " + url + "\n" + e.getMessage(),
					"WebDAV", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** A file in a new temporary folder, named as the last part of the URL. */
	private File temporaryFile(String url) throws IOException {
		// Last path segment of the URL, e.g. ".../dav/a.xml" gives "a.xml". A URL ending in "/"
		// gives the default workspace name.
		String name = url.substring(url.lastIndexOf('/') + 1);
		File folder = Files.createTempDirectory("webdav").toFile();
		// deleteOnExit removes the folder only if it is empty at exit, which is why callers delete
		// the file themselves.
		folder.deleteOnExit();
		return new File(folder, name.isEmpty() ? "workspace." + WorkspaceWindow.EXTENSION : name);
	}

	private HttpURLConnection connect(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		String user = Preference.getInstance().getWebDavUser();
		if (user != null && !user.isEmpty()) {
			// user:password as UTF-8, then Base64, e.g. "a:b" gives "YTpi".
			String pair = user + ":" + Preference.getInstance().getWebDavPassword();
			connection.setRequestProperty("Authorization",
					"Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
		}
		return connection;
	}
}
