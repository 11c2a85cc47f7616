package selletec.transcription_tool.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JOptionPane;

import selletec.logical.OcrIDAT;
import selletec.logical.Preference;
import selletec.logical.Spread;
import selletec.transcription_tool.tesseract.Hocr2LineSegXmlConverter;
import selletec.transcription_tool.tesseract.HocrDocument;
import selletec.transcription_tool.tesseract.HocrLine;
import selletec.transcription_tool.tesseract.HocrParseException;
import selletec.transcription_tool.tesseract.HocrParser;
import selletec.transcription_tool.tesseract.TesseractRunner;
import selletec.transcription_tool.tesseract.TesseractRuntimeException;

/**
 * Runs tesseract on each target spread's image, writing into the DSC folder, where the line
 * segment editor reads them, the spread's tesseract output (.hocr), its line segment XML (.xml)
 * and the source of its OCR IDAT (the extension of OcrIDAT, .ant). Failures are listed in one
 * message at the end.
 */
public class CallTesseractAction implements ActionListener {
	/**
	 * Spreads are processed in list order, and the list is kept as given.
	 */
	private final List<Spread> targets;
	private final String lang;
	private final boolean isLineSegXmlEnabled;
	private final boolean isOcrIdatEnabled;
	private final boolean isWordDetectionEnabled;

	public CallTesseractAction(List<Spread> targets, String lang, boolean isLineSegXmlEnabled,
			boolean isOcrIdatEnabled, boolean isWordDetectionEnabled) {
		this.targets = targets;
		this.lang = lang;
		this.isLineSegXmlEnabled = isLineSegXmlEnabled;
		this.isOcrIdatEnabled = isOcrIdatEnabled;
		this.isWordDetectionEnabled = isWordDetectionEnabled;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StringBuilder errors = new StringBuilder();
		// Each spread is tried even after another fails, so one bad image does not stop the rest.
		for (Spread spread : targets) {
			try {
				ocr(spread);
			} catch (TesseractRuntimeException | HocrParseException | IOException ex) {
				errors.append(spread.getFileName()).append(": ").append(ex.getMessage()).append("\n");
			}
		}
		// No dialog appears when every spread succeeds or when there are no targets.
		if (errors.length() > 0)
			JOptionPane.showMessageDialog(null, errors.toString(), "Tesseract OCR", JOptionPane.ERROR_MESSAGE);
	}

	private void ocr(Spread spread) throws TesseractRuntimeException, HocrParseException, IOException {
		String image = spread.getFile().getPath();
		// No separator is inserted: the DSC folder string, parent path and name are joined as they
		// are.
		String base = Preference.getInstance().getDscFolderPathString() + spread.getSpreadDirParent().getPath()
				+ spread.getFileNameWithoutExtension();
		// The parent folders of base are made before tesseract writes base + ".hocr" there.
		new File(base).getAbsoluteFile().getParentFile().mkdirs();
		new TesseractRunner().exec(image, base, lang);
		HocrDocument doc = new HocrParser().parseFile(base + ".hocr");
		// The XML source and the OCR IDAT name the spread's image file, not the .hocr path.
		doc.setFileName(spread.getFileName());
		if (isLineSegXmlEnabled) {
			Hocr2LineSegXmlConverter.convert(doc, base + ".xml", isWordDetectionEnabled);
			// the page view reads the new lines when it shows the spread again
			spread.clearLines();
		}
		if (isOcrIdatEnabled) {
			OcrIDAT idat = new OcrIDAT(spread);
			StringBuilder body = new StringBuilder();
			for (HocrLine line : doc.getLines())
				body.append(line.toHtmlElem());
			// The wrapper gives the OCR IDAT source a single root, with the lines in hOCR order.
			idat.setSource("<xml><html><body>" + body + "</body></html></xml>");
			idat.setHocrDocument(doc);
			// UTF-8 is set explicitly, so the file does not depend on the platform charset, and an
			// existing file is overwritten.
			try (Writer out = new OutputStreamWriter(new FileOutputStream(base + "." + idat.getExtension()),
					StandardCharsets.UTF_8)) {
				out.write(idat.getSource());
			}
		}
	}
}
