/*
 * Manages images owned by a user or a group. Metadata is looked up and registered through an
 * ImageClient built from the configuration. Image data is downloaded from each image's URL into
 * the local ImageSpace.
 */
package jp.ac.renvarix.hcp.client.core;

import java.io.IOException;
import java.io.InputStream;

import jp.ac.renvarix.hcp.client.net.ImageClient;
import jp.ac.renvarix.hcp.client.net.ImageDownloader;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ImageSpace;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPImageList;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;

public class ImageContentManager {

	private ImageSpace space;
	private ImageClient client;


	public ImageContentManager(ImageSpace space, ClientConfiguration config) {
		this.space = space;
		this.client = new ImageClient(config);
	}

	public boolean exists(String path) {
		return space.exists(path);
	}

	public HCPImage fetch(String ownerCode, String imageCode) throws IOException {
		// A temporary HCPImage is built only to derive the server path from the two codes.
		HCPImage image = new HCPImage(ownerCode, imageCode, null, null, null);
		return client.fetch(image.getPath());
	}

	public HCPImage fetch(String path) throws IOException {
		return client.fetch(path);
	}

	public HCPImageList search(String id, Integer page, Integer limit)
			throws IOException {
		return client.search(id, page, limit);
	}

	public HCPImage add(HCPUser user, String code, String url)
			throws IOException, HCPClientException {
		return add(new HCPImage(
				user.id, code, HCPImage.OwnerType.USER, url, null), url);
	}

	public HCPImage add(HCPUserGroup group, String code, String url)
			throws IOException, HCPClientException {
		return add(new HCPImage(
				group.id, code, HCPImage.OwnerType.GROUP, url, null), url);
	}

	private HCPImage add(HCPImage image, String url)
			throws IOException, HCPClientException {
		if (!image.validateRegistration())
			throw new HCPClientException(
					ClientStatus.IMAGE_NOT_AVAILABLE,
					String.format("Owner code %s or image code %s is not available",
							image.owner_code, image.image_code),
					null);
		client.add(image);
		// After registering, the image is fetched back so the caller gets the record the server
		// stored.
		return fetch(image.owner_code, image.image_code);
	}

	public HCPImage download(String path, ImageDownloader downloader)
			throws IOException {
		HCPImage image = client.fetch(path);
		if (image != null) {
			if (downloader == null)
				downloader = ImageDownloader.Default.INSTANCE;
			InputStream stream = downloader.execute(image.url);
			String ext = urlToExt(image.url);
			// The local path gains the URL's extension, e.g. path "a/b" with URL ending
			// "img/pic.png" is saved as "a/b.png".
			if (ext != null)
				path += "." + ext;
			try {
				space.saveImage(path, stream);
			} finally {
				stream.close();
			}
			return image;
		} else
			return null;
	}

	private String urlToExt(String url) {
		// The dot must come after the last slash and must not be the last character: "dir.v/pic"
		// and "pic." give null, while "img/pic.jpg" gives "jpg".
		int extPos = url.lastIndexOf('.');
		int sepPos = url.lastIndexOf('/');
		if (extPos >= 0 && extPos > sepPos && extPos < url.length() - 1)
			return url.substring(extPos + 1);
		else
			return null;
	}

}
