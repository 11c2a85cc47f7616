package selletec.transcription_tool.tesseract;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one hOCR page, in document order, and the name of the page image.
 */
public class HocrDocument {
    /**
     * CallTesseractAction sets this after parsing; until then it is empty, not null.
     */
    private String fileName = "";
    /**
     * Starts as an empty list, so getLines returns null only after setLines(null).
     */
    private List<HocrLine> lines = new ArrayList<>();

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<HocrLine> getLines() {
        // The live list is returned, so changes to it change the document.
        return lines;
    }

    public void setLines(List<HocrLine> lines) {
        this.lines = lines;
    }
}
