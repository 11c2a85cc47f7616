/*
 * Gathers client-side constants: the MIME type for plain-text attachments, the keys for sorting
 * projects, and four MutualMap tables. Each table row pairs one shared model enum constant with a
 * short code and a longer label. ProjectProcessor calls PROJECT_CTYPE.getValue to get the text it
 * stores in the prj_content type column, so editing a row there changes what is written to the
 * local database.
 */
package jp.ac.renvarix.hcp.client.module;

import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPProjectContent;
import jp.ac.renvarix.hcp.shared.module.MutualMap;

public class Constants {
	
	public static final String TEXT_ATTACHMENT_CTYPE = "text/plain";
	
	public static enum ProjectSort {
		NAME, CREATED, MODIFIED;
	}
	
	/**
	 * ACCESSIBILITY and PROJECT_GROUP both use the codes "y" and "n", so a code alone does not
	 * show which map it belongs to.
	 */
	public static MutualMap<HCPProject.Accessibility, String> ACCESSIBILITY =
			new MutualMap<HCPProject.Accessibility, String>(HCPProject.Accessibility.class, String.class, new Object[][] {
				{ HCPProject.Accessibility.PUBLIC, "y", "public" },
				{ HCPProject.Accessibility.PRIVATE, "n", "private" } });
	
	public static MutualMap<HCPProjectContent.ContentType, String> PROJECT_CTYPE = 
			new MutualMap<HCPProjectContent.ContentType, String>(HCPProjectContent.ContentType.class, String.class, new Object[][] {
				{ HCPProjectContent.ContentType.MATERIAL, "m", "material" } ,
				{ HCPProjectContent.ContentType.DOCUMENT, "d", "document" } ,
				{ HCPProjectContent.ContentType.ATTACHMENT, "a", "attachment" } });

	public static MutualMap<HCPProject.GroupRelation, String> PROJECT_GROUP =
			new MutualMap<HCPProject.GroupRelation, String>(HCPProject.GroupRelation.class, String.class, new Object[][] {
				{ HCPProject.GroupRelation.OWNER, "y", "owner" },
				{ HCPProject.GroupRelation.MEMBER, "n", "member" } });
			
	public static MutualMap<HCPProject.GroupPermission, String> GROUP_PERMISSION =
			new MutualMap<HCPProject.GroupPermission, String>(HCPProject.GroupPermission.class, String.class, new Object[][] {
				{ HCPProject.GroupPermission.WRITEABLE, "w", "writeable" },
				{ HCPProject.GroupPermission.READ_ONLY, "r", "read only" } });
}
