/*
 * Holds one page of user groups along with its page number and the overall total, all set by the
 * constructor.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.List;

/* List of UserGroup */
public class HCPUserGroupList {
  
  public List<HCPUserGroup> userGroups = null;
  public int page = 0;
  public int total = 0;

  public HCPUserGroupList( List<HCPUserGroup> userGroups, int page, int total ) {
    
    this.userGroups = userGroups;
    this.total = total;
    this.page = page;
  }
}
