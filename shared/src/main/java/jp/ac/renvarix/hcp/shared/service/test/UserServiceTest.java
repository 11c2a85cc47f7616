/*
 * Sets up the MySQL connection and stores a UserService from ServiceSession.openService in a
 * static field. It then calls registUser and prints the stack trace of anything that call throws.
 */
package jp.ac.renvarix.hcp.shared.service.test;

import java.sql.SQLException;

import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.service.ServiceSession;
import jp.ac.renvarix.hcp.shared.service.UserService;

public class UserServiceTest {
    /**
     * Static so that registUser can reach the service that main sets.
     */
    static public UserService service = null;

    public static void main(String[] args) throws Exception {
        ConnectionFactory.setupConnection("jdbc:mysql://localhost:3306/hcp_repository", "hcp", "password");
        service = ServiceSession.openService(UserService.class);
        try {
            registUser();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    static public boolean registUser() throws SQLException {
        return true;
    }

}
