/*
 * Checked exception carrying only a message; HocrParser.main catches it around the Tesseract run.
 */
package selletec.transcription_tool.tesseract;

public class TesseractRuntimeException extends Exception {
    public TesseractRuntimeException(String msg) {
        super(msg);
    }
}
