/*
 * Drives HCPClient.main end to end on a workspace folder inside a JUnit temporary folder. Each
 * test feeds typed lines through a substituted stdin, captures everything written to stdout and
 * stderr, and checks the printed messages and the files left under the workspace. The static flags
 * quit and editorMode are reset before each test, because main runs many times in one JVM. The
 * helpers build on run: edit wraps lines in creating, opening and closing project p, and image
 * puts a file into the workspace's image folder.
 */
package jp.ac.renvarix.hcp.client.cli;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ac.renvarix.hcp.client.workspace.ProjectSpace;
import jp.ac.renvarix.hcp.client.workspace.Workspace;

/**
 * Each job of the console, typed into HCPClient.main on a new workspace folder.
 */
public class HCPClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The workspace path passed as main's only argument; the copy test points it at the copied
	 * folder for a later run.
	 */
	private File ws;

	@Before
	public void setUp() throws Exception {
		ws = new File(tmp.getRoot(), "ws");
		// Both flags are static on HCPClient, so a quit or an editing session left open by one
		// test would otherwise stop or change how the next main call reads its lines. They are
		// reached by reflection.
		for (String flag : new String[] { "quit", "editorMode" }) {
			Field f = HCPClient.class.getDeclaredField(flag);
			f.setAccessible(true);
			f.setBoolean(null, false);
		}
	}

	/** Runs the console on the lines; returns what it wrote to stdout and stderr. */
	private String run(String... lines) throws Throwable {
		InputStream in = System.in;
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// stdout and stderr share one autoflushing buffer, so the assertions search normal output
		// and error messages as one string.
		PrintStream print = new PrintStream(buf, true);
		// The trailing newline ends the last line too; each run relies on main returning once this
		// input is used up.
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes("UTF-8")));
		System.setOut(print);
		System.setErr(print);
		try {
			HCPClient.main(new String[] { ws.getPath() });
		} finally {
			// The streams are put back in finally, so a failing main does not leave later tests
			// writing into this buffer.
			System.setIn(in);
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString("UTF-8");
	}

	/** Creates project p, opens it, runs the lines in the editor and closes it. */
	private String edit(String... lines) throws Throwable {
		// Two opening commands, the given lines, then "close". For example, two lines give an
		// array of 5, with the lines at indexes 2 and 3 and "close" at 4.
		String[] all = new String[lines.length + 3];
		all[0] = "create project p";
		all[1] = "open project p";
		System.arraycopy(lines, 0, all, 2, lines.length);
		all[all.length - 1] = "close";
		return run(all);
	}

	private File image(String name) throws Throwable {
		// An empty run starts main once, which the test expects to create the workspace folders;
		// without it, writing into image/ would fail.
		run();
		File file = new File(ws, "image/" + name);
		new FileWriter(file).append("png").close();
		return file;
	}

	@Test
	public void createProject() throws Throwable {
		assertTrue(run("create project p").contains("Project 'p' is created in workspace."));
		assertTrue(new File(ws, "repository/p/project.db").isFile());
	}

	@Test
	public void listProject() throws Throwable {
		String out = run("create project p", "create project q", "list project");
		// The messages are matched word for word, so any change to their wording breaks these
		// tests.
		assertTrue(out.contains("2 projects exists in workspace."));
		assertTrue(out.contains("Project : p") && out.contains("Project : q"));
	}

	@Test
	public void getProject() throws Throwable {
		String out = run("create project p", "open project p", "add document d1 s x", "close", "get project p");
		assertTrue(out.contains("name          : p"));
		assertTrue(run("get project none").contains("Project 'none' does not exist."));
	}

	@Test
	public void statusProject() throws Throwable {
		String out = run("create project p", "open project p", "add document d1 s x", "close", "status project p");
		// The status is expected as one block: each added id on its own line as "    - id" under
		// "added", then empty "modified" and "deleted" headings.
		assertTrue(out.contains("added         :\n    - d1\n  modified      :\n  deleted       :"));
	}

	@Test
	public void copy() throws Throwable {
		File to = new File(tmp.getRoot(), "copy");
		assertTrue(run("create project p", "copy " + to.getPath()).contains("Copy OK to"));
		assertTrue(new File(to, "repository/p/project.db").isFile());
		// A second copy to a folder that now exists is expected to fail.
		assertTrue(run("copy " + to.getPath()).contains("Copy Failed to"));
		// Later runs open the copied workspace, which should hold the one project.
		ws = to;
		assertTrue(run("list project").contains("1 projects exists in workspace."));
	}

	@Test
	public void script() throws Throwable {
		File script = tmp.newFile("script.txt");
		new FileWriter(script).append("create project s\nopen project s\nadd document d1 s x\nclose\n").close();
		String out = run("script " + script.getPath(), "status project s");
		// The script's lines run as if typed, so the project it creates is visible to the status
		// command that follows in the same run.
		assertTrue(out.contains("Finish editing mode.") && out.contains("    - d1"));
	}

	@Test
	public void removeProject() throws Throwable {
		String out = run("create project p", "remove project p", "list project");
		assertTrue(out.contains("0 projects exists in workspace."));
		assertFalse(new File(ws, "repository/p").exists());
	}

	@Test
	public void openProject() throws Throwable {
		String out = run("create project p", "open project p", "help");
		assertTrue(out.contains("Start editing project 'p'."));
		// In editor mode, help is expected to list editor commands with their parameter types.
		assertTrue(out.contains("set description String String"));
		// editorMode persists between the two main calls, so "close" first ends the session left
		// open by the previous run. Opening an unknown project must then leave editor mode off, so
		// "get materials" prints no listing.
		assertFalse(run("close", "open project none", "get materials").contains("materials exist"));
	}

	@Test
	public void addMaterial() throws Throwable {
		image("page1.png");
		// Image paths start with "/" and are taken relative to the image folder; m2 names an
		// absent image, so only m1 is expected in the list.
		String out = edit("add material m1 /page1.png first", "add material m2 /none.png x", "get materials");
		assertTrue(out.contains("1 materials exist in this project.\nMaterial : m1"));
		assertTrue(out.contains("Image '/none.png' does not exist in workspace."));
	}

	@Test
	public void addDocument() throws Throwable {
		assertTrue(edit("add document d1 src x", "get documents").contains("Document : d1"));
	}

	@Test
	public void addAttachment() throws Throwable {
		assertTrue(edit("add attachment a1 src x", "get attachments").contains("Attachment : a1"));
	}

	@Test
	public void getContent() throws Throwable {
		image("page1.png");
		String out = edit("add material m1 /page1.png mdesc", "add document d1 dsrc x", "add attachment a1 asrc x",
				"get material m1", "get document d1", "get attachment a1", "get document m1");
		assertTrue(out.contains("image path    : /page1.png"));
		assertTrue(out.contains("source        : dsrc"));
		// A text attachment is expected to be reported with the content type text/plain.
		assertTrue(out.contains("content type  : text/plain\n  source        : asrc"));
		// Lookups are by kind: the id of a material is not found as a document.
		assertTrue(out.contains("Document 'm1' does not exist."));
	}

	@Test
	public void getContents() throws Throwable {
		image("page1.png");
		String out = edit("add material m1 /page1.png x", "add document d1 s x", "add document d2 s x",
				"get materials", "get documents", "get attachments");
		assertTrue(out.contains("1 materials exist in this project."));
		assertTrue(out.contains("2 documents exist in this project."));
		assertTrue(out.contains("0 attachments exist in this project."));
	}

	@Test
	public void setDocument() throws Throwable {
		String out = edit("add document d1 old x", "set document d1 new", "get document d1", "set document none s");
		assertTrue(out.contains("source        : new"));
		// A set on an unknown id reports "is not found", while a get reports "does not exist".
		assertTrue(out.contains("Document 'none' is not found."));
	}

	@Test
	public void setAttachment() throws Throwable {
		String out = edit("add attachment a1 old x", "set attachment a1 new", "get attachment a1");
		assertTrue(out.contains("source        : new"));
	}

	@Test
	public void setDescription() throws Throwable {
		String out = edit("add document d1 s old", "set description d1 new", "get document d1");
		assertTrue(out.contains("description   : new"));
	}

	@Test
	public void removeContent() throws Throwable {
		image("page1.png");
		String out = edit("add material m1 /page1.png x", "add document d1 s x", "add attachment a1 s x",
				"remove material m1", "remove document d1", "remove attachment a1",
				"get materials", "get documents", "get attachments");
		assertTrue(out.contains("0 materials") && out.contains("0 documents") && out.contains("0 attachments"));
	}

	@Test
	public void close() throws Throwable {
		String out = edit("add document d1 s x");
		assertTrue(out.contains("Finish editing mode."));
		ProjectSpace space = Workspace.get(ws).getRepositorySpace().getProjectSpace("p");
		// The db field is read by reflection to check that closing the editor left the project
		// space without a database.
		Field db = ProjectSpace.class.getDeclaredField("db");
		db.setAccessible(true);
		assertNull(db.get(space));
		// After close, editor commands are no longer interpreted.
		assertTrue(run("get documents").contains("get documents is not interpreted as a command."));
	}

	@Test
	public void quit() throws Throwable {
		// quit ends the reading of lines, so the create on the next line never runs.
		run("quit", "create project p");
		assertFalse(new File(ws, "repository/p").exists());
	}

	@Test
	public void undefinedAndShortLines() throws Throwable {
		// "create project" lacks the name token and is rejected as a whole line; the console keeps
		// reading, so the valid line after it still runs.
		String out = run("frobnicate", "create project", "create project p");
		assertTrue(out.contains("frobnicate is not interpreted as a command."));
		assertTrue(out.contains("create project is not interpreted as a command."));
		assertTrue(out.contains("Project 'p' is created in workspace."));
	}
}
