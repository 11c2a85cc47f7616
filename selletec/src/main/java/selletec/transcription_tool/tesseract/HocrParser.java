/*
 * Converts Tesseract hOCR markup into a HocrDocument. A file is first read as UTF-8 into one
 * string, and both entry paths then go through parseHocrString, which parses the string with
 * jsoup. Every element of class ocr_line, ocr_header, ocr_textfloat or ocr_caption becomes a
 * HocrLine. Each line gets its id, a bbox from its title attribute, and the ocrx_word elements
 * inside it as HocrWords. A title without a bbox aborts the whole parse with HocrParseException,
 * so a document is never returned partly filled. main chains a TesseractRunner run with this
 * parser.
 */
package selletec.transcription_tool.tesseract;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HocrParser {
    /**
     * Runs Tesseract with the three arguments, parses args[1] + ".hocr" and prints each line's
     * bbox. Errors are only printed, and fewer than three arguments throw
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) {
        try {
            TesseractRunner r = new TesseractRunner();
            // Expects three arguments and reads the output as args[1] + ".hocr", so the second
            // argument is the output base name.
            r.exec(args[0], args[1], args[2]);

            HocrParser parser = new HocrParser();
            HocrDocument doc = parser.parse(new File(args[1]+".hocr"));
            for (HocrLine line : doc.getLines()) {
                System.out.println(line.getBbox());
            }
        } catch (TesseractRuntimeException e) {
            e.printStackTrace();
        } catch (HocrParseException e) {
            e.printStackTrace();
        }
    }

    public HocrParser(){}

    /**
     * Parses hOCR markup already held in memory, under the same rules as the file overload.
     */
    public HocrDocument parse(String hocrString) throws HocrParseException{
        return parseHocrString(hocrString);
    }
    /**
     * Lines are concatenated without separators; a read failure fails the parse.
     */
    public HocrDocument parse(File hocrFile) throws HocrParseException {

        BufferedReader br = null;
        String str = "";

        try {

            String sCurrentLine;

            br = new BufferedReader(new InputStreamReader(new FileInputStream(hocrFile), StandardCharsets.UTF_8));

            while ((sCurrentLine = br.readLine()) != null) {
                str += sCurrentLine;
            }

        } catch (IOException e) {
            throw new HocrParseException("Reading " + hocrFile + " failed: " + e.getMessage());
        } finally {
            try {
                if (br != null)br.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return parseHocrString(str);
    }
    public HocrDocument parseFile(String hocrFilePath) throws HocrParseException {
        return this.parse(new File(hocrFilePath));
    }

    private HocrDocument parseHocrString(String str) throws HocrParseException {
        HocrDocument hocrDoc = new HocrDocument();

        Document doc = Jsoup.parse(str, "utf-8");

        try {
            // Matches come back in document order, so the list of lines follows the order of the
            // markup.
            Elements lineElems = doc.select(".ocr_line, .ocr_header, .ocr_textfloat, .ocr_caption");
            List<HocrLine> lines = new ArrayList<>();
            for(Element lineElem: lineElems) {
                HocrLine line = new HocrLine();

                line.setId(lineElem.attr("id"));
                // For a title like "bbox 36 92 618 128; x_wconf 95", the first "bbox" and its four
                // numbers give BBox(36, 92, 618, 128); other title properties are ignored.
                BBox bbox = parseBBoxStr(lineElem.attr("title"));
                line.setBbox(bbox);

                List<HocrWord> innerWords = getHocrWords(lineElem);
                line.setWords(innerWords);

                lines.add(line);
            }

            hocrDoc.setLines(lines);
            return hocrDoc;

        } catch (ParseException e) {
            throw new HocrParseException("Parsing HOCR document failed.");
        }
    }
    private List<HocrWord> getHocrWords(Element lineElem) throws ParseException {
        // getElementsByClass also checks lineElem itself and all its descendants, not only direct
        // children.
        Elements wordElems = lineElem.getElementsByClass("ocrx_word");
        List<HocrWord> words = new ArrayList<>();
        for (Element wordElem: wordElems) {
            HocrWord word = new HocrWord();
            word.setId(wordElem.attr("id"));
            word.setBbox(parseBBoxStr(wordElem.attr("title")));
            // text() returns the element's text with whitespace normalised, including text of
            // nested tags.
            word.setWord(wordElem.text());
            words.add(word);
        }
        return words;
    }
    private BBox parseBBoxStr(String str) throws ParseException {
        BBox bbox = null;
        // Only unsigned integers separated by single spaces match, so a negative coordinate or a
        // double space makes the title unparseable.
        String regex = "bbox (\\d+) (\\d+) (\\d+) (\\d+)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        if (m.find()) {
            int x0 = Integer.parseInt(m.group(1));
            int y0 = Integer.parseInt(m.group(2));
            int x1 = Integer.parseInt(m.group(3));
            int y1 = Integer.parseInt(m.group(4));
            bbox = new BBox(x0, y0, x1, y1);
        } else {
            // The offset 0 is fixed; the message carries the offending title instead.
            throw new ParseException("Parsing bbox attr failed:" + str, 0);
        }
        return bbox;
    }
}
