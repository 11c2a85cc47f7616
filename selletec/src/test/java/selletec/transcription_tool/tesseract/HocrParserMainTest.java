/*
 * Tests the command-line entry of the hOCR parser on generated PNG pages. A helper draws given
 * lines of black text on a white page. Another runs main with an image, an output path and a
 * language, and captures whichever of standard output or standard error is asked for. The tests
 * expect one box line per text line, no lines for a blank page, and an error report for a language
 * with no data.
 */
package selletec.transcription_tool.tesseract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of HocrParser's main: it runs tesseract and prints one box per line. */
public class HocrParserMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes a white page with the given lines of text, or none. */
    public static File page(File dir, String name, String... lines) throws Exception {
        // Height grows by 70 per line. Two lines give a 900 by 240 image with baselines at y 80
        // and 150, and no lines give 900 by 100.
        BufferedImage img = new BufferedImage(900, 100 + 70 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 80 + 70 * i);
        }
        File f = new File(dir, name);
        ImageIO.write(img, "png", f);
        return f;
    }

    private String[] runMain(File image, String lang, boolean err) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Only one stream is captured per run; the other still prints to the console.
        PrintStream old = err ? System.err : System.out;
        PrintStream ps = new PrintStream(buf, true, "UTF-8");
        if (err) System.setErr(ps); else System.setOut(ps);
        try {
            // The output path has a blank inside it, so main must take it as one argument.
            HocrParser.main(new String[] {image.getPath(), new File(tmp.getRoot(), "out put").getPath(), lang});
        } finally {
            // The original stream is restored even when main throws, so later tests print
            // normally.
            if (err) System.setErr(old); else System.setOut(old);
        }
        String s = buf.toString("UTF-8").trim();
        // Empty output gives a zero-length array, since splitting an empty string would return one
        // empty element.
        return s.isEmpty() ? new String[0] : s.split("\\R");
    }

    @Test
    public void printsOneBoxPerLineOfPrintedText() throws Exception {
        String[] out = runMain(page(tmp.getRoot(), "p.png", "The quick brown fox jumps", "over the lazy dog twice"), "eng", false);
        assertEquals(2, out.length);
        // Each line must be just "bbox" and four whole numbers.
        for (String l : out) assertTrue(l, l.matches("bbox \\d+ \\d+ \\d+ \\d+"));
    }

    @Test
    public void printsNothingForAnImageWithoutText() throws Exception {
        assertEquals(0, runMain(page(tmp.getRoot(), "blank.png"), "eng", false).length);
    }

    @Test
    public void reportsALanguageWhoseDataIsMissing() throws Exception {
        String err = String.join("\n", runMain(page(tmp.getRoot(), "p.png", "Text"), "xyz", true));
        // The missing language data shows up on standard error as a Tesseract runtime exception
        // naming 'xyz'.
        assertTrue(err, err.contains("TesseractRuntimeException") && err.contains("Failed loading language 'xyz'"));
    }
}
