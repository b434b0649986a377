package atg.ui.expreditor.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 *
 * A Pattern which corresponds to an exact-match Text element.  This
 * pattern always matches a particular string, and builds that same
 * string.
 * <p>
 *
 */
public class TextPattern implements PatternTemplate.Pattern {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/TextPattern.java#2 $$Change: 768647 $";

  /**
   * The text that must match exactly.
   */
  String mText;

  /**
   * Construct a default TextPattern, which associates with no string.
   * To use, one must subsequently call setText().
   */
  public TextPattern() {}

  /**
   * Construct a TextPattern around the specified string.
   */
  public TextPattern(String pText) {
    setText(pText);
  }

  /**
   * Build the text node by simply appending it.
   */
  public void build(Node pSubjectNode, PatternTemplate.PatternBuilder pBuilder) {
    Document document = pSubjectNode.getOwnerDocument();
    // The text is appended as the last child of pSubjectNode, which must belong to a document.
    pSubjectNode.appendChild(document.createTextNode(mText));
  }

  /**
   * Match the text node if they match  exactly.
   */
  public boolean match(Node pSubjectNode, PatternTemplate.PatternMatcher pMatcher) {
    // The whole node data must equal mText, including case and whitespace. mText must be set
    // before a Text node is matched.
    return pSubjectNode instanceof Text && mText.equals(((Text) pSubjectNode).getData());
  }

  /**
   * By default, once patterns have been matched or built, templates are
   * no longer applied to the subject nodes.  In this case, we simply have
   * no pattern template children, so this is always false.
   */
  public boolean applyTemplates() {
    // This is always false, so a text node never becomes the anchor for further templates.
    return false;
  }

  /**
   * Set the target string to be associated with this literal pattern.
   */
  public void setText(String pText) {
    mText = pText;
  }

  /**
   * Retrieve the target string to be associated with this literal pattern.
   */
  public String getText() {
    return mText;
  }
}
