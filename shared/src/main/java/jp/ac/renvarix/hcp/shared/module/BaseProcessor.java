/*
 * Base for processors that run SQL through a JDBC connection kept in a field. getProcessor hands
 * out one instance per subclass per thread and rebinds the caller's connection on reuse.
 * prepareStatement logs the SQL and binds parameters by position, and the doQuery, doCount and
 * doUpdate overloads run on top of it. The holder helpers build placeholder lists for that SQL.
 * LAST_INSERT_ID, FOUND_ROWS and ROW_COUNT are read on the same connection, so each must follow
 * the statement it reports on.
 */
package jp.ac.renvarix.hcp.shared.module;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseProcessor {

	/**
	 * Each thread gets its own map from processor class to instance, so cached instances are not
	 * handed across threads.
	 */
	private static ThreadLocal<Map<Class<? extends BaseProcessor>, BaseProcessor>> cache = null;
	
	static {
		cache = new ThreadLocal<Map<Class<? extends BaseProcessor>, BaseProcessor>>() {
			@Override
			protected Map<Class<? extends BaseProcessor>, BaseProcessor> initialValue() {
				return new HashMap<Class<? extends BaseProcessor>, BaseProcessor>();
			}
		};
	}

	/**
	 * Overwritten by getProcessor on every cached lookup, so an instance uses the connection it
	 * was last given.
	 */
	protected Connection db = null;
	
	/** for logging */
	protected Log log = null;

	public BaseProcessor(Connection db) {
		this.db = db;
		log = LogFactory.getLog(getClass());
	}

	public void setConnection(Connection db) {
		this.db = db;
	}
	
	@SuppressWarnings("unchecked")
	public static <T extends BaseProcessor> T getProcessor(Class<T> processor, Connection db, Object... args) {
		// A new instance is built if the class is not cached or extra args are passed, and it
		// replaces any cached one; otherwise the cached instance is reused with the new
		// connection.
		if (!cache.get().containsKey(processor) || args.length > 0) {
			// search compatible constructor
			try {
				Constructor[] constructors = processor.getConstructors();
				LOOP:
				for (int i = 0; i < constructors.length; i++) {
					Constructor<T> constructor = constructors[i];
					Class[] paramTypes = constructor.getParameterTypes();
					// A constructor fits only if its first parameter accepts a Connection and it
					// takes one more parameter than args; for example, two args need a
					// three-parameter constructor.
					if (!Connection.class.isAssignableFrom(paramTypes[0]) || paramTypes.length != args.length+1)
						continue LOOP;
					// check param availability
					for (int j = 0; j < args.length; j++) {
						// A null argument matches any parameter type.
						if (args[j] != null && !paramTypes[j+1].isInstance(args[j]))
							continue LOOP;
					}
					// create processor
					Object[] constructArgs = new Object[paramTypes.length];
					constructArgs[0] = db;
					for (int j = 0; j < args.length; j++)
						constructArgs[j+1] = args[j];
					// The first fitting constructor in reflection order wins; if none fits,
					// nothing is cached and the final lookup returns null.
					cache.get().put(processor, constructor.newInstance(constructArgs));
					break LOOP;
				}
			} catch (Exception e) {
				// Any reflective failure, including an exception thrown by the subclass
				// constructor, makes the call return null.
				return null;
			}
		} else {
			cache.get().get(processor).setConnection(db);
		}
		return processor.cast(cache.get().get(processor));
	}

	private void setParameter(PreparedStatement stmt, Object[] params) throws SQLException {
		int index = 1;
		for (int i = 0; i < params.length; i++) {
			stmt.setObject(index, toTimestamp(params[i]));
			index++;
		}
	}

	private void setParameter(PreparedStatement stmt, Iterable<? extends Object> params) throws SQLException {
		int index = 1;
		for (Object param : params) {
			stmt.setObject(index++, toTimestamp(param));
		}
	}

	/**
	 * A plain java.util.Date is bound as a Timestamp: the MariaDB driver would send it as a date alone.
	 */
	private static Object toTimestamp(Object param) {
		// Compared by exact class, so java.sql.Date and java.sql.Timestamp pass through unchanged
		// and only a bare java.util.Date is converted, keeping its milliseconds.
		return (param != null && param.getClass() == java.util.Date.class) ? new java.sql.Timestamp(((java.util.Date) param).getTime()) : param;
	}

	protected PreparedStatement prepareStatement(String sql, Object... params) throws SQLException {

		if (log.isInfoEnabled())
			log.info(String.format("SQL: %s",sql));
		if (log.isDebugEnabled()) {
			StringBuffer paramString = new StringBuffer();
			for (int i = 0; i < params.length; i++) {
				if (i > 0)
					paramString.append(", ");
				paramString.append(params[i] != null ? params[i].toString() : "null");
			}
			log.debug(String.format("Holder: %s", paramString.toString()));
		}

		PreparedStatement stmt = db.prepareStatement(sql);
		if (params.length > 0)
			setParameter(stmt, params);
		
		return stmt;
	}

	protected PreparedStatement prepareStatement(String sql, Iterable<? extends Object> params) throws SQLException {

		if (log.isInfoEnabled())
			log.info(String.format("SQL: %s", sql));
		if (log.isDebugEnabled() && params != null) {
			StringBuffer paramString = new StringBuffer();
			int index = 0;
			for (Object obj : params) {
				if (index > 0)
					paramString.append(", ");
				paramString.append(obj != null ? obj.toString() : "null");
				index++;
			}
			log.debug(String.format("Holder: %s", paramString.toString()));
		}

		PreparedStatement stmt = db.prepareStatement(sql);
		if (params != null)
			setParameter(stmt, params);
		
		return stmt;
	}

	/**
	 * The statement stays open behind the returned ResultSet, so the caller is responsible for
	 * closing it.
	 */
	protected ResultSet doQuery(String sql, Object... params) throws SQLException {
		return prepareStatement(sql, params).executeQuery();
	}

	protected int doCount(String sql, Object... params) throws SQLException {
		try (PreparedStatement stmt = prepareStatement(sql, params)) {
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	protected int doUpdate(String sql, Object... params) throws SQLException {
		try (PreparedStatement stmt = prepareStatement(sql, params)) {
			return stmt.executeUpdate();
		}
	}

	protected ResultSet doQuery(String sql, Iterable<? extends Object> params) throws SQLException {
		return prepareStatement(sql, params).executeQuery();
	}

	protected int doCount(String sql, Iterable<? extends Object> params) throws SQLException {
		try (PreparedStatement stmt = prepareStatement(sql, params)) {
			ResultSet rs = stmt.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	protected int doUpdate(String sql, Iterable<? extends Object> params) throws SQLException {
		try (PreparedStatement stmt = prepareStatement(sql, params)) {
			return stmt.executeUpdate();
		}
	}
	
	/**
	 * Reuses a statement the caller prepared, binding again from index 1; with no parameters the
	 * earlier bindings stay, as JDBC keeps them until cleared.
	 */
	protected ResultSet doQuery(PreparedStatement stmt, Object... params) throws SQLException {
		if (params.length > 0)
			setParameter(stmt, params);
		return stmt.executeQuery();
	}

	protected int doUpdate(PreparedStatement stmt, Object... params) throws SQLException {
		if (params.length > 0)
			setParameter(stmt, params);
		return stmt.executeUpdate();
	}

	protected ResultSet doQuery(PreparedStatement stmt, Iterable<? extends Object> params) throws SQLException {
		if (params != null)
			setParameter(stmt, params);
		return stmt.executeQuery();
	}

	protected int doUpdate(PreparedStatement stmt, Iterable<? extends Object> params) throws SQLException {
		if (params != null)
			setParameter(stmt, params);
		return stmt.executeUpdate();
	}
	
	/**
	 * A non-null entry of unquoted replaces the ? at its position, and a null or short array falls
	 * back to ?; length 3 with {null, "NOW()"} gives ?, NOW(), ?.
	 */
	protected String getHolderString(int length, String[] unquoted) {
		StringBuffer buf = new StringBuffer();
		appendHolderString(length, unquoted, buf);
		return buf.toString();
	}
	
	protected void appendHolderString(int length, String[] unquoted, StringBuffer buf) {
		for (int i = 0; i < length; i++) {
			if (i > 0)
				buf.append(", ");
			if (unquoted != null && unquoted.length > i && unquoted[i] != null) {
				buf.append(unquoted[i]);
			} else {
				buf.append("?");
			}
		}
	}
	
	/**
	 * Repeats the group once per row for multi-row VALUES lists: columns 2 and length 2 give (?,
	 * ?), (?, ?), with the same overrides in every row.
	 */
	protected String getValuesHolder(int columns, int length, String[] unquoted) {
		StringBuffer buf = new StringBuffer();
		appendValuesHolder(columns, length, unquoted, buf);
		return buf.toString();
	}
	
	protected void appendValuesHolder(int columns, int length, String[] unquoted, StringBuffer buf) {
		for (int i = 0; i < length; i++) {
			if (i > 0)
				buf.append(", ");
			buf.append("(");
			appendHolderString(columns, unquoted, buf);
			buf.append(")");
		}
	}
	
	public int getLastInsertId() throws SQLException {
		try (Statement stmt = db.createStatement()) {
			// Returns the id generated by the latest insert on this connection, so it must run on
			// the connection that did the insert.
			ResultSet rs = stmt.executeQuery("SELECT LAST_INSERT_ID()");
			rs.next();
			return rs.getInt(1);
		}
	}
	
	public int getFoundRows() throws SQLException {
		try (Statement stmt = db.createStatement()) {
			// Reports the row count of the preceding SELECT on this connection, so no other query
			// may run in between.
			ResultSet rs = stmt.executeQuery("SELECT FOUND_ROWS()");
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * ROW_COUNT refers to the previous INSERT, UPDATE or DELETE on this connection.
	 */
	public int getAffectedRows() throws SQLException {
		try (Statement stmt = db.createStatement()) {
			ResultSet rs = stmt.executeQuery("SELECT ROW_COUNT()");
			rs.next();
			return rs.getInt(1);
		}
	}
}
