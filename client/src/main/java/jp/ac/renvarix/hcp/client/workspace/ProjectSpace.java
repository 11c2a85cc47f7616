/*
 * Keeps one project's working copy in a directory: an SQLite database file holding the project
 * record and its materials, documents and attachments, plus an attachment folder for file
 * contents. The connection is opened lazily by getConnection with auto-commit off and is shared by
 * every processor obtained through BaseProcessor. Each writing method wraps its processor calls in
 * one transaction, committing at the end and rolling back and rethrowing on SQLException.
 * updateProject merges a repository copy into the local one, while applyCommit and applyImport
 * record results into it. dispose closes the connection and must run before the directory is
 * deleted.
 */
package jp.ac.renvarix.hcp.client.workspace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.renvarix.hcp.client.module.ModelUtility;
import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor;
import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor.Status;
import jp.ac.renvarix.hcp.client.module.ProjectProcessor;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.ContentType;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;
import jp.ac.renvarix.hcp.shared.module.BaseProcessor;

public class ProjectSpace extends AbstractWorkspace {
	/**
	 * Database file under root; if it is absent when the connection is first opened, the schema is
	 * created.
	 */
	private static final String DB_FILE = "project.db";
	private static final String ATTACHMENT_DIR = "attachment";
	
	/**
	 * Opened lazily by getConnection and reset to null by dispose, so a later call reopens it.
	 */
	private Connection db;
	/**
	 * Every attachment file path is resolved inside this folder.
	 */
	private File attachmentDir;
	
	public ProjectSpace(File root) {
		super(root);
		attachmentDir = new File(this.root, ATTACHMENT_DIR);
	}
	
	/**
	 * Builds a space in an existing directory and, when project is not null, imports it; original
	 * is passed through to the import.
	 */
	public static ProjectSpace create(File root, HCPProject project, boolean original) throws SQLException {
		ProjectSpace space = new ProjectSpace(root);
		space.initialize(project, original);
		return space;
	}
	
	private void initialize(HCPProject project, boolean original) throws SQLException {
		// mkdir just returns false when the folder already exists, so an existing folder is kept
		// as is.
		attachmentDir.mkdir();
		// With a null project the database is not opened here; it is created on the first later
		// access.
		if (project != null) {
			ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
			try {
				processor.importProject(project, original);
				db.commit();
			} catch (SQLException e) {
				db.rollback();
				throw e;
			}
		}
	}
	
	/**
	 * Name of the project directory, which can differ from the name stored in the database after
	 * setName.
	 */
	public String getName() {
		return root.getName();
	}
	
	/**
	 * Changes only the stored project name; the directory keeps its name, and
	 * RepositorySpace.renameProject is what moves it.
	 */
	public void setName(String name) throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		try {
			processor.changeName(name);
			db.commit();
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
	}
	
	/**
	 * Closing releases the database file so it can be deleted; the field is cleared either way so
	 * getConnection opens a fresh connection.
	 */
	public void dispose() {
		if (db != null) {
			try {
				db.close();
			} catch (SQLException e) {
			} finally {
				db = null;
			}
		}
	}

	/**
	 * Reads the project record and fills its three content lists over the same connection; returns
	 * null when no project record exists.
	 */
	public HCPProject getProject() throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		HCPProject project = processor.get();
		if (project != null) {
			ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
			project.materials = contentProcessor.getMaterials();
			project.documents = contentProcessor.getDocuments();
			project.attachments = contentProcessor.getAttachments();
		}
		return project;
	}
	
	public boolean isOriginal() throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		HCPProject project = processor.get();
		return ModelUtility.isOriginal(project);		
	}
	
	/**
	 * Looks up the id's type first and loads the content with the matching getter; an id with no
	 * type gives null.
	 */
	public HCPProjectContent getContent(String id) throws SQLException {
		ProjectContentProcessor processor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
		ContentType type = processor.getType(id);
		if (type == null) {
			return null;
		}
		switch (type) {
		case MATERIAL:
			return processor.getMaterial(id);
		case DOCUMENT:
			return processor.getDocument(id);
		case ATTACHMENT:
			return processor.getAttachment(id);
		}		
		return null;
	}
	
	/**
	 * Merges repository state into the local copy, matching local and repository contents by
	 * sequence, not id. ids limits which local contents are considered (null means all), and
	 * overwrite decides whether local edits yield to newer repository versions. Returns the local
	 * contents that could not be merged; all changes commit together or roll back on SQLException.
	 * Example: local revision 3 marked MODIFIED, repository revision 5, overwrite false: the local
	 * item goes to failed and is left unchanged.
	 */
	public Collection<HCPProjectContent> updateProject(HCPProject project, Set<String> ids, boolean overwrite) throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		try {
			processor.apply(project);
			
			ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
			// Keyed by sequence; if two contents share a sequence, the one put later (materials,
			// then documents, then attachments) wins.
			Map<Integer,HCPProjectContent> repContents = new HashMap<Integer,HCPProjectContent>();
			for (HCPMaterial content : project.materials) {
				repContents.put(content.sequence, content);
			}
			for (HCPDocument content : project.documents) {
				repContents.put(content.sequence, content);
			}
			for (HCPAttachment content : project.attachments) {
				repContents.put(content.sequence, content);
			}
			List<HCPProjectContent> failed = new ArrayList<HCPProjectContent>();
			List<HCPProjectContent> toUpdate = new ArrayList<HCPProjectContent>();
			List<HCPProjectContent> toDelete = new ArrayList<HCPProjectContent>();
			
			Set<String> wsIds = new HashSet<String>();
			
			List<HCPProjectContent> contents = contentProcessor.listContents();
			for (HCPProjectContent content : contents) {
				HCPProjectContent repContent = repContents.get(content.sequence);
				wsIds.add(content.id);
				// Removing matched sequences leaves only repository contents with no local
				// counterpart, handled after the loop.
				repContents.remove(content.sequence);
				
				if (ids == null || ids.contains(content.id)) {
					Status status = contentProcessor.getStatus(content.id);
					if (repContent != null) {
						// Nothing happens when the local revision is equal or newer, and locally
						// ADDED items are never replaced.
						if (content.record.revision < repContent.record.revision) {
							if (status != Status.ADDED) {
								if (status == Status.MODIFIED) {
									if (overwrite) {
										toUpdate.add(repContent);
									} else {
										failed.add(content);
									}
								} else if (status == Status.DELETED) {
									if (overwrite) {
										toUpdate.add(repContent);
									} else {
										failed.add(content);
									}
								} else {
									toUpdate.add(repContent);
								}
							}
						}
					} else { // repContent == null
						if (status != Status.ADDED) {
							if (status == Status.MODIFIED) {
								if (overwrite) {
									toDelete.add(content);
								} else {
									failed.add(content);
								}
							} else if (status == Status.DELETED) {
								toDelete.add(content);
							} else {
								toDelete.add(content);
							}
						}
					}
				}
			}
			
			if (toDelete.size() > 0) {
				// deleteContents returns the attachment paths of the removed rows;
				// removeAttachmentFile deletes each file, skipping paths that resolve outside the
				// attachment folder.
				List<String> files = contentProcessor.deleteContents(toDelete);
				for (String path : files) {
					removeAttachmentFile(path);
				}
			}
			
			// Updates run after deletions and dispatch on the runtime class of the repository
			// content.
			for (HCPProjectContent content : toUpdate) {
				if (content instanceof HCPMaterial) {
					contentProcessor.updateMaterial((HCPMaterial)content);					
				} else if (content instanceof HCPDocument) {
					contentProcessor.updateDocument((HCPDocument)content);
				} else if (content instanceof HCPAttachment) {
					contentProcessor.updateAttachment((HCPAttachment)content);
				}
			}
			
			// Repository-only contents are added only in a full update; when ids is given they are
			// left out.
			if (ids == null) {
				for (HCPProjectContent content : repContents.values()) {
					// A non-null type means the id already exists locally under a different
					// sequence.
					ContentType type = contentProcessor.getType(content.id);
					if (type != null) {
						// Without overwrite the local copy is reported as failed and continue
						// skips registration of this leftover.
						if (!overwrite) {
							switch (type) {
							case MATERIAL:
								failed.add(contentProcessor.getMaterial(content.id));
								continue;
							case DOCUMENT:
								failed.add(contentProcessor.getDocument(content.id));
								continue;
							case ATTACHMENT:
								failed.add(contentProcessor.getAttachment(content.id));
								continue;
							default:
								continue;
							}
						} else {
							// With overwrite the local row is deleted so the repository content
							// can be registered in its place below.
							switch (type) {
							case MATERIAL:
								contentProcessor.deleteMaterial(content.id);
								break;
							case DOCUMENT:
								contentProcessor.deleteDocument(content.id);
								break;
							case ATTACHMENT:
								contentProcessor.deleteAttachment(content.id);
								break;
							}
						}
					}
					
					if (content instanceof HCPMaterial) {
						contentProcessor.registerMaterial((HCPMaterial)content);
					} else if (content instanceof HCPDocument) {
						contentProcessor.registerDocument((HCPDocument)content);
					} else if (content instanceof HCPAttachment) {
						contentProcessor.registerAttachment((HCPAttachment)content);
					}
				}
			}
			
			db.commit();
			return failed;
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
	}
	
	/**
	 * Collects pending local changes against the stored project revision; each processor call
	 * appends its kind of content to diff.added, diff.modified or diff.deleted.
	 */
	public ProjectDifference getDifference() throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		HCPProject project = processor.get();
		ProjectDifference diff = new ProjectDifference(project.revision);
		ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
		contentProcessor.getAddedMaterials(diff.added);
		contentProcessor.getAddedDocuments(diff.added);
		contentProcessor.getAddedAttachments(diff.added);
		contentProcessor.getModifiedMaterials(diff.modified);
		contentProcessor.getModifiedDocuments(diff.modified);
		contentProcessor.getModifiedAttachments(diff.modified);
		contentProcessor.getDeletedMaterials(diff.deleted);
		contentProcessor.getDeletedDocuments(diff.deleted);
		contentProcessor.getDeletedAttachments(diff.deleted);
		return diff;
	}
	
	public ContentType getType(String id) throws SQLException {
		ProjectContentProcessor processor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
		return processor.getType(id);
	}
	
	public Status getStatus(String id) throws SQLException {
		ProjectContentProcessor processor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
		return processor.getStatus(id);
	}

	/**
	 * Applies the diff to the stored project, then each content with the status of the list it
	 * came from, all in one transaction.
	 */
	public void applyCommit(ProjectDifference diff) throws SQLException {
		try {
			ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
			processor.apply(diff);
			ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
			for (HCPProjectContent content : diff.added) {
				contentProcessor.applyCommit(content.id, content, Status.ADDED);
			}
			for (HCPProjectContent content : diff.modified) {
				contentProcessor.applyCommit(content.id, content, Status.MODIFIED);
			}
			for (HCPProjectContent content : diff.deleted) {
				contentProcessor.applyCommit(content.id, content, Status.DELETED);
			}
			db.commit();
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
	}

	/**
	 * Same per-content step as above for a single content, committed on its own.
	 */
	public void applyCommit(String id, HCPProjectContent content, ProjectContentProcessor.Status status) throws SQLException {
		ProjectContentProcessor processor = BaseProcessor.getProcessor(ProjectContentProcessor.class, getConnection());
		try {
			processor.applyCommit(id, content, status);
			db.commit();
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
	}

	/**
	 * Applies the project, calls commitEdition, then applyContent for every material, document and
	 * attachment, all in one transaction.
	 */
	public void applyImport(HCPProject project) throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		try {
			processor.apply(project);
			processor.commitEdition();
			// db is already open here because getConnection ran above.
			ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, db);
			
			for (HCPProjectContent c : project.materials) {
				contentProcessor.applyContent(c);
			}
			for (HCPProjectContent c : project.documents) {
				contentProcessor.applyContent(c);
			}
			for (HCPProjectContent c : project.attachments) {
				contentProcessor.applyContent(c);
			}
			db.commit();
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
	}

	/**
	 * False for a null or empty path, a path that resolves outside the attachment folder, or a
	 * file not present on disk.
	 */
	public boolean hasAttachmentFile(HCPAttachment attachment) {
		if (attachment.filePath != null && attachment.filePath.length() > 0) {
			File attachmentFile = resolveAttachmentPath(attachment.filePath);
			return attachmentFile != null && attachmentFile.exists();
		}
		return false;
	}

	/**
	 * The diff must carry the new attachment as its first added element, since it is cast to
	 * HCPAttachment.
	 */
	public void addFileAttachment(ProjectDifference diff, InputStream entity) throws IOException, SQLException {
		HCPAttachment attachment = (HCPAttachment)diff.added.get(0);
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		try {
			processor.apply(diff);
			ProjectContentProcessor contentProcessor = BaseProcessor.getProcessor(ProjectContentProcessor.class, db);
			contentProcessor.registerAttachment(attachment);
			db.commit();
		} catch (SQLException e) {
			db.rollback();
			throw e;
		}
		// The file is written only after the database commit, so an SQLException above leaves no
		// file behind.
		saveAttachmentFile(attachment, entity);
	}
	
	/**
	 * Copies the stream into the attachment's file until read returns -1, creating parent folders
	 * first and overwriting any existing file; the caller keeps ownership of entity and closes it.
	 */
	public void saveAttachmentFile(HCPAttachment attachment, InputStream entity) throws IOException {
		File attachmentFile = getAttachmentFile(attachment);
		// Null when the attachment is not a file or its path leaves the attachment folder.
		if (attachmentFile == null) {
			throw new IOException("Invalid attachment path");
		}
		File dirPath = attachmentFile.getParentFile();
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(attachmentFile);
		try {
			int bytes = 0;
			byte[] buf = new byte[4096];
			while ((bytes = entity.read(buf)) >= 0) {
				out.write(buf, 0, bytes);
			}
		} finally {
			out.close();
		}
	}
		
	/**
	 * Null for attachments that are not files.
	 */
	public File getAttachmentFile(HCPAttachment attachment) {
		if (attachment.isFile()) {
			return resolveAttachmentPath(attachment.filePath);
		}
		return null;
	}
	
	/**
	 * Resolves path under the attachment folder and keeps it only if its canonical form stays
	 * inside. Example: "a/b.pdf" becomes attachment/a/b.pdf and is returned, while "../project.db"
	 * canonicalises to the database file beside the folder, fails the prefix test and gives null.
	 * The trailing separator in base also rejects a sibling folder such as attachment2, and an
	 * IOException from canonicalisation yields null.
	 */
	private File resolveAttachmentPath(String path) {
		File file = new File(attachmentDir, path);
		try {
			String base = attachmentDir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(base)) {
				return file;
			}
		} catch (IOException e) {
		}
		return null;
	}
	
	public Connection getConnection() throws SQLException {
		if (db == null) {
			setupConnection();
		}
		return db;
	}
	
	private void setupConnection() throws SQLException {
		String dbFilePath = getDatabasePath();
		// Checked before connecting because SQLite creates the file on connect, after which it
		// would always exist.
		boolean exists = new File(dbFilePath).exists();
		String dsn = new StringBuilder("jdbc:sqlite://").append(dbFilePath).append("?date_class=TEXT").toString();
		db = DriverManager.getConnection(dsn);
		// With auto-commit off, each public method's commit or rollback bounds its own
		// transaction.
		db.setAutoCommit(false);
		db.rollback();
		if (!exists) {
			// initializeDatabase calls getConnection, which returns db since it is already set, so
			// setup does not recurse.
			initializeDatabase();
		}
	}
	
	private String getDatabasePath() {
		return new File(root, DB_FILE).getAbsolutePath();
	}
	
	public void removeAttachmentFile(String path) {
		File attachmentFile = resolveAttachmentPath(path);
		if (attachmentFile != null && attachmentFile.exists()) {
			attachmentFile.delete();
		}
	}
	
	/**
	 * Creates the tables in a new database file inside its own transaction.
	 */
	private void initializeDatabase() throws SQLException {
		ProjectProcessor processor = BaseProcessor.getProcessor(ProjectProcessor.class, getConnection());
		try {
			processor.createSchema();
			db.commit();
		} catch (SQLException e) {
			db.rollback();
		}
	}
}
