/*
 * Turns a voicemail XML response into VoiceMessage objects that are appended to this parser's
 * messages list, which the manager reads after a successful call. Parsing uses a DOM builder whose
 * entity resolver returns empty input. Each element child of the root becomes one message, filled
 * from its child elements, whose names are matched case-insensitively.
 */
package unique.packagename.features.voicemail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.jalvatra.util.Log;

public final class VoicemailXmlParser {
	
	/**
	 * The list is never cleared, so calling parseMessages again on the same parser adds to the
	 * earlier results.
	 */
	ArrayList messages = new ArrayList();
	
	public VoicemailXmlParser(){
	}
	
	public final Boolean parseMessages(final String xmlMessage){
		
		boolean result = false;
		final String messages = org.a.a.a.j.a(xmlMessage);
		
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = null;
		try {
			documentBuilder = factory.newDocumentBuilder();
			// Never resolve external entities
			documentBuilder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
					// Every external entity resolves to empty content, so the parser fetches
					// nothing outside the given text.
					return new InputSource(new StringReader(""));
				}
			});
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		final String UTF8 = "UTF-8";
		ByteArrayInputStream inputStream = null;
		try {
			// The text is handed to the parser as UTF-8 bytes.
			inputStream = new ByteArrayInputStream(messages.getBytes(UTF8));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		Document doc = null;
		try {
			
			doc = documentBuilder.parse(inputStream);
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		if (doc != null){
			
			// Each element child of the root node becomes one VoiceMessage.
			final Node parent = doc.getChildNodes().item(0);
			new StringBuilder("Parent node to: ").append(parent.getNodeName());
			Log.debug();

			final NodeList children = parent.getChildNodes();
			
			
			final NodeList es = doc.getElementsByTagName("voicemail_message");
			final int numMessages = es.getLength();


			for( int temp = 0; temp <children.getLength(); temp++ ){

				final Node curNode = children.item(temp);
				// Text nodes, such as whitespace between message elements, are skipped.
				if (curNode.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				
				final NodeList fieldList = curNode.getChildNodes();

				final VoiceMessage vm = new VoiceMessage(this);
				for (int i = 0; i < fieldList.getLength(); i++){
					final Node fieldChild = fieldList.item(i);
					final String fieldName = fieldChild.getNodeName();
					final Node firstChild = fieldChild.getFirstChild();
					// An empty field element has no child node, so the message keeps its default
					// for that field.
					if (firstChild != null){
						if( fieldName.equalsIgnoreCase("id")){
							
							vm.messageId = new String( firstChild.getNodeValue());
							
						} else if(fieldName.equalsIgnoreCase("caller_ani")){
							vm.callerAni = new String( firstChild.getNodeValue());
							
						} else if(fieldName.equalsIgnoreCase("display_name")){
							vm.displayName = new String( firstChild.getNodeValue());
							
						} else if(fieldName.equalsIgnoreCase("message_type")){
							// A non-numeric value throws a NumberFormatException, which is not
							// caught here and leaves this method.
							vm.messageType = new Integer( firstChild.getNodeValue());
							
						} else if( fieldName.equalsIgnoreCase("message_start")){
							vm.startTime = new String( firstChild.getNodeValue());
							
						} else if ( fieldName.equalsIgnoreCase("duration")){
							vm.duration = new Integer( firstChild.getNodeValue());
						}

					}
				}
				// A message is added even if it has no id element, and then it keeps an empty
				// messageId.
				this.messages.add(vm);
			}
			
			// The result is true whenever a document was parsed, even if it held no messages. For
			// example,
			// <voicemail_messages><voicemail_message><id>7</id></voicemail_message></voicemail_messages>
			// yields one message with id "7".
			result = true;
		} else {
			Log.debug();	
		}
		return result;
	}
}
