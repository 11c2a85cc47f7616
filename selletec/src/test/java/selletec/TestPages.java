package selletec;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.Timer;

import selletec.logical.Spread;

/**
 * Page images made for the tests (pages/bookA/p1..p3.png, pages/bookB/q1..q2.png, a text file,
 * an empty folder), a line segment file for bookA/p1 and the settings naming them, set before
 * the program reads its settings.
 */
public class TestPages {
	/**
	 * Set once by pages(); every test in the same JVM shares these files.
	 */
	public static File dir;

	/**
	 * synchronized so that concurrent first calls create one folder. Later calls return the same
	 * pages folder.
	 */
	public static synchronized File pages() throws IOException {
		if (dir != null)
			return new File(dir, "pages");
		dir = Files.createTempDirectory("selletec").toFile();
		for (String page : new String[] { "bookA/p1.png", "bookA/p2.png", "bookA/p3.png", "bookB/q1.png", "bookB/q2.png" }) {
			File file = new File(dir, "pages/" + page);
			file.getParentFile().mkdirs();
			// Blank 600x800 RGB images.
			ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", file);
		}
		write("pages/bookB/readme.txt", "not an image");
		new File(dir, "empty/sub").mkdirs();
		StringBuilder lines = new StringBuilder("<segmentInfo><source>p1.png</source><lineDirection>Horizontal</lineDirection><segments>");
		// Three horizontal lines, each x 40..500 and 40 high: y 100..140, 200..240 and 300..340.
		for (int y = 100; y <= 300; y += 100)
			lines.append("<line><vertexes>" + vertex(40, y) + vertex(500, y) + vertex(500, y + 40) + vertex(40, y + 40) + "</vertexes></line>");
		write("dsc/bookA/p1.xml", lines + "</segments></segmentInfo>");
		write("preference.properties", "imageFolderPathString=" + new File(dir, "pages") + "\ndscFolderPathString=" + new File(dir, "dsc") + "\n");
		// Points the program's settings at the file just written.
		System.setProperty("selletec.preference", new File(dir, "preference.properties").getPath());
		// in case another test read the settings first
		Spread.DSC_FOLDER_PATH = new File(dir, "dsc").getPath() + File.separator;
		return new File(dir, "pages");
	}

	private static String vertex(int x, int y) {
		return "<vertex><x>" + x + "</x><y>" + y + "</y></vertex>";
	}

	private static void write(String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Closes the next message dialog the program shows, as a user pressing OK. */
	public static void closeDialogs() {
		// Checks every 200 ms until a dialog shows, then disposes every dialog showing at that
		// tick and stops.
		Timer timer = new Timer(200, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) {
					window.dispose();
					((Timer) e.getSource()).stop();
				}
		});
		timer.start();
	}
}
