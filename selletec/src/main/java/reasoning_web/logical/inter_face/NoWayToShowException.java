package reasoning_web.logical.inter_face;

/**
 * Thrown when an element has no view to show.
 */
@SuppressWarnings("serial")
public class NoWayToShowException extends Exception {
}
