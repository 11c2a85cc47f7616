/*
 * Runs the project explorer end to end against a repository server on a free local port, seeded
 * from an SQL script, with the test acting as the user. start() sets the HCP system properties,
 * creates temporary folders and starts a daemon thread that watches for new windows. Option panes
 * get their message recorded in said and are closed with OK. Any other window goes to the current
 * answer, which a test swaps before the click that opens its dialog. Clicks run on the event
 * thread and waitFor polls for the outcome. Tests run in name order, each building on the project,
 * revisions and windows the earlier ones left.
 */
package selletec.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import jp.ac.renvarix.hcp.client.core.HCPController;
import jp.ac.renvarix.hcp.client.core.ProjectEditor;
import jp.ac.renvarix.hcp.client.shared.ClientConfiguration;
import jp.ac.renvarix.hcp.shared.environment.ConnectionFactory;
import jp.ac.renvarix.hcp.shared.model.HCPProject;
import jp.ac.renvarix.hcp.shared.model.HCPUserGroup;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import hcpstub.RepositoryServer;
import selletec.logical.Preference;
import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;

/**
 * The project explorer's jobs, each clicked in the explorer (ProjectAction hands the
 * selection to ProjectHandler) or in the main window's Project menu, against the stand-in; the
 * dialogs are answered by a thread as a user would. The jobs follow one another.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProjectExplorerJobsTest {
	static Server server;
	/**
	 * ws is the workspace folder the explorer is pointed to, other a second client's folder,
	 * images where the server serves image files from, and pages the page folder loaded into the
	 * tree.
	 */
	static File ws, other, images, pages;
	static String port, group;
	/** The messages of the option panes, each answered with its first option. */
	static final List<String> said = new CopyOnWriteArrayList<String>();
	/** What the answering thread does with any other window that shows. */
	static volatile Consumer<Window> answer = w -> {
	};
	/**
	 * Polling daemon that plays the user for every dialog; it is stopped in stop().
	 */
	static Thread answering;

	@BeforeClass
	public static void start() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		// Binding port 0 lets the system pick a free port. The socket is closed again so the
		// server can take that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = "" + socket.getLocalPort();
		}
		images = Files.createTempDirectory("hcp-images").toFile();
		// A 30x20 PNG that the image tests add and download by URL.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", new File(images, "scroll.png"));
		System.setProperty("hcp.image.dir", images.getPath());
		// Sets the api, auth and image URLs, all pointing at the local server on the chosen port.
		for (String key : new String[] { "api", "auth", "image" })
			System.setProperty("hcp." + key + ".url", "http://localhost:" + port + "/" + key);
		server = RepositoryServer.start(Integer.parseInt(port));
		try (Connection db = ConnectionFactory.getConnection(); Statement st = db.createStatement()) {
			// Line comments after -- are stripped, the script is split at semicolons, and only
			// non-blank pieces are run.
			for (String sql : new String(Files.readAllBytes(new File("../stubs/seed.sql").toPath()), "UTF-8").replaceAll("--.*", "").split(";"))
				if (sql.trim().length() > 0)
					st.executeUpdate(sql);
			// The id of the group named historians, used in image paths and group lookups below.
			ResultSet rs = st.executeQuery("SELECT id FROM user_group WHERE name = 'historians'");
			rs.next();
			group = rs.getString(1);
		}
		File dir = Files.createTempDirectory("explorer").toFile();
		// ws is not created here; the folder the explorer later sets as workspace starts out
		// absent.
		ws = new File(dir, "ws");
		other = new File(dir, "other");
		pages = new File(dir, "pages");
		pages.mkdir();
		for (String name : new String[] { "p1.png", "p2.png" })
			ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", new File(pages, name));
		// Preferences go to a file in the temporary folder, so the workspace setting of this run
		// is kept apart.
		System.setProperty("selletec.preference", new File(dir, "preference.properties").getPath());
		SpreadTree.getInstance().load(pages);
		answering = new Thread(ProjectExplorerJobsTest::answer);
		// As a daemon the thread cannot keep the JVM alive should the interrupt in stop() not end
		// it.
		answering.setDaemon(true);
		answering.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		answering.interrupt();
		if (server != null)
			server.stop();
	}

	/** Answers the windows that show up, each once while it shows. */
	static void answer() {
		// Compared by identity, so each window object is handled on its own.
		Set<Window> handled = Collections.newSetFromMap(new IdentityHashMap<Window, Boolean>());
		while (!Thread.interrupted()) {
			for (Window window : Window.getWindows()) {
				// A window that hides is forgotten, so it is answered again when it shows once
				// more.
				if (!window.isShowing()) {
					handled.remove(window);
				} else if (handled.add(window)) {
					JOptionPane pane = find(window, JOptionPane.class, null);
					if (pane != null) {
						said.add(pane.getMessage().toString());
						// The pane's value is set on the event thread; setting it is what closes
						// an option pane dialog.
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
					} else {
						// The answer is read when the task runs. Since the field is volatile, a
						// handler set by the test thread just before is seen.
						SwingUtilities.invokeLater(() -> answer.accept(window));
					}
				}
			}
			try {
				// Checks for new windows ten times a second. An interrupt during the sleep ends
				// the thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Depth-first search returning the first match. A JMenu keeps its items in its popup, not
	 * among its children, so the popup is searched too. Text matching reads the component as a
	 * JLabel or else as an AbstractButton.
	 */
	static <T> T find(Component component, Class<T> type, String text) {
		if (type.isInstance(component) && (text == null || text.equals(component instanceof JLabel ? ((JLabel) component).getText()
				: ((AbstractButton) component).getText())))
			return type.cast(component);
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents()) {
				T found = find(child, type, text);
				if (found != null)
					return found;
			}
		if (component instanceof JMenu)
			return find(((JMenu) component).getPopupMenu(), type, text);
		return null;
	}

	static void click(Component in, String text) {
		AbstractButton button = find(in, AbstractButton.class, text);
		assertNotNull(text, button);
		// The click is queued on the event thread rather than run here, so a modal dialog it opens
		// does not block the test thread that must then wait for it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Clicks a button of the explorer's menu bar. */
	static void act(String name) {
		click(ProjectExplorer.getInstance().getJMenuBar(), name);
	}

	static void menu(String name) {
		click(WorkspaceWindow.getInstance().getJMenuBar(), name);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		// Polls up to 150 times 100 ms, about 15 seconds, then asserts once more, so a condition
		// that never holds fails the test.
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/** Selects the project whose line in the list starts with the name. */
	static void select(String location, String name) throws Exception {
		// Runs on the event thread. A line matches when it equals the name or starts with the name
		// and a space, as in "letters (head revision: 0)". If several match, the last one stays
		// selected.
		SwingUtilities.invokeAndWait(() -> {
			ProjectList list = ProjectExplorer.getInstance().getProjectList(location);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).startsWith(name + " ") || list.getModel().getElementAt(i).equals(name))
					list.setSelectedIndex(i);
		});
	}

	static boolean listed(String location, String line) {
		ProjectList list = ProjectExplorer.getInstance().getProjectList(location);
		// The list can be null, such as the repository list before logging in, and then nothing is
		// listed.
		for (int i = 0; list != null && i < list.getModel().getSize(); i++)
			if (list.getModel().getElementAt(i).equals(line))
				return true;
		return false;
	}

	static <T extends Window> T shown(Class<T> type) throws Exception {
		// Waits for a showing window of the type, then looks it up again to return it.
		waitFor(() -> showing(type) != null);
		return showing(type);
	}

	static <T extends Window> T showing(Class<T> type) {
		for (Window window : Window.getWindows())
			if (type.isInstance(window) && window.isShowing())
				return type.cast(window);
		return null;
	}

	/** Shows a page in the main window and saves the workspace with its Save button. */
	static void editAndSave(int page) throws Exception {
		// Runs synchronously on the event thread. The page index is the position in the tree's
		// spread list, so 0 is p1.png and 1 is p2.png. The save goes to the open project when
		// there is one.
		SwingUtilities.invokeAndWait(() -> {
			WorkspaceWindow.getInstance().setSpread(SpreadTree.getInstance().getSpreads().get(page));
			saveButton(WorkspaceWindow.getInstance().getContentPane()).doClick();
		});
	}

	static AbstractButton saveButton(Component component) {
		// The save button has no text, so it is found by its tooltip.
		if (component instanceof AbstractButton && "Save GSX File or HCP Project".equals(((AbstractButton) component).getToolTipText()))
			return (AbstractButton) component;
		if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				if (saveButton(child) != null)
					return saveButton(child);
		return null;
	}

	/** Answers the upload's comment dialog with the comment. */
	static void commitWith(String comment) {
		// Replaces the handler, so later dialogs other than the comment dialog are left alone
		// until the next swap.
		answer = w -> {
			if (w instanceof CommitDialog) {
				((CommitDialog) w).comment.setText(comment);
				click(w, "OK");
			}
		};
	}

	static String main(String project) throws Exception {
		// Reads the project's main document as the explorer's local copy holds it.
		return ProjectHandler.getInstance().getEditor(ProjectHandler.getInstance().getController().getProject(project)).readDocument("main");
	}

	static HCPController other() throws Exception {
		// A second client working in its own folder with the same account, used to make changes
		// the explorer did not make.
		HCPController hcp = HCPController.get(other, new ClientConfiguration());
		hcp.login("alice@example.org", "alice-pw");
		return hcp;
	}

	@Test
	public void a0OpenTheExplorerWithTheWorkspacePromptCancelled() throws Exception {
		// the answering thread closes the prompt for the workspace folder without one, as Cancel does
		menu("Project Explorer");
		// The explorer shows once the workspace prompt is answered. Setting the workspace
		// afterwards is what makes the handler create its controller.
		waitFor(() -> said.contains("Workspace directory is not designated.\nInput Workspace directroy.")
				&& ProjectExplorer.getInstance() != null && ProjectExplorer.getInstance().isShowing());
		SwingUtilities.invokeAndWait(() -> Preference.getInstance().setWorkspaceDirectory(ws.getAbsolutePath()));
		waitFor(() -> ProjectHandler.getInstance().getController() != null);
	}

	@Test
	public void a1OpenTheExplorer() throws Exception {
		assertTrue(ProjectExplorer.getInstance().isShowing());
		// The new workspace starts with no projects.
		assertEquals(0, ProjectExplorer.getInstance().getWorkspaceProjectList().getModel().getSize());
	}

	@Test
	public void a2Authenticate() throws Exception {
		// A wrong password first gives a failure message and leaves the client unauthenticated.
		// The second try must log in and bring up the repository list.
		act("Authenticate");
		AuthFrame auth = shown(AuthFrame.class);
		auth.mail.setText("alice@example.org");
		auth.password.setText("wrong");
		click(auth, "OK");
		waitFor(() -> said.contains("Authentication failed.") && !auth.isShowing());
		assertTrue(!ProjectHandler.getInstance().authenticated());
		act("Authenticate");
		AuthFrame again = shown(AuthFrame.class);
		again.mail.setText("alice@example.org");
		again.password.setText("alice-pw");
		click(again, "OK");
		waitFor(() -> ProjectHandler.getInstance().authenticated() && ProjectExplorer.getInstance().getRepositoryProjectList() != null);
	}

	@Test
	public void a3NewProject() throws Exception {
		act("New");
		NewProjectDialogFrame frame = shown(NewProjectDialogFrame.class);
		frame.name.setText("letters");
		click(frame, "OK");
		// A new project starts at revision 0, becomes the main window's current project and has an
		// empty main document.
		waitFor(() -> listed("workspace", "letters (head revision: 0)"));
		assertEquals("letters", WorkspaceWindow.getInstance().getCurrentProject().name);
		assertEquals("", main("letters"));
	}

	@Test
	public void a4OpenEditAndSave() throws Exception {
		select("workspace", "letters");
		act("Open");
		waitFor(() -> WorkspaceWindow.getInstance().getCurrentProject() != null);
		editAndSave(1);
		// Saving with p2.png shown writes that page's URI into the project's main document.
		assertTrue(main("letters").contains("selected=\"smart://spread/p2.png\""));
	}

	@Test
	public void a5Register() throws Exception {
		select("workspace", "letters");
		// The group dialog is answered with historians. Registering puts the project in the
		// repository and moves the local copy to revision 1.
		answer = w -> {
			if (w instanceof SelectGroupFrame) {
				((SelectGroupFrame) w).list.setSelectedValue("historians", false);
				click(w, "OK");
			}
		};
		act("Register");
		waitFor(() -> said.contains("Registered: letters") && listed("repository", "letters"));
		assertTrue(listed("workspace", "letters (head revision: 1)"));
	}

	@Test
	public void a6Upload() throws Exception {
		// A saved change to p1.png gives something to upload. The upload commits it as revision 2
		// with the comment "first page".
		editAndSave(0);
		select("workspace", "letters");
		commitWith("first page");
		act("Upload");
		waitFor(() -> listed("workspace", "letters (head revision: 2)"));
		assertTrue(said.contains("The project was successfully uploaded: letters"));
	}

	@Test
	public void a6bUploadCancelledUploadsNothing() throws Exception {
		List<Window> cancelled = new CopyOnWriteArrayList<Window>();
		// Cancels the comment dialog and records it, so the wait can see the dialog both shown and
		// gone.
		answer = w -> {
			if (w instanceof CommitDialog) {
				click(w, "Cancel");
				cancelled.add(w);
			}
		};
		editAndSave(1);
		select("workspace", "letters");
		act("Upload");
		waitFor(() -> cancelled.size() == 1 && !cancelled.get(0).isShowing());
		// Gives any late upload time to happen before checking that the revision is still 2.
		Thread.sleep(1000);
		assertEquals(2, ProjectHandler.getInstance().getController().status("letters").revision);
	}

	@Test
	public void a7UploadWithAConflict() throws Exception {
		// The second client commits a change to main, so the explorer's next upload meets a newer
		// revision and opens the conflict window.
		HCPController hcp = other();
		hcp.checkoutProject("letters");
		hcp.openProject("letters").setDocument("main", "<workspace/>");
		hcp.commitProject("letters", "other change", false);
		editAndSave(1);
		select("workspace", "letters");
		commitWith("second page");
		act("Upload");
		ConflictManagingWindow conflicts = shown(ConflictManagingWindow.class);
		assertTrue(conflicts.text.getText(), conflicts.text.getText().contains("Modified:\n  DOCUMENT main\n"));
	}

	@Test
	public void a8Update() throws Exception {
		// Uses the conflict window left open by the previous test. Update keeps the local main and
		// moves the local copy to revision 3.
		click(showing(ConflictManagingWindow.class), "Update");
		ShowResultDialog result = shown(ShowResultDialog.class);
		assertTrue(result.text.getText(), result.text.getText().contains("left alone:\n  DOCUMENT main"));
		waitFor(() -> listed("workspace", "letters (head revision: 3)"));
		click(result, "Close");
	}

	@Test
	public void a8bUploadAnyway() throws Exception {
		commitWith("second page again");
		act("Upload");
		// Upload anyway commits despite the conflict, giving revision 4.
		click(shown(ConflictManagingWindow.class), "Upload anyway");
		waitFor(() -> listed("workspace", "letters (head revision: 4)"));
	}

	@Test
	public void a8cOpenSavesTheChangedFileFirst() throws Exception {
		File file = new File(ws.getParentFile(), "old.gsx");
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		// A workspace file is saved and then marked changed with p1.png shown. Opening the project
		// must write that file first and only then load the project, whose main shows p2.png.
		SwingUtilities.invokeAndWait(() -> {
			window.saveAll(file);
			window.setSpread(SpreadTree.getInstance().getSpreads().get(0));
			WorkspaceWindow.setUpdated(true);
		});
		select("workspace", "letters");
		act("Open");
		waitFor(() -> window.getCurrentFile() == null);
		assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("selected=\"smart://spread/p1.png\""));
		assertEquals("p2.png", window.getSpread().getFileName());
	}

	@Test
	public void a9HistoryWithARevisionRange() throws Exception {
		select("workspace", "letters");
		act("History");
		// OK with the fields as they open is rejected as invalid revision numbers and closes the
		// dialog.
		click(shown(RevisionRangeDialog.class), "OK");
		waitFor(() -> said.contains("Invalid revision numbers.") && showing(RevisionRangeDialog.class) == null);
		act("History");
		RevisionRangeDialog range = shown(RevisionRangeDialog.class);
		assertTrue(find(range, JLabel.class, "The latest revision is 4") != null);
		// Starting from revision 2 of the latest 4 lists three uploads. The oldest, first in the
		// table, carries the comment "first page".
		SwingUtilities.invokeAndWait(() -> find(range, JTextField.class, null).setText("2"));
		click(range, "OK");
		UploadHistoryWindow history = shown(UploadHistoryWindow.class);
		assertEquals(3, history.table.getRowCount());
		assertEquals("first page", history.table.getValueAt(0, 1));
		history.dispose();
	}

	@Test
	public void b1DownloadARepositoryProject() throws Exception {
		HCPController hcp = other();
		// The second client adds an image to the group, creates a project with a material and a
		// document, imports it for the group and attaches a file, which brings it to revision 2.
		hcp.getImageManager().add(new HCPUserGroup(0, group, null, null), "scroll", "http://localhost:" + port + "/image/file/scroll.png");
		hcp.getImageManager().download("/" + group + "/scroll", null);
		hcp.createProject("diary");
		ProjectEditor editor = hcp.openProject("diary");
		editor.addMaterial("m1", "/" + group + "/scroll", "page");
		editor.addDocument("d1", "Dear diary", "");
		hcp.importProject("diary", group);
		File note = new File(other, "note.txt");
		Files.write(note.toPath(), "A note".getBytes());
		hcp.getAttachmentManager("diary").addFileAttachment("a1", "note.txt", "text/plain", "", note);
		// The menu item is clicked again so the explorer refreshes and lists the new repository
		// project.
		menu("Project Explorer");
		waitFor(() -> listed("repository", "diary"));
		select("repository", "diary");
		act("Download");
		waitFor(() -> listed("workspace", "diary (head revision: 2)"));
		// Downloading also fetches the project's image into the workspace's image folder, under
		// the group's id.
		assertTrue(new File(ws, "image/" + group + "/scroll.png").isFile());
	}

	/** Selects the content in the explorer's tree and returns what the preview shows. */
	static Component preview(String id) throws Exception {
		// Selects each tree row whose content id matches, then returns the view of the scroll pane
		// shown as the preview panel's first component.
		ProjectTree tree = ProjectExplorer.getInstance().getCurrentProjectTree();
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath path = tree.getPathForRow(i);
				Object content = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
				if (content instanceof jp.ac.renvarix.hcp.shared.model.HCPProjectContent
						&& ((jp.ac.renvarix.hcp.shared.model.HCPProjectContent) content).id.equals(id))
					tree.setSelectionPath(path);
			}
		});
		return ((JScrollPane) ProjectExplorer.getInstance().getProjectContentPreviewPanel().getComponent(0)).getViewport().getView();
	}

	@Test
	public void b2FetchContentsBrowseAndPreview() throws Exception {
		select("repository", "diary");
		act("Fetch Contents");
		// Seven rows in all once the fetched contents of the project are in the tree.
		waitFor(() -> ProjectExplorer.getInstance().getCurrentProjectTree().getRowCount() == 7);
		assertEquals("Dear diary", ((JTextArea) preview("d1")).getText());
		assertNotNull(((JLabel) preview("m1")).getIcon());
		// For the repository copy, the attachment preview names the file and its type. For the
		// downloaded copy it shows the file's text.
		assertEquals("note.txt (text/plain)", ((JTextArea) preview("a1")).getText());
		select("workspace", "diary");
		assertEquals("A note", ((JTextArea) preview("a1")).getText());
	}

	@Test
	public void b3SaveAs() throws Exception {
		select("repository", "diary");
		act("Save as");
		ExportOptionDialog dialog = shown(ExportOptionDialog.class);
		// The copy is saved under a new name as a local project at revision 0.
		dialog.name.setText("diarycopy");
		click(dialog, "OK");
		waitFor(() -> listed("workspace", "diarycopy (head revision: 0)"));
	}

	@Test
	public void b4DownloadAnImage() throws Exception {
		other().getImageManager().add(new HCPUserGroup(0, group, null, null), "leaf", "http://localhost:" + port + "/image/file/scroll.png");
		answer = w -> {
			// The dialog is filled as a user would: group as owner, search, the new image picked,
			// then OK.
			if (w instanceof ImageDownloadDialog) {
				ImageDownloadDialog dialog = (ImageDownloadDialog) w;
				dialog.owner.setText(group);
				dialog.search();
				dialog.list.setSelectedValue("/" + group + "/leaf", false);
				click(w, "OK");
			}
		};
		menu("Download Image");
		waitFor(() -> new File(ws, "image/" + group + "/leaf.png").isFile());
	}

	@Test
	public void b5AddTheDownloadedImageAndAnAttachment() throws Exception {
		File note = new File(other, "note.txt");
		// Held in an array so the handler sees the file swapped in later. The first Add Image
		// offers a page from outside the workspace's image folder and is refused with a message.
		File[] image = { new File(pages, "p1.png") };
		answer = w -> {
			JFileChooser chooser = find(w, JFileChooser.class, null);
			if (chooser != null) {
				// The chooser title decides the file: the image for an image chooser, else the
				// note.
				chooser.setSelectedFile(chooser.getDialogTitle().contains("image") ? image[0] : note);
				chooser.approveSelection();
			} else if (w instanceof AddImageToProjectDialog || w instanceof AddAttachmentToProjectDialog) {
				click(w, "OK");
			}
		};
		menu("Add Image");
		waitFor(() -> said.contains("Select an image in " + new File(ws, "image") + "."));
		image[0] = new File(ws, "image/" + group + "/leaf.png");
		menu("Add Image");
		// The second try uses the downloaded image, and the wait lasts until the project holds it.
		waitFor(() -> letters().materials.size() == 1);
		menu("Add Attachment");
		waitFor(() -> letters().attachments.size() == 1);
		HCPProject letters = letters();
		assertEquals("/" + group + "/leaf", letters.materials.get(0).imagePath);
		assertEquals("note.txt", letters.attachments.get(0).filePath);
	}

	static HCPProject letters() {
		try {
			// Wraps the checked exception so the method can be called inside waitFor's lambdas.
			return ProjectHandler.getInstance().getController().getProject("letters");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void b6RemoveALocalProject() throws Exception {
		select("workspace", "diarycopy");
		act("Remove");
		// Removing the copy leaves the downloaded diary project in the workspace.
		waitFor(() -> !listed("workspace", "diarycopy (head revision: 0)") && listed("workspace", "diary (head revision: 2)"));
	}

	@Test
	public void b7DeleteARepositoryProject() throws Exception {
		select("repository", "diary");
		act("Delete");
		// Deleting the repository project is confirmed with a message and drops it from the
		// repository list.
		waitFor(() -> said.contains("diary is deleted.") && !listed("repository", "diary"));
	}

	@Test
	public void b8Compare() throws Exception {
		select("workspace", "letters");
		act("Compare");
		waitFor(() -> showing(ShowResultDialog.class) != null);
		String text = showing(ShowResultDialog.class).text.getText();
		// The comparison reports the added image material and no modified or deleted items.
		assertTrue(text, text.startsWith("letters (revision 5)") && text.contains("Added:\n  MATERIAL leaf\nModified:\nDeleted:"));
	}

	@Test
	public void b9UploadTheImageToThePreviewAndACheckout() throws Exception {
		select("workspace", "letters");
		commitWith("an image");
		act("Upload");
		// Uploading the added image gives revision 6. The fetched repository tree then previews it
		// with an icon.
		waitFor(() -> listed("workspace", "letters (head revision: 6)"));
		select("repository", "letters");
		act("Fetch Contents");
		waitFor(() -> ProjectExplorer.getInstance().getCurrentProjectTree().getRowCount() == 7);
		assertNotNull(((JLabel) preview("leaf")).getIcon());
		// A fresh checkout into another folder must download the project's image file as well.
		HCPController second = HCPController.get(new File(ws.getParentFile(), "second"), new ClientConfiguration());
		second.login("alice@example.org", "alice-pw");
		second.checkoutProject("letters");
		assertTrue(new File(ws.getParentFile(), "second/image/" + group + "/leaf.png").isFile());
	}

}
