/*
 * Holds one stem of a term as a label. fromXmlParser reads it from a stem element, and getBodyXML
 * writes it back as that element's text. Equality and hashing depend on the label alone.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;

/**
 * One stem of a looked-up term: the stem's text.
 */
public class StemLookup extends SearchXMLObject implements Serializable {

  private static final String STEM = "stem";

  private String mLabel;

  public String getLabel() {
    return mLabel;
  }

  public void setLabel(final String pLabel) {
    mLabel = pLabel;
  }

  @Override
  public boolean equals(final Object pObject) {
    // instanceof also makes null and objects of other types unequal without a separate check.
    return (pObject instanceof StemLookup) && Diff.compare(getLabel(), ((StemLookup)pObject).getLabel());
  }

  @Override
  public int hashCode() {
    return HashUtil.hashCode(getLabel());
  }

  /**
   * @param pXml a stem element of a term
   * @return the stem it holds
   */
  protected static StemLookup fromXmlParser(final SearchMessageNode pXml) {
    StemLookup stem = new StemLookup();
    // The element's string value becomes the label; no attributes are read.
    stem.setLabel(pXml.getStringElementVal());
    return stem;
  }

  @Override
  public String getRequestTag() {
    return STEM;
  }

  @Override
  protected void getBodyXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendRequiredValue(sb, getLabel());
  }
}
