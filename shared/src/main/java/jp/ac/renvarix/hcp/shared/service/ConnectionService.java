package jp.ac.renvarix.hcp.shared.service;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import jp.ac.renvarix.hcp.shared.module.BaseProcessor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The abstract implementation class of the service for HCP business logic. 
 * 
 * To implement the ConnectionService, perform as follows.<p>
 *   1. Create an interface that inherits Service API class.<br>
 *      (S : the name of the service)<p>
 *   2. In the definition of Service API interface, define service methods.<p>
 *   3. Create Service implementation class that inherits ConnectionService, 
 *      and, at the time of the creation,
 *      implement the Service API interface.<br>
 *      (S_impl : the name of the implementation class)<p>
 *   4. In the description of Service API interface, <br>
 *      add DefaultImpl annotation attaching to 
 *      specify the default implementation class for the Service.<br>
 *      The definition of S_impl is as follows.<br> 
 *      (Note that the definition of S_Impl can be internal to the Service API interface.)<p>
 *        @DefaultImpl(S_Impl.class) e.g.  
 *        public interface S extends ServiceAPI {...}<p>
 *   5. In the description of service methods, add Transactional annotation.<p>
 *   
 * Note that basically, in Service methods or their implementation methods, 
 * do not include direct use of database connections such as {@code executeQuery()}.
 * Access the database through the DAO instances returned by {@code getProcessor()}.
 * 
 * By calling {@code yield()}, one can record internal data in the service session.
 * 
 */
public abstract class ConnectionService {

	/**
	 * Stays null until setSession() is called; every method that reaches the session throws
	 * NullPointerException before then.
	 */
	private ServiceSession session;
	protected Log 	log;
	
	protected ConnectionService() {
		session = null;
		// The log is named after the runtime subclass, so output shows the concrete service, not
		// ConnectionService.
		log = LogFactory.getLog(this.getClass());
	}
	
	ServiceSession getSession() {
		return this.session;
	}
	
	void setSession(ServiceSession session) {
		this.session = session;
	}
	
	/**
	 * Return itself. 
	 * Mainly used to cast down ConnectionService to its sub-class.
	 * 
	 * @param cls the sub-class name to cast down.
	 * @return instance of the sub-class.
	 * 
	 */
	public final <T extends ConnectionService> T self(Class<T> cls) {
		// Throws ClassCastException when this instance is not of the given class; there is no
		// conversion, only a checked cast.
		return cls.cast(this);
	}
	
	/**
	 * Return the database connection held by this instance. 
	 * 
	 * @return the contained database connection.
	 * @throws SQLException
	 */
	protected Connection getConnection() throws SQLException {
		return session.getConnection();
	}
	
	/**
	 * Return a DAO instance.
	 * When multiple DAO instances are needed in a service, use this method instead of instantiate them individually,
	 * to ensure to relate the DAO instance with a database connection held by the service object.
	 * 
	 * @param cls A DAO class name which the service uses.
	 * @return an instance of the DAO.
	 * @throws SQLException
	 * 
	 */
	protected <T extends BaseProcessor> T getProcessor(Class<T> cls, Object... others) throws SQLException {
		// Each DAO gets this session's connection, so DAOs obtained here in one service call work
		// on the same connection.
		return BaseProcessor.getProcessor(cls, getConnection(), others);
	}
	
	/**
	 * Set the service session to close when it is finished. 
	 * When the session is to be closed, all holding resources will be released and the object will never be used.
	 * Closing session is used to cover small services.
	 * 
	 * If a service is, for example, constructed with persisting objects, it should be set to persist 
	 * when the service instance is created. 
	 * 
	 * @see #persist()
	 *   
	 */
	public final void closing() {
		session.toClose(true);
	}
	
	/**
	 * Set the service session to persist when it is finished.
	 * When the session will persist, it can be used afterward.
	 * 
	 * @see #closing()
	 * 
	 */
	public final void persist() {
		session.toClose(false);
	}
	
	/**
	 * Close the service session and release its all holding resources.
	 * Even if the session is set to persist, 
	 * the service instance can no longer be used after it is explicitly closed.  
	 * 
	 */
	public final void close() {
		session.close();
	}
	
	/**
	 * Set the status of the service session to normal.
	 * When the service is finished, if the session is under normal status, 
	 * {@code commit()} is called at a transaction.
	 *  
	 */
	protected void ok() {
		this.session.mark(true);
	}
	
	/**
	 * Set the status of the service session normal and also return the argument.
	 * This method returns the specified argument.
	 * 
	 * @param value the return value of the method.
	 * 
	 */
	protected <T> T ok(T value) {
		this.session.mark(true);
		return value;
	}
	
	/**
	 * Set the status of the service session to No Good.
	 * When the service is finished, if the session is under NG status,
	 * {@code rollback()} is called at a transaction.
	 * 
	 */
	protected void ng() {
		this.session.mark(false);
	}
	
	/**
	 * Set the status of the service session NG and also return the argument.
	 * This method returns the specified argument.
	 * 
	 * @param value the return value of the method.
	 * 
	 */
	protected <T> T ng(T value) {
		this.session.mark(false);
		return value;
	}
	
	/**
	 * Register data key.
	 * According to the service execution, 
	 * an inner event may occur in the service internal.
	 * Such an inner event has to be notified out to the upper layer via API,
	 * in order to be processed at an upper layer service,
	 * or to be used for print of the response by REST, for example. 
	 * In such cases, the service session holds the event or data.
	 * 
	 * This method registers the key with a {@code null} data.
	 * 
	 * @param key the key of the data to register.
	 * 
	 * @see ServiceSession#yield(Object, Object)
	 * 
	 */
	protected void yield(Object key) {
		// The key is stored with null data, so fetch() later returns null both for this key and
		// for a missing key; use inquire() to tell them apart.
		yield(key, null) ;
	}
	
	/**
	 * Put a data with a key.
	 * 
	 * @param key the key of the data to register.
	 * @param data the data to register with the key.
	 * 
	 * @see ServiceSession#yield(Object, Object)
	 * 
	 */
	protected void yield(Object key, Object data) {
		session.yield(key, data) ;
	}

	/**
	 * Look up whether the specified data exists or not. 
	 * 
	 * @return true when any of the keys exists. false if not.
	 * 
	 * @see ServiceSession#inquire(Object)
	 * @see #fetch(Object)
	 * @see #fetchAll(Object)
	 * 
	 */
	public final boolean inquire(Object key, Object... others) {
		// A null list from the session means the key is absent; any non-null list, even empty,
		// counts as present.
		List<Object> r = session.inquire(key);

		if(r != null) {
			return true;
		}
		// The extra keys are checked in order and the first hit returns at once; an empty others
		// checks only the first key.
		for(int i = 0; i < others.length; i++) {
			r = session.inquire(others[i]);
			
			if(r != null) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Return the specified data.
	 * When multiple data have the same key, it returns the earliest one.
	 *  
	 * @param key data key.
	 * @return the data specified by key. {@code null} is returned when the data does not exist.
	 * 
	 * @see ServiceSession#inquire(Object)
	 * @see #fetchAll(Object)
	 * 
	 */
	public final Object fetch(Object key) {
		List<Object> r = session.inquire(key);
		if(r != null) {
			// This relies on the session returning null, never an empty list, for an absent key;
			// an empty list here would throw IndexOutOfBoundsException.
			return r.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Return a list including all the data which specified by the key.
	 * If the data specified by key does not exist, it returns empty list.
	 * For this reason, the caller of this method does not have to care about {@code null} value.
	 *  
	 * @return the data specified by key.
	 * 
	 * @see ServiceSession#inquire(Object)
	 * @see #fetch(Object)
	 * 
	 */
	public final List<Object> fetchAll(Object key) {
		List<Object> r = session.inquire(key);
		// The empty list from Arrays.asList() is fixed-size, so callers that add to the result
		// throw UnsupportedOperationException when the key is absent.
		return (r == null) ? Arrays.asList() : r;
	}

}
