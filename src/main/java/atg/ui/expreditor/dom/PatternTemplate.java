package atg.ui.expreditor.dom;

import java.io.Serializable;
import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 *
 * An NodeTemplate that exploits a Pattern structure to build or
 * parse document sub-trees based on expression sub-trees.  The
 * delegating nature of the ordinary NodeTemplate class is unwound
 * in this case so that the decision about which tags to match
 * or build are done upfront.
 * <p>
 * When parsing, a PatternTemplate is overlayed upon a document
 * sub-tree (in every way except the node position) to go through the
 * motions of recognizing a pattern.  Given a pattern matched, the
 * expression sub-tree is now created by parsing the parts
 * of the document tree and routing them into their operand
 * positions or directly into the expression tree.
 * <p>
 * Likewise, when building, a PatternTemplate is overlayed upon
 * an entire expression sub-tree (in every respect except the
 * operator types), and the parts of the expression tree are built
 * into their operand slots or directly into the document.
 * <p>
 *
 * @see DocumentBuilder
 * @see DocumentParser
 */
public class PatternTemplate implements NodeTemplate {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dom/PatternTemplate.java#2 $$Change: 768647 $";

  /**
   * The pattern governing this template
   */
  private ElementPattern mPattern;

  /**
   * Construct a PatternTemplate that has no pattern.
   * Eventually, pattern must be provided to produce useful results.
   */
  public PatternTemplate() {}

  /**
   * Construct a PatternTemplate that governs a particular pattern.
   */
  public PatternTemplate(ElementPattern pPattern) {
    mPattern = pPattern;
  }

  /**
   * Define the pattern to be used by the template.
   */
  public void setPattern(ElementPattern pPattern) {
    mPattern = pPattern;
  }

  /**
   * Extract the pattern that is used by the template.
   */
  public ElementPattern getPattern() {
    return mPattern;
  }

  public Node buildNode(Node pNode, DocumentBuilder pBuilder) {
    // pNode must be an Element; anything else throws ClassCastException.
    Element element = (Element) pNode;

    // Build the element.
    PatternBuilder builder = new PatternBuilder(element, pBuilder);
    // Only the children of mPattern are built, and they go into pNode itself. The top pattern's
    // own tag name and attributes are not used here.
    builder.buildPattern(element, mPattern);

    // Return the element that templates are applied to next.
    return builder.applyParent;
  }

  /**
   * Builds the child patterns of an element pattern, remembering the
   * element that further templates should be applied to.
   */
  static class PatternBuilder {
    /**
     * This starts as the top element. It moves to the subject element of each pattern whose
     * applyTemplates() is true, so the last such pattern wins.
     */
    Element applyParent;
    DocumentBuilder builder;

    PatternBuilder(Element pTopElement, DocumentBuilder pBuilder) {
      applyParent = pTopElement;
      builder = pBuilder;
    }

    void buildPattern(Element pSubjectElement, ElementPattern pParentPattern) {
      Enumeration kids = pParentPattern.children();
      while (kids.hasMoreElements()) {
        Pattern pattern = (Pattern) kids.nextElement();
        if (pattern.applyTemplates()) {
          applyParent = pSubjectElement;
        }
        // An ElementPattern calls back into buildPattern() with its own new element, so nesting
        // follows the pattern tree.
        pattern.build(pSubjectElement, this);
      }
    }
  }

  public Node parseNode(Node pNode, DocumentParser pParser) {
    Element element = (Element) pNode;
    PatternMatcher matcher = new PatternMatcher(element, pParser);
    // Like buildNode(), this matches only the children of mPattern against pNode. Nodes consumed
    // before a failure stay marked processed.
    return matcher.matchPattern(element, mPattern) ? matcher.applyParent : null;
  }

  /**
   * Matches the child patterns of an element pattern against the
   * children of an element, remembering the element that further
   * templates should be applied to.
   */
  static class PatternMatcher {
    Element applyParent;
    DocumentParser parser;

    PatternMatcher(Element pTopElement, DocumentParser pParser) {
      applyParent = pTopElement;
      parser = pParser;
    }

    boolean matchPattern(Element pSubjectElement, ElementPattern pParentPattern) {
      // Match the element tail now.  Walk through the element children
      // and the pattern children at the same time, trying for an ordered
      // match to the pattern.
      NodeList subjectKids = pSubjectElement.getChildNodes();
      // j is shared by all child patterns, so matching moves forward through the children and
      // never goes back.
      int j = 0;
      Enumeration kids = pParentPattern.children();
      while (kids.hasMoreElements()) {
        Pattern pattern = (Pattern) kids.nextElement();

        // A sub-pattern might cause the current element to become
        // the "anchor" for further template processing.  Keep track
        // of which element we came from; such a pattern consumes no node.
        if (pattern.applyTemplates()) {
          // An anchor pattern consumes no node, so the next pattern is tried against the same
          // position.
          applyParent = pSubjectElement;
          continue;
        }

        // Attempt to match this child pattern to some node, starting
        // from where we've left off in the element's children.
        for (;;) {
          // Running out of children before the patterns are used up fails the match. Children left
          // after the last pattern are not checked.
          if (j >= subjectKids.getLength()) {
            return false;
          }
          Node nextKid = subjectKids.item(j++);

          // Skip through ignorable whitespace.
          if (isWhitespaceText(nextKid)) continue;

          // Skip previously-parsed nodes; failing the match is an error.
          if (parser.isProcessed(nextKid)) continue;
          // The first node that is neither whitespace nor processed must match; later siblings are
          // not searched.
          if (!pattern.match(nextKid, this)) return false;

          // Mark that we've successfully consumed another node, so that
          // it is not parsed again.
          parser.markProcessed(nextKid);

          // Go to the next pattern.
          break;
        }
      }
      return true;
    }
  }

  private static boolean isWhitespaceText(Node pNode) {
    // An empty text node also counts. Because such nodes are skipped, a TextPattern holding only
    // whitespace can never match inside matchPattern().
    return pNode instanceof Text && ((Text) pNode).getData().trim().length() == 0;
  }

  /**
   * A Pattern builds into or matches a single subject node. applyTemplates() true marks the
   * enclosing element as the node that templates are applied to next.
   */
  public interface Pattern extends Serializable {
    void build(Node pSubjectNode, PatternBuilder pBuilder);
    boolean match(Node pSubjectNode, PatternMatcher pMatcher);
    boolean applyTemplates();
  }
}
