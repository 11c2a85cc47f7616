/*
 * Project content item of type MATERIAL, marshalled as "material", adding an image path to the
 * shared content fields.
 */
package jp.ac.renvarix.hcp.shared.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "material")
public class HCPMaterial extends HCPProjectContent implements Cloneable {

	public String imagePath;

	public HCPMaterial() {
		super(null, null, ContentType.MATERIAL);
		this.imagePath = null;
	}

	public HCPMaterial(String id, String imagePath, String description) {
		super(id, description, ContentType.MATERIAL);
		this.id = id;
		this.imagePath = imagePath;
	}

	/**
	 * Copies the fields and replaces the null record with a deep copy; the original's record must
	 * be non-null.
	 */
	public HCPMaterial clone() {
		HCPMaterial clone = new HCPMaterial(this.id, this.imagePath, this.description);
		clone.record = this.record.clone();
		return (clone);
	}

}
