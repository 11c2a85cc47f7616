package jp.ac.renvarix.hcp.shared.module;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.ac.renvarix.hcp.shared.model.HCPUser;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;

/**
 * A module handling user, user group and its related queries.
 * 
 * @see BaseProcessor
 */
public class UserProcessor extends BaseProcessor {
    /** sort key */
    public enum Sort {
        SEQUENCE,
        ID,
        EMAIL,
        FIRST_NAME,
        LAST_NAME,
        ORGANIZATION,
        POST
    };

    /**
     * Constructor.
     * 
     * @param db Database connection
     */
    public UserProcessor(Connection db) {
        super(db);
    }

    /**
     * Authenticate by email address and password.
     * 
     * @param email email address
     * @param password password
     * @return User model
     * @throws SQLException
     */
    public HCPUser authenticate(String email, String password) throws SQLException {
        // Passwords are compared through the database's PASSWORD() function, the same one addUser
        // and updateUser store with, so all three must keep using it. Disabled users never match.
        String sql = "SELECT * FROM user WHERE email = ? AND password = PASSWORD(?) AND disabled = 0";
        ResultSet rs = doQuery(sql, email, password);
        if (rs.next()) {
            // The disabled column is not passed on. Any row that reaches here has disabled = 0.
            return new HCPUser(rs.getInt("sequence"), 
                    rs.getString("id"), 
                    rs.getString("email"), 
                    rs.getString("last_name"), 
                    rs.getString("first_name"), 
                    rs.getString("organization"), 
                    rs.getString("post"));
        }
        
        return null;
    }
    
    /**
     * Feed the user's information database to a user model.
     * 
     * @param user User mode which has user sequence or id
     * @return true if feed succeeded, otherwise false
     * @throws SQLException
     */
    public boolean feedUser(HCPUser user) throws SQLException {
        ResultSet rs = null;
        // sequence wins over id when both are set. With neither set, no query runs and false is
        // returned.
        if (user.sequence > 0) {
            rs = doQuery("SELECT * FROM user WHERE sequence = ?", user.sequence);
        }
        else if (user.id != null && user.id.length() > 0) {
            rs = doQuery("SELECT * FROM user WHERE id = ?", user.id);
        }
        
        // Only the first row is read, and a missing row leaves the model unchanged.
        if (rs != null && rs.next()) {
            user.sequence = rs.getInt("sequence");
            user.id = rs.getString("id");
            user.email = rs.getString("email");
            user.lastName  = rs.getString("last_name");
            user.firstName = rs.getString("first_name");
            user.organization = rs.getString("organization");
            user.post = rs.getString("post");
            user.disabled = (rs.getInt("disabled") > 0);
            return true;
        }
        
        return false;
    }
    
    /**
     * Feed the user group's information from database to the model.
     * 
     * @param group User group model which has sequence or id
     * @return true if succeeded, otherwise false
     * @throws SQLException
     */
    public boolean feedUserGroup(HCPUserGroup group) throws SQLException {
        ResultSet rs = null;
        // Same lookup order as feedUser: sequence first, then a non-empty id.
        if (group.sequence > 0) {
            rs = doQuery("SELECT * FROM user_group WHERE sequence = ?", group.sequence);
        }
        else if (group.id != null && group.id.length() > 0) {
            rs = doQuery("SELECT * FROM user_group WHERE id = ?", group.id);
        }
        
        if (rs != null && rs.next()) {
            group.sequence = rs.getInt("sequence");
            group.id = rs.getString("id");
            group.name = rs.getString("name");
            group.description = rs.getString("description");
            return true;
        }
        
        return false;
    }
    
    /**
     * Feed multiple user information to user models.
     * 
     * @param sequences User sequences
     * @return User models containing sequence and user information
     * @throws SQLException
     */
    public Map<Integer, HCPUser> feedUsers(Collection<Integer> sequences) throws SQLException {
        Map<Integer, HCPUser> users = new HashMap<Integer, HCPUser>();
        // An empty collection returns at once, since "IN ()" is not valid SQL.
        if (sequences.size() == 0) {
            return users;
        }
        
        StringBuffer sql = new StringBuffer("SELECT * FROM user WHERE sequence IN (");
        appendHolderString(sequences.size(), null, sql);
        sql.append(")");
        
        // The map is keyed by sequence, so requested sequences with no row are simply absent. The
        // disabled column is not read here.
        ResultSet rs = doQuery(sql.toString(), sequences);
        while (rs.next()) {
            users.put(rs.getInt("sequence"),
            new HCPUser(rs.getInt("sequence"), 
                             rs.getString("id"), 
                             rs.getString("email"), 
                             rs.getString("last_name"), 
                             rs.getString("first_name"), 
                             rs.getString("organization"), 
                             rs.getString("post")));
        }
        
        return users;
    }
    
    /**
     * Check if the user belongs to the group.
     * 
     * @param user User model
     * @param group User group model
     * @return true if the user belongs to the group, otherwise false
     * @throws SQLException
     */
    public boolean belongsTo(HCPUser user, HCPUserGroup group) throws SQLException {
        // Only existence is tested. Both models need their sequence set, because ids are not used.
        ResultSet rs = doQuery("SELECT user_seq FROM r_user_group WHERE user_seq = ? AND group_seq = ?", user.sequence, group.sequence);
        return rs.next();
    }
    
    /**
     * Get the list of groups where the user belongs to.
     * 
     * @param sequence user's sequence
     * @return list of groups where the user belongs to
     * @throws SQLException
     */
    public List<HCPUserGroup> getGroups(int sequence) throws SQLException {
        ResultSet rs = doQuery("SELECT g.* FROM user_group AS g INNER JOIN r_user_group AS rug ON g.sequence = rug.group_seq WHERE rug.user_seq = ?", sequence);
        List<HCPUserGroup> groups = new ArrayList<HCPUserGroup>();
        while (rs.next()) {
            groups.add(new HCPUserGroup(rs.getInt("sequence"), rs.getString("id"), rs.getString("name"), rs.getString("description")));
        }
        
        return groups;
    }
    
    /**
     * Get users who belongs to a group.
     * 
     * @param groupSeq group's sequence
     * @return list of users
     * @throws SQLException
     */
    public List<HCPUser> getUsers(int groupSeq) throws SQLException {
        ResultSet rs = doQuery("SELECT u.* FROM user AS u INNER JOIN r_user_group AS rug ON u.sequence = rug.user_seq WHERE rug.group_seq = ?", groupSeq);
        List<HCPUser> users = new ArrayList<HCPUser>();
        while (rs.next()) {
            HCPUser user = new HCPUser();
            user.sequence = rs.getInt("sequence");
            user.id = rs.getString("id");
            user.email = rs.getString("email");
            user.lastName  = rs.getString("last_name");
            user.firstName = rs.getString("first_name");
            user.organization = rs.getString("organization");
            user.post = rs.getString("post");
            user.disabled = (rs.getInt("disabled") > 0);
            users.add(user);
        }
        
        return users;
    }
    
    /**
     * Get users who does not belong to a group.
     * 
     * @param groupSeq group's sequence
     * @return list of users
     * @throws SQLException
     */
    public List<HCPUser> getNotBelongUsers(int groupSeq) throws SQLException {
        // Disabled users are included. NOT EXISTS also keeps users who belong to no group at all.
        ResultSet rs = doQuery("SELECT u.* FROM user AS u WHERE NOT EXISTS (SELECT u.sequence FROM r_user_group AS rug WHERE rug.user_seq = u.sequence AND rug.group_seq = ?)", groupSeq);
        List<HCPUser> users = new ArrayList<HCPUser>();
        while (rs.next()) {
            HCPUser user = new HCPUser();
            user.sequence = rs.getInt("sequence");
            user.id = rs.getString("id");
            user.email = rs.getString("email");
            user.lastName  = rs.getString("last_name");
            user.firstName = rs.getString("first_name");
            user.organization = rs.getString("organization");
            user.post = rs.getString("post");
            user.disabled = (rs.getInt("disabled") > 0);
            users.add(user);
        }
        
        return users;
    }
    
    /**
     * Get list of users.
     * 
     * @param attributes attributes for pagination and sorting
     * @return list of users
     * @throws SQLException
     */
    public List<HCPUser> getUsers(ListAttributes<Sort> attributes) throws SQLException {
        List<Object> params = new ArrayList<Object>();
        String sql = "SELECT sequence, id, email, last_name, first_name, organization, post, disabled FROM user ";
        // Sort constants must spell existing column names. For example, FIRST_NAME maps to
        // first_name, which MySQL matches without regard to case.
        if (attributes.forSort()) {
            // the sort key names a column, so it cannot be a bound parameter
            sql += "ORDER BY " + attributes.getSort().toString() + " ";
        }
        // Paging applies only when both limit and offset are set. A -1 in either returns every
        // row.
        if (attributes.getLimit() != -1 && attributes.getOffset() != -1) {
            // MySQL's two-argument LIMIT takes the offset first and the count second, matching the
            // order they are added below.
            sql += "LIMIT ?, ? ";
            params.add(attributes.getOffset());
            params.add(attributes.getLimit());
        }
        
        ResultSet rs = doQuery(sql, params);
        List<HCPUser> users = new ArrayList<HCPUser>();
        while (rs.next()) {
            HCPUser user = new HCPUser();
            user.sequence = rs.getInt("sequence");
            user.id = rs.getString("id");
            user.email = rs.getString("email");
            user.lastName  = rs.getString("last_name");
            user.firstName = rs.getString("first_name");
            user.organization = rs.getString("organization");
            user.post = rs.getString("post");
            user.disabled = (rs.getInt("disabled") > 0);
            users.add(user);
        }
        
        return users;
    }
    
    /**
     * Get list of users from ids.
     * @param userIDs list of user ids
     * @return list of users
     * @throws SQLException
     */
    public List<HCPUser> getUsers(List<String> userIDs) throws SQLException {
        // Returns early to avoid an empty IN list.
        if (userIDs.size() == 0) {
            return new ArrayList<HCPUser>();
        }
        String sql = "SELECT sequence, id, email, last_name, first_name, organization, post, disabled FROM user WHERE id IN (";
        for (int i = 0; i < userIDs.size(); ++i) {
            if (i > 0) {
                sql += ",";
            }
            sql += "?";
        }
        sql += ")";
        
        // There is no ORDER BY, so row order need not follow userIDs, and unknown ids yield no
        // entry.
        ResultSet rs = doQuery(sql, userIDs);
        List<HCPUser> users = new ArrayList<HCPUser>();
        while (rs.next()) {
            HCPUser user = new HCPUser();
            user.sequence = rs.getInt("sequence");
            user.id = rs.getString("id");
            user.email = rs.getString("email");
            user.lastName  = rs.getString("last_name");
            user.firstName = rs.getString("first_name");
            user.organization = rs.getString("organization");
            user.post = rs.getString("post");
            user.disabled = (rs.getInt("disabled") > 0);
            users.add(user);
        }
        
        return users;
    }
    
    /**
     * Get list of user groups.
     * 
     * @param offset offset of the first group
     * @param num maximum number of groups
     * @return list of user groups
     * @throws SQLException
     */
    public List<HCPUserGroup> getUserGroups(int offset, int num) throws SQLException {
        // The offset comes first in LIMIT, as in getUsers. Without ORDER BY, page contents follow
        // no fixed order.
        ResultSet rs = doQuery("SELECT sequence, id, name, description FROM user_group LIMIT ?, ?", offset, num);
        List<HCPUserGroup> userGroups = new ArrayList<HCPUserGroup>();
        while (rs.next()) {
            userGroups.add(new HCPUserGroup(rs.getInt("sequence"), rs.getString("id"), rs.getString("name"), rs.getString("description")));
        }
        
        return userGroups;
    }
    
    /**
     * Add a new user.
     * 
     * @param email user's email address
     * @param password user's password
     * @param lastName user's last name
     * @param firstName user's first name
     * @param organization user's organization
     * @param post user's post
     * @param now date time
     * @return added user model
     * @throws SQLException
     */
    public HCPUser addUser(String email, String password, String lastName, String firstName, String organization, String post, Date now) throws SQLException {
        // The row is inserted with an empty id because the id derives from the auto-increment
        // sequence, which is only known after the insert.
        doUpdate("INSERT INTO user (id, email, password, last_name, first_name, organization, post, created) VALUES ('', ?, PASSWORD(?), ?, ?, ?, ?, ?)", 
                email, password, lastName, firstName, organization, post, now);
        
        // Must run on the same connection before any other insert.
        int sequence = getLastInsertId();
        // Zero-padded to at least eight digits: sequence 42 gives "00000042", while 123456789
        // stays "123456789".
        String id = String.format("%08d", sequence);
        doUpdate("UPDATE user SET id = ? WHERE sequence = ?", id, sequence);
        // The returned model is built from the arguments, not reread from the database.
        return new HCPUser(sequence, id, email, lastName, firstName, organization, post);
    }
    
    /**
     * Update a user's information.
     * 
     * @param userID user's id
     * @param email user's email address
     * @param password user's password
     * @param lastName user's last name
     * @param firstName user's first name
     * @param organization user's organization
     * @param post user's post
     * @return updated user model
     * @throws SQLException
     */
    public HCPUser updateUser(String userID, String email, String password, String lastName, String firstName, String organization, String post) throws SQLException {
    	String sql = "UPDATE user SET email = ?, last_name = ?, first_name = ?, organization = ?, post = ?";
    	// A null or empty password keeps the stored one.
    	if(password != null && password.length() > 0) {
    		sql += ",password = PASSWORD(?) ";
    		sql += " WHERE id = ?";
    		// Argument order follows the placeholders, so the password comes after post and before
    		// the id.
    		doUpdate(sql, email,lastName,firstName,organization,post,password,userID);
    	} else {
    		sql += " WHERE id = ?";
    		doUpdate(sql, email,lastName,firstName,organization,post,userID);
    	}
		
		// The returned model has no sequence, and disabled stays at its default. It is returned
		// even when no row matched the id.
		HCPUser user = new HCPUser();
		user.id = userID;
		user.email = email;
		user.lastName = lastName;
		user.firstName = firstName;
		user.organization = organization;
		user.post = post;
        
        return user;
    }
    
    /**
     * Add a new user group.
     * 
     * @param name group's name
     * @param description group's description
     * @return added user group model
     * @throws SQLException
     */
    public HCPUserGroup addUserGroup(String name, String description) throws SQLException {
        // Same two-step id assignment as addUser: insert with an empty id, then write the padded
        // sequence.
        doUpdate("INSERT INTO user_group (id, name, description) VALUES ('', ?, ?)", name, description);
        
        int sequence = getLastInsertId();
        String id = String.format("%08d", sequence);
        doUpdate("UPDATE user_group SET id = ? WHERE sequence = ?", id, sequence);
        return new HCPUserGroup(sequence, id, name, description);
    }

    /**
     * Update a user group.
     * 
     * @param groupID group's id
     * @param name group's name
     * @param description group's description
     * @return updated user group model
     * @throws SQLException
     */
    public HCPUserGroup updateGroup(String groupID, String name, String description) throws SQLException {
        String sql = "UPDATE user_group SET name = ?, description = ? ";
        sql += " WHERE id = ?";
        doUpdate(sql, name, description, groupID);

        HCPUserGroup group = new HCPUserGroup();
        group.id = groupID;
        group.name = name;
        group.description = description;

        return group;
    }

    /**
     * Assign groups to a user.
     * 
     * @param sequence user's sequence
     * @param groups sequences of groups
     * @throws SQLException
     */
    public void assignGroup(int sequence, Collection<Integer> groups) throws SQLException {
        // Existing links are read first so that only missing ones are inserted. A group listed
        // twice in groups and not yet linked is inserted twice.
        ResultSet rs = doQuery("SELECT group_seq FROM r_user_group WHERE user_seq = ?", sequence);
        Set<Integer> belongsTo = new HashSet<Integer>();
        while(rs.next()) {
            belongsTo.add(rs.getInt("group_seq"));
        }
        
        List<Integer> newGroups = new ArrayList<Integer>();
        for(Integer groupSeq : groups) {
            if(!belongsTo.contains(groupSeq)) {
                newGroups.add(groupSeq);
            }
        }
        // With nothing new, no statement is built, which avoids an empty VALUES list.
        if (newGroups.size() == 0) {
            return;
        }
        
        StringBuffer sql = new StringBuffer("INSERT INTO r_user_group (user_seq, group_seq) VALUES ");
        appendValuesHolder(2, newGroups.size(), null, sql);
        
        List<Object> holder = new ArrayList<Object>();
        for(Integer groupSeq : newGroups) {
            // Each row's values go in (user_seq, group_seq) order to match the column list.
            holder.add(sequence);
            holder.add(groupSeq);
        }
        doUpdate(sql.toString(), holder);
    }
    
    /**
     * Assign users to a group.
     * 
     * @param groupSeq group's sequence
     * @param users list of users' sequences
     * @throws SQLException
     */
    public void assignUser(int groupSeq, Collection<Integer> users) throws SQLException {
        // Mirror of assignGroup, with the group fixed and the users varying.
        ResultSet rs = doQuery("SELECT user_seq FROM r_user_group WHERE group_seq = ?", groupSeq);
        Set<Integer> includes = new HashSet<Integer>();
        while(rs.next()) {
            includes.add(rs.getInt("user_seq"));
        }
        
        List<Integer> newUsers = new ArrayList<Integer>();
        for(Integer sequence : users) {
            if(!includes.contains(sequence)) {
                newUsers.add(sequence);
            }
        }
        if (newUsers.size() == 0) {
            return;
        }
        
        StringBuffer sql = new StringBuffer("INSERT INTO r_user_group (user_seq, group_seq) VALUES ");
        appendValuesHolder(2, newUsers.size(), null, sql);
        
        List<Object> holder = new ArrayList<Object>();
        for(Integer sequence : newUsers) {
            holder.add(sequence);
            holder.add(groupSeq);
        }
        doUpdate(sql.toString(), holder);
    }

    /**
     * Remove users from a group.
     * 
     * @param groupSeq group's sequence
     * @param userSeqs list of user sequences
     * @throws SQLException
     */
    public void removeUser(int groupSeq, List<Integer> userSeqs) throws SQLException {
        if (userSeqs.size() == 0) {
            return;
        }
        String sql = "DELETE FROM r_user_group WHERE user_seq IN (";
        List<Object> holder = new ArrayList<Object>();
        for (int i = 0; i < userSeqs.size(); ++i) {
            if (i > 0) {
                sql += ",";
            }
            sql += "?";
            holder.add(userSeqs.get(i));
        }
        // The group placeholder comes last, so groupSeq is added after all user sequences.
        sql += ") AND group_seq = ?";
        holder.add(groupSeq);
        doUpdate(sql, holder);
    }
    
    /**
     * Count the number of users.
     * 
     * @return number of users
     * @throws SQLException
     */
    public int numberOfAllUsers() throws SQLException {
        // Counts every user row, disabled or not.
        return doCount("SELECT COUNT(sequence) FROM user");
    }
    
    /**
     * Count the number of groups.
     * 
     * @return number of groups
     * @throws SQLException
     */
    public int numberOfAllUserGroups() throws SQLException {
        return doCount("SELECT COUNT(sequence) FROM user_group");
    }
    
    /**
     * detach the user from the group
     * @param sequence User's sequence
     * @param groupSeq group's sequence
     */
    public void detachUserGroup(int sequence, int groupSeq) throws SQLException {
    	doUpdate("DELETE FROM r_user_group WHERE user_seq = ? AND group_seq = ?", sequence, groupSeq);
    }
    
    public void disableUser(int sequence) throws SQLException {
    	// disabled is set to the row's own sequence, which is nonzero for any positive sequence.
    	// Readers only test disabled > 0.
    	doUpdate("UPDATE user SET disabled = sequence WHERE sequence = ?", sequence);
    }
    
    public void enableUser(int sequence) throws SQLException {
    	doUpdate("UPDATE user SET disabled = 0 WHERE sequence = ?", sequence);
    }
    
    public void deleteGroup(int groupSeq) throws SQLException {
    	// Only the user_group row is deleted. This statement does not touch links in r_user_group.
    	doUpdate("DELETE FROM user_group WHERE sequence = ?", groupSeq);
    }
    
    public String existUserByEmail(String email) throws SQLException {
    	// Returns the id of the first matching row, or null when no user has the email.
    	ResultSet rs = doQuery("SELECT id FROM user WHERE email = ?", email);
    	if(rs.next()) {
    		return rs.getString("id");
    	}
    	
    	return null;
    }

    public boolean existUserGroupByName(String name) throws SQLException {
        if (doCount("SELECT COUNT(sequence) FROM user_group WHERE name = ?", name) > 0) {
            return true;
        }

        return false;
    }
    
    public boolean existUserGroup(String groupID) throws SQLException {
    	if(doCount("SELECT COUNT(sequence) FROM user_group WHERE id = ?", groupID) > 0) {
    		return true;
    	}
    	
    	return false;
    }
    
    public boolean existOwnerProject(int groupSeq) throws SQLException {
        // Counts only links marked owner = 'y'. Member links are ignored.
        if(doCount("SELECT COUNT(group_seq) FROM r_group_project WHERE group_seq = ? AND owner='y'", groupSeq)>0) {
            return true;
        }

        return false;
    }
}
