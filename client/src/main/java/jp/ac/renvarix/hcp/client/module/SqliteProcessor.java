/*
 * Supplies the SQLite-specific row-count queries for BaseProcessor, using SQLite's built-in
 * last_insert_rowid() and changes(), which report on the same connection db.
 */
package jp.ac.renvarix.hcp.client.module;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import jp.ac.renvarix.hcp.shared.module.BaseProcessor;

public abstract class SqliteProcessor extends BaseProcessor {

	protected SqliteProcessor(Connection db) {
		super(db);
	}
	
	@Override
	public int getLastInsertId() throws SQLException {
		try (Statement stmt = db.createStatement()) {
			ResultSet rs = stmt.executeQuery("SELECT last_insert_rowid()");
			rs.next();
			return rs.getInt(1);
		}
	}
	
	/**
	 * No found-rows count is provided here, so any caller gets UnsupportedOperationException.
	 */
	@Override
	public int getFoundRows() throws SQLException {
		throw new UnsupportedOperationException("SqliteProcessor does not support geFoundRows() method.");
	}
	
	@Override
	public int getAffectedRows() throws SQLException {
		try (Statement stmt = db.createStatement()) {
			ResultSet rs = stmt.executeQuery("SELECT changes()");
			rs.next();
			return rs.getInt(1);
		}
	}
}
