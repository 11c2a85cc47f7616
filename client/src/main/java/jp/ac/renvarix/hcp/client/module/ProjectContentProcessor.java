/*
 * Reads and writes project content items (materials, documents and attachments) through the
 * doQuery and doUpdate helpers inherited from SqliteProcessor. Each item has a metadata row in
 * prj_content and can also have a row in a committed table (material, document, attachment) and in
 * an edit table (edit_material, edit_document, edit_attachment). getStatus compares those two rows
 * to classify an item as ADDED, MODIFIED, DELETED or UNTOUCHED, and the getAdded, getModified and
 * getDeleted queries express the same comparisons in SQL. applyCommit copies an item's edit row
 * over its committed row and rewrites its prj_content metadata. revertContent copies the committed
 * row back over the edit row.
 */
package jp.ac.renvarix.hcp.client.module;

import static jp.ac.renvarix.hcp.client.module.Constants.PROJECT_CTYPE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.ContentType;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent.Record;
import jp.ac.renvarix.hcp.shared.model.HCPUser;

/**
 * Holds no state of its own beyond the Connection passed to SqliteProcessor, and every method runs
 * its SQL at once.
 */
public class ProjectContentProcessor extends SqliteProcessor {

    /**
     * Result of getStatus, which compares an item's committed row with its edit row; applyCommit
     * also takes one of these values to decide whether the item is kept.
     */
    public enum Status {
        ADDED, MODIFIED, DELETED, UNTOUCHED
    }

    public ProjectContentProcessor(Connection db) {
        super(db);
    }

    /**
     * True when prj_content has a row with this id, whatever its type; only the first result row
     * is looked at.
     */
    public boolean exists(String id)
            throws SQLException {
        ResultSet rs = doQuery("SELECT id FROM prj_content WHERE id = ?", new Object[] { id });
        return rs.next();
    }

    /**
     * Same check narrowed to one type, which is matched against its column value through
     * PROJECT_CTYPE.
     */
    public boolean exists(String id, ContentType type)
            throws SQLException {
        ResultSet rs = doQuery("SELECT id FROM prj_content WHERE id = ? AND type = ?",
                new Object[] { id, PROJECT_CTYPE.getValue(type) });
        return rs.next();
    }

    /**
     * Builds one lightweight model per prj_content row, with the class chosen from the stored type
     * string through PROJECT_CTYPE.findValue. Only id, sequence and revision are filled; the
     * payload fields are null.
     */
    public List<HCPProjectContent> listContents()
            throws SQLException {
        ResultSet rs = doQuery("SELECT * FROM prj_content", new Object[] {});
        List<HCPProjectContent> contents = new ArrayList<HCPProjectContent>();
        while (rs.next()) {
            ContentType type = PROJECT_CTYPE.findValue(rs.getString("type"));
            HCPProjectContent content = null;
            switch (type) {
            case MATERIAL:
                content = new HCPMaterial(rs.getString("id"), null, null);
                break;
            case DOCUMENT:
                content = new HCPDocument(rs.getString("id"), null, null);
                break;
            case ATTACHMENT:
                content = new HCPAttachment(rs.getString("id"), null, null, null, null);
                break;
            default:
                break;
            }
            content.sequence = rs.getInt("sequence");
            // Only revision is read here, and the other Record arguments are zeros and nulls,
            // unlike buildRecord, which reads every metadata column.
            content.record = new Record(rs.getInt("revision"), 0, 0, null, null, null, null);
            contents.add(content);
        }
        return contents;
    }

    /**
     * Reads the edit row joined with its prj_content metadata, not the committed row. An unknown
     * id returns null, and so does an item whose edit row has been removed (DELETED), even though
     * its committed row is still present.
     */
    public HCPMaterial getMaterial(String id)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.image_path, e.description, pc.* FROM edit_material AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id WHERE pc.id = ?", new Object[] { id });
        if (rs.next()) {
            HCPMaterial model = new HCPMaterial(rs.getString("id"), rs.getString("image_path"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            return model;
        } else {
            return null;
        }
    }

    /**
     * Lists every material that has an edit row; materials that exist only in the committed table
     * are dropped by the inner join.
     */
    public List<HCPMaterial> getMaterials()
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.image_path, e.description, pc.* FROM edit_material AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id ", new Object[] {});
        List<HCPMaterial> models = new ArrayList<HCPMaterial>();
        while (rs.next()) {
            HCPMaterial model = new HCPMaterial(rs.getString("id"), rs.getString("image_path"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            models.add(model);
        }
        return models;
    }

    /**
     * Like getMaterial, this reads from edit_document, so a DELETED document or an unknown id
     * returns null.
     */
    public HCPDocument getDocument(String id)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.source, e.description, pc.* FROM edit_document AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id WHERE pc.id = ?", new Object[] { id });
        if (rs.next()) {
            HCPDocument model = new HCPDocument(rs.getString("id"), rs.getString("source"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            return model;
        } else {
            return null;
        }
    }

    /**
     * Every document with an edit row, each with its full Record from buildRecord.
     */
    public List<HCPDocument> getDocuments()
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.source, e.description, pc.* FROM edit_document AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id ", new Object[] {});
        List<HCPDocument> models = new ArrayList<HCPDocument>();
        while (rs.next()) {
            HCPDocument model = new HCPDocument(rs.getString("id"), rs.getString("source"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            models.add(model);
        }
        return models;
    }

    /**
     * Reads content_type, file_path, source and description from edit_attachment; text attachments
     * come back with a null file path.
     */
    public HCPAttachment getAttachment(String id)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.content_type, e.file_path, e.source, e.description, pc.* FROM edit_attachment AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id WHERE pc.id = ?", new Object[] { id });
        if (rs.next()) {
            HCPAttachment model = new HCPAttachment(rs.getString("id"), rs.getString("content_type"),
                    rs.getString("file_path"), rs.getString("source"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            return model;
        } else {
            return null;
        }
    }

    /**
     * Every attachment with an edit row, text and file attachments alike.
     */
    public List<HCPAttachment> getAttachments()
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.content_type, e.file_path, e.source, e.description, pc.* FROM edit_attachment AS e "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id ", new Object[] {});
        List<HCPAttachment> models = new ArrayList<HCPAttachment>();
        while (rs.next()) {
            HCPAttachment model = new HCPAttachment(rs.getString("id"), rs.getString("content_type"),
                    rs.getString("file_path"), rs.getString("source"), rs.getString("description"));
            model.sequence = rs.getInt("sequence");
            model.record = buildRecord(rs);
            models.add(model);
        }
        return models;
    }

    /**
     * Builds a full Record from the prj_content columns selected by pc.*. Each HCPUser gets 0 as
     * its first argument, the created_by or modified_by value as its second, and the stored last
     * and first name columns; the Record's third argument is always 0.
     */
    private Record buildRecord(ResultSet rs)
            throws SQLException {
        return new Record(rs.getInt("revision"), rs.getInt("added_rev"), 0, rs.getTimestamp("created"),
                new HCPUser(0, rs.getString("created_by"), null, rs.getString("creator_ln"), rs.getString("creator_fn"),
                        null, null),
                rs.getTimestamp("modified"), new HCPUser(0, rs.getString("modified_by"), null, rs.getString("modifier_ln"),
                        rs.getString("modifier_fn"), null, null));
    }

    /**
     * Creates an item that exists only in prj_content and the edit table, so getStatus reports it
     * as ADDED until applyCommit copies it into the committed table. The prj_content row is
     * written first.
     */
    public void addMaterial(String id, String imagePath, String description, int revision, int user)
            throws SQLException {
        addContent(id, ContentType.MATERIAL, revision, user);
        doUpdate("INSERT INTO edit_material VALUES (?, ?, ?)", new Object[] { id, imagePath, description });
    }

    public void addDocument(String id, String source, String description, int revision, int user)
            throws SQLException {
        addContent(id, ContentType.DOCUMENT, revision, user);
        doUpdate("INSERT INTO edit_document VALUES (?, ?, ?)", new Object[] { id, source, description });
    }

    /**
     * Text attachments are stored with Constants.TEXT_ATTACHMENT_CTYPE as content type and a null
     * file_path; setTextAttachment and getModifiedAttachments use that null file_path to tell them
     * apart from file attachments.
     */
    public void addTextAttachment(String id, String source, String description, int revision, int user)
            throws SQLException {
        addContent(id, ContentType.ATTACHMENT, revision, user);
        // Positional insert: the values must follow the column order of edit_attachment, which the
        // SELECT * copies in revertContent and applyCommit also depend on.
        doUpdate("INSERT INTO edit_attachment VALUES (?, ?, ?, ?, ?)", new Object[] { id, Constants.TEXT_ATTACHMENT_CTYPE, null, source, description });
    }

    /**
     * Stores an item received whole, writing identical values to the committed and edit tables so
     * that it starts out UNTOUCHED, with its complete Record kept in prj_content.
     */
    public void registerMaterial(HCPMaterial material)
            throws SQLException {
        addContent(material);
        doUpdate("INSERT INTO material VALUES (?, ?, ?)", new Object[] { material.id, material.imagePath, material.description });
        doUpdate("INSERT INTO edit_material VALUES (?, ?, ?)", new Object[] { material.id, material.imagePath, material.description });
    }

    /**
     * Same pattern for documents: the prj_content row, then identical committed and edit rows.
     */
    public void registerDocument(HCPDocument document)
            throws SQLException {
        addContent(document);
        doUpdate("INSERT INTO document VALUES (?, ?, ?)", new Object[] { document.id, document.source, document.description });
        doUpdate("INSERT INTO edit_document VALUES (?, ?, ?)", new Object[] { document.id, document.source, document.description });
    }

    /**
     * Same pattern for attachments; contentType and filePath are copied as given, so both text and
     * file attachments can be registered.
     */
    public void registerAttachment(HCPAttachment attachment)
            throws SQLException {
        addContent(attachment);
        doUpdate("INSERT INTO attachment VALUES (?, ?, ?, ?, ?)", new Object[] { attachment.id, attachment.contentType,
                attachment.filePath, attachment.source, attachment.description });
        doUpdate("INSERT INTO edit_attachment VALUES (?, ?, ?, ?, ?)", new Object[] { attachment.id, attachment.contentType,
                attachment.filePath, attachment.source, attachment.description });
    }

    /**
     * One Date and one user fill both the created and modified columns, and revision is written to
     * added_rev too. For example, revision 5 by user 3 stores revision 5, added_rev 5, created_by
     * 3 and modified_by 3. Sequence is stored as 0 and the name columns are left unset.
     */
    private void addContent(String id, ContentType type, int revision, int user)
            throws SQLException {
        Date now = new Date();
        doUpdate("INSERT INTO prj_content (sequence, id, type, revision, added_rev, created, created_by, modified, modified_by) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] { 0, id, PROJECT_CTYPE.getValue(type), revision, revision, now, user, now, user });
    }

    /**
     * Copies the model's sequence and whole Record into prj_content; content.record,
     * record.createdBy and record.modifiedBy must all be non-null because their fields are read
     * directly.
     */
    private void addContent(HCPProjectContent content)
            throws SQLException {
        String sql = "INSERT INTO prj_content (sequence, id, type, revision, added_rev, created, created_by, "
                + "creator_ln, creator_fn, modified, modified_by, modifier_ln, modifier_fn) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        Record record = content.record;
        doUpdate(sql, new Object[] { content.sequence, content.id, PROJECT_CTYPE.getValue(content.type),
                record.revision, record.added, record.created, record.createdBy.id, record.createdBy.lastName, record.createdBy.firstName,
                record.modified, record.modifiedBy.id, record.modifiedBy.lastName, record.modifiedBy.firstName });
    }

    /**
     * Returns true only when exactly one edit_document row changed, relying on getAffectedRows
     * describing the update just run. An unknown id, or a document with no edit row, gives false.
     */
    public boolean setDocument(String id, String source)
            throws SQLException {
        doUpdate("UPDATE edit_document SET source = ? WHERE id = ?", new Object[] { source, id });
        if (getAffectedRows() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Matches only attachments whose file_path is NULL, meaning text attachments, so the id of a
     * file attachment returns false.
     */
    public boolean setTextAttachment(String id, String source)
            throws SQLException {
        doUpdate("UPDATE edit_attachment SET source = ? WHERE id = ? AND file_path IS NULL", new Object[] { source, id });
        if (getAffectedRows() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The opposite filter: only file attachments (file_path not NULL) can have their content type
     * changed here, and a text attachment's id returns false.
     */
    public boolean setFileAttachment(String id, String contentType)
            throws SQLException {
        doUpdate("UPDATE edit_attachment SET content_type = ? WHERE id = ? AND file_path IS NOT NULL", new Object[] { contentType, id });
        if (getAffectedRows() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes the edit row first. When a committed material row exists, the prj_content row is
     * kept, so the item then reads as DELETED until it is committed or reverted.
     */
    public void deleteMaterial(String id)
            throws SQLException {
        doUpdate("DELETE FROM edit_material WHERE id = ?", new Object[] { id });
        // コミット済みでなければプロジェクトからも削除する
        ResultSet rs = doQuery("SELECT id FROM material WHERE id = ?", new Object[] { id });
        if (!rs.next()) {
            doUpdate("DELETE FROM prj_content WHERE id = ? AND type = ?", new Object[] { id, PROJECT_CTYPE.getValue(ContentType.MATERIAL) });
        }
    }

    public void deleteDocument(String id)
            throws SQLException {
        doUpdate("DELETE FROM edit_document WHERE id = ?", new Object[] { id });
        // コミット済みでなければプロジェクトからも削除する
        ResultSet rs = doQuery("SELECT id FROM document WHERE id = ?", new Object[] { id });
        if (!rs.next()) {
            doUpdate("DELETE FROM prj_content WHERE id = ? AND type = ?", new Object[] { id, PROJECT_CTYPE.getValue(ContentType.DOCUMENT) });
        }
    }

    public void deleteAttachment(String id)
            throws SQLException {
        doUpdate("DELETE FROM edit_attachment WHERE id = ?", new Object[] { id });
        // コミット済みでなければプロジェクトからも削除する
        ResultSet rs = doQuery("SELECT id FROM attachment WHERE id = ?", new Object[] { id });
        if (!rs.next()) {
            doUpdate("DELETE FROM prj_content WHERE id = ? AND type = ?", new Object[] { id, PROJECT_CTYPE.getValue(ContentType.ATTACHMENT) });
        }
    }

    /**
     * Groups the models by type, then removes each id from prj_content, the edit table and the
     * committed table. Unlike deleteMaterial, this also removes committed rows. The returned list
     * holds the file paths that deleteAttachments found in the committed attachment table.
     */
    public List<String> deleteContents(List<HCPProjectContent> contents)
            throws SQLException {
        List<String> materialIds = new ArrayList<String>();
        List<String> documentIds = new ArrayList<String>();
        List<String> attachmentIds = new ArrayList<String>();
        for (HCPProjectContent content : contents) {
            switch (content.type) {
            case MATERIAL:
                materialIds.add(content.id);
                break;
            case DOCUMENT:
                documentIds.add(content.id);
                break;
            case ATTACHMENT:
                attachmentIds.add(content.id);
                break;
            default:
                break;
            }
        }
        // Only the attachment helper returns anything, so its list becomes the result.
        deleteMaterials(materialIds);
        deleteDocuments(documentIds);
        return deleteAttachments(attachmentIds);
    }

    private void deleteMaterials(List<String> ids)
            throws SQLException {
        // appendHolderString is given ids.size() so that the IN list lines up with the ids bound
        // as parameters; the same buffer is cleared and reused for each of the three tables.
        StringBuffer sql = new StringBuffer("DELETE FROM prj_content WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM edit_material WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM material WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
    }

    private void deleteDocuments(List<String> ids)
            throws SQLException {
        // Same three deletes as deleteMaterials, aimed at the document tables.
        StringBuffer sql = new StringBuffer("DELETE FROM prj_content WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM edit_document WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM document WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
    }

    private List<String> deleteAttachments(List<String> ids)
            throws SQLException {
        List<String> deletedFiles = new ArrayList<String>();
        // 削除対象のファイルパスを先に集めておく
        StringBuffer sql = new StringBuffer("SELECT file_path FROM attachment WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(") AND file_path IS NOT NULL");
        // Paths are read only from the committed attachment table, so a file attachment that
        // exists only in edit_attachment does not have its path collected.
        ResultSet rs = doQuery(sql.toString(), ids);
        while (rs.next()) {
            deletedFiles.add(rs.getString("file_path"));
        }
        sql.delete(0, sql.length()).append("DELETE FROM prj_content WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM edit_attachment WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        sql.delete(0, sql.length()).append("DELETE FROM attachment WHERE id IN (");
        appendHolderString(ids.size(), null, sql);
        sql.append(")");
        doUpdate(sql.toString(), ids);
        return deletedFiles;
    }

    /**
     * Writes the model's Record into prj_content and its description into the committed row, then
     * upserts the edit row. An existing edit row gets only the new description; a missing one is
     * recreated from the model, so a DELETED material comes back. The committed image_path is
     * never changed here.
     */
    public void updateMaterial(HCPMaterial material)
            throws SQLException {
        updateContent(material);
        doUpdate("UPDATE material SET description = ? WHERE id = ?", new Object[] { material.description, material.id });
        ResultSet rs = doQuery("SELECT id FROM edit_material WHERE id = ?", new Object[] { material.id });
        if (rs.next()) {
            doUpdate("UPDATE edit_material SET description = ? WHERE id = ?", new Object[] { material.description, material.id });
        } else {
            doUpdate("INSERT INTO edit_material (id, image_path, description) VALUES (?, ?, ?)",
                    new Object[] { material.id, material.imagePath, material.description });
        }
    }

    /**
     * Same flow as updateMaterial, but source and description are both written to the committed
     * and edit rows.
     */
    public void updateDocument(HCPDocument document)
            throws SQLException {
        updateContent(document);
        doUpdate("UPDATE document SET source = ?, description = ? WHERE id = ?", new Object[] { document.source, document.description,
                document.id });
        ResultSet rs = doQuery("SELECT id FROM edit_document WHERE id = ?", new Object[] { document.id });
        if (rs.next()) {
            doUpdate("UPDATE edit_document SET source = ?, description = ? WHERE id = ?",
                    new Object[] { document.source, document.description, document.id });
        } else {
            doUpdate("INSERT INTO edit_document (id, source, description) VALUES (?, ?, ?)",
                    new Object[] { document.id, document.source, document.description });
        }
    }

    /**
     * Writes all four payload columns (content_type, file_path, source, description) to the
     * committed row, then updates or recreates the edit row with the same values.
     */
    public void updateAttachment(HCPAttachment attachment)
            throws SQLException {
        updateContent(attachment);
        doUpdate("UPDATE attachment SET content_type = ?, file_path = ?, source = ?, description = ? WHERE id = ?",
                new Object[] { attachment.contentType, attachment.filePath, attachment.source, attachment.description, attachment.id });
        ResultSet rs = doQuery("SELECT id FROM edit_attachment WHERE id = ?", new Object[] { attachment.id });
        if (rs.next()) {
            doUpdate("UPDATE edit_attachment SET content_type = ?, file_path = ?, source = ?, description = ? WHERE id = ?",
                    new Object[] { attachment.contentType, attachment.filePath, attachment.source, attachment.description, attachment.id });
        } else {
            doUpdate("INSERT INTO edit_attachment (id, content_type, file_path, source, description) VALUES (?, ?, ?, ?, ?)",
                    new Object[] { attachment.id, attachment.contentType, attachment.filePath, attachment.source, attachment.description });
        }
    }

    /**
     * Overwrites every Record column for the id but not sequence or type. applyContent, by
     * contrast, sets sequence and leaves the created columns alone.
     */
    private void updateContent(HCPProjectContent content)
            throws SQLException {
        doUpdate("UPDATE prj_content SET revision = ?, added_rev = ?, created = ?, created_by = ?, creator_ln = ?, "
                + "creator_fn = ?, modified = ?, modified_by = ?, modifier_ln = ?, modifier_fn = ? WHERE id = ?",
                new Object[] { content.record.revision, content.record.added, content.record.created, content.record.createdBy.id,
                        content.record.createdBy.lastName, content.record.createdBy.firstName, content.record.modified,
                        content.record.modifiedBy.id, content.record.modifiedBy.lastName, content.record.modifiedBy.firstName,
                        content.id });
    }

    /**
     * Looks up the type in prj_content to pick the edit table. Only the edit row changes, so the
     * item reads as MODIFIED if the new text differs from the committed one.
     */
    public void setDescription(String id, String description)
            throws SQLException {
        ContentType type = getType(id);
        switch (type) {
        case MATERIAL:
            doUpdate("UPDATE edit_material SET description = ? WHERE id = ?", new Object[] { description, id });
            break;
        case DOCUMENT:
            doUpdate("UPDATE edit_document SET description = ? WHERE id = ?", new Object[] { description, id });
            break;
        case ATTACHMENT:
            doUpdate("UPDATE edit_attachment SET description = ? WHERE id = ?", new Object[] { description, id });
            break;
        default:
            break;
        }
    }

    /**
     * ADDED items are left as they are. DELETED items get their committed row copied back into the
     * edit table, and MODIFIED items have their edit row replaced by the committed copy.
     * prj_content is not touched in any case.
     */
    public void revertContent(String id)
            throws SQLException {
        Status status = getStatus(id);
        ContentType type = getType(id);
        switch (status) {
        case ADDED:
            break;
        case DELETED:
            switch (type) {
            case MATERIAL:
                // INSERT ... SELECT * needs edit_material and material to have the same columns in
                // the same order; the same holds for the document and attachment pairs below.
                doUpdate("INSERT INTO edit_material SELECT * FROM material WHERE id = ?", new Object[] { id });
                break;
            case DOCUMENT:
                doUpdate("INSERT INTO edit_document SELECT * FROM document WHERE id = ?", new Object[] { id });
                break;
            case ATTACHMENT:
                doUpdate("INSERT INTO edit_attachment SELECT * FROM attachment WHERE id = ?", new Object[] { id });
                break;
            default:
                break;
            }
            break;
        case MODIFIED:
            switch (type) {
            case MATERIAL:
                // The existing edit row is removed first, so that only the committed copy remains
                // for this id afterwards.
                doUpdate("DELETE FROM edit_material WHERE id = ?", new Object[] { id });
                doUpdate("INSERT INTO edit_material SELECT * FROM material WHERE id = ?", new Object[] { id });
                break;
            case DOCUMENT:
                doUpdate("DELETE FROM edit_document WHERE id = ?", new Object[] { id });
                doUpdate("INSERT INTO edit_document SELECT * FROM document WHERE id = ?", new Object[] { id });
                break;
            case ATTACHMENT:
                doUpdate("DELETE FROM edit_attachment WHERE id = ?", new Object[] { id });
                doUpdate("INSERT INTO edit_attachment SELECT * FROM attachment WHERE id = ?", new Object[] { id });
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * Returns null when the id has no prj_content row; otherwise it maps the stored string back to
     * a ContentType.
     */
    public ContentType getType(String id)
            throws SQLException {
        ResultSet rs = doQuery("SELECT type FROM prj_content WHERE id = ?", new Object[] { id });
        if (rs.next()) {
            String typeString = rs.getString("type");
            return PROJECT_CTYPE.findValue(typeString);
        } else {
            return null;
        }
    }

    /**
     * Existence decides first. With neither row the result is UNTOUCHED, with the committed row
     * only it is DELETED, and with the edit row only it is ADDED. When both exist, the compared
     * columns decide: materials compare description; documents compare source and description;
     * attachments compare source, content_type and description. For example, a document with the
     * same description but edited source gives match false, so MODIFIED.
     */
    public Status getStatus(String id)
            throws SQLException {
        // コミット済みの表(c)と編集中の表(e)を比較して状態を判定する
        ContentType type = getType(id);
        ResultSet crs = null, ers = null;
        boolean cExists = false, eExists = false, match = false;
        switch (type) {
        case MATERIAL:
            crs = doQuery("SELECT description FROM material WHERE id = ?", new Object[] { id });
            ers = doQuery("SELECT description FROM edit_material WHERE id = ?", new Object[] { id });
            cExists = crs.next();
            eExists = ers.next();
            if (cExists && eExists) {
                String cdesc = crs.getString("description");
                String edesc = ers.getString("description");
                match = cdesc.equals(edesc);
            }
            break;
        case DOCUMENT:
            crs = doQuery("SELECT source, description FROM document WHERE id = ?", new Object[] { id });
            ers = doQuery("SELECT source, description FROM edit_document WHERE id = ?", new Object[] { id });
            cExists = crs.next();
            eExists = ers.next();
            if (cExists && eExists) {
                String csource = crs.getString("source");
                String esource = ers.getString("source");
                String cdesc = crs.getString("description");
                String edesc = ers.getString("description");
                match = cdesc.equals(edesc) && csource.equals(esource);
            }
            break;
        case ATTACHMENT:
            crs = doQuery("SELECT source, content_type, description FROM attachment WHERE id = ?", new Object[] { id });
            ers = doQuery("SELECT source, content_type, description FROM edit_attachment WHERE id = ?", new Object[] { id });
            cExists = crs.next();
            eExists = ers.next();
            if (cExists && eExists) {
                String csource = crs.getString("source");
                String esource = ers.getString("source");
                String cctype = crs.getString("content_type");
                String ectype = ers.getString("content_type");
                String cdesc = crs.getString("description");
                String edesc = ers.getString("description");
                match = cdesc.equals(edesc) && cctype.equals(ectype) && csource.equals(esource);
            }
            break;
        default:
            break;
        }
        // Neither row existing also covers an id that prj_content knows but neither payload table
        // holds.
        if (!cExists && !eExists) {
            return Status.UNTOUCHED;
        } else if (!cExists) {
            return Status.ADDED;
        } else if (!eExists) {
            return Status.DELETED;
        } else if (!match) {
            return Status.MODIFIED;
        }
        return Status.UNTOUCHED;
    }

    /**
     * The holder is cast to a collection of the exact model type and filled in place; passing null
     * makes getAddedContents create a new ArrayList.
     */
    public Collection<HCPMaterial> getAddedMaterials(Collection<? super HCPMaterial> holder)
            throws SQLException {
        return getAddedContents(HCPMaterial.class, (Collection<HCPMaterial>) holder);
    }

    public Collection<HCPDocument> getAddedDocuments(Collection<? super HCPDocument> holder)
            throws SQLException {
        return getAddedContents(HCPDocument.class, (Collection<HCPDocument>) holder);
    }

    public Collection<HCPAttachment> getAddedAttachments(Collection<? super HCPAttachment> holder)
            throws SQLException {
        return getAddedContents(HCPAttachment.class, (Collection<HCPAttachment>) holder);
    }

    /**
     * A material counts as modified only when its edit description differs from the committed one,
     * so image_path is not compared. Models are built from the edit row, with sequence and
     * revision taken from prj_content.
     */
    public Collection<HCPMaterial> getModifiedMaterials(Collection<? super HCPMaterial> holder)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.*, pc.sequence, pc.revision FROM edit_material AS e "
                + "INNER JOIN material AS c ON e.id = c.id "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id WHERE e.description != c.description", new Object[] {});
        Collection<HCPMaterial> models = holder != null ? (Collection<HCPMaterial>) holder : new ArrayList<HCPMaterial>();
        while (rs.next()) {
            models.add(createModel(rs, HCPMaterial.class));
        }
        return models;
    }

    /**
     * A document is returned when either its description or its source differs between the edit
     * and committed rows.
     */
    public Collection<HCPDocument> getModifiedDocuments(Collection<? super HCPDocument> holder)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.*, pc.sequence, pc.revision FROM edit_document AS e "
                + "INNER JOIN document AS c ON e.id = c.id "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id "
                + "WHERE e.description != c.description OR e.source != c.source", new Object[] {});
        Collection<HCPDocument> models = holder != null ? (Collection<HCPDocument>) holder : new ArrayList<HCPDocument>();
        while (rs.next()) {
            models.add(createModel(rs, HCPDocument.class));
        }
        return models;
    }

    /**
     * Description is compared for every attachment. Source is compared only when the committed
     * file_path is NULL (text attachments), and content_type only when it is set (file
     * attachments).
     */
    public Collection<HCPAttachment> getModifiedAttachments(Collection<? super HCPAttachment> holder)
            throws SQLException {
        ResultSet rs = doQuery("SELECT e.*, pc.sequence, pc.revision FROM edit_attachment AS e "
                + "INNER JOIN attachment AS c ON e.id = c.id "
                + "INNER JOIN prj_content AS pc ON e.id = pc.id "
                + "WHERE e.description != c.description OR (c.file_path IS NULL AND e.source != c.source) "
                + "OR (c.file_path IS NOT NULL AND e.content_type != c.content_type)", new Object[] {});
        Collection<HCPAttachment> models = holder != null ? (Collection<HCPAttachment>) holder : new ArrayList<HCPAttachment>();
        while (rs.next()) {
            models.add(createModel(rs, HCPAttachment.class));
        }
        return models;
    }

    /**
     * Deleted means a committed row with no edit row, so the model is built from the committed
     * columns.
     */
    public Collection<HCPMaterial> getDeletedMaterials(Collection<? super HCPMaterial> holder)
            throws SQLException {
        return getDeletedContents(HCPMaterial.class, (Collection<HCPMaterial>) holder);
    }

    /**
     * Same lookup for documents, filling the holder in place or a new list when it is null.
     */
    public Collection<HCPDocument> getDeletedDocuments(Collection<? super HCPDocument> holder)
            throws SQLException {
        return getDeletedContents(HCPDocument.class, (Collection<HCPDocument>) holder);
    }

    /**
     * Same lookup for attachments; models come from the committed attachment rows.
     */
    public Collection<? super HCPAttachment> getDeletedAttachments(Collection<? super HCPAttachment> holder)
            throws SQLException {
        return getDeletedContents(HCPAttachment.class, (Collection<HCPAttachment>) holder);
    }

    /**
     * Makes the committed table match the edit table for one item. The committed row is removed,
     * then recopied from the edit row unless status is DELETED. A kept item then gets its
     * sequence, revision and modifier metadata from the model through applyContent; a deleted item
     * loses its prj_content row. The type must be read first, because the DELETED branch removes
     * the row it comes from.
     */
    public void applyCommit(String id, HCPProjectContent content, Status status)
            throws SQLException {
        ContentType type = getType(content.id);
        switch (type) {
        case MATERIAL:
            doUpdate("DELETE FROM material WHERE id = ?", new Object[] { content.id });
            if (status != Status.DELETED) {
                doUpdate("INSERT INTO material SELECT * FROM edit_material WHERE id = ?", new Object[] { id });
            }
            break;
        case DOCUMENT:
            doUpdate("DELETE FROM document WHERE id = ?", new Object[] { content.id });
            if (status != Status.DELETED) {
                doUpdate("INSERT INTO document SELECT * FROM edit_document WHERE id = ?", new Object[] { id });
            }
            break;
        case ATTACHMENT:
            doUpdate("DELETE FROM attachment WHERE id = ?", new Object[] { content.id });
            if (status != Status.DELETED) {
                doUpdate("INSERT INTO attachment SELECT * FROM edit_attachment WHERE id = ?", new Object[] { id });
            }
            break;
        default:
            break;
        }
        if (status != Status.DELETED) {
            applyContent(content);
        } else {
            doUpdate("DELETE FROM prj_content WHERE id = ?", new Object[] { id });
        }
    }

    /**
     * Leaves created, created_by and the creator names alone, so the original creation data
     * survives a commit while the modifier columns are replaced.
     */
    public void applyContent(HCPProjectContent content)
            throws SQLException {
        doUpdate("UPDATE prj_content SET sequence = ?, revision = ?, added_rev = ?, modified = ?, modified_by = ?, "
                + "modifier_ln = ?, modifier_fn = ? WHERE id = ?",
                new Object[] { content.sequence, content.record.revision, content.record.added, content.record.modified,
                        content.record.modifiedBy.id, content.record.modifiedBy.lastName, content.record.modifiedBy.firstName, content.id });
    }

    /**
     * Turns the class into a table name and selects edit rows with no matching committed row,
     * which is exactly the ADDED case. For HCPDocument.class the query reads FROM edit_document
     * and tests NOT EXISTS in document. The checks run in order, so a class that matches none of
     * them leaves typeString null and the holder is returned unchanged.
     */
    private <T extends HCPProjectContent> Collection<T> getAddedContents(Class<T> type, Collection<T> holder)
            throws SQLException {
        Collection<T> models = holder != null ? holder : new ArrayList<T>();
        String typeString = null;
        if (type.isAssignableFrom(HCPMaterial.class)) {
            typeString = "material";
        } else if (type.isAssignableFrom(HCPDocument.class)) {
            typeString = "document";
        } else if (type.isAssignableFrom(HCPAttachment.class)) {
            typeString = "attachment";
        }
        if (typeString != null) {
            String sql = new StringBuilder("SELECT e.*, pc.sequence, pc.revision FROM edit_").append(typeString).append(" AS e ")
                    .append("INNER JOIN prj_content AS pc ON e.id = pc.id ")
                    .append("WHERE NOT EXISTS (SELECT 1 FROM ").append(typeString).append(" AS c WHERE c.id = e.id)").toString();
            ResultSet rs = doQuery(sql, new Object[] {});
            while (rs.next()) {
                models.add(createModel(rs, type));
            }
        }
        return models;
    }

    /**
     * Mirror of getAddedContents: selects committed rows with no matching edit row, reading the
     * c.* columns, and still requires a prj_content row through the inner join.
     */
    private <T extends HCPProjectContent> Collection<T> getDeletedContents(Class<T> type, Collection<T> holder)
            throws SQLException {
        Collection<T> models = holder != null ? holder : new ArrayList<T>();
        String typeString = null;
        if (type.isAssignableFrom(HCPMaterial.class)) {
            typeString = "material";
        } else if (type.isAssignableFrom(HCPDocument.class)) {
            typeString = "document";
        } else if (type.isAssignableFrom(HCPAttachment.class)) {
            typeString = "attachment";
        }
        if (typeString != null) {
            String sql = new StringBuilder("SELECT c.*, pc.sequence, pc.revision FROM ").append(typeString).append(" AS c ")
                    .append("INNER JOIN prj_content AS pc ON c.id = pc.id ")
                    .append("WHERE NOT EXISTS (SELECT 1 FROM edit_").append(typeString).append(" AS e WHERE e.id = c.id)").toString();
            ResultSet rs = doQuery(sql, new Object[] {});
            while (rs.next()) {
                models.add(createModel(rs, type));
            }
        }
        return models;
    }

    /**
     * Reads only the columns that the getAdded, getModified and getDeleted queries select: the
     * payload columns of e.* or c.* plus sequence and revision. The Record gets just the revision,
     * and type.cast returns the model as the caller's class.
     */
    private <T extends HCPProjectContent> T createModel(ResultSet rs, Class<T> type)
            throws SQLException {
        HCPProjectContent content = null;
        if (type.isAssignableFrom(HCPMaterial.class)) {
            content = new HCPMaterial(rs.getString("id"), rs.getString("image_path"), rs.getString("description"));
        } else if (type.isAssignableFrom(HCPDocument.class)) {
            content = new HCPDocument(rs.getString("id"), rs.getString("source"), rs.getString("description"));
        } else if (type.isAssignableFrom(HCPAttachment.class)) {
            content = new HCPAttachment(rs.getString("id"), rs.getString("content_type"), rs.getString("file_path"), rs.getString("source"),
                    rs.getString("description"));
        }
        content.sequence = rs.getInt("sequence");
        content.record = new HCPProjectContent.Record(rs.getInt("revision"), 0, 0, null, null, null, null);
        return type.cast(content);
    }
}
