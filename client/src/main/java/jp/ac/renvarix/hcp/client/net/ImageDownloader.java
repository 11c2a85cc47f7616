/*
 * Abstracts opening a stream for an image URL so another download method can be substituted; the
 * shared Default instance opens it with java.net.URL.
 */
package jp.ac.renvarix.hcp.client.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

	public interface ImageDownloader {

	public InputStream execute(String url) throws IOException;

	public static class Default implements ImageDownloader {

		public final static Default INSTANCE = new Default();

		private Default() {
		}

		@Override
		public InputStream execute(String url) throws IOException {
			URL entityUrl = new URL(url);
			return entityUrl.openStream();
		}

	}

}
