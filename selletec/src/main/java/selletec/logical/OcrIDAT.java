/*
 * IDAT subclass for OCR output, whose type methods return 9, "ant" and "ocrIdat". Each constructor
 * scans the inherited source for hOCR-style bbox x1 y1 x2 y2 groups and stores each group as an
 * int array in bboxList. The HOCR document is held separately and set only through its setter.
 */
package selletec.logical;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import selletec.transcription_tool.tesseract.HocrDocument;

public class OcrIDAT extends IDAT {

	private HocrDocument hocrDocument;
	private List<int[]> bboxList = new ArrayList<int[]>();

	public OcrIDAT(Spread spread, String uri, String originalURI,
			String version) {
		super(spread, uri, originalURI, version);
		// parseBbox reads the inherited source field, so it must run after the super constructor.
		parseBbox();
	}


	public OcrIDAT(String uri, String originalURI, String version) {
		super(uri, originalURI, version);
		parseBbox();
	}


	public OcrIDAT(Spread spread) {
		super(spread);
		parseBbox();
	}



	@Override
	public int getType() {
		return 9;
	}

	@Override
	public String getExtension() {
		return "ant";
	}

	@Override
	public String getTypeString() {
		return "ocrIdat";
	}

	public HocrDocument getHocrDocument() {
		return hocrDocument;
	}

	public void setHocrDocument(HocrDocument hocrDocument) {
		this.hocrDocument = hocrDocument;
	}

	private void parseBbox() {
		// For example, the text bbox 10 20 110 40 matches with groups 10, 20, 110 and 40.
		String regex = "bbox(?: |\u00a0)(\\d+)(?: |\u00a0)(\\d+)(?: |\u00a0)(\\d+)(?: |\u00a0)(\\d+)"; // separators may be a plain space or a non-breaking space
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(source);

		while(m.find()) {
			// A run of digits too long for an int makes parseInt throw NumberFormatException,
			// which ends construction.
			int x1 = Integer.parseInt(m.group(1));
			int y1 = Integer.parseInt(m.group(2));
			int x2 = Integer.parseInt(m.group(3));
			int y2 = Integer.parseInt(m.group(4));
			// The boxes are appended in the order they appear in the source.
			bboxList.add(new int[] {x1, y1, x2, y2});
		}
	}
}
