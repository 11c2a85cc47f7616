/*
 * Builds the client's server addresses and OAuth consumer values once, in the constructor, from an
 * optional classpath properties file and from system properties. Each value falls back to the
 * empty string when neither source names it. The three URLHolder fields keep only base URLs. The
 * getters hand out builders from those bases, and each auth endpoint is the auth base with one
 * fixed path segment appended.
 */
package jp.ac.renvarix.hcp.client.shared;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import jp.ac.renvarix.hcp.client.net.URLHolder;

/**
 * Server URLs and OAuth consumer data of the client. The no-argument constructor reads them from
 * hcp-client.properties on the classpath; a system property of the same name overrides each value.
 */
public class ClientConfiguration {
	private static final String SETTINGS = "hcp-client.properties";

	private URLHolder repositoryAPI = new URLHolder();
	private URLHolder auth = new URLHolder();
	private URLHolder imageServer = new URLHolder();
	private String signatureMethod;
	private String consumerKey;
	private String consumerSecret;

	public ClientConfiguration() {
		Properties settings = new Properties();
		// getResourceAsStream gives null when the file is not on the classpath; settings then
		// stays empty and only system properties can supply values.
		InputStream in = ClientConfiguration.class.getClassLoader().getResourceAsStream(SETTINGS);
		if (in != null) {
			try {
				// A load failure is ignored, so keys already read are kept and the rest fall back
				// to system properties or "".
				settings.load(in);
				in.close();
			} catch (IOException e) {
			}
		}
		repositoryAPIURL(setting(settings, "hcp.api.url"));
		authURL(setting(settings, "hcp.auth.url"));
		imageServerURL(setting(settings, "hcp.image.url"));
		signatureMethod = setting(settings, "hcp.signature.method");
		consumerKey = setting(settings, "hcp.consumer.key");
		consumerSecret = setting(settings, "hcp.consumer.secret");
	}

	private static String setting(Properties settings, String name) {
		// The file's value is only the default of the system-property lookup. For example,
		// hcp.api.url set in the file and also given with -D takes the -D value; set in neither,
		// it becomes "", never null.
		return System.getProperty(name, settings.getProperty(name, ""));
	}

	/**
	 * Callers append their own path segments to this builder, as the auth methods below do with
	 * theirs.
	 */
	public URLHolder.Builder repositoryAPIURL() { return repositoryAPI.build(); }
	public void repositoryAPIURL(String url) { repositoryAPI.setBaseUrl(url); }

	public void authURL(String url) { auth.setBaseUrl(url); }

	public URLHolder.Builder imageServerURL() { return imageServer.build(); }
	public void imageServerURL(String url) { imageServer.setBaseUrl(url); }

	/**
	 * Each endpoint joins the auth base URL with one segment, such as "request" or "logout", in
	 * the way URLHolder's append joins them.
	 */
	public String requestTokenRequestURL() { return auth.build().append("request").toUrl(); }
	public String requestTokenAuthorizeURL() { return auth.build().append("login").toUrl(); }
	public String accessTokenRequestURL() { return auth.build().append("access").toUrl(); }
	public String authCheckURL() { return auth.build().append("check").toUrl(); }
	public String logoutURL() { return auth.build().append("logout").toUrl(); }

	public String signatureMethod() { return signatureMethod; }
	public String consumerKey() { return consumerKey; }
	public String consumerSecret() { return consumerSecret; }
}
