/*
 * Holds one suggested string and its frequency, and converts it both ways between objects and the
 * search XML message. fromXmlParser builds an instance from a node, reading the freq attribute and
 * the text content directly. getRequestTag, getAttributeXML and getBodyXML write it back as a
 * suggestion element, with freq as an attribute and the value as the body.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

/**
 * A suggested value with its frequency.
 *
 */
public class Suggestion extends SearchXMLObject {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Suggestion.java#3 $$Change: 788278 $";


  private String mValue;
  private int mFreq;

  /**
   * Two suggestions are equal only when both value and frequency match; hashCode uses the same two
   * fields, so equal objects hash alike.
   */
  @Override
  public boolean equals(final Object pObject) {
    if (pObject != null && pObject instanceof Suggestion) {
      Suggestion r = (Suggestion)pObject;
      return Diff.compare(getValue(), r.getValue())
        && Diff.compare(getFreq(), r.getFreq());
    }
    return false;
  }

  @Override
  public int hashCode() {
      return HashUtil.hashCode(getValue()) + getFreq();
  }


  public String getValue() {
    return mValue;
  }

  public void setValue(final String pValue) {
    mValue = pValue;
  }

  public int getFreq() {
    return mFreq;
  }

  public void setFreq(final int pFreq) {
    mFreq = pFreq;
  }

  private static final String SUGGESTION = "suggestion";
  private static final String FREQ = "freq";

  @Override
  public String getRequestTag() {
    return SUGGESTION;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendOptionalAttr(sb, FREQ, getFreq());
  }

  @Override
  protected void getBodyXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendRequiredValue(sb, getValue());
  }

  /**
   * Reads the given node itself rather than a child of it, unlike Summary and TermLookup, which
   * first look for their own child element.
   */
  static Suggestion fromXmlParser(final SearchMessageNode pXml) {
    Suggestion sug = new Suggestion();
    sug.setFreq(pXml.getIntAttrVal(FREQ));
    sug.setValue(pXml.getValue());
    return sug;
  }

}
