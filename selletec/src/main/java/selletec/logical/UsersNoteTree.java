/*
 * Eagerly created singleton whose getUsersNotes returns the list field itself, so callers change
 * the notes in place.
 */
package selletec.logical;

import java.util.ArrayList;
import java.util.List;

/**
 * The users' notes of the workspace.
 */
public class UsersNoteTree {
	private static final UsersNoteTree instance = new UsersNoteTree();

	private final List<UsersNote> usersNotes = new ArrayList<UsersNote>();

	public static UsersNoteTree getInstance() {
		return instance;
	}

	public List<UsersNote> getUsersNotes() {
		return usersNotes;
	}
}
