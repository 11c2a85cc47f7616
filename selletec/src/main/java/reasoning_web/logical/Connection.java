package reasoning_web.logical;

/**
 * A named link of a reasoning web from one resource to another.
 */
public interface Connection {
	public String getName();

	public void setName(String name);
}
