/*
 * Resets and tests revision counters on a project model; ProjectProcessor.importProject calls
 * toOriginal on a clone when a project is imported as original.
 */
package jp.ac.renvarix.hcp.client.module;

import jp.ac.renvarix.hcp.shared.model.HCPAttachment;
import jp.ac.renvarix.hcp.shared.model.HCPDocument;
import jp.ac.renvarix.hcp.shared.model.HCPMaterial;
import jp.ac.renvarix.hcp.shared.model.HCPProject;

public class ModelUtility {

	/**
	 * Changes the given object in place, zeroing the project revision and the revision, added and
	 * deleted counters of each material, document and attachment record.
	 */
	public static void toOriginal(HCPProject project) {
		project.revision = 0;
		for (HCPMaterial content : project.materials) {
			content.record.revision = 0;
			content.record.added = 0;
			content.record.deleted = 0;
		}
		for (HCPDocument content : project.documents) {
			content.record.revision = 0;
			content.record.added = 0;
			content.record.deleted = 0;
		}
		for (HCPAttachment content : project.attachments) {
			content.record.revision = 0;
			content.record.added = 0;
			content.record.deleted = 0;
		}
	}
	
	/**
	 * Looks only at the project revision, not at any content record.
	 */
	public static boolean isOriginal(HCPProject project) {
		if (project.revision==0) return true;
		return false;
	}
}
