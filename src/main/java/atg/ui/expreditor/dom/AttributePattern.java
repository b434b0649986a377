package atg.ui.expreditor.dom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A pattern class which provides an optimized means of checking for
 * DOM Nodes with a particular attribute.  Since the name and value
 * of the attribute is known in advance, building and parsing nodes
 * becomes a simple matter of checking and creating the attribute.
 */
public class AttributePattern implements PatternTemplate.Pattern {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/AttributePattern.java#2 $$Change: 768647 $";

    /**
     * Both stay null after the no-argument constructor and must be set before build or match,
     * which calls equals on the value.
     */
    String mAttributeName;
    String mAttributeValue;

    /**
     * Constructs a new AttributePattern with a null name and null
     * value.
     */
    public AttributePattern() {
    }

    /**
     * Constructs a new AttributePattern with the specified name and
     * value.
     */
    public AttributePattern (String pAttrName, String pAttrValue) {
        setAttributeName (pAttrName);
        setAttributeValue (pAttrValue);
    }

    /**
     * Apply the DOM tree for this pattern to the given subject
     * node.
     *
     * @param pSubjectNode the DOM node to which the pattern should be applied
     * @param pBuilder the PatternBuilder producing the document.
     */
    public void build(Node pSubjectNode, PatternTemplate.PatternBuilder pBuilder) {
        ((Element)pSubjectNode).setAttribute (mAttributeName, mAttributeValue);
    }

    /**
     * Attempt to match this pattern to the given subject node.
     *
     * @param pSubjectNode the DOM node to which the pattern should be applied
     * @param pParser the PatternMatcher inspecting the document.
     *
     * @return true if the specified DOM node matches the pattern,
     *         false otherwise.
     */
     public boolean match(Node pSubjectNode, PatternTemplate.PatternMatcher pParser) {
        // Non-Element nodes never match. DOM getAttribute gives an empty string for an absent
        // attribute, so an empty pattern value also matches elements without it.
        return (pSubjectNode instanceof Element &&
                mAttributeValue.equals (((Element) pSubjectNode).getAttribute (mAttributeName)));
    }

    /**
     * Return true if any descendant subtrees of a node matching
     * this pattern should use the same PatternTemplate
     */
    public boolean applyTemplates() {
        // False stops the enclosing template from being reapplied below a matched node.
        return false;
    }


    /**
     * Sets the attribute value for this pattern.
     */
    public void setAttributeValue (String pAttributeValue) {
        mAttributeValue = pAttributeValue;
    }

    /**
     * Returns the attribute value for this pattern.
     */
    public String getAttributeValue() {
        return mAttributeValue;
    }

    /**
     * Sets the attribute name for this pattern.
     */
    public void setAttributeName (String pAttributeName) {
        mAttributeName = pAttributeName;
    }

    /**
     * Returns the attribute name for this pattern.
     */
    public String getAttributeName() {
        return mAttributeName;
    }
}
