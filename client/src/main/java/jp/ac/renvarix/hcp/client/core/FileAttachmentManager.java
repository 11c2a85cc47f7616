/*
 * Keeps project file attachments in step between the repository server, reached through a
 * ProjectContentClient, and the local ProjectSpace. setSpace must be called before any method that
 * touches the space. Adding commits to the server first and stores the file locally only after the
 * server accepts it; replacing uploads then saves. Downloading fetches only files missing locally,
 * or all of them when overwriting.
 */
package jp.ac.renvarix.hcp.client.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import jp.ac.renvarix.hcp.client.net.ProjectContentClient;
import jp.ac.renvarix.hcp.client.net.UnauthorizedException;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.ProjectCommitWrapper;

public class FileAttachmentManager {

	private ProjectContentClient client;
	private ProjectSpace space;
	
	
	public FileAttachmentManager(ProjectContentClient client) {
		this.client = client;
	}
	
	
	public void setSpace(ProjectSpace space) {
		this.space = space;
	}
	
	
	public boolean exists(HCPAttachment attachment) {
		return space.hasAttachmentFile(attachment);
	}
	
	
	public void addFileAttachment(
			String id, String filePath, String contentType, String description, File file)
			throws IOException, UnauthorizedException, HCPClientException {
		// A null or empty content type defaults to the generic binary type.
		if (contentType == null || contentType.length() == 0)
			contentType = "application/octet-stream";
		HCPAttachment attachment =
				new HCPAttachment(id, contentType, filePath, null, description);
		attachment.record = new HCPProjectContent.Record(0, 0, 0, null, null, null, null);
		
		addFileAttachment(attachment, file);
	}
	
	public void addFileAttachment(HCPAttachment attachment, File file)
			throws IOException, UnauthorizedException, HCPClientException {
		if (!attachment.validate())
			throw new HCPClientException(ClientStatus.CONTENT_ID_INVALID,
					String.format("'%s' is unavailable as content ID.", attachment.id),
					null);
		if (!file.exists())
			throw new HCPClientException(ClientStatus.FILE_ATTACHMENT_NOT_FOUND,
					String.format("Attachment file '%s' does not exist.", file.getAbsolutePath()),
					null);
		
		FileInputStream stream = new FileInputStream(file);
		
		try {
			// Checked before any upload, so nothing is sent for a project the repository does not
			// know.
			if (space.isOriginal())
				throw new HCPClientException(ClientStatus.PROJECT_NOT_REGISTERED,
						String.format("Project '%s' is not registered in repository.",
								space.getName()),
						null);
			ProjectCommitWrapper wrapper = client.addFileAttachment(attachment, stream);
			// A null commit result is treated as the content ID already being used in the project.
			if (wrapper == null)
				throw new HCPClientException(ClientStatus.COMMIT_CONFLICTS,
						String.format("Content ID '%s' is already used in project '%s'.",
								attachment.id, space.getName()),
						null);
			// The first stream was consumed by the upload, so the file is reopened for the local
			// copy; the finally block then closes whichever stream is current.
			stream.close();
			stream = new FileInputStream(file);
			// The local copy is built from the server's returned difference and is stored only
			// after the server commit succeeded.
			space.addFileAttachment(wrapper.difference, stream);
		} catch (SQLException e) {
			throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error", e);
		} finally {
			stream.close();
		}
	}
	
	public void setFileAttachment(HCPAttachment attachment, File file)
			throws IOException, UnauthorizedException, HCPClientException {
		if (!file.exists())
			throw new HCPClientException(ClientStatus.FILE_ATTACHMENT_NOT_FOUND,
					String.format("Attachment file '%s' does not exist.", file.getAbsolutePath()),
					null);
		
		FileInputStream stream = new FileInputStream(file);
		
		try {
			// The server copy is updated before the local one, and the file is read twice, once
			// for each destination.
			upload(attachment, stream);
			stream.close();
			stream = new FileInputStream(file);
			space.saveAttachmentFile(attachment, stream);
		} finally {
			stream.close();
		}
	}
	
	
	public void download(Iterable<HCPAttachment> attachments)
			throws IOException, UnauthorizedException, HCPClientException {
		download(attachments, false);
	}
	
	public void download(Iterable<HCPAttachment> attachments, boolean overwrite)
			throws IOException, UnauthorizedException, HCPClientException {
		for (HCPAttachment attachment: attachments) {
			// Attachments without a file path have no file to fetch; existing local files are kept
			// unless overwrite is true.
			if (attachment.filePath != null &&
					(overwrite || !space.hasAttachmentFile(attachment))) {
				InputStream data = client.downloadFileAttachment(attachment);
				// A null stream from the client skips that attachment without error.
				if (data != null) {
					try {
						space.saveAttachmentFile(attachment, data);
					} finally {
						data.close();
					}
				}
			}
		}
	}
	
	private void upload(HCPAttachment attachment, InputStream entity)
			throws IOException, UnauthorizedException, HCPClientException {
		client.uploadFileAttachment(attachment, entity);
	}
}
