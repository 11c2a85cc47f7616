package reasoning_web.logical;

/**
 * Thrown when a resource holds no markup source.
 */
@SuppressWarnings("serial")
public class NotMarkupException extends Exception {
}
