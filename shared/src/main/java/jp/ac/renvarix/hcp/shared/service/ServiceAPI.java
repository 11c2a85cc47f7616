package jp.ac.renvarix.hcp.shared.service;

import java.util.List;

/**
 * The parent class of the API of HCP business logic.
 * All {@code ServiceAPI} are derived from this class. 
 * In addition to the APIs defined here, please specify necessary methods for each service.
 * 
 * Service API inherits this class is to be implemented by a class that inherits ConnectionService. 
 * 
 * The instance that implements <b>Service API</b> is managed by <b>ServiceSession</b>. 
 * Using {@code openService()} in <b>ServiceSession</b>, 
 * <b>Service API</b> instances are generated.
 * 
 * In order for a service API, or its implementation class to use database connections,
 * define methods in DAO classes that inherit <b>BaseProcessor</b>.
 * After this, if the service or the implementation class that are marked with @Connect is called, 
 * the connection to database will open, and the method in the DAO or Service method will be executed, and 
 * returning from these methods will close the database connection completing database access.
 * 
 * @see ConnectionService
 * @see ServiceSession
 * 
 */
public interface ServiceAPI {

	/**
	 * Return itself. 
	 * Mainly used to cast down ConnectionService to its sub-class.
	 * 
	 * @param cls the sub-class name to cast down.
	 * @return instance of the sub-class.
	 * 
	 */
	public <T extends ConnectionService> T self(Class<T> cls);

	/**
	 * Set the service session to close when it is finished. 
	 * When the session is to be closed, all holding resources will be released and the object will never be used.
	 * Closing session is used to cover small services.
	 * 
	 * If a service is, for example, constructed with persisting objects, it should be set to persist 
	 * when the service instance is created. 
	 * 
	 * @see #persist()
	 */
	public void  closing();
	
	/**
	 * Set the service session to persist when it is finished.
	 * When the session will persist, it can be used afterward.
	 * 
	 * @see #closing()
	 */
	public void  persist();
	
	/**
	 * Close the service session and release its all holding resources.
	 * Even if the session is set to persist, 
	 * the service instance can no longer be used after it is explicitly closed.  
	 */
	public void  close();
	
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
	public boolean inquire(Object key, Object... others);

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
	public Object fetch(Object key);
	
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
	public List<Object> fetchAll(Object key);
}
