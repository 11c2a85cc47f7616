// Stand-in for the HCP repository server, which cannot be had: not the product's code.
package hcpstub;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.model.HCPMixedWrapper;
import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.module.UserProcessor;

/**
 * A user's groups and a group's users, read from MariaDB through the project's UserProcessor.
 */
@Path("/")
@Produces(MediaType.APPLICATION_XML)
public class UserResource {

	@GET
	@Path("user/{id}/group")
	public HCPMixedWrapper getGroups(@PathParam("id") String id) throws SQLException {
		try (Connection db = ConnectionFactory.getConnection()) {
			UserProcessor processor = new UserProcessor(db);
			HCPUser user = new HCPUser(0, id, null, null, null, null, null);
			if (!processor.feedUser(user)) {
				throw new WebApplicationException(404);
			}
			HCPMixedWrapper wrapper = new HCPMixedWrapper();
			for (HCPUserGroup group : processor.getGroups(user.sequence)) {
				wrapper.add(group);
			}
			return wrapper;
		}
	}

	@GET
	@Path("group/{id}/user")
	public HCPMixedWrapper getUsers(@PathParam("id") String id) throws SQLException {
		try (Connection db = ConnectionFactory.getConnection()) {
			UserProcessor processor = new UserProcessor(db);
			HCPUserGroup group = new HCPUserGroup(0, id, null, null);
			if (!processor.feedUserGroup(group)) {
				throw new WebApplicationException(404);
			}
			HCPMixedWrapper wrapper = new HCPMixedWrapper();
			for (HCPUser user : processor.getUsers(group.sequence)) {
				wrapper.add(user);
			}
			return wrapper;
		}
	}
}
