/*
 * Runs service objects behind dynamic proxies and binds each one to a session that owns a lazily
 * opened JDBC connection, its transaction mode and a keyed record store. openService or
 * createService finds the implementation class, instantiates it, attaches it to the session and
 * wraps it in a ServiceInvocator. Every proxy call passes through invoke, which sets the session's
 * connecting, transactional and status fields before the implementation runs. The implementation
 * reaches the connection through getConnection and reports success or failure through mark.
 * Afterwards invoke commits or rolls back and calls finishup, which closes the connection when
 * closing is set.
 */
package jp.ac.renvarix.hcp.shared.service;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.validation.Validator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class to manage database connections for Service.
 * This class enables transaction control.
 * Use the class to create service object.
 * 
 * A service class inherits ConnectionService instance has an own ServiceSession.
 * A service gets database connection open and returns the connection close by going through ServiceSession, 
 * which enables HCP business logic layer to cache the connection temporally.
 *
 * @see ConnectionService
 *
 */
public class ServiceSession {

	/**
	 * Shared by all sessions so IDs stay distinct across threads; the ID appears only in log
	 * messages.
	 */
	private static AtomicInteger counter = new AtomicInteger();
	
	/**
	 * Static cache from service interface to the implementation class found by searchDefaultImpl.
	 * Once a type has been resolved, later lookups skip reflection.
	 */
	private static Map<Class<? extends ServiceAPI>, 
                        Class<? extends ConnectionService>>  
			         serviceBundle = new HashMap<Class<? extends ServiceAPI>, 
			        		                     Class<? extends ConnectionService>>();

	private int id;

	/**
	 * Opened by the first getConnection while connecting is set and released by close; null means
	 * no connection is held.
	 */
	private Connection db;
	/**
	 * connecting, transactional and status are rewritten by ServiceInvocator.invoke on each
	 * connecting call. status holds the outcome given through mark.
	 */
	private boolean connecting = false;
	private boolean transactional = false;
	private boolean status       = true;
	/**
	 * When true, finishup closes the connection after a connecting call.
	 */
	private boolean closing      = false;
	
	/**
	 * Values yielded by the service, one list per key, kept in the order they were added.
	 */
	private Map<Object, List<Object>>  records;

	private Log  log;
	
	ServiceSession() {
		id   = nextId();
		log  = LogFactory.getLog(getClass());
		records = new HashMap<Object, List<Object>>();

		if(log.isDebugEnabled()) {
			log.debug(String.format("[ServiceSession #%d] New session is created.", id));
		}
	}

	/**
	 * Generate the next sequential ID from the last one.
	 */
	private static int nextId() {
		// Puts the counter back to 0 once it reaches Integer.MAX_VALUE, so the next ID is 1
		// instead of a negative number. IDs can therefore repeat after that many sessions.
		counter.compareAndSet(Integer.MAX_VALUE, 0);
		return counter.incrementAndGet();
	}

	/**
	 * Returns a plain session whose closing flag starts false, so its connection stays open
	 * between calls until close is called.
	 */
	public static ServiceSession open() {
		return new ServiceSession();
	}
	
	private static Class<? extends ConnectionService> searchDefaultImpl(Class<? extends ServiceAPI> serviceType) {
		
		if(serviceBundle.containsKey(serviceType)) {
			return serviceBundle.get(serviceType);
		}
		if(serviceType.isAnnotationPresent(DefaultImpl.class)) {
			Class<? extends ConnectionService> impType = serviceType.getAnnotation(DefaultImpl.class).value();
			
			if(impType != null) {
				serviceBundle.put(serviceType, impType);
				return impType;
			}
		}

		for(Class<?> cls : serviceType.getClasses()) {
			if(ConnectionService.class.isAssignableFrom(cls) && serviceType.isAssignableFrom(cls)) {
				Class<? extends ConnectionService> impType = cls.asSubclass(ConnectionService.class);
				serviceBundle.put(serviceType, impType);
				return impType;
			}
		}
		
		return null;
	}

	/**
	 * Returns null without logging when no implementation is found.
	 */
	public static <S extends ServiceAPI> S openService(Class<S> serviceType) {
		Class<? extends ConnectionService> impType = searchDefaultImpl(serviceType);

		if(impType == null) {
			return null;
		} else {
			return openService(serviceType, impType);
		}
	}
	
	/**
	 * The new AutoClosingSession sets closing back to true in its finishup. So a persist() on the
	 * proxy spares the connection only at the end of the next connecting call.
	 */
	public static <S extends ServiceAPI, T extends ConnectionService> S openService(Class<S> serviceType, Class<T> implType) {
		ServiceSession session = new AutoClosingSession();
		return session.createService(serviceType, implType);
	}
	
	/**
	 * Leaves records and flags untouched, so a later connecting call opens a new connection. An
	 * SQLException from close is dropped, and db then keeps its reference.
	 */
	public void close() {
		try {
			if(db != null) { 
				db.close();
				db = null;
				if(log.isDebugEnabled()) {
					log.debug(String.format("[ServiceSession #%d] Database connection is released.", id));
				}
			}
		} catch (SQLException e) {}
	}

	/**
	 * Connect to a database automatically.
	 * 
	 * @throws SQLException
	 * 
	 */
	public void connect() throws SQLException {
		db = ConnectionFactory.getConnection();
	}
	
	/**
	 * Check if holding a database connection.
	 *  
	 * @return true when connecting database， false otherwise.
	 * 
	 */
	public boolean  isConnected() {
		// A closed connection, or an error while asking whether it is closed, both count as not
		// connected.
		try {
			if(db == null || db.isClosed()) {
				return false;
			} else {
				return true;
			}
		} catch (SQLException e) {
			return false;
		}
	}
	
	/**
	 * Opens the connection on first use in a connecting call, then sets auto-commit to the
	 * opposite of transactional on every request. That way a transactional method's statements
	 * wait for invoke's commit or rollback, while other methods commit each statement.
	 */
	Connection getConnection() throws SQLException {
		if(connecting && db == null) {
			connect();
			if(log.isDebugEnabled()) {
				log.debug(String.format("[ServiceSession #%d] Connected to database "
						                + ((transactional) ? "with" : "without") + " transaction", 
						                id));
			}
		}
		db.setAutoCommit(!this.transactional);
		return db;
	}
	
	public void commit() throws SQLException {
		// Does nothing without a live connection or outside a transactional call, so a
		// transactional method that never asked for the connection still finishes.
		if(isConnected() && transactional) {
			db.commit();
			
			if(log.isDebugEnabled()) {
				log.debug(String.format("[ServiceSession #%d] Transaction is committed.", id));
			}
		}
	}
	
	public void rollback() throws SQLException {
		if(isConnected() && transactional) {
			db.rollback();

			if(log.isDebugEnabled()) {
				log.debug(String.format("[ServiceSession #%d] Transaction is rollbacked.", id));
			}
		}
	}
	
	/**
	 * Reached through ConnectionService.ok and ng. invoke resets status to true before each call,
	 * so only the last mark before the method returns decides between commit and rollback.
	 */
	public void mark(boolean status) {
		this .status = status;
	}

	/**
	 * Appends rather than replaces. For example yield("k", 1) then yield("k", 2) stores [1, 2], so
	 * fetch gives 1 and fetchAll gives both values.
	 */
	public void yield(Object key, Object value) {
		if(! records.containsKey(key)) {
			records.put(key, new ArrayList<Object>());
		}
		records.get(key).add(value);
	}
	
	/**
	 * Returns null for a key never yielded, which ConnectionService.inquire, fetch and fetchAll
	 * test for; the stored list itself is returned.
	 */
	public List<Object> inquire(Object key) {
		return records.get(key);
	}
	
	/**
	 * Called from ServiceInvocator.cleanup after every connecting call; calls without a connection
	 * never reach it.
	 */
	protected void finishup() {
		if(closing) {
			this.close();
		}
	}
	
	protected void toClose(boolean closing) {
		this.closing = closing;
	}

	/**
	 * Unlike the static openService, this binds the new service to this existing session, so
	 * several services created here share one connection and its transaction state.
	 */
	public <S extends ServiceAPI> S createService(Class<S> serviceType) {
		Class<? extends ConnectionService> impType = searchDefaultImpl(serviceType);

		if(impType == null) {
			log.fatal(String.format("Default implementation service for %s is not found.", serviceType.getName()));
			return null;
		} else {
			return createService(serviceType, impType);
		}
	}
	
	/**
	 * Create a service object.
	 * After creating the specified service, database connection has not been created. 
	 * 
	 * @param implCls The class which implements the requested service as to interface
	 *        
	 * @param <S> The service interface for HCP business logic.
	 * @param <T> The service implementation class which inherits ConnectionService. 
	 *        
	 * @return the service object, or {@code null} when the service cannot be created.
	 * 
	 * Errors are logged instead of being thrown.
	 * 
	 */
	public <S extends ServiceAPI, T extends ConnectionService> S createService(Class<S> serviceType, Class<T> implType) {

		// Proxy.newProxyInstance accepts only interfaces. The second check lets invoke call the
		// interface's Method objects on the implementation instance.
		if(! serviceType.isInterface()) {
			log.fatal(String.format("[ServiceSession #%d] Failed to create service because %s is not an interface.", id, serviceType.getName()));
			return null;
		} else if(! serviceType.isAssignableFrom(implType)) {
			log.fatal(String.format("[ServiceSession #%d] Failed to create service because %s is not compatible to %s.", id, implType.getName(), serviceType.getName()));
			return null;
		}
		
		try {
			// Needs an accessible no-argument constructor. Any failure here or while building the
			// proxy is logged and turned into a null result.
			T service = implType.newInstance();
			service.setSession(this);
			// The proxy implements only serviceType and sends every call, including the ServiceAPI
			// ones, to a handler that owns the implementation instance.
			Object obj = Proxy.newProxyInstance(serviceType.getClassLoader(), 
		    		                            new Class<?>[] {serviceType},
		    		                            createInvocator(serviceType, service));
			return serviceType.cast(obj);
		} catch (Exception e) {
			log.fatal(String.format("[ServiceSession #%d] Failed to create service because %s can't be instantiated.", id, implType.getName()), e);
			return null;
		}
	}
	
	/**
	 * Protected and non-static, so a session subclass can supply a different handler.
	 */
	protected <S extends ServiceAPI, T extends ConnectionService> ServiceInvocator createInvocator(Class<S> serviceType, T service) {
		return new ServiceInvocator(serviceType, service);
	}
	
	/**
	 * Decides once, when it is built, whether each interface method needs a connection and a
	 * transaction, and applies that to the session on every call.
	 */
	protected static class ServiceInvocator implements InvocationHandler {

		private Class<? extends ServiceAPI> type;
		private ConnectionService service;
		/**
		 * Keyed by the interface's Method objects, which are the ones a proxy passes to invoke.
		 */
		private Map<Method, EnumSet<ConnectionFlg>> methods;
		private Log log;

		private static enum ConnectionFlg {
			USE_CONNECTION,
			USE_TRANSACTION
		}
		
		ServiceInvocator(Class<? extends ServiceAPI> type, ConnectionService service) {

			this.type    = type;
			this.service = service;

			this.methods = new HashMap<Method, EnumSet<ConnectionFlg>>();
			log = LogFactory.getLog(this.getClass());

			/*
			 * Decide the connection flags of each method once here,
			 * instead of on every invocation. 
			 */
			
			boolean toConnect = true;
			boolean withTransaction = false;
			// Precedence from weakest to strongest is the defaults (connect, no transaction), the
			// interface, the implementation class, the interface method, then annotations declared
			// on the implementation method. For example, an interface marked @Connect(false) whose
			// method carries @Connect(true) gets USE_CONNECTION for that method.
			Connect connect         = type.getAnnotation(Connect.class);
			Transactional transactional = type.getAnnotation(Transactional.class);
			
			toConnect       = (connect != null)          ? connect.value()          : toConnect;
			withTransaction = (transactional != null) ? transactional.value() : withTransaction;
			
			Class<?> serviceImplType = service.getClass();
			
			// On a class, getAnnotation also returns a @Connect inherited from a superclass,
			// because Connect is @Inherited.
			connect       = serviceImplType.getAnnotation(Connect.class);
			transactional = serviceImplType.getAnnotation(Transactional.class);
			
			toConnect       = (connect != null)          ? connect.value()          : toConnect;
			withTransaction = (transactional != null) ? transactional.value() : withTransaction;
			
			for(Method method : type.getMethods()) {

				// Methods declared in ServiceAPI itself get no flags, so self, closing, persist,
				// close, inquire, fetch and fetchAll run directly without connecting or
				// validation.
				if(method.getDeclaringClass() == ServiceAPI.class) {
					methods.put(method, EnumSet.noneOf(ConnectionFlg.class));
				} else {	
					connect = method.getAnnotation(Connect.class);
					transactional = method.getAnnotation(Transactional.class);
					
					boolean connectingMethod    = (connect != null)          ? connect.value()          : toConnect;
					boolean transactionalMethod = (transactional != null) ? transactional.value() : withTransaction;
					
					try {
						// getMethod finds a public method with the same signature, inherited ones
						// included, and getDeclaredAnnotations reads only what is written on it.
						// If no such method exists, the flags worked out so far are kept.
						Method implMethod = serviceImplType.getMethod(method.getName(), method.getParameterTypes());
						
						for(Annotation ann : implMethod.getDeclaredAnnotations()) {
							if(ann instanceof Connect) {
								connectingMethod    = ((Connect)ann).value();
							} else if(ann instanceof Transactional) {
								transactionalMethod = ((Transactional)ann).value();
							}
						}
					} catch (NoSuchMethodException e) {}
				
					EnumSet<ConnectionFlg> flgs = EnumSet.noneOf(ConnectionFlg.class);
					if(connectingMethod) {
						flgs.add(ConnectionFlg.USE_CONNECTION);
					}
					if(transactionalMethod) {
						flgs.add(ConnectionFlg.USE_TRANSACTION);
					}
					methods.put(method, flgs);
				}
			}

			if(log.isDebugEnabled()) {
				StringBuffer buf = new StringBuffer();
				buf.append(String.format("method to connection-flg in %s:\n", serviceImplType.getName()));
				for(Method m : methods.keySet()) {
					buf.append(m.getName()).append("() : ").append(methods.get(m).toString()).append("\n");
				}
				log.debug(buf.toString());
			}
		}

		/**
		 * Looks up the precomputed flags, prepares the session and runs the method. For
		 * transactional calls it then commits or rolls back according to the status the method
		 * left.
		 */
		public Object invoke(Object proxey, Method method, Object[] args) throws Throwable {
			EnumSet<ConnectionFlg> flgs = methods.get(method);

			// Only methods gathered from the interface have entries, so calls to methods declared
			// by Object are refused here.
			if(flgs == null) {
				throw new NoSuchMethodException(String.format("%s is not a service method of %s.", method.getName(), service.getClass().getName()));
			}

			ServiceSession session = service.getSession();
			
			if(flgs.contains(ConnectionFlg.USE_CONNECTION)) {
				session.connecting = true;
				
				boolean withTransaction = flgs.contains(ConnectionFlg.USE_TRANSACTION);
				session.transactional = withTransaction;
				// Resetting status means a method that never calls ng() is committed.
				session.status = true;

				try {
					if(withTransaction) {
						if(log.isDebugEnabled()) {
							log.debug(String.format("Method %s() in interface %s is transactional.", method.getName(), type.getName()));
						}
					}
					
					// A validation failure throws ServiceValidationException directly rather than
					// wrapped in InvocationTargetException. So it skips the catch and its
					// rollback, but the finally block still runs cleanup.
					Object result = executeMethod(method, args);

					if(withTransaction) {
						if(session.status) {
							session.commit();
							if(log.isDebugEnabled()) {
								log.debug(String.format("Method %s() executed and committed.", method.getName()));
							}
						} else {
							session.rollback();
							if(log.isDebugEnabled()) {
								log.debug(String.format("Method %s() executed but rollbacked.", method.getName()));
							}
						}
					}
					
					return result;
				} catch (InvocationTargetException e) {
					// The service's own exception is unwrapped and rethrown as itself after the
					// rollback. That rollback only acts when the call is transactional and a
					// connection is open.
					Throwable cause = e.getCause();
					session.rollback();
					log.fatal(String.format("Method %s() is aborted because of an exception.", method.getName()), e);
					throw (cause);
				} finally {
					// Runs on success and failure alike, so an auto-closing session releases its
					// connection even when the method throws.
					cleanup(session);
				}
			} else {

				// These calls bypass commit, rollback and cleanup, so the session's connection is
				// left as it was.
				session.connecting = false;
				
				// No argument validation is done for methods without database connection.
				Object result;
				try {
					result = method.invoke(service, args);
				} catch (InvocationTargetException e) {
					throw (e.getCause());
				}
				
				if(log.isDebugEnabled()) {
					log.debug(String.format("Method %s() is marked not to use database connection.", method.getName()));
				}
				return result;
			}

		}

		private Object executeMethod(Method method, Object[] args) throws Throwable {

			// Invoke the method only when every argument passes validation.
			Validator.Result[] results = Validator.validateArgs(method, args);
			boolean status = true;
			// A null entry counts as a pass. The method runs only if every entry is null;
			// otherwise the whole results array is passed on to the exception.
			for(Validator.Result result : results) {
				status &= result == null;
			}

			if(status) {
				return method.invoke(service, args);
			} else {
				throw new ServiceValidationException(method, args, results);
			}
		}
		
		/**
		 * Protected so a handler subclass can add steps; finishup closes the connection only when
		 * closing is set.
		 */
		protected void cleanup(ServiceSession session) {
			session.finishup();
		}
	}
}
