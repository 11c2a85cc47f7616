/*
 * Talks to the image server through one Jersey client, building every URL from the configured
 * image server base. Searching lists images under an ID with optional paging, fetching reads a
 * single image by path, and adding posts an image wrapped for XML. HTTP error statuses do not
 * escape search or fetch: search yields an empty list and fetch yields null, while fetch turns an
 * unreachable server into IOException.
 */
package jp.ac.renvarix.hcp.client.net;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;

import java.io.IOException;

import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.shared.model.HCPElementWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPImageList;

public class ImageClient {

	private Client client = Client.create();
	private ClientConfiguration config;

	public ImageClient(ClientConfiguration config) {
		this.config = config;
	}

	public HCPImageList search(String id, Integer page, Integer limit) throws IOException {
		String url = config.imageServerURL().append(id).toUrl();
		WebResource resource = client.resource(url);
		// A null page or limit leaves that parameter off, so the query carries only the values
		// given.
		if (page != null) {
			resource = resource.queryParam("page", page.toString());
		}
		if (limit != null) {
			resource = resource.queryParam("limit", limit.toString());
		}
		try {
			return resource.accept(
					MediaType.APPLICATION_XML_TYPE)
					.get(HCPImageList.class);
		} catch (UniformInterfaceException e) {
			// On HTTP error, return an empty list instead of failing.
			return new HCPImageList();
		}
	}

	public HCPImage fetch(String imagePath) throws IOException {
		// Drops one leading slash so the path appends under the base URL, e.g. "/a/b.png" becomes
		// "a/b.png"; an empty path throws StringIndexOutOfBoundsException here.
		if (imagePath.charAt(0) == '/') imagePath = imagePath.substring(1);
		String url = config.imageServerURL().append(imagePath).toUrl();
		WebResource resource = client.resource(url);
		try {
			@SuppressWarnings("rawtypes")
			HCPElementWrapper image = resource.accept(
					MediaType.APPLICATION_XML_TYPE)
					.get(HCPElementWrapper.class);
			return (HCPImage) image.element;
		} catch (UniformInterfaceException e) {
			// On HTTP error, the image is treated as not found.
			return null;
		} catch (ClientHandlerException e) {
			// The server cannot be reached: the declared IOException, which a download of many images skips.
			throw new IOException(e);
		}
	}

	/**
	 * Unlike search and fetch, HTTP errors from this post are not caught.
	 */
	public void add(HCPImage image) throws IOException {
		String url = config.imageServerURL().toUrl();
		WebResource resource = client.resource(url);
		resource.type(MediaType.APPLICATION_XML_TYPE)
				.post(new HCPElementWrapper(image) );
	}

}
