package atg.ui.expreditor.dom;

import org.w3c.dom.Node;

/**
 * A DOM tree pattern which matches any subtree and lets the
 * descendant subtrees of a matching node use the same
 * PatternTemplate.
 */
public class ApplyTemplatesPattern implements PatternTemplate.Pattern {
    public static String CLASS_VERSION =
        "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/ApplyTemplatesPattern.java#2 $$Change: 768647 $";

    /**
     * Apply the DOM tree for this pattern to the given subject
     * node.
     *
     * @param pSubjectNode the DOM node to which the pattern should be applied
     * @param pBuilder the PatternBuilder producing the document.
     */
    public void build(Node pSubjectNode, PatternTemplate.PatternBuilder pBuilder) {
        // No changes necessary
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
        // Matches every node unconditionally, so this pattern acts as a catch-all in a template.
        return true;
    }

    /**
     * Return true if any descendant subtrees of a node matching
     * this pattern should use the same PatternTemplate
     */
    public boolean applyTemplates() {
        // True makes the enclosing PatternTemplate keep applying itself to the matching node's
        // descendants, unlike AttributePattern.
        return true;
    }

}
