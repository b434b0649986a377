/*
 * Holds a fields string and an ordered list of Term values. It is built from the termLookup child
 * of a parsed message node and written back as a termLookup element with a fields attribute and
 * one term child per entry. Equality and hashing both combine the same two values. The term list
 * is created lazily, so getTerms returns null until a term is added or a list is set.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.HashUtil;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The terms looked up for a set of fields.
 *
 */
public class TermLookup extends SearchXMLObject implements Serializable {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/TermLookup.java#3 $$Change: 788278 $";


  private String mFields;
  private List<Term> mTerms;

  @Override
  public boolean equals(final Object pObject) {
    if (pObject != null && pObject instanceof TermLookup) {
      TermLookup t = (TermLookup)pObject;
      // Both values are compared through Diff, and a null compared with a null is left to Diff to
      // decide.
      return Diff.compare(getFields(), t.getFields())
          && Diff.compare(getTerms(), t.getTerms());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Hashes the same two values that equals compares and adds the results.
    return HashUtil.hashCode(getFields()) + HashUtil.hashCode(getTerms());
  }
  
  public String getFields() {
    return mFields;
  }

  public void setFields(final String pFields) {
    mFields = pFields;
  }

  /**
   * Package-private and used while parsing. It creates the list on the first call, so a lookup
   * that never gets a term keeps a null list.
   */
  void addTerm(final Term pTerm) {
    if (mTerms == null) {
      mTerms = new ArrayList<Term>();
    }
    mTerms.add(pTerm);
  }

  public List<Term> getTerms() {
    return mTerms;
  }

  public void setTerms(final List<Term> pTerms) {
    mTerms = pTerms;
  }

  private static final String TERM_LOOKUP = "termLookup";

  private static final String FIELDS = "fields";
  private static final String TERM = "term";

  /**
   * Generate an instance of this class from the parsed XML Msg
   *
   * @param pXml
   * @return a TermLookup instance
   */
  protected static TermLookup fromXmlParser(final SearchMessageNode pXml) {
    TermLookup tl = null;
    // Only this one child is read, and the method returns null when it is absent.
    SearchMessageNode tlidx = pXml.getChild(TERM_LOOKUP);
    if (tlidx != null) {
      tl = new TermLookup();
      tl.setFields(tlidx.getStringAttrVal(FIELDS));
      // Each term child is parsed and appended in the order returned.
      SearchMessageNode[] terms = tlidx.getChildren(TERM);
      for (SearchMessageNode termIdx : terms) {
        tl.addTerm(Term.fromXmlParser(termIdx));
      }
    }
    return tl;
  }

  @Override
  public String getRequestTag() {
    return TERM_LOOKUP;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendOptionalAttr(sb, FIELDS, getFields());
  }

  @Override
  protected void getBodyXML(final StringBuilder sb)
      throws IncompleteCommandException {
    // A null list writes no body, and each stored term is written as its own term element.
    if (getTerms() != null) {
      Iterator<Term> it = getTerms().iterator();
      while (it.hasNext()) {
        Term t = it.next();
        appendOptionalElem(sb, TERM, t);
      }
    }
  }

}
