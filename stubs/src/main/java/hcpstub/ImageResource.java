// Stand-in for the HCP image server, which cannot be had: not the product's code.
package hcpstub;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import jp.ac.renvarix.hcp.shared.model.HCPElementWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPImage;
import jp.ac.renvarix.hcp.shared.model.HCPImageList;
import jp.ac.renvarix.hcp.shared.util.PageNavigator;

/**
 * Image registrations (owner code, image code, URL) kept in memory, and the image files of the
 * folder named by the system property hcp.image.dir (default "images") under file/.
 */
@Path("/")
@Produces(MediaType.APPLICATION_XML)
public class ImageResource {

	private static final Map<String, Map<String, HCPImage>> images = new TreeMap<String, Map<String, HCPImage>>();
	private static int code = 0;

	@Context
	private UriInfo uriInfo;

	/** Registers an image; a missing image code is given one, a taken one is 409. */
	@POST
	@Consumes(MediaType.APPLICATION_XML)
	public void add(HCPElementWrapper<HCPImage> wrapper) {
		HCPImage image = wrapper.element;
		if (image == null || !image.validateRegistration()) {
			throw new WebApplicationException(400);
		}
		if (image.image_code == null) {
			image.image_code = String.format("%08d", ++code);
		}
		if (!images.containsKey(image.owner_code)) {
			images.put(image.owner_code, new LinkedHashMap<String, HCPImage>());
		}
		if (images.get(image.owner_code).containsKey(image.image_code)) {
			throw new WebApplicationException(409);
		}
		image.created = new Date();
		images.get(image.owner_code).put(image.image_code, image);
	}

	@GET
	@Path("{owner}")
	public HCPImageList search(@PathParam("owner") String owner, @QueryParam("page") Integer page,
			@QueryParam("limit") Integer limit) {
		List<HCPImage> owned = new ArrayList<HCPImage>();
		if (images.containsKey(owner)) {
			owned.addAll(images.get(owner).values());
		}
		PageNavigator nav = ProjectResource.pages(page, limit, owned.size());
		HCPImageList list = new HCPImageList();
		list.images = ProjectResource.shown(owned, nav);
		list.total = owned.size();
		list.first = ProjectResource.link(uriInfo, nav, nav.top);
		list.previous = ProjectResource.link(uriInfo, nav, nav.prev);
		list.next = ProjectResource.link(uriInfo, nav, nav.next);
		list.last = ProjectResource.link(uriInfo, nav, nav.last);
		return list;
	}

	@GET
	@Path("{owner}/{image}")
	public HCPElementWrapper<HCPImage> fetch(@PathParam("owner") String owner, @PathParam("image") String code) {
		HCPImage image = images.containsKey(owner) ? images.get(owner).get(code) : null;
		if (image == null) {
			throw new WebApplicationException(404);
		}
		return new HCPElementWrapper<HCPImage>(image);
	}

	@GET
	@Path("file/{path: .+}")
	public Response file(@PathParam("path") String path) {
		File file = new File(System.getProperty("hcp.image.dir", "images"), path);
		if (path.contains("..") || !file.isFile()) {
			throw new WebApplicationException(404);
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		return Response.ok(file, type != null ? type : MediaType.APPLICATION_OCTET_STREAM).build();
	}
}
