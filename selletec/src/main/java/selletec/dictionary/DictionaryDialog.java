package selletec.dictionary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import selletec.logical.Spread;
import selletec.logical.SpreadTree;
import selletec.smleditor.swingui.GSEditor;

/**
 * The image dictionary: words registered with the part of a page image that shows them. The
 * dialog lists the words that match a query with their images; a double click opens the page
 * with that part emphasised. The words are kept in dictionary.txt in the image folder, one a
 * line: word, page URI, x, y, width and height, separated by tabs.
 */
@SuppressWarnings("serial")
public class DictionaryDialog extends JDialog {
	private JLabel message = new JLabel(" ");
	/**
	 * Each element is a whole dictionary line of six fields, so the renderer and the double click
	 * can read the page URI and rectangle.
	 */
	private DefaultListModel<String[]> model = new DefaultListModel<String[]>();

	/**
	 * @param mode the display mode; 0 (the only one): the list of matching words
	 */
	public DictionaryDialog(Frame owner, String title, boolean modal, int mode) {
		super(owner, title, modal);
		final JList<String[]> list = new JList<String[]>(model);
		list.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				String[] entry = (String[]) value;
				// A page that cannot be found by its URI is shown by the URI, with no image.
				Spread spread = SpreadTree.getInstance().getSpreadByURI(entry[1]);
				super.getListCellRendererComponent(list, entry[0] + "  (" + (spread == null ? entry[1] : spread.getName()) + ")", index, isSelected, cellHasFocus);
				setIcon(spread == null ? null : getImage(spread, getRectangle(entry)));
				return this;
			}
		});
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click opens the editor only when the selected word's page is found.
				Spread spread = list.getSelectedValue() == null ? null : SpreadTree.getInstance().getSpreadByURI(list.getSelectedValue()[1]);
				if (e.getClickCount() == 2 && spread != null)
					new GSEditor(spread, getRectangle(list.getSelectedValue())).setVisible(true);
			}
		});
		add(message, BorderLayout.NORTH);
		add(new JScrollPane(list), BorderLayout.CENTER);
		setSize(420, 480);
		setLocationRelativeTo(owner);
	}

	/**
	 * Lists the words that contain the query, or in which the regular expression finds a match.
	 */
	public void search(String query, boolean regex, boolean caseSensitive) {
		// Cleared first, so an invalid pattern leaves an empty list.
		model.clear();
		Pattern pattern;
		try {
			// Without regex the query is quoted, so characters such as "." match themselves.
			// UNICODE_CASE makes case-insensitive matching cover non-ASCII letters.
			pattern = Pattern.compile(regex ? query : Pattern.quote(query),
					caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		} catch (PatternSyntaxException e) {
			message.setText("Invalid regular expression: " + e.getDescription());
			return;
		}
		// find rather than matches: the query may match any part of the word.
		for (String[] entry : getEntries())
			if (pattern.matcher(entry[0]).find())
				model.addElement(entry);
		// For example, one match gives "1 word matches "q"." and three give "3 words match "q".".
		message.setText(model.isEmpty() ? "No word of the dictionary matches \"" + query + "\"."
				: model.size() + (model.size() == 1 ? " word matches" : " words match") + " \"" + query + "\".");
	}

	/**
	 * A new list, so changing it leaves the dialog's list alone. The entry arrays are shared.
	 */
	public List<String[]> getMatches() {
		List<String[]> matches = new ArrayList<String[]>();
		for (int i = 0; i < model.size(); i++)
			matches.add(model.get(i));
		return matches;
	}

	public String getMessage() {
		return message.getText();
	}

	public static File getFile() {
		return new File(SpreadTree.getInstance().getRootSpreadDirectory().getFile(), "dictionary.txt");
	}

	/**
	 * The words of the dictionary: word, page URI, x, y, width, height.
	 */
	public static List<String[]> getEntries() {
		List<String[]> entries = new ArrayList<String[]>();
		try {
			// A missing file gives an empty list. Lines that do not split into exactly six
			// tab-separated fields are skipped.
			if (getFile().isFile())
				for (String line : Files.readAllLines(getFile().toPath(), StandardCharsets.UTF_8))
					if (line.split("\t").length == 6)
						entries.add(line.split("\t"));
		} catch (IOException e) {
			// A read failure is rethrown unchecked.
			throw new IllegalStateException("Cannot read " + getFile(), e);
		}
		return entries;
	}

	/**
	 * Adds the word with the part of the page image (in image coordinates) that shows it.
	 */
	public static void register(String word, Spread spread, Rectangle rect) throws IOException {
		// Opens in append mode; FileOutputStream creates the file on the first registration.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(), true), StandardCharsets.UTF_8)) {
			// Whitespace in the word, tabs and newlines included, becomes single spaces, so the
			// word cannot break the line format.
			writer.write(word.replaceAll("\\s+", " ").trim() + "\t" + spread.getURI() + "\t" + rect.x + "\t" + rect.y
					+ "\t" + rect.width + "\t" + rect.height + "\n");
		}
	}

	/**
	 * getEntries checks only the field count. A non-numeric field here throws
	 * NumberFormatException.
	 */
	private static Rectangle getRectangle(String[] entry) {
		return new Rectangle(Integer.parseInt(entry[2]), Integer.parseInt(entry[3]), Integer.parseInt(entry[4]),
				Integer.parseInt(entry[5]));
	}

	/**
	 * The part of the page image, at most 60 pixels high.
	 */
	public static Icon getImage(Spread spread, Rectangle rect) {
		// At least 1 by 1, because BufferedImage rejects a zero width or height.
		BufferedImage image = new BufferedImage(Math.max(1, rect.width), Math.max(1, rect.height), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		// The negative offset puts the rectangle's corner at 0,0; the rest of the page is clipped
		// away.
		g.drawImage(spread.getImage(), -rect.x, -rect.y, null);
		g.dispose();
		// A width of -1 keeps the aspect ratio: a 200 by 120 part becomes 100 by 60.
		return new ImageIcon(rect.height > 60 ? image.getScaledInstance(-1, 60, Image.SCALE_SMOOTH) : image);
	}
}
