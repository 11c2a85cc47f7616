/*
 * Checks hOCR parsing and the line-segment XML written from it, using a fixed two-line hOCR
 * string. Parsing must keep document order, take both a header and an ordinary line as lines, and
 * read each box from its title. It must also fail when a line has no box or a file cannot be read.
 * The converter writes the source, the direction, each line's corner vertexes and, when its flag
 * is true, its words.
 */
package selletec.transcription_tool.tesseract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** hOCR parsing of lines, words and boxes, and the line-segment XML written from it. */
public class HocrRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The first line is an ocr_header whose first word is wrapped in strong. The second line's
     * title gives x_size instead of a baseline, and its word has no confidence.
     */
    static final String HOCR = "<html><body><div class='ocr_page' id='page_1' title='image \"p.png\"; bbox 0 0 640 480'>"
            + "<p class='ocr_par'><span class='ocr_header' id='line_1_1' title='bbox 36 20 300 50; baseline 0 -6'>"
            + "<span class='ocrx_word' id='word_1_1' title='bbox 36 20 120 50; x_wconf 91'><strong>Chapter</strong></span>"
            + "<span class='ocrx_word' id='word_1_2' title='bbox 130 20 300 50; x_wconf 90'>一</span></span>"
            + "<span class='ocr_line' id='line_1_2' title='bbox 36 92 580 122; x_size 24'>"
            + "<span class='ocrx_word' id='word_1_3' title='bbox 36 92 96 116'>This</span></span></p></div></body></html>";

    @Test
    public void parsesLinesWordsAndBoxesInDocumentOrder() throws Exception {
        File f = tmp.newFile("p.hocr");
        Files.write(f.toPath(), HOCR.getBytes(StandardCharsets.UTF_8));
        HocrDocument doc = new HocrParser().parseFile(f.getPath());
        assertEquals(2, doc.getLines().size());
        HocrLine header = doc.getLines().get(0);
        assertEquals("line_1_1", header.getId());
        assertEquals("bbox 36 20 300 50", header.getBbox().toString());
        // Words are joined by a blank, and text inside strong is kept, giving "Chapter 一".
        assertEquals("Chapter 一", header.getText());
        assertEquals("word_1_2", header.getWords().get(1).getId());
        assertEquals("bbox 36 92 580 122", doc.getLines().get(1).getBbox().toString());
        assertEquals(1, doc.getLines().get(1).getWords().size());
    }

    @Test
    public void aLineWithoutBoxFailsTheParse() {
        try {
            // A line whose title has a baseline but no bbox makes the whole parse fail with a
            // generic message.
            new HocrParser().parse("<span class='ocr_line' id='line_1_1' title='baseline 0 -6'></span>");
            fail();
        } catch (HocrParseException e) {
            assertEquals("Parsing HOCR document failed.", e.getMessage());
        }
    }

    @Test
    public void aFileThatCannotBeReadOrWrittenFails() throws Exception {
        try {
            new HocrParser().parseFile(new File(tmp.getRoot(), "missing.hocr").getPath());
            fail();
        } catch (HocrParseException e) {
            // The message names the file that could not be read.
            assertTrue(e.getMessage(), e.getMessage().contains("missing.hocr"));
        }
        try {
            // The output directory does not exist, so writing fails with an IOException naming the
            // file.
            Hocr2LineSegXmlConverter.convert(new HocrParser().parse(HOCR), new File(tmp.getRoot(), "missing/p.xml").getPath(), true);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("p.xml"));
        }
    }

    @Test
    public void writesSegmentInfoWithSourceVertexesAndWords() throws Exception {
        HocrDocument doc = new HocrParser().parse(HOCR);
        // The file name set here is written as the XML's source element.
        doc.setFileName("p.png");
        File out = new File(tmp.getRoot(), "p.xml");
        Hocr2LineSegXmlConverter.convert(doc, out.getPath(), true);
        Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        assertEquals("p.png", xml.getElementsByTagName("source").item(0).getTextContent());
        assertEquals("Horizontal", xml.getElementsByTagName("lineDirection").item(0).getTextContent());
        Element line = (Element) xml.getElementsByTagName("line").item(1);
        assertEquals("line_1_2", line.getAttribute("id"));
        // clockwise from the top left: 36,92 580,92 580,122 36,122
        assertEquals("36" + "92" + "580" + "92" + "580" + "122" + "36" + "122", line.getElementsByTagName("vertexes").item(0).getTextContent());
        Element word = (Element) line.getElementsByTagName("word").item(0);
        assertEquals("word_1_3", word.getAttribute("id"));
        assertTrue(word.getTextContent().startsWith("This"));

        // With the flag false, no words element is written.
        Hocr2LineSegXmlConverter.convert(doc, out.getPath(), false);
        xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(out);
        assertFalse(xml.getElementsByTagName("words").getLength() > 0);
    }
}
