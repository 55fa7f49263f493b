/*
 * Tree node for one XML element that reads itself from an XmlPullParser sitting on its start tag
 * and writes itself back through an XmlSerializer. parse records the tag's namespace declarations
 * and attributes, lets XmlNode.parse read the content, and then consumes the matching end tag.
 * write replays the prefixes, start tag, attributes, children and end tag in that order. The
 * namespace and attribute lists are created only when their first entry arrives, and once a
 * delegate node is set it takes over child lookups.
 */
package org.xml.element;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class XmlElement extends XmlNode
{
    protected String            namespace;
    protected String            name;

    /**
     * Created lazily, so it stays null when the element declares no namespaces; write checks for
     * that.
     */
    protected Vector            namespaces;        // Vector of String[] { prefix, uri }
    /**
     * Only setAttribute creates this list, so it is null when the element had no attributes.
     */
    protected Vector            attributes;        // Vector of String[] { namespace, name, value }

    /**
     * When non-null, child lookups are forwarded here instead of to this element's own children.
     */
    protected XmlNode           delegate;

    @Override
    public final XmlElement child (final String namespace, final String name)
    {
        return null == delegate ? super.child (namespace, name) : delegate.child (namespace, name);
    }


    public final String getName ()
    {
        return name;
    }


    public final String getNamespace ()
    {
        return namespace;
    }


    @Override
    public final void parse (final XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // namespaces declared on this element only
        for (int i = parser.getNamespaceCount (parser.getDepth () - 1); i < parser.getNamespaceCount (parser.getDepth ()); i++)
        {
            final String prefix = parser.getNamespacePrefix (i);
            final String ns = parser.getNamespaceUri (i);

            if (null == namespaces)
                namespaces = new Vector ();

            namespaces.addElement (new String []
            { prefix, ns });
        }

        for (int i = 0; i < parser.getAttributeCount (); i++)
        {
            final String ns = parser.getAttributeNamespace (i);
            final String name = parser.getAttributeName (i);
            final String value = parser.getAttributeValue (i);
            // Goes through setAttribute, so a null namespace is stored as an empty string and a
            // repeated name overwrites the earlier value.
            setAttribute (ns, name, value);
        }

        if (parser.isEmptyElementTag ())
        {
            // For a self-closing tag the parser reports START_TAG and then END_TAG, so one token
            // reaches the end tag checked below.
            parser.nextToken ();
        }
        else
        {
            parser.nextToken ();

            // Inherited parsing reads the content; the require below expects it to stop on this
            // element's END_TAG.
            super.parse (parser);

            // An element written with separate start and end tags but no content gets one empty
            // ignorable-whitespace child, so its child count differs from one parsed from a
            // self-closing tag.
            if (0 == getChildCount ())
                addChild (XmlPullParser.IGNORABLE_WHITESPACE, "");
        }

        // Throws XmlPullParserException unless the current event is END_TAG with this namespace
        // and name; a null namespace or name skips that part of the check. The following nextToken
        // leaves the parser on the token after the element.
        parser.require (XmlPullParser.END_TAG, namespace, name);
        parser.nextToken ();
    }


    /** A null namespace is stored as ""; a null value removes the attribute. */
    private final void setAttribute (final String namespace, final String name, final String value)
    {
        if (null == attributes)
            attributes = new Vector ();

        final String ns = null == namespace ? "" : namespace;

        // Searches from the end and stops at the first match, then either updates that entry in
        // place or removes it when value is null.
        for (int i = attributes.size () - 1; i >= 0; i--)
        {
            final String [] attribute = (String []) attributes.elementAt (i);

            if (attribute [0].equals (ns) && attribute [1].equals (name))
            {
                if (null == value)
                    attributes.removeElementAt (i);
                else
                    attribute [2] = value;

                return;
            }
        }

        attributes.addElement (new String []
        { ns, name, value });
    }


    protected final void setDelegate (final XmlNode delegate)
    {
        this.delegate = delegate;
    }


    @Override
    public final void write (final XmlSerializer serializer) throws IOException
    {
        if (null != namespaces)
        {
            // Prefixes must be set before startTag so that the serializer declares them on this
            // element.
            for (int i = 0; i < namespaces.size (); i++)
                serializer.setPrefix (((String []) namespaces.elementAt (i)) [0], ((String []) namespaces.elementAt (i)) [1]);
        }

        serializer.startTag (namespace, name);

        final int n = null == attributes ? 0 : attributes.size ();

        for (int i = 0; i < n; i++)
        {
            serializer.attribute (((String []) attributes.elementAt (i)) [0],
                                  ((String []) attributes.elementAt (i)) [1],
                                  ((String []) attributes.elementAt (i)) [2]);
        }

        writeChildren (serializer);

        serializer.endTag (namespace, name);
    }
}
