package selletec.transcription_tool.tesseract;

/**
 * An hOCR element with an id and a bounding box: a line or a word.
 */
public abstract class HocrElement {
    /**
     * Both stay null until set; the parser gives a missing id as an empty string.
     */
    protected String id;
    protected BBox bbox;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BBox getBbox() {
        return bbox;
    }

    public void setBbox(BBox bbox) {
        this.bbox = bbox;
    }

    public abstract String getText();

    public abstract String toHtmlElem();
}
