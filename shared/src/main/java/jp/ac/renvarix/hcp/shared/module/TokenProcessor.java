package jp.ac.renvarix.hcp.shared.module;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;
import jp.ac.renvarix.hcp.shared.model.OAuthToken;

/**
 * Module processing the access tokens.
 * 
 * @see BaseProcessor
 */
public class TokenProcessor extends BaseProcessor {
    /**
     * Constructor.
     * 
     * @param db Database connection
     */
    public TokenProcessor(Connection db) {
        super(db);
    }

    /**
     * Save a request token.
     * 
     * @param token Request token model
     * @throws SQLException
     * @see OAuthToken
     */
    public void saveRequestToken(OAuthToken token) throws SQLException {
        saveRequestToken(token.token, token.secret, token.expired);
    }
    
    /**
     * Save an access token.
     * 
     * @param token Access token model
     * @throws SQLException
     * @see OAuthToken
     */
    public void saveAccessToken(OAuthToken token) throws SQLException {
        // token.user must not be null. The token's group is not stored here.
        saveAccessToken(token.token, token.secret, token.expired, token.user.sequence);
    }
    
    /**
     * Save a request token.
     * 
     * @param token Request token
     * @param secret Secret of the request token
     * @param expired Expiry date time
     * @throws SQLException
     */
    public void saveRequestToken(String token, String secret, Date expired) throws SQLException {
        String sql = "INSERT INTO req_token (token, secret, expired) VALUES (?, ?, ?)";
        doUpdate(sql, token, secret, expired);
    }
    
    /**
     * Save an access token.
     * 
     * @param token Access token
     * @param secret Secret of the access token
     * @param expired Expiry date time
     * @param userSeq User sequence of the token
     * @throws SQLException
     */
    public void saveAccessToken(String token, String secret, Date expired, int userSeq) throws SQLException {
        String sql = "INSERT INTO acc_token (token, secret, expired, user_seq) VALUES (?, ?, ?, ?)";
        doUpdate(sql, token, secret, expired, userSeq);
    }
    
    /**
     * Authorize a request token.
     * 
     * @param token Authorized token
     * @param verifier Verifier
     * @param userSeq User sequence of the request token
     * @return Request token model
     * @throws SQLException
     */
    public OAuthToken authorizeToken(String token, String verifier, int userSeq) throws SQLException {
        String sql = "UPDATE req_token SET verifier = ?, user_seq = ? WHERE token = ?";
        // The update does not check expiry, so an expired token is still written but the read
        // below returns null for it. An unknown token also gives null.
        doUpdate(sql, verifier, userSeq, token);
        return getRequestToken(token);
    }
    
    /**
     * Delete a request token.
     * 
     * @param token Deleting token
     * @throws SQLException
     */
    public void deleteRequestToken(String token) throws SQLException {
        String sql = "DELETE FROM req_token WHERE token = ?";
        doUpdate(sql, token);
    }
    
    /**
     * Get a request token model by the token.
     * 
     * @param token Request token
     * @return Request token model
     * 
     * @see OAuthToken
     */
    public OAuthToken getRequestToken(String token) throws SQLException {
        // A NULL expiry means the token never expires. A token expiring exactly now is already
        // rejected here.
        String sql = "SELECT * FROM req_token WHERE token = ? AND (expired > ? OR expired IS NULL)";
        ResultSet rs = doQuery(sql, token, new Date());
        if (rs.next()) {
            return new OAuthToken(token, 
                    rs.getString("secret"), 
                    rs.getString("verifier"), 
                    rs.getTimestamp("expired"),
                    new HCPUser(rs.getInt("user_seq"), null, null, null, null, null, null), null);
        }
        
        return null;
    }
    
    /**
     * Get an access token.
     * 
     * @param token Access token
     * @return Access token model
     */
    public OAuthToken getAccessToken(String token) throws SQLException {
        // Only live tokens of enabled users match, and a NULL expiry counts as never expiring.
        // Otherwise the method returns null.
        String sql = "SELECT at.token, at.secret, at.expired, at.user_seq, u.id AS user_id, u.email, u.last_name, u.first_name, u.organization, u.post, at.group_seq, ug.id AS group_id, ug.name, ug.description FROM acc_token AS at INNER JOIN user AS u ON at.user_seq = u.sequence LEFT JOIN user_group AS ug ON at.group_seq = ug.sequence WHERE at.token = ? AND (at.expired > ? OR at.expired IS NULL) AND u.disabled = 0";
        ResultSet rs = doQuery(sql, token, new Date());
        if (rs.next()) {
            HCPUser user = new HCPUser(rs.getInt("user_seq"), rs.getString("user_id"), rs.getString("email"), 
                    rs.getString("last_name"), rs.getString("first_name"), 
                    rs.getString("organization"), rs.getString("post"));
            int groupSeq = rs.getInt("group_seq");
            HCPUserGroup group = null;
            // A NULL group_seq from the LEFT JOIN reads as 0 here, so a token with no group
            // selected gets a null group.
            if (groupSeq > 0) {
                group = new HCPUserGroup(groupSeq, rs.getString("group_id"), rs.getString("name"), rs.getString("description"));
            }
            // Column 1 is at.token.
            return new OAuthToken(rs.getString(1), rs.getString("secret"), null, rs.getTimestamp("expired"), user, group);
        }
        
        return null;
    }
    
    /**
     * Delete an access token.
     * 
     * @param token Deleting access token
     * @throws SQLException
     */
    public void deleteAccessToken(String token) throws SQLException {
        String sql = "DELETE FROM acc_token WHERE token = ?";
        doUpdate(sql, token);
    }
    
    /**
     * Delete the users tokens.
     * 
     * @param userSeq user's sequence
     * @throws SQLException
     */
    public void deleteUserToken(int userSeq) throws SQLException {
    	// Only access tokens are removed. The user's request tokens stay until deleted or expired.
    	doUpdate("DELETE FROM acc_token WHERE user_seq = ?", userSeq);
    }
    
    /**
     * Delete expired tokens.
     * 
     * @param now current date time
     * @throws SQLException
     */
    public void deleteExpiredToken(Date now) throws SQLException {
    	// Rows with a NULL expiry never match "<" and are kept. A row expiring exactly at now is
    	// kept here but already rejected by the getters.
    	doUpdate("DELETE FROM req_token WHERE expired < ?", now);
    	doUpdate("DELETE FROM acc_token WHERE expired < ?", now);
    }
    
    /**
     * Change the access token's group role.
     * 
     * @param token Access token
     * @param ug requested change group role
     * @throws SQLException
     */
	public HCPUserGroup changeAccessGroup(String token, HCPUserGroup ug) throws SQLException {
		// The group must be one the token's user belongs to through r_user_group, and it is looked
		// up by its id rather than its sequence. The token must also still be live.
		String sql = "SELECT ug.* " + 
				"FROM acc_token AS at " + 
				"INNER JOIN user AS u ON at.user_seq = u.sequence " + 
				"INNER JOIN r_user_group AS rug ON u.sequence = rug.user_seq " + 
				"INNER JOIN user_group AS ug ON rug.group_seq = ug.sequence " + 
				"WHERE at.token = ? AND ug.id = ? AND (at.expired > ? OR at.expired IS NULL)";
		ResultSet rs = doQuery(sql, token, ug.id, new Date());
		if (rs.next()) {
			HCPUserGroup group = new HCPUserGroup(rs.getInt("sequence"), 
					rs.getString("id"), rs.getString("name"), rs.getString("description"));
			
			// The token is changed only after the membership check above passes. Otherwise it
			// keeps its current group and null is returned.
			sql = "UPDATE acc_token SET group_seq = ? WHERE token = ?";
			doUpdate(sql, group.sequence, token);
			
			return group;
		}
		
		return null;
	}
}
