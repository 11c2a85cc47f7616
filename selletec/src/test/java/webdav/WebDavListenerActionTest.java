package webdav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import selletec.logical.SpreadTree;
import selletec.swingui.WorkspaceWindow;
import selletec.swingui.toolbar.action.OpenActionListener;
import selletec.swingui.toolbar.action.SaveActionListener;

/** The WebDAV toolbar buttons against nginx started with webdav/nginx.conf (the settings' default URL). */
public class WebDavListenerActionTest {
	/**
	 * This stays null when the assumption skips the class, which is why stopServer checks it.
	 */
	private static Process nginx;
	private static File prefix, images, served;

	@BeforeClass
	public static void startServer() throws Exception {
		Assume.assumeTrue(new File("/usr/sbin/nginx").canExecute() && !GraphicsEnvironment.isHeadless());
		prefix = Files.createTempDirectory("dav").toFile();
		// The dav folder must exist before a save can put workspace.gsx into it; mkdir creates
		// only that last level, under the already created prefix.
		served = new File(prefix, "dav/workspace.gsx");
		served.getParentFile().mkdir();
		// The config path is resolved against the test's working directory, so the tests must run
		// from the selletec module folder. The -e stderr option and inheritIO send nginx's errors
		// to the test output.
		nginx = new ProcessBuilder("/usr/sbin/nginx", "-p", prefix.getPath(), "-c",
				new File("../webdav/nginx.conf").getCanonicalPath(), "-e", "stderr").inheritIO().start();
		// Polls the port up to 50 times, 100 ms apart (about five seconds), until a connection
		// succeeds. If none does, startup goes on and the tests fail later.
		for (int i = 0; i < 50; i++) {
			try (Socket socket = new Socket("localhost", 8155)) {
				break;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		images = new File(prefix, "images");
		images.mkdir();
		// Two 20x30 images give two spreads, so index 1 used by showSecondPage is p2.png.
		for (String name : new String[] { "p1.png", "p2.png" })
			ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", new File(images, name));
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (nginx != null) {
			// Waits for the process to end so the port is free for the next run.
			nginx.destroy();
			nginx.waitFor();
		}
	}

	/** Shows the second page of the image folder. */
	private static WorkspaceWindow showSecondPage() {
		SpreadTree.getInstance().load(images);
		WorkspaceWindow window = WorkspaceWindow.getInstance();
		window.setSpread(SpreadTree.getInstance().getSpreads().get(1));
		return window;
	}

	@Test
	public void saveWritesTheWorkspaceFileOnTheServer() throws Exception {
		// Deleting first makes sure the content read below was written by this save and is not
		// left over from an earlier test.
		served.delete();
		showSecondPage();
		new SaveActionListener(1).actionPerformed(null);
		String saved = new String(Files.readAllBytes(served.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains(images.getAbsolutePath()) && saved.contains("p2.png"));
	}

	@Test
	public void openBringsTheSamePagesBack() throws Exception {
		WorkspaceWindow window = showSecondPage();
		// saveAll writes the workspace straight to the served file. Loading the prefix folder then
		// replaces the pages, so the open must be what brings the two pages and the p2.png
		// selection back.
		assertTrue(window.saveAll(served));
		SpreadTree.getInstance().load(prefix);
		new OpenActionListener(1).actionPerformed(null);
		assertEquals(2, SpreadTree.getInstance().getSpreads().size());
		assertEquals("p2.png", window.getSpread().getFileName());
		assertNull(window.getCurrentFile());
	}

	@Test
	public void openWithoutFileShowsTheMessage() throws Exception {
		served.delete();
		// The listener blocks while its message dialog is open, so it runs on its own thread while
		// this one looks for the dialog.
		Thread job = new Thread(() -> new OpenActionListener(1).actionPerformed(null));
		job.start();
		String message = null;
		// Polls up to 100 times, 100 ms apart. Disposing the dialog lets the listener return so
		// that join ends.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) {
					// A JOptionPane dialog holds the option pane as the first component of its
					// content pane.
					message = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage().toString();
					window.dispose();
				}
		}
		job.join();
		assertEquals("There is no workspace file at http://localhost:8155/workspace.gsx", message);
	}
}
