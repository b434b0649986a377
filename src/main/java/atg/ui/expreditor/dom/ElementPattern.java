package atg.ui.expreditor.dom;

import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *
 * An Element pattern.  This is a Pattern that matches or builds a single
 * DOM element.  The element, as well as all its attributes and element
 * contents, must match successfully.
 * <p>
 * Attributes are special in that they are not regarded as Pattern children
 * since they are not child nodes in the DOM.  Regular Pattern
 * children (i.e. child elements) appear in order in the ElementPattern.
 * <p>
 *
 */
public class ElementPattern implements PatternTemplate.Pattern {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/ElementPattern.java#2 $$Change: 768647 $";

  /**
   * The element children of this Pattern.
   */
  Vector mChildPatterns = new Vector();

  /**
   * The attributes of this Pattern.  Note that attributes are not child
   * elements so they appear separately from the "regular" children.
   */
  Vector mAttributePatterns = new Vector();

  /**
   * The tag name for this Pattern.  This is the element name that
   * this Pattern matches.
   */
  String mTagName;

  /**
   * Construct an ElementPattern that has no tag name.
   * To be useful, one must eventually call setTagName().
   */
  public ElementPattern() {}

  /**
   * Construct an ElementPattern that matches the given tag name.
   */
  public ElementPattern(String pTagName) {
    setTagName(pTagName);
  }

  /**
   * Construct an ElementPattern whose children are pre-determined.
   * This allows you to define a new pattern that inserts an existing
   * pattern within it.
   */
  public ElementPattern(ElementPattern pPattern) {
    // The given pattern is filed through add(), so an AttributePattern lands among the attributes.
    // No tag name is set here, and until setTagName() is called match() always fails because
    // equals(null) is false.
    add(pPattern);
  }

  /**
   * Build an element that corresponds to this Pattern.
   * After building the attributes, the builder's buildPattern()
   * is called to build the child Patterns into the new element,
   * which is then appended to pSubjectNode.
   */
  public void build(Node pSubjectNode, PatternTemplate.PatternBuilder pBuilder) {
    Document document = pSubjectNode.getOwnerDocument();
    // The element is created in the subject node's document. pSubjectNode therefore cannot be a
    // Document itself, since a Document's owner document is null.
    Element subjectElement = document.createElement(mTagName);

    // Build the attributes first.
    for (int i = 0; i < mAttributePatterns.size(); i++) {
      AttributePattern apattern = (AttributePattern) mAttributePatterns.elementAt(i);
      apattern.build(subjectElement, pBuilder);
    }

    // Call on the delegate to build the element, and give it a reference to
    // the original pattern so that it can invoke pattern-specific behavior,
    // as dictated by the pattern template.
    pBuilder.buildPattern(subjectElement, this);

    // Add it to the node.
    pSubjectNode.appendChild(subjectElement);
  }

  /**
   * Attempt to match the node that corresponds to this pattern.
   * The node must be an element with this tag name whose attributes
   * match; the matcher's matchPattern() is then called to match
   * the child Patterns.
   */
  public boolean match(Node pSubjectNode, PatternTemplate.PatternMatcher pMatcher) {
    // Wrong type of node, bail.
    if (!(pSubjectNode instanceof Element)) return false;
    Element subjectElement = (Element) pSubjectNode;

    // Wrong tag name, bail.
    if (!subjectElement.getTagName().equals(mTagName)) return false;

    // Match the attributes, bail on failure.
    for (int i = 0; i < mAttributePatterns.size(); i++) {
      AttributePattern apattern = (AttributePattern) mAttributePatterns.elementAt(i);
      // Attributes are checked in the order they were added, and the first mismatch ends the match
      // before any child is looked at.
      if (!apattern.match(subjectElement, pMatcher)) return false;
    }

    // Call on the delegate to match the element "tail" part of the pattern,
    // and give it a reference to the original pattern so that it can invoke
    // pattern-specific behavior, as dictated by the pattern template.
    return pMatcher.matchPattern(subjectElement, this);
  }

  /**
   * By default, once patterns have been matched or built, templates are
   * no longer applied to the subject nodes.  If this is true for some
   * subset of the patterns for a node, then templates will also be applied
   * to that node.
   */
  public boolean applyTemplates() {
    // This is always false, so an ElementPattern never makes its own element the anchor in
    // PatternBuilder or PatternMatcher.
    return false;
  }

  /**
   * Enumeration of element children.  Note that the attributes are not
   * returned by the enumeration.  This enumeration is in the order
   * that the children will be built/matched.
   */
  public Enumeration children() {
    return mChildPatterns.elements();
  }

  /**
   * A convenient method to add either AttributePattern's or general
   * Pattern's to an ElementPattern.
   */
  public void add(PatternTemplate.Pattern pPattern) {
    // Only the runtime type decides the routing. Any other Pattern, including a nested
    // ElementPattern or a TextPattern, becomes an ordered child.
    if (pPattern instanceof AttributePattern) {
      mAttributePatterns.addElement(pPattern);
    }
    else {
      mChildPatterns.addElement(pPattern);
    }
  }

  /**
   * Set the tag name for this pattern.
   */
  public void setTagName(String pTagName) {
    mTagName = pTagName;
  }

  /**
   * Get the tagname for this pattern.
   */
  public String getTagName() {
    return mTagName;
  }
}
