/*
 * Test driver for the service layer. main sets up a MySQL connection and then loads A and A$B by
 * name, so the console shows when B's static initializer runs. doSession opens a ServiceSession
 * and tracks it with a phantom reference on the static queue. It then builds and runs four TestAPI
 * services that differ only in their annotations, drops its local references, and reports whether
 * the phantom reference was enqueued.
 */
package jp.ac.renvarix.hcp.shared.service.test;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.sql.SQLException;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.module.TokenProcessor;
import jp.ac.renvarix.hcp.shared.service.Connect;
import jp.ac.renvarix.hcp.shared.service.ConnectionService;
import jp.ac.renvarix.hcp.shared.service.ServiceAPI;
import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.Transactional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServiceTest {
    
    /**
     * Shared by ref; the collector adds ref here once the session it tracks is only phantom
     * reachable.
     */
    private static ReferenceQueue<ServiceSession> queue = new ReferenceQueue<ServiceSession>();
    /**
     * Null until doSession wraps the session it opens.
     */
    private static PhantomReference<ServiceSession> ref = null;
    

    private static Log log = LogFactory.getLog(ServiceTest.class);

    public static void main(String[] args) throws Exception {
        ConnectionFactory.setupConnection("jdbc:mysql://localhost:3306/hcp_repository", "hcp", "password");
        
        // load the interface and its nested class to observe static initialization
        Class<A> classA = (Class<A>)Class.forName("jp.ac.renvarix.hcp.shared.service.test.A");
        // One-argument Class.forName initializes the class, so this call prints B's static
        // message; loading A on the line before does not initialize its nested class.
        Class<A> classB = (Class<A>)Class.forName("jp.ac.renvarix.hcp.shared.service.test.A$B");
    }
    
    private static void doSession() throws SQLException {
        ServiceSession session = ServiceSession.open();
        // A phantom reference's get always returns null, so ref serves only for the isEnqueued
        // checks at the end.
        ref = new PhantomReference<ServiceSession>(session, queue);
        ReferenceQueue q = new ReferenceQueue();
        
        log.debug("Create default service");
        TestAPI service = session.createService(TestAPI.class, TestService.class);
        service.execute();
        
        log.debug("Create transactional service");
        service = session.createService(TestAPI.class, TestServiceT.class);
        service.execute();
        
        log.debug("Create service with transactional method");
        service = session.createService(TestAPI.class, TestServiceMT.class);
        service.execute();
        
        log.debug("Create service without connection");
        service = session.createService(TestAPI.class, TestServiceNC.class);
        service.execute();
        
        // Clearing the locals removes this method's strong references to the session; no
        // collection is requested, so the checks below report whatever the collector has already
        // done.
        session = null;
        service = null;
        
        System.out.println("Phantom in Queue ? : " + ref.isEnqueued());
        log.debug("Phantom in Queue ? : " + ref.isEnqueued());
    }

    
    static public class TestService extends ConnectionService implements TestAPI {
        public void execute() throws SQLException {
            TokenProcessor p = getProcessor(TokenProcessor.class);
            System.out.println("TestService.");
        }
    }
    
    @Transactional
    static public class TestServiceT extends ConnectionService implements TestAPI {
        public void execute() throws SQLException {
            TokenProcessor p = getProcessor(TokenProcessor.class);
            
            System.out.println("TestService with transaction.");
        }
    }
    
    static public class TestServiceMT extends ConnectionService implements TestAPI {
        @Transactional
        public void execute() throws SQLException {
            TokenProcessor p = getProcessor(TokenProcessor.class);
            ng();
            System.out.println("TestService with transactional method.");
        }
    }

    @Connect(false)
    static public class TestServiceNC extends ConnectionService implements TestAPI {
        public void execute() throws SQLException {
            TokenProcessor p = getProcessor(TokenProcessor.class);
            
            System.out.println("TestService without connection.");
        }
    }
    
    
    static public interface TestAPI extends ServiceAPI {
        public void execute() throws SQLException;
    }
    
    
}
