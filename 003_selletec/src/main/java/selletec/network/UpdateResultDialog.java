package selletec.network;

/**
 * Declares no members, so instances carry no state or behaviour.
 */
public class UpdateResultDialog {
}
