/*
 * Static helpers that look only at the direct children of a DOM node and pick out Element
 * children: the first one with a given tag name, the first or last one, or all of them through a
 * lazy iterator. getElementText reads only the leading child, returning its data when it is a Text
 * node. The iterator keeps its index parked on the next Element child, so hasNext is just a bounds
 * check.
 */
package atg.ui.expreditor.dom;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class DOMUtils
{
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/DOMUtils.java#2 $$Change: 768647 $";

    /**
     * Returns the value of the first child of the specified
     * <code>Element</code> if it is a Text Node.
     */
    public static String getElementText(Element element)
    {
        // A null element gives null, while an element with no children or a non-Text first child
        // gives "", so callers can tell the two apart.
        if (element != null)
        {
            NodeList nl = element.getChildNodes();
            if (nl.getLength() != 0 && nl.item(0) instanceof Text)
                return ((Text)nl.item(0)).getData();
            else return "";
        }
        else return null;
    }

    /**
     * Returns the first child Element with the tag name
     * <i>elementName</i> from the children of <i>node</i>.
     */
    public static Element getChildElement(Node node,
                                          String elementName)
    {
        // Unlike getFirstChildElement and getLastChildElement, a null node returns null here
        // instead of throwing.
        if (node == null)
            return null;
        NodeList nl = node.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++)
        {
            Node child = nl.item(i);
            // getNodeName includes any namespace prefix, so a prefixed tag must be asked for with
            // its prefix.
            if (child instanceof Element &&
                elementName.equals(child.getNodeName()))
                return (Element)child;
        }
        return null;
    }

    /**
     * Returns the first child Element of <i>node</i>.
     */
    public static Element getFirstChildElement(Node node)
    {
        NodeList nl = node.getChildNodes();
        for(int i = 0; i < nl.getLength(); i++)
        {
            Node child = nl.item(i);
            if (child instanceof Element)
                return (Element)child;
        }
        return null;
    }

    /**
     * Returns the last child Element of <i>node</i>.
     */
    public static Element getLastChildElement(Node node)
    {
        NodeList nl = node.getChildNodes();
        // Scanning backwards makes the first Element found the last one; children [Text, A, Text,
        // B, Text] yield B on the second step.
        for(int i = nl.getLength() - 1; i >= 0; i--)
        {
            Node child = nl.item(i);
            if (child instanceof Element)
                return (Element)child;
        }
        return null;
    }

    /**
     * Returns an Iterator for all the child Element's of <i>node</i>.
     */
    public static Iterator getChildElements(Node node)
    {
        return new ElementIterator(node.getChildNodes());
    }

    /**
     * A private Iterator implementation for getChildElements().
     */
    static private class ElementIterator implements Iterator
    {
        int i = 0;
        NodeList nl;

        ElementIterator(NodeList nl)
        {
            this.nl = nl;
            // Skips leading non-Elements so i starts on the first Element; for [Text, A, Comment],
            // i becomes 1.
            advanceToElement();
        }

        public boolean hasNext()
        {
            return i < nl.getLength();
        }

        public Object next()
        {
            if (i < nl.getLength())
            {
                // Returns A, then advanceToElement moves i from 2 past the Comment to 3, which
                // equals the length, so hasNext turns false.
                Object element = nl.item(i++);
                advanceToElement();
                return element;
            }
            else
                throw new NoSuchElementException();
        }

        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        void advanceToElement()
        {
            while (i < nl.getLength() &&
                   !(nl.item(i) instanceof Element))
                i++;
        }
    }
}
