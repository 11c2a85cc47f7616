package selletec.spread_selection;

/**
 * Told by a SetScopePanel whenever its choice of scope changes.
 */
public interface ScopePanelAction {
	/**
	 * Also called when the already chosen button is clicked again.
	 */
	public void actionPerformed(SetScopePanel setScopePanel);
}
