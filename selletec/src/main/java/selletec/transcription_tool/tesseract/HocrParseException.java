/*
 * Checked exception for an hOCR read or parse failure, carrying only a message.
 */
package selletec.transcription_tool.tesseract;

public class HocrParseException extends Exception {
    public HocrParseException(String msg) {
        super(msg);
    }
}
