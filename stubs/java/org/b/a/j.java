package org.b.a;

import org.b.c;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Replacement for the obfuscated ksoap2 SOAP client (org.b.*): SoapSerializationEnvelope (SOAP 1.1).
 * Writes {@link #b} as the request body and reads the reply body into {@link #a}: an {@link h}, or a
 * {@link c} fault.
 */
public class j {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** bodyIn */
    public Object a;
    /** bodyOut */
    public Object b;
    /** dotNet: children of the request element in its namespace, as .NET services read them */
    public boolean p;

    /** The request as an XML document. */
    public byte[] write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
        h body = (h) b;
        if (p) {
            xml.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
            writeProperties(xml, body, "");
            xml.append("</").append(body.name).append('>');
        } else {
            xml.append("<n0:").append(body.name).append(" xmlns:n0=\"").append(escape(body.namespace)).append("\">");
            writeProperties(xml, body, "n0:");
            xml.append("</n0:").append(body.name).append('>');
        }
        return xml.append("</v:Body></v:Envelope>").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void writeProperties(StringBuilder xml, h object, String prefix) {
        for (int i = 0; i < object.a(); i++) {
            String name = prefix + object.names.get(i);
            Object value = object.a(i);
            // Unlike ksoap2, no i:type attributes are written. A null value becomes an empty
            // element here, where ksoap2 marks it i:null="true".
            xml.append('<').append(name).append('>');
            if (value instanceof h) {
                writeProperties(xml, (h) value, prefix);
            } else if (value != null) {
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Reads a reply document; its body's first element becomes {@link #a}. */
    public void parse(byte[] reply) throws IOException, XmlPullParserException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setExpandEntityReferences(false);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException(e.getMessage(), null, e);
        }
        Element body = child(root, "Body");
        Element content = body == null ? null : firstElement(body);
        if (body == null || !"Envelope".equals(root.getLocalName())) {
            throw new XmlPullParserException("expected a SOAP Envelope with a Body");
        }
        if (content != null && "Fault".equals(content.getLocalName()) && ENV.equals(content.getNamespaceURI())) {
            // Only faultcode and faultstring are kept, while ksoap2's SoapFault also reads
            // faultactor and detail.
            a = new c(text(child(content, "faultcode")), text(child(content, "faultstring")));
        } else if (content != null) {
            a = read(content);
        } else {
            a = new h(null, "Body");
        }
    }

    /** An element with child elements, or with no text at all, is an h; any other element its text. */
    private static Object read(Element element) {
        // Here an element holding only text comes back as a plain String, where ksoap2 makes it a
        // SoapPrimitive. The property-as-string lookup in h reads both through their text.
        if (firstElement(element) == null && element.getTextContent().length() > 0) {
            return element.getTextContent();
        }
        h object = new h(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.b(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
