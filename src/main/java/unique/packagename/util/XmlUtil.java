package unique.packagename.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public final class XmlUtil {

	private XmlUtil() {
	}

	public static Document parseDocument(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Text of the node and its children; null for a missing node.
	 */
	public static String getText(Node node) {
		return node == null ? null : node.getTextContent();
	}
}
