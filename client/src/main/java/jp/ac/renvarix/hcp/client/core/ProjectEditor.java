package jp.ac.renvarix.hcp.client.core;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import jp.ac.renvarix.hcp.client.module.ProjectContentProcessor;
import jp.ac.renvarix.hcp.client.shared.ClientStatus;
import jp.ac.renvarix.hcp.client.shared.HCPClientException;
import jp.ac.renvarix.hcp.client.workspace.ImageSpace;
import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.module.BaseProcessor;

/**
 * The class for editor of a project
 */
public class ProjectEditor 
{
	/**
	 * Owned by this editor: close() disposes it, so the editor must not be used after close().
	 */
	private ProjectSpace space;
	private ImageSpace imageSpace;
	private Connection db;
	/**
	 * Not usable until open() has obtained the database connection; every other method reads the
	 * connection field.
	 */
	protected ProjectEditor(ProjectSpace space, ImageSpace imageSpace)
	{
		this.space = space;
		this.imageSpace = imageSpace;
	}
	
	/**
	 * Must be called before any read or write, since each processor is built from the connection
	 * obtained here.
	 */
	public void open() throws HCPClientException 
	{
		try {
			db = space.getConnection();
		} 
		catch (SQLException e) {
			throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error", e);
		}
	}
	/**
	 * Disposes the project space but does not commit or roll back; each write method has already
	 * committed or rolled back on its own.
	 */
	public void close() 
	{
		this.space.dispose();
	}
	
	/**
	 * Read source of the specified document from repository space
	 * @param id
	 * @return
	 * @throws HCPClientException
	 */
	public String readDocument(String id) throws HCPClientException 
	{
		HCPDocument doc = getDocument(id);
		// A missing document yields null rather than an exception, so callers must check for null.
		return doc != null ? doc.source : null;
	}
	/**
	 * Read source of the specified text attachment from repository space
	 * @param id
	 * @return
	 * @throws HCPClientException
	 */
	public String readTextAttachment(String id) throws HCPClientException 
	{
		// Gives the stored text source; a file attachment has no file content here, so use
		// loadFileAttachment for those.
		HCPAttachment atmt = getAttachment(id);
		return atmt != null ? atmt.source : null;
	} 
	
	/**
	 * get a file of the material contents. 
	 * @param id
	 * @return
	 * @throws HCPClientException
	 */
	public File loadMaterial(String id) throws HCPClientException
	{
        // Returns null both when no material has the ID and when its image file is no longer in
        // the image space.
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
		try {
			HCPMaterial material = proc.getMaterial(id);
			if (material == null || 
					imageSpace.exists(material.imagePath) == false) {
				return null;
			}
			return this.imageSpace.loadImage(material.imagePath);
		}
		catch (SQLException e) {
			throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
		}		
	}

	/**
	 * get a file of the file attachment contents. 
	 * @param id
	 * @return
	 * @throws HCPClientException
	 */
	public File loadFileAttachment(String id) throws HCPClientException
	{
        // Returns null both when the attachment record is missing and when its file is absent from
        // the project space.
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
		try {
			HCPAttachment attachment = proc.getAttachment(id);
			if (attachment == null || 
					space.hasAttachmentFile(attachment) == false) {
				return null;
			}
			return this.space.getAttachmentFile(attachment);
		}
		catch (SQLException e) {
			throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
		}		
	}
	
    /**
     * Get the material by the specified ID from the project in repository space
     * @param id ID of the contents
     * @return material contents object, or null if not exists.
     */
    public HCPMaterial getMaterial(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getMaterial(id);
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Get the document by the specified ID from the project in repository space
     * @param id ID of the contents
     * @return document contents object, or null if not exists.
     */
    public HCPDocument getDocument(String id) throws HCPClientException
    {
        // Shared by readDocument, which turns a null result into a null source.
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getDocument(id);
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }

    }

    /**
     * Get the attachment by the specified ID from the project in repository space
     * @param id ID of the contents
     * @return attachment contents object, or null if not exists.
     */
    public HCPAttachment getAttachment(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getAttachment(id);
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * List all materials contained in the project in repository space
     * @return materials instances.
     */
    public List<HCPMaterial> getMaterials() throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getMaterials();
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * List all documents contained in the project in repository space
     * @return documents instances.
     */
    public List<HCPDocument> getDocuments() throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getDocuments();
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * List all attachments contained in the project in repository space
     * @return attachments instances.
     */
    public List<HCPAttachment> getAttachments() throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            return proc.getAttachments();
        }
        catch (SQLException e) {
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);
        }
    }

    /**
     * Add material contents into project space
     * @param id ID of new contents
     * @param imagePath relative path to the image file in image space. 
     * @param memo supplement description of new contents.
     * @throws HCPClientException
     */
    public void addMaterial(String id, String imagePath, String memo) throws HCPClientException
    {
        // The ID is checked before any database access, so an invalid ID never touches the
        // transaction and needs no rollback.
        if (HCPProjectContent.validateId(id) == false) {
            throw new HCPClientException(
                    ClientStatus.CONTENT_ID_INVALID,
                    String.format("'%s' is unavailable as content ID.", id),
                    null);
        }
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // The image must already be in the image space; the material row stores only its
            // relative path.
            if (imagePath == null || this.imageSpace.exists(imagePath) == false) {
                throw new HCPClientException(
                        ClientStatus.IMAGE_NOT_FOUND,
                        String.format("Image '%s' does not exist in workspace.", imagePath),
                        null); 
            }
            // IDs are unique across all content types, because exists(id) is not limited to
            // materials.
            if (proc.exists(id)) {
                throw new HCPClientException(
                        ClientStatus.ID_ALREADY_EXISTS,
                        String.format("Contents ID '%s' is already used.", id),
                        null); 
            }
            // Each add, update or remove commits at once, so every call is its own transaction.
            proc.addMaterial(id, imagePath, memo, 0, 0);
            this.commit();
        } 
        catch (SQLException e) {
            // Rollback undoes any partial write before the error is rethrown; rollback failures
            // are swallowed so the SQLException stays the reported cause.
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }

    }

    /**
     * Import document contents into project
     * @param id ID of new contents
     * @param source source of new contents.
     * @param memo supplement description of new contents.
     * @throws HCPClientException
     */
    public void addDocument(String id, String source, String memo) throws HCPClientException
    {
        if (HCPProjectContent.validateId(id) == false) {
            throw new HCPClientException(
                    ClientStatus.CONTENT_ID_INVALID,
                    String.format("'%s' is unavailable as content ID.", id),
                    null);
        }
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // Same cross-type uniqueness check as addMaterial; an ID used by a material or
            // attachment is refused here too.
            if (proc.exists(id)) {
                throw new HCPClientException(
                        ClientStatus.ID_ALREADY_EXISTS,
                        String.format("Contents ID '%s' is already used.", id),
                        null); 
            }
            proc.addDocument(id, source, memo, 0, 0);
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Import text attachment contents into project
     * @param id ID of new contents
     * @param source source of new contents.
     * @param memo supplement description of new contents.
     * @throws HCPClientException
     */
    public void addTextAttachment(String id, String source, String memo) throws HCPClientException
    {
        if (HCPProjectContent.validateId(id) == false) {
            throw new HCPClientException(
                    ClientStatus.CONTENT_ID_INVALID,
                    String.format("'%s' is unavailable as content ID.", id),
                    null);
        }
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // A text attachment shares the ID namespace with documents and materials.
            if (proc.exists(id)) {
                throw new HCPClientException(
                        ClientStatus.ID_ALREADY_EXISTS,
                        String.format("Contents ID '%s' is already used.", id),
                        null); 
            }
            proc.addTextAttachment(id, source, memo, 0, 0);
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Update source of document contents in repository space
     * @param id
     * @param source
     * @throws HCPClientException
     */
    public void setDocument(String id, String source) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // The existence check is limited to documents, so an ID naming a material or
            // attachment is reported as not found.
            if (proc.exists(id, HCPProjectContent.ContentType.DOCUMENT) == false) {
                throw new HCPClientException(
                        ClientStatus.CONTENT_NOT_FOUND,
                        String.format("Document '%s' is not found.", id),
                        null); 
            }
            proc.setDocument(id, source);
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Update source of text attachment contents in repository space
     * @param id
     * @param source
     * @throws HCPClientException
     */
    public void setTextAttachment(String id, String source) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // The type check only confirms the ID is an attachment; whether it is a text or a file
            // attachment is decided by the processor below.
            if (proc.exists(id, HCPProjectContent.ContentType.ATTACHMENT) == false) {
                throw new HCPClientException(
                        ClientStatus.CONTENT_NOT_FOUND,
                        String.format("Attachment '%s' is not found.", id),
                        null); 
            }
            // A false result means the attachment is not a text attachment. Rollback runs before
            // the throw because HCPClientException bypasses the SQLException catch.
            if (proc.setTextAttachment(id, source) == false) {
                rollback();
                throw new HCPClientException(
                        ClientStatus.UNMATCHED_ATTACHMENT_TYPE,
                        String.format("Attachment '%s' is not text attachment data.", id),
                        null); 
            }
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Update file info of attachment contents in repository space
     * @param id
     * @param contentTypeString
     * @throws HCPClientException
     */
    public void setFileAttachment(String id, String contentTypeString) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            if (proc.exists(id, HCPProjectContent.ContentType.ATTACHMENT) == false) {
                throw new HCPClientException(
                        ClientStatus.CONTENT_NOT_FOUND,
                        String.format("Attachment '%s' is not found.", id),
                        null); 
            }
            // Mirrors setTextAttachment: false means the attachment is not a file attachment, and
            // the transaction is rolled back before reporting it.
            if (proc.setFileAttachment(id, contentTypeString) == false) {
                rollback();
                throw new HCPClientException(
                        ClientStatus.UNMATCHED_ATTACHMENT_TYPE,
                        String.format("Attachment '%s' is not file attachment data.", id),
                        null); 
            }
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }


    /**
     * Remove existing material from repository space
     * @param id ID of material to be removed
     * @throws HCPClientException
     */
    public void removeMaterial(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // No existence check is made, so the outcome for an unknown ID depends on the
            // processor; the call is still committed.
            proc.deleteMaterial(id);
            this.commit();
        }
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Remove existing document from repository space
     * @param id ID of document to be removed
     * @throws HCPClientException
     */
    public void removeDocument(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            proc.deleteDocument(id);
            this.commit();
        }
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Remove existing attachment from repository space
     * @param id ID of attachment to be removed
     * @throws HCPClientException
     */
    public void removeAttachment(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            proc.deleteAttachment(id);
            this.commit();
        }
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * Set description of existing contents in repository space
     * @param id ID of contents
     * @param description description data for the contents
     * @throws HCPClientException
     */
    public void setDescription(String id, String description) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            // Any content type is accepted here, since the description applies to materials,
            // documents and attachments alike.
            if (proc.exists(id) == false) {
                throw new HCPClientException(
                        ClientStatus.CONTENT_NOT_FOUND,
                        String.format("Contents '%s' is not found.", id),
                        null); 
            }	   		  
            proc.setDescription(id, description);   
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    /**
     * discard all update for the contents in repository
     * @param id
     * @throws HCPClientException
     */
    public void revertContent(String id) throws HCPClientException
    {
        ProjectContentProcessor proc = getProcessor(ProjectContentProcessor.class);
        try {
            if (proc.exists(id) == false) {
                throw new HCPClientException(
                        ClientStatus.CONTENT_NOT_FOUND,
                        String.format("Contents '%s' is not found.", id),
                        null); 
            }	   		  
            // Discards local changes to this content and restores the repository state, committed
            // as one transaction.
            proc.revertContent(id);   
            this.commit();
        } 
        catch (SQLException e) {
            rollback();
            throw new HCPClientException(ClientStatus.DB_ERROR, "SQLite access error.", e);       
        }
    }

    
    /**
     * Get processor from database connection.
     * @param type
     * @return
     */
    private <T extends BaseProcessor> T getProcessor(Class<T> type) 
    {
        // A new processor is obtained on every call, all sharing the one connection, so all writes
        // from this editor go into the same transaction.
        return BaseProcessor.getProcessor(type, db);
    }

    private void commit() throws SQLException 
    {
        // commit() relies on the connection having auto-commit off; otherwise rollback() could not
        // undo a partial write.
        db.commit();
    }

    /**
     * Roll back the current transaction, ignoring any failure.
     */
    private void rollback() 
    {
        // Errors from rollback are ignored so the caller sees the original failure.
        try {
            db.rollback();
        }
        catch (SQLException exp) {
        }        
    }    
}
