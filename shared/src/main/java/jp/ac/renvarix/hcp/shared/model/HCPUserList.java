/*
 * Carries one page of users together with its page number and the overall total, stored as public
 * fields.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.List;

/* List of HCPUser */
public class HCPUserList {
  
  public List<HCPUser> users = null;
  public int page = 0;
  public int total = 0;

  public HCPUserList( List<HCPUser> users, int page, int total ) {
    
    this.users = users;
    this.total = total;
    this.page = page;
  }
}
