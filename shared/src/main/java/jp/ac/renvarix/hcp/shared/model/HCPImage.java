/*
 * Image registration record, marshalled as "image", naming an owner (user or group), an image
 * code, a URL and a creation date. It builds a path from its two codes and checks form input
 * before registration.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.Date;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "image")
public class HCPImage {

	/* Define OwnerType of image. */
	@XmlEnum
	public enum OwnerType {USER, GROUP};

	/* Const values for validation. */
	private static final Integer OWNER_CODE_MAX_LENGTH = 16;
	private static final Integer IMAGE_CODE_MAX_LENGTH = 16;
	/**
	 * One or more letters, digits, hyphens or underscores; "img_01-a" matches, while "img 01" or
	 * "img.png" does not.
	 */
	private static final String  IMAGE_CODE_PATTERN    = "^[0-9a-zA-Z\\-_]+$";

	/* Public properties. */
	public String    owner_code;
	public String    image_code;
	public OwnerType owner_type;
	public String    url;
	public Date      created;

	public HCPImage() {
		this.owner_code = null;
		this.image_code = null;
		this.owner_type = null;
		this.url        = null;
		this.created    = null;
	}

	public HCPImage(String owner_code, String image_code, OwnerType owner_type, String url, Date created) {
		this.owner_code = owner_code;
		this.image_code = image_code;
		this.owner_type = owner_type;
		this.url        = url;
		this.created    = created;
	}

	/**
	 * Owner code "u01" and image code "img-1" give "/u01/img-1"; a null code is appended as the
	 * text "null".
	 */
	public String getPath() {
		return
			new StringBuilder().
			append("/").append(this.owner_code).
			append("/").append(this.image_code).
			toString();
	}
	
	/**
	 * The owner code must be 1 to 16 characters, the owner type non-null and the URL non-empty; a
	 * present image code must also be 1 to 16 characters and fit IMAGE_CODE_PATTERN.
	 */
	public boolean validateRegistration() {
		/* Validate the image registration form input, return true if valid.
		 *
		 * Image code is optional; it is only checked when present.
		 */
		boolean valid =
			( this.owner_code != null
			  && this.owner_code.length() > 0
			  && this.owner_code.length() <= OWNER_CODE_MAX_LENGTH
			  && this.owner_type  != null
			  && this.url         != null
			  && this.url.length() > 0
			);

		if (this.image_code != null) {
			valid =
				( valid
				  && this.image_code.length() > 0
				  && this.image_code.length() <= IMAGE_CODE_MAX_LENGTH
				  && this.image_code.matches(IMAGE_CODE_PATTERN)
				);
		}
			
		return(valid);
	}

	/**
	 * Calls toString on owner_type, so it needs owner_type to be non-null.
	 */
	public String toString() {
		return
			new StringBuilder().
			append("OwnerCode :").append(this.owner_code).append("\n").
			append("ImageCode :").append(this.image_code).append("\n").
			append("OwnerType :").append(this.owner_type.toString()).append("\n").
			append("URL : ").append(this.url).
			toString();
	}
}
