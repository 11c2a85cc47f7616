/*
 * Sorts resources by name with String.compareTo, so uppercase letters come before lowercase ones.
 */
package selletec.logical;

import java.util.Comparator;

/**
 * Orders resources by name.
 */
public class GSResourceNameComparator implements Comparator<GSResource> {
	@Override
	public int compare(GSResource o1, GSResource o2) {
		return o1.getName().compareTo(o2.getName());
	}
}
