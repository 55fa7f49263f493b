/*
 * Builds the presence snapshot of one multipart NOTIFY. The application/rlmi+xml part supplies
 * fullState, version and the resource URIs. For each resource, the pidf+xml part whose entity has
 * the same user part supplies the note, the status text and the basic status, which becomes a
 * numeric code. The result maps each resource's user part to a presence object and is consumed by
 * NotifyTask.
 */
package unique.packagename.presence;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;
import com.jalvatra.util.Uri;

import unique.packagename.util.XmlUtil;

public final class RlmiPresenceInfo
{

    boolean fullState;
    int version;
    /**
     * Keyed by SIP user part, not by full URI.
     */
    Map resources;

    private RlmiPresenceInfo(boolean fullState, int version, Map resources){

        this.fullState = fullState;
        this.version = version;
        this.resources = resources;
    }

    public static RlmiPresenceInfo parse(MultipartNotify notify){

        Map<String, VippiePresence> resources = new HashMap<>();
        // These defaults are kept when no rlmi part exists or it fails to parse: version 1,
        // partial state.
        int version = 1;
        boolean fullState = false;

        MultipartPart[] parts = notify.parts;
        // With several rlmi parts, later ones overwrite fullState and version while resources
        // accumulate.
        for (int i = 0; i < parts.length; i++) {

            String contentType;

            MultipartPart pt = parts[i];
            // This call is outside the try, so a part without Content-Type aborts the whole parse
            // with NullPointerException.
            contentType = pt.getContentType();

            if ((contentType != null) && (contentType.startsWith("application/rlmi+xml"))) {

                try {

                    // The text element is URL-encoded before XML parsing and decoded again in
                    // parseInstance.
                    String xmlKludge = encodeTextElement(pt.body);
                    Document doc = XmlUtil.parseDocument(xmlKludge);
                    NodeList nodeList = doc.getElementsByTagName("list");
                    Element item = (Element) nodeList.item(0);
                    // Boolean.parseBoolean is true only for true in any letter case. A missing
                    // attribute throws, and the catch keeps whatever was parsed so far.
                    fullState = Boolean.parseBoolean(item.getAttributes().getNamedItem("fullState").getNodeValue());
                    version = Integer.parseInt(item.getAttributes().getNamedItem("version").getNodeValue());
                    parseResources(notify, item, resources);

                } catch (Exception exception) {

                    String.format("Erro while parsing chunk body: %s", exception);
                    Log.warn();
                }
            }
        }

        return new RlmiPresenceInfo(fullState, version, resources);
    }

    /**
     * Only the first text element is handled. Example: <text>a&b c</text> becomes
     * <text>a%26b+c</text>. Without a text element, indexBegin is 5 and indexEnd is -1, so the
     * body is returned unchanged. URLEncoder output holds no $ or backslash, so it is a literal
     * replacement.
     */
    private static String encodeTextElement(String bodyPresence)
    {

        String presence = bodyPresence;

        int indexBegin = presence.indexOf("<text>") + "<text>".length();
        int indexEnd = presence.indexOf("</text>");

        if (indexBegin <= indexEnd){

            try {

                String text = presence.substring(indexBegin, indexEnd);
                String encodedText = URLEncoder.encode(text, "UTF-8");
                presence = presence.replaceFirst(Pattern.quote(text), encodedText);

            } catch (Exception text_presence_error) {

                Log.warn("RlmiPresenceInfo: error crapy fixing presence ", text_presence_error);
            }

        }

        return presence;
    }

    private static void parseResources(MultipartNotify notify, Element element, Map resources){

        // getElementsByTagName matches all descendant resource elements, in document order.
        NodeList nodes = element.getElementsByTagName("resource");
        for (int i = 0; i < nodes.getLength(); i++){

            Node node = nodes.item(i);
            // A resource without a uri attribute throws here. The exception leaves parseResources
            // and is caught in parse, so later resources are skipped.
            String uri = node.getAttributes().getNamedItem("uri").getNodeValue();

            Log.trace();

            if (uri != null) {

                // When no matching pidf part is found, the user gets a default presence object.
                boolean instance_handled = parseInstance(notify, uri, resources);

                if (!instance_handled) {

                    String user = SipUri.parse(uri).user;
                    resources.put(user, new VippiePresence());

                    String.format("RlmiPresenceInfo: handleResource : problem handling " +
                                    "instancee for %s- setting Offline"
                            , uri);

                    Log.trace();
                }
            } else {

                String user = SipUri.parse(uri).user;
                resources.put(user, new VippiePresence());

                String.format("RlmiPresenceInfo: handleResource : problem handling " +
                                "instancee for %s- setting Offline"
                        , uri);

                Log.trace();
            }

        }
    }

    /**
     * Scans pidf parts in order and stops at the first whose entity user equals the resource's
     * user. String.valueOf makes two null users compare equal as "null". Returns false when no
     * part matches, every candidate throws, or the id is null.
     */
    private static boolean parseInstance(MultipartNotify parts, String stringInstanceId, Map resources)
    {

        String instanceId = stringInstanceId;

        if (instanceId == null) {

            return false;

        } else {

            String resourceUser = SipUri.parse(instanceId).user;
            for (MultipartPart pt : parts.parts) {
            try {

                String contentType = pt.getContentType();
                if ((contentType != null) && (contentType.startsWith("application/pidf+xml"))) {

                    String presence = pt.body;
                    presence = encodeTextElement(presence);

                    // extract entity, alc, text and basic status from the pidf body
                    Document doc = XmlUtil.parseDocument(presence);
                    String sipUri = doc.getElementsByTagName("presence").item(0).getAttributes().getNamedItem("entity").getNodeValue();
                    if (sipUri.contains(";transport=tcp")) {

                        // Stripped before parsing the entity URI.
                        sipUri = sipUri.replace(";transport=tcp", "");
                    }

                    Uri uri = SipUri.parse(sipUri);
                    if (!String.valueOf(resourceUser).equals(String.valueOf(uri.user))) {

                        continue;
                    }

                    String note = XmlUtil.getText(doc.getElementsByTagName("alc").item(0));
                    String statusString = XmlUtil.getText(doc.getElementsByTagName("text").item(0));
                    // Reverses encodeTextElement; + turns back into a space.
                    statusString = URLDecoder.decode(statusString, "UTF-8");
                    Node basicNode = doc.getElementsByTagName("basic").item(0);
                    String basicStatus = XmlUtil.getText(basicNode);
                    // A basic status of open gives code 2, push gives 6, and any other value gives
                    // 3.
                    if ("open".equals(basicStatus)) {

                        VippiePresence onlinePresence =
                                new VippiePresence(2, statusString, note);
                        // uri.user equals resourceUser here because of the check above.
                        resources.put(uri.user, onlinePresence);
                        return true;

                    } else if ("push".equals(basicStatus)) {

                        VippiePresence registeredPresence =
                                new VippiePresence(6, statusString, note);
                        resources.put(uri.user, registeredPresence);
                        return true;

                    } else {

                        VippiePresence offPresence =
                                new VippiePresence(3, statusString, note);
                        resources.put(uri.user, offPresence);
                        return true;

                    }

                } else {

                    continue;
                }

            } catch (Exception handle_instance_exc) {

                String.format("Error while parsing instance node: %s", handle_instance_exc);
                Log.warn();
                continue;
            }
            }
            return false;
        }
    }
}
