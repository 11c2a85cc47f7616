package reasoning_web.logical.inter_face;

import selletec.reasoning_web.URIBearer;

/**
 * An element of a reasoning web: anything that bears URIs.
 */
public interface RWElement extends URIBearer {
}
