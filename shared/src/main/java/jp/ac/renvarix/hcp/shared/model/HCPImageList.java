/*
 * Paged list of images, marshalled as an "hcp" root with the images inside an "images" wrapper. It
 * also carries the total count and the links to the first, previous, next and last pages.
 */
package jp.ac.renvarix.hcp.shared.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "hcp")
public class HCPImageList {

	/* Keep list of registered images. */
	@XmlElementWrapper(name="images")
	@XmlElement(name="image")
	public List<HCPImage> images;

	/* Properties for pagination. */
	public int    total;
	/**
	 * The page references start null; only the values set by the builder of the list appear in the
	 * output.
	 */
	public String first;
	public String previous;
	public String next;
	public String last;

	public HCPImageList() {
		this.images   = new ArrayList<HCPImage>();
		this.total    = 0;
		this.first    = null;
		this.previous = null;
		this.next     = null;
		this.last     = null;
	}
}
