/*
 * Keeps a single project in a local SQLite database through the query helpers inherited from
 * SqliteProcessor. createSchema builds the tables first. importProject then empties them and
 * writes the project row. It also writes one row per content item in that item's own table plus
 * one in prj_content, and copies the content tables into edit_ copies. commitEdition copies the
 * edit_ tables back over the content tables, while get, apply and changeName touch the project row
 * without a WHERE clause, relying on importProject having left just one row.
 */
package jp.ac.renvarix.hcp.client.module;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.model.ProjectDifference;

public class ProjectProcessor extends SqliteProcessor {

	public ProjectProcessor(Connection db) {
		super(db);
	}
	
	/**
	 * Replaces whatever is stored with imported. With original true, a clone of imported is reset
	 * by ModelUtility.toOriginal, so every stored revision and added count is 0, and the clone is
	 * returned; otherwise imported itself is stored and returned.
	 */
	public HCPProject importProject(HCPProject imported, boolean original)
			throws SQLException {
		
		// The content tables are cleared before the project row, so no content from an earlier
		// import survives alongside the new project.
		doUpdate("DELETE FROM attachment");
		doUpdate("DELETE FROM document");
		doUpdate("DELETE FROM material");
		doUpdate("DELETE FROM prj_content");
		doUpdate("DELETE FROM project");
				
		HCPProject target = null;
		if (original) {
			target = imported.clone();
			ModelUtility.toOriginal(target);
		} else {
			target = imported;
		}
		
		String sql = "INSERT INTO project (name, revision, created, modified)"
				+ " VALUES (?, ?, ?, ?)";
		doUpdate(sql, target.name, target.revision, target.created,
				target.modified);
		
		// One statement serves all three loops. Each item gets a prj_content row whose type column
		// holds the PROJECT_CTYPE text for its kind, and whose id matches the row written to its
		// own table.
		PreparedStatement contentStmt = prepareStatement(
				"INSERT INTO prj_content ("
						+ "sequence, id, type, revision, added_rev, "
						+ "created, created_by, creator_ln, creator_fn, "
						+ "modified, modified_by, modifier_ln, modifier_fn)"
						+ " VALUES ("
						+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		
		PreparedStatement stmt = prepareStatement(
				"INSERT INTO material (id, image_path, description)"
						+ " VALUES (?, ?, ?)");
		// Each record's createdBy and modifiedBy are dereferenced, so a null one throws
		// NullPointerException partway through, after earlier rows were already written.
		for (HCPMaterial material : target.materials) {
			doUpdate(stmt, material.id, material.imagePath,
					material.description);
			HCPProjectContent.Record record = material.record;
			doUpdate(contentStmt,
					material.sequence,
					material.id,
					Constants.PROJECT_CTYPE
							.getValue(HCPProjectContent.ContentType.MATERIAL),
					record.revision, record.added, record.created,
					record.createdBy.id,
					record.createdBy.lastName,
					record.createdBy.firstName,
					record.modified, record.modifiedBy.id,
					record.modifiedBy.lastName,
					record.modifiedBy.firstName);
		}		
		// Closed before the variable is reassigned to the next table's statement.
		stmt.close();
		
		stmt = prepareStatement(
				"INSERT INTO document (id, source, description)"
						+ " VALUES (?, ?, ?)");
		for (HCPDocument document : target.documents) {
			doUpdate(stmt, document.id, document.source, document.description);
			HCPProjectContent.Record record = document.record;
			doUpdate(contentStmt,
					document.sequence,
					document.id,
					Constants.PROJECT_CTYPE
							.getValue(HCPProjectContent.ContentType.DOCUMENT),
					record.revision,
					record.added, record.created,
					record.createdBy.id,
					record.createdBy.lastName,
					record.createdBy.firstName,
					record.modified, record.modifiedBy.id,
					record.modifiedBy.lastName,
					record.modifiedBy.firstName);
		}
		stmt.close();
		
		stmt = prepareStatement(
				"INSERT INTO attachment (id, content_type,"
						+ " file_path, source, description)"
						+ " VALUES (?, ?, ?, ?, ?)");
		for (HCPAttachment attachment : target.attachments) {
			doUpdate(stmt, attachment.id, attachment.contentType,
					attachment.filePath, attachment.source,
					attachment.description);
			HCPProjectContent.Record record = attachment.record;
			doUpdate(contentStmt,
					attachment.sequence,
					attachment.id,
					Constants.PROJECT_CTYPE
							.getValue(HCPProjectContent.ContentType.ATTACHMENT),
					record.revision,
					record.added, record.created,
					record.createdBy.id,
					record.createdBy.lastName,
					record.createdBy.firstName,
					record.modified, record.modifiedBy.id,
					record.modifiedBy.lastName,
					record.modifiedBy.firstName);
		}
		stmt.close();
		contentStmt.close();
		
		// Must run after the inserts, since it copies the content tables just written.
		prepareEdition();
		
		return target;
	}
	
	/**
	 * Builds a project from the first row only, passing null for two constructor arguments, and
	 * returns null when the table is empty; the result set is closed in finally even if
	 * construction throws.
	 */
	public HCPProject get() throws SQLException {
		
		ResultSet rs = doQuery("SELECT * FROM project");
		try {
			if (rs.next()) {
				return new HCPProject(rs.getString("name"),
						rs.getInt("revision"), null, null,
						rs.getTimestamp("created"), rs.getTimestamp("modified"));
			}
			
			return null;
		} finally {
			rs.close();
		}
	}
	
	/**
	 * With no WHERE clause every project row is updated; the name is left as stored.
	 */
	public void apply(HCPProject project) throws SQLException {
		doUpdate("UPDATE project SET revision = ?, created = ?, modified = ?",
				project.revision, project.created, project.modified);
	}
	
	/**
	 * Takes the revision and the updated time from the difference, leaving created unchanged.
	 */
	public void apply(ProjectDifference diff) throws SQLException {
		doUpdate("UPDATE project SET revision = ?, modified = ?",
				diff.revision, diff.updated);
	}

	//-------------------------------------------------------------------------
	// Data Management
	//-------------------------------------------------------------------------
	
	private void prepareEdition() throws SQLException {
		// Empties the edit_ tables and refills them from the content tables; SELECT * relies on
		// both sides having the same column order, which createSchema gives them.
		doUpdate("DELETE FROM edit_material");
		doUpdate("DELETE FROM edit_document");
		doUpdate("DELETE FROM edit_attachment");
		doUpdate("INSERT INTO edit_material SELECT * FROM material");
		doUpdate("INSERT INTO edit_document SELECT * FROM document");
		doUpdate("INSERT INTO edit_attachment SELECT * FROM attachment");
	}
	
	/**
	 * Reverse of prepareEdition; the edit_ tables keep their rows afterwards.
	 */
	public void commitEdition() throws SQLException {
		doUpdate("DELETE FROM material");
		doUpdate("DELETE FROM document");
		doUpdate("DELETE FROM attachment");
		doUpdate("INSERT INTO material SELECT * FROM edit_material");
		doUpdate("INSERT INTO document SELECT * FROM edit_document");
		doUpdate("INSERT INTO attachment SELECT * FROM edit_attachment");
	}
	
	/**
	 * Drops all eight tables and recreates them, so any stored project is erased.
	 */
	public void createSchema() throws SQLException {
		// Drop existing tables
		doUpdate("DROP TABLE IF EXISTS attachment");
		doUpdate("DROP TABLE IF EXISTS document");
		doUpdate("DROP TABLE IF EXISTS material");
		doUpdate("DROP TABLE IF EXISTS prj_content");
		doUpdate("DROP TABLE IF EXISTS project");
		doUpdate("DROP TABLE IF EXISTS edit_attachment");
		doUpdate("DROP TABLE IF EXISTS edit_document");
		doUpdate("DROP TABLE IF EXISTS edit_material");
		
		// Create project table
		String sql = "CREATE TABLE `project` ("
				+ "    name TEXT NOT NULL,"
				+ "    revision INTEGER NOT NULL,"
				+ "    created TEXT,"
				+ "    modified TEXT)";
		doUpdate(sql);
		
		// Create prj_content table
		sql = "CREATE TABLE `prj_content` ("
				+ "    sequence INTEGER NOT NULL,"
				+ "    id TEXT NOT NULL,"
				+ "    type TEXT NOT NULL,"
				+ "    revision INTEGER NOT NULL,"
				+ "    added_rev INTEGER NOT NULL,"
				+ "    created TEXT,"
				+ "    created_by TEXT,"
				+ "    creator_ln TEXT,"
				+ "    creator_fn TEXT,"
				+ "    modified TEXT,"
				+ "    modified_by TEXT,"
				+ "    modifier_ln TEXT,"
				+ "    modifier_fn TEXT)";
		doUpdate(sql);
		
		// Create material table
		sql = "CREATE TABLE `material` ("
				+ "    id TEXT NOT NULL,"
				+ "    image_path TEXT NOT NULL,"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		// The ON CONFLICT REPLACE DEFAULT clause makes SQLite store the default when NULL is
		// inserted into that NOT NULL column, so a material with a null description is saved with
		// ''. A null image_path has no default, so that insert fails with SQLException.
		doUpdate(sql);
		
		// Create edit_material table
		sql = "CREATE TABLE `edit_material` ("
				+ "    id TEXT NOT NULL,"
				+ "    image_path TEXT NOT NULL,"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		doUpdate(sql);
		
		// Create document table
		sql = "CREATE TABLE `document` ("
				+ "    id TEXT NOT NULL,"
				+ "    source TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '',"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		doUpdate(sql);
		
		// Create edit_document table
		sql = "CREATE TABLE `edit_document` ("
				+ "    id TEXT NOT NULL,"
				+ "    source TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '',"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		doUpdate(sql);
		
		// Create attachment table
		sql = "CREATE TABLE `attachment` ("
				+ "    id TEXT NOT NULL,"
				+ "    content_type TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '*/*',"
				+ "    file_path TEXT,"
				+ "    source TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '',"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		doUpdate(sql);
		
		// Create edit_attachment table
		sql = "CREATE TABLE `edit_attachment` ("
				+ "    id TEXT NOT NULL,"
				+ "    content_type TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '*/*',"
				+ "    file_path TEXT,"
				+ "    source TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '',"
				+ "    description TEXT NOT NULL"
				+ " ON CONFLICT REPLACE DEFAULT '')";
		doUpdate(sql);
	}

	/**
	 * Renames every project row.
	 */
	public void changeName(String newName) throws SQLException {
		doUpdate("UPDATE project SET name = ?", newName);
	}
}
