/*
 * Turns a parsed hOCR document into a line-segment XML file. convert builds a DOM tree with the
 * document's file name as source and a fixed "Horizontal" line direction. It adds one line element
 * per HocrLine, carrying the line id and its four box corners. When word detection is on, each
 * line also lists its words with id, text and corners. The tree is then written to the path out,
 * with generateVertexesElement rendering every corner list the same way.
 */
package selletec.transcription_tool.tesseract;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Hocr2LineSegXmlConverter {
    /**
     * Parser and transformer errors, such as an out that cannot be written, throw an IOException;
     * a null isWordDetectionEnabled throws on unboxing.
     */
    public static void convert(HocrDocument hocrDoc, String out, Boolean isWordDetectionEnabled) throws IOException {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // root elements
            Document doc = docBuilder.newDocument();
            // Resulting shape: segmentInfo > source, lineDirection, segments > line[id] > vertexes
            // (> vertex > x, y, four times), then optionally words > word[id] with text and its
            // own vertexes.
            Element rootElement = doc.createElement("segmentInfo");
            doc.appendChild(rootElement);
            Element source = doc.createElement("source");
            source.appendChild(doc.createTextNode(hocrDoc.getFileName()));
            rootElement.appendChild(source);
            Element lineDirection = doc.createElement("lineDirection");
            // The direction is written as "Horizontal" for every document, whatever the text
            // layout.
            lineDirection.appendChild(doc.createTextNode("Horizontal"));
            rootElement.appendChild(lineDirection);

            Element segments = doc.createElement("segments");
            rootElement.appendChild(segments);
            for (HocrLine line : hocrDoc.getLines()) {
                int[][] vertexes = line.getBbox().toVertexes();
                Element lineElement = doc.createElement("line");
                lineElement.setAttribute("id", line.getId());
                segments.appendChild(lineElement);

                // Vertexes come before words inside each line, so readers that expect that child
                // order keep working.
                lineElement.appendChild(generateVertexesElement(doc, vertexes));

                if (isWordDetectionEnabled) {
                    Element wordsElement = doc.createElement("words");
                    lineElement.appendChild(wordsElement);
                    for (HocrWord word: line.getWords()) {
                        Element wordElement = doc.createElement("word");
                        wordElement.setAttribute("id", word.getId());
                        wordElement.setTextContent(word.getText());
                        wordsElement.appendChild(wordElement);
                        int[][] wordVertexes = word.getBbox().toVertexes();
                        wordElement.appendChild(generateVertexesElement(doc, wordVertexes));
                    }
                }
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            // A Transformer created without a stylesheet copies the DOM unchanged; no indent or
            // encoding properties are set, so the defaults apply.
            Transformer transformer = transformerFactory.newTransformer();
            DOMSource src = new DOMSource(doc);
            // A relative out path resolves against the process's working directory.
            StreamResult result = new StreamResult(new File(out));
            transformer.transform(src, result);

        } catch (TransformerException | ParserConfigurationException e) {
            throw new IOException("Writing " + out + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * Reads exactly rows 0 to 3 of vertexes, each as [x, y], in the order toVertexes returns them.
     * Fewer than four rows throws ArrayIndexOutOfBoundsException, and extra rows are ignored. For
     * example, a first row {10, 20} becomes vertex > x "10", y "20".
     */
    private static Element generateVertexesElement(Document doc, int[][] vertexes) {
        Element vertexesElement = doc.createElement("vertexes");
        for (int i = 0; i < 4; i ++) {
            Element vertex = doc.createElement("vertex");
            vertexesElement.appendChild(vertex);
            Element x = doc.createElement("x");
            x.appendChild(doc.createTextNode(String.valueOf(vertexes[i][0])));
            vertex.appendChild(x);
            Element y = doc.createElement("y");
            y.appendChild(doc.createTextNode(String.valueOf(vertexes[i][1])));
            vertex.appendChild(y);
        }
        return vertexesElement;
    }
}
