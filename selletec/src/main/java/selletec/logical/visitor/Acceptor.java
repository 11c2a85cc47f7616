/*
 * Anything a Visitor can be dispatched on through accept.
 */
package selletec.logical.visitor;

public interface Acceptor {
	void accept(Visitor visitor);
}
