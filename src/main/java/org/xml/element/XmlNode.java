/*
 * Minimal XML tree node that keeps its children in two parallel vectors, one for the objects and
 * one for their pull-parser event types. parse builds the tree, recursing through XmlElement for
 * each start tag. child searches the element children by name, and writeChildren replays each
 * child through an XmlSerializer according to its recorded type. The vectors stay null until the
 * first addChild. getChildCount is the only accessor that allows for that, and the others need a
 * valid index into existing vectors.
 */
package org.xml.element;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A node with ordered children: elements (type XmlPullParser.START_TAG, an XmlElement) and
 * text-like content (TEXT, CDSECT, IGNORABLE_WHITESPACE, COMMENT, ... as a String).
 */
public class XmlNode
{
    /**
     * Only addChild grows children and types, and it grows them together, so index i of one always
     * describes index i of the other.
     */
    protected Vector            children;   // child objects
    protected Vector            types;      // Integer type of each child

    /** First child element with the given name (and namespace, unless that is null), or null. */
    public XmlElement child (final String namespace, final String name)
    {
        for (int i = 0; i < getChildCount (); i++)
        {
            if (XmlPullParser.START_TAG != getType (i))
                continue;
            final XmlElement element = (XmlElement) children.elementAt (i);
            // name must not be null, and a null namespace matches an element in any namespace.
            if (name.equals (element.getName ()) && (null == namespace || namespace.equals (element.getNamespace ())))
                return element;
        }
        return null;
    }

    public final int getChildCount ()
    {
        // The vectors are created lazily, so a node that never had a child has null vectors and
        // reports 0 here.
        return null == children ? 0 : children.size ();
    }

    public final int getType (final int index)
    {
        return ((Integer) types.elementAt (index)).intValue ();
    }

    public final Object getChild (final int index)
    {
        return children.elementAt (index);
    }

    public final void addChild (final int type, final Object child)
    {
        if (null == children)
        {
            children = new Vector ();
            types = new Vector ();
        }
        children.addElement (child);
        types.addElement (Integer.valueOf (type));
    }

    /**
     * Reads children from the parser's current token up to the end tag (or document end) that
     * closes this node, and leaves the parser on it.
     */
    public void parse (final XmlPullParser parser) throws IOException, XmlPullParserException
    {
        while (true)
        {
            final int type = parser.getEventType ();
            if (XmlPullParser.END_TAG == type || XmlPullParser.END_DOCUMENT == type)
                return;
            if (XmlPullParser.START_TAG == type)
            {
                final XmlElement element = new XmlElement ();
                element.namespace = parser.getNamespace ();
                element.name = parser.getName ();
                addChild (XmlPullParser.START_TAG, element);
                // element.parse must move the parser past this element's start tag, or the loop
                // would meet the same start tag again and add it once more.
                element.parse (parser);
            }
            else
            {
                // Tokens whose text is null are not stored, but the parser is still advanced past
                // them.
                if (null != parser.getText ())
                    addChild (type, parser.getText ());
                // nextToken, unlike next, reports comments, CDATA, entity references and ignorable
                // whitespace as their own event types, which writeChildren later replays.
                parser.nextToken ();
            }
        }
    }

    public final void writeChildren (final XmlSerializer serializer) throws IOException
    {
        for (int i = 0; i < getChildCount (); i++)
        {
            final Object child = children.elementAt (i);
            switch (getType (i))
            {
            case XmlPullParser.START_TAG:
                ((XmlElement) child).write (serializer);
                break;
            case XmlPullParser.CDSECT:
                serializer.cdsect ((String) child);
                break;
            case XmlPullParser.IGNORABLE_WHITESPACE:
                serializer.ignorableWhitespace ((String) child);
                break;
            case XmlPullParser.COMMENT:
                serializer.comment ((String) child);
                break;
            case XmlPullParser.ENTITY_REF:
                serializer.entityRef ((String) child);
                break;
            case XmlPullParser.PROCESSING_INSTRUCTION:
                serializer.processingInstruction ((String) child);
                break;
            case XmlPullParser.DOCDECL:
                serializer.docdecl ((String) child);
                break;
            // TEXT and any type not listed above are written as plain character data through
            // serializer.text.
            default:
                serializer.text ((String) child);
                break;
            }
        }
    }

    public void write (final XmlSerializer serializer) throws IOException
    {
        writeChildren (serializer);
        // Flushing after the children are written pushes any buffered output to the serializer's
        // underlying writer or stream.
        serializer.flush ();
    }
}
