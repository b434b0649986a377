package atg.ui.expreditor.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A NodeTemplate implementation for DOM Attribute nodes whose
 * name and, optionally, value are known.
 */
public class AttributeTemplate implements NodeTemplate {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/AttributeTemplate.java#2 $$Change: 768647 $";

    /**
     * A null value makes buildNode and parseNode return the Attr itself, so a nested template or
     * terminal can supply its text.
     */
    private String mAttributeName;
    private String mAttributeValue;

    /**
     * Constructs a new AttributeTemplate for an attribute with
     * a null name and value.
     */
    public AttributeTemplate() {
        this (null, null);
    }

    /**
     * Constructs a new AttributeTemplate with the specified
     * attribute name and a null attribute value.  If the value is
     * null, the Attribute node itself is handed on when building
     * and parsing.
     */
    public AttributeTemplate (String pAttributeName) {
        this (pAttributeName, null);
    }

    /**
     * Constructs a new AttributeTemplate with the specified
     * attribute name and value.
     */
    public AttributeTemplate (String pAttributeName, String pAttributeValue) {
        mAttributeName = pAttributeName;
        mAttributeValue = pAttributeValue;
    }

    /**
     * Sets the attribute name for this template.
     */
    public void setAttributeName (String pAttributeName) {
        mAttributeName = pAttributeName;
    }

    /**
     * Returns the attribute name for this template.
     */
    public String getAttributeName() {
        return mAttributeName;
    }

    /**
     * Sets the attribute value for this template.
     */
    public void setAttributeValue (String pAttributeValue) {
        mAttributeValue = pAttributeValue;
    }

    /**
     * Returns the attribute value for this template.
     */
    public String getAttributeValue() {
        return mAttributeValue;
    }

    /**
     * Creates a new Attribute with the name and, optionally, value
     * specified.  If the value is null, the return value of this
     * method is the newly created Attribute node.  Otherwise,
     * returns the parent Element of the Attribute.
     *
     * @see NodeTemplate#buildNode
     */
    public Node buildNode (Node pNode, DocumentBuilder pBuilder)
    {
        // pNode must be an Element. The attribute is created in pNode's own document and replaces
        // any existing one with the same name.
        Attr attr = pNode.getOwnerDocument().createAttribute (mAttributeName);
        ((Element)pNode).setAttributeNode (attr);
        if (mAttributeValue != null) {
            attr.setValue (mAttributeValue);
            // With a fixed value there is nothing left to fill, so processing continues at the
            // owning element.
            return pNode;
        }
        return attr;
    }

    /**
     * Attempts to match the attribute.  If a value is set and it
     * matches, returns the parent Element of the Attribute.  If no
     * value is set, returns the Attribute if it has not yet been
     * processed.  Otherwise returns null.
     *
     * @see NodeTemplate#parseNode
     */
    public Node parseNode (Node pNode, DocumentParser pParser) {
        // An absent attribute gives null here, so it never matches.
        Attr attr = ((Element)pNode).getAttributeNode (mAttributeName);
        if (attr != null) {
            if (mAttributeValue != null) {
                if (mAttributeValue.equals (attr.getValue()))
                    return pNode;
            }
            else {
                // An Attr already consumed in this parse is skipped, so one attribute fills at
                // most one terminal.
                if (!pParser.isProcessed (attr))
                    return attr;
            }
        }
        return null;
    }
}
