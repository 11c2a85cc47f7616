/*
 * Starts the tesseract process and reads its combined output into memory until the process ends.
 * It turns a nonzero exit, a failure to start or an interruption into a TesseractRuntimeException
 * that carries the reason.
 */
package selletec.transcription_tool.tesseract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs "tesseract image outputBase -l lang hocr" (tesseract from the PATH), which writes
 * outputBase + ".hocr".
 */
public class TesseractRunner {

    public void exec(String image, String outputBase, String lang) throws TesseractRuntimeException {
        ProcessBuilder pb = new ProcessBuilder("tesseract", image, outputBase, "-l", lang, "hocr");
        // With stderr merged into stdout, draining one stream keeps the process from stalling on a
        // full pipe, and tesseract's error text ends up in the exception message.
        pb.redirectErrorStream(true);
        try {
            Process p = pb.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = p.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The wait comes only after the stream reaches end of file, so all output has been
            // collected by then.
            int exit = p.waitFor();
            if (exit != 0) {
                throw new TesseractRuntimeException("tesseract failed on " + image + " (exit code " + exit + "): "
                        + new String(out.toByteArray(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException e) {
            throw new TesseractRuntimeException("tesseract could not be run: " + e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see that the thread
            // was interrupted.
            Thread.currentThread().interrupt();
            throw new TesseractRuntimeException("tesseract was interrupted on " + image);
        }
    }
}
