package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXB;

import jp.ac.renvarix.hcp.shared.model.OAuthToken;

/**
 * Keeps the access token of the workspace's user in auth/token.xml.
 */
public class AuthSpace extends AbstractWorkspace {
	private static final String TOKEN_FILE = "token.xml";

	public AuthSpace(File root) {
		super(root);
	}

	/**
	 * @return the stored token, or null when none is stored or it cannot be read.
	 */
	public OAuthToken getStoredToken() {
		File file = new File(root, TOKEN_FILE);
		if (!file.isFile()) {
			return null;
		}
		try {
			// An unreadable or malformed file is reported as null, the same as no token, so
			// callers cannot tell the two apart.
			return JAXB.unmarshal(file, OAuthToken.class);
		} catch (DataBindingException e) {
			return null;
		}
	}

	public void storeToken(OAuthToken token) throws IOException {
		try {
			// Overwrites any stored token. Binding errors are rethrown as IOException so callers
			// handle one exception type.
			JAXB.marshal(token, new File(root, TOKEN_FILE));
		} catch (DataBindingException e) {
			throw new IOException(e);
		}
	}

	public void deleteToken() throws IOException {
		File file = new File(root, TOKEN_FILE);
		// A missing file counts as deleted; only a failed delete of an existing file throws.
		if (file.exists() && !file.delete()) {
			throw new IOException("Cannot delete " + file);
		}
	}
}
