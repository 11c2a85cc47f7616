/*
 * Runs OCR on two generated pages as the OCR dialog's Execute does, then reads the files written
 * for each page. A line XML and an OCR text file named after each image land in a fresh folder
 * under the preference's DSC path. The test checks the line counts in each XML file, the image
 * name in its source element, and the OCR text's HTML line markup.
 */
package selletec.transcription_tool.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.logical.SpreadDirectory;
import selletec.transcription_tool.tesseract.HocrParserMainTest;
import selletec.util.XMLToLineConverter;

/** OCR of two pages as OcrDialog's Execute runs it: each gets its line XML and its OCR text. */
public class CallTesseractActionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The nanoTime suffix gives each run its own folder name, so output from an earlier run cannot
	 * be read.
	 */
	private final String folder = "ocr-test-" + System.nanoTime();
	/**
	 * Output goes under the preference's DSC path, not the temporary folder, so it is removed by
	 * hand after each test.
	 */
	private final File dsc = new File(Preference.getInstance().getDscFolderPathString() + folder);

	@After
	public void removeDscFolder() {
		for (File f : dsc.listFiles())
			f.delete();
		dsc.delete();
		// File.delete removes a directory only when it is empty, so a parent that still holds
		// other entries stays.
		dsc.getParentFile().delete();
	}

	@Test
	public void ocrOfTwoPagesWritesTheirLineXmlAndOcrText() throws Exception {
		SpreadDirectory root = new SpreadDirectory(null, "image", tmp.getRoot());
		// The page folder gets the same name as the DSC output folder, and the expected file names
		// p1.xml and p2.xml follow the images' names.
		SpreadDirectory dir = new SpreadDirectory(root, folder, tmp.newFolder(folder));
		// Page p1 is drawn with two text lines and p2 with one, which are the line counts checked
		// below.
		Spread p1 = new Spread(dir, HocrParserMainTest.page(dir.getFile(), "p1.png", "The quick brown fox jumps", "over the lazy dog twice"));
		Spread p2 = new Spread(dir, HocrParserMainTest.page(dir.getFile(), "p2.png", "A second page of text"));

		// Called directly with a null event; the assertions that follow expect the files to be
		// written once it returns.
		new CallTesseractAction(Arrays.asList(p1, p2), "eng", true, true, true).actionPerformed(null);

		assertEquals(2, new XMLToLineConverter(p1).getLinesForEdit(new File(dsc, "p1.xml")).getRight().size());
		assertEquals(1, new XMLToLineConverter(p2).getLinesForEdit(new File(dsc, "p2.xml")).getRight().size());
		String xml = new String(Files.readAllBytes(new File(dsc, "p2.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<source>p2.png</source>") && xml.contains(">second<"));
		String text = new String(Files.readAllBytes(new File(dsc, "p2.ant").toPath()), StandardCharsets.UTF_8);
		// The OCR text is wrapped in xml, html and body elements, and its first line is a div with
		// id line_1_1.
		assertTrue(text, text.startsWith("<xml><html><body><div id=\"line_1_1\" class=\"ocr_line\" title=\"bbox ")
				&& text.contains(">second </span>"));
	}
}
