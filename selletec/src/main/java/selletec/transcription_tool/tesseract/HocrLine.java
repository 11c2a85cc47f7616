/*
 * Represents one hOCR text line as its words plus the id and bbox inherited from HocrElement.
 * getText joins word texts with single spaces, and toHtmlElem rebuilds an ocr_line div wrapping
 * each word's span. Words must be set before getText, addWord or toHtmlElem is called, since the
 * list starts null.
 */
package selletec.transcription_tool.tesseract;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HocrLine extends HocrElement {
    private List<HocrWord> words;

    @Override
    public String getText() {
        StringBuffer buf  = new StringBuffer();
        for (HocrWord w : words) {
            if (buf.length() != 0) buf.append(" ");
            buf.append(w.getText());
        }
        return buf.toString();
    }

    public List<HocrWord> getWords() {
        return words;
    }

    public void setWords(List<HocrWord> words) {
        this.words = words;
    }

    /**
     * Takes the first digits after "line_" in the id and subtracts one. For example, "line_1_3"
     * gives 0 and "line_12" gives 11. An id without that pattern also gives 0, and a null id
     * throws.
     */
    public int getLineNum() {
        int lineNum = 0;
        String regex = "line_(\\d+)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(id);
        if (m.find()) {
            lineNum = Integer.parseInt(m.group(1)) - 1;
        }
        return lineNum;
    }

    public void addWord(HocrWord word) {
        words.add(word);
    }

    @Override
    public String toString() {
        return "HocrLine[text=" + getText() + "]";
    }

    @Override
    public String toHtmlElem() {
        String text = "";
        for (HocrWord w : words) {
            text += w.toHtmlElem();
        }
        return String.format("<div id=\"%s\" class=\"ocr_line\" title=\"%s\">%s</div>",
                             id, bbox.toString(), text);
    }
}
