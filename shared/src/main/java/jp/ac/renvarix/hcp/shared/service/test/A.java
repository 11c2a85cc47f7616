/*
 * Interface with a string constant and a nested implementing class that prints when it is
 * initialized.
 */
package jp.ac.renvarix.hcp.shared.service.test;

interface A {
    static public final String VALUE = "a.value";
    static public class B implements A {
        static {
            System.out.println("B static called.");
        }
    }
}
