/*
 * Represents one recognised hOCR word holding its text; getText and getWord both return it.
 * toHtmlElem emits an ocrx_word span with the inherited id and bbox, with a trailing space inside
 * the span.
 */
package selletec.transcription_tool.tesseract;

public class HocrWord extends HocrElement {
    private String word;

    @Override
    public String getText() {
        return word;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "HocrWord[word=" + word + "]";
    }

    @Override
    public String toHtmlElem() {
        return String.format("<span id=\"%s\" class=\"ocrx_word\" title=\"%s\">%s </span>",
                id, bbox.toString(), word);
    }
}
