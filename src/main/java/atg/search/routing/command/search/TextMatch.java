/*
 * Holds a text string with a score, an optional name and a goTo number. It writes these as a text
 * element whose attributes are score, name and goto and whose body is the text. Unlike the other
 * result classes here, it has no parsing method, so instances are filled through the setters.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;

import java.io.Serializable;

/**
 * a string and score
 *
 */
public class TextMatch extends SearchXMLObject implements Serializable {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TextMatch.java#3 $$Change: 788278 $";


  private String mText;
  private float mScore;
  private String mName;
  private int mGoTo;

  /**
   * goTo is left out of equality and of hashCode, so matches that differ only in goTo are equal.
   */
  @Override
  public boolean equals(final Object pObject) {
    if (pObject != null && pObject instanceof TextMatch) {
      TextMatch r = (TextMatch)pObject;
      return Diff.compare(getText(), r.getText())
        && Diff.compare(getScore(), r.getScore())
        && Diff.compare(getName(), r.getName());
    }
    return false;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#hashCode()
  */
  @Override
  public int hashCode() {
      // The score is truncated to int, so 2.7 contributes 2. Equal matches therefore hash alike,
      // while scores 2.1 and 2.9 add the same amount.
      return HashUtil.hashCode(getText()) + (int) getScore() + HashUtil.hashCode(getName());
  }

  public void setScore(final float pScore) {
    mScore = pScore;
  }

  public String getText() {
    return mText;
  }

  public void setText(final String pText) {
    mText = pText;
  }

  public String getName() {
    return mName;
  }

  public void setName(final String pName) {
    mName = pName;
  }

  public float getScore() {
    return mScore;
  }

  public int getGoTo() {
    return mGoTo;
  }

  public void setGoTo(final int pGoTo) {
    mGoTo = pGoTo;
  }

  /**
   * Package-private, so other classes in this package can use the same names.
   */
  static final String TEXT = "text";

  static final String SCORE = "score";
  static final String NAME = "name";
  static final String GOTO = "goto";

  @Override
  public String getRequestTag() {
    return TEXT;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendOptionalAttr(sb, SCORE, getScore());
    appendOptionalAttr(sb, NAME, getName());
    appendOptionalAttr(sb, GOTO, getGoTo());
  }

  @Override
  protected void getBodyXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendRequiredValue(sb, getText());
  }
}
