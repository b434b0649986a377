/*
 * Represents one looked-up term with its id, label, operator, status, exactness flag and list of
 * stems, and converts between that form and a term element of the search XML. fromXmlParser reads
 * the scalar fields from attributes of the given node. It maps the op and status strings through
 * TermLookupOp.valueOf and DiagnosticStatus.valueOf, and builds a StemLookup for every stem child.
 * Output writes the same five attributes and then one stem element per stem.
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
 * A single term of a term lookup, with its operator, status and stems.
 *
 */
public class Term extends SearchXMLObject implements Serializable {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Term.java#3 $$Change: 788278 $";


  private int mId;
  private String mLabel;
  private TermLookupOp mOp;
  private DiagnosticStatus mStatus;
  /**
   * Stays null until the first addStem or setStems call; every reader must allow for that.
   */
  private List<StemLookup> mStems;
  private boolean mExact;

  /**
   * All six fields take part in equality, the stem list included; hashCode combines the same six.
   */
  @Override
  public boolean equals(final Object pObject) {
    if (pObject != null && pObject instanceof Term) {
      Term r = (Term)pObject;
      return Diff.compare(getId(), r.getId())
        && Diff.compare(getLabel(), r.getLabel())
        && Diff.compare(getOp(), r.getOp())
        && Diff.compare(getStatus(), r.getStatus())
        && Diff.compare(getStems(), r.getStems())
        && Diff.compare(isExact(), r.isExact());
    }
    return false;
  }

   /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode() {
    // Adds the parts, with exact contributing 1 when true and 0 when false, so two terms differing
    // only in exact hash one apart.
    return HashUtil.hashCode(getId()) + HashUtil.hashCode(getLabel())
        + HashUtil.hashCode(getOp()) + HashUtil.hashCode(getStatus())
        + HashUtil.hashCode(getStems()) + (isExact() ? 1 : 0);
  }

  public int getId() {
    return mId;
  }

  public void setId(final int pId) {
    mId = pId;
  }

  public String getLabel() {
    return mLabel;
  }

  public void setLabel(final String pLabel) {
    mLabel = pLabel;
  }

  public DiagnosticStatus getStatus() {
    return mStatus;
  }

  public void setStatus(final DiagnosticStatus pStatus) {
    mStatus = pStatus;
  }

  /**
   * Creates the list on first use, so a term with no stems keeps a null list rather than an empty
   * one.
   */
  void addStem(final StemLookup pStem) {
    if (mStems == null) {
      mStems = new ArrayList<>();
    }
    mStems.add(pStem);
  }

  public boolean isExact() {
    return mExact;
  }

  public void setExact(final boolean pExact) {
    mExact = pExact;
  }

  public TermLookupOp getOp() {
    return mOp;
  }

  public void setOp(final TermLookupOp pOp) {
    mOp = pOp;
  }

  public List<StemLookup> getStems() {
    return mStems;
  }

  /**
   * Stores the caller's list itself, so later addStem calls append to that same list.
   */
  public void setStems(final List<StemLookup> pStems) {
    mStems = pStems;
  }

  private static final String TERM = "term";

  private static final String ID = "id";
  private static final String LABEL = "label";
  private static final String OP = "op";
  private static final String STATUS = "status";
  private static final String EXACT = "exact";
  private static final String STEM = "stem";

  /**
   * Generate a Term instance from the XML parser tree
   *
   * @param pXml
   * @return Term object
   */
  protected static Term fromXmlParser(final SearchMessageNode pXml) {
    Term term = new Term();
    term.setId(pXml.getIntAttrVal(ID));
    term.setLabel(pXml.getStringAttrVal(LABEL));
    // op and status are stored as the shared constants looked up by name from the attribute
    // strings, not as raw text.
    term.setStatus(DiagnosticStatus.valueOf(pXml.getStringAttrVal(STATUS)));
    term.setOp(TermLookupOp.valueOf(pXml.getStringAttrVal(OP)));
    term.setExact(pXml.getBoolAttrVal(EXACT));

    // Each stem child becomes one StemLookup, appended in the order getChildren returns them.
    SearchMessageNode[] stems = pXml.getChildren(STEM);
    for (SearchMessageNode stemIdx : stems) {
      term.addStem(StemLookup.fromXmlParser(stemIdx));
    }
    return term;
  }

  @Override
  public String getRequestTag() {
    return TERM;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendOptionalAttr(sb, ID, getId());
    appendOptionalAttr(sb, LABEL, getLabel());
    appendOptionalAttr(sb, OP, getOp());
    appendOptionalAttr(sb, STATUS, getStatus());
    appendOptionalAttr(sb, EXACT, isExact());
  }

  @Override
  protected void getBodyXML(final StringBuilder sb)
      throws IncompleteCommandException {
    // This guard is needed because stems stay null until one is added; a null list writes an empty
    // body.
    if (getStems() != null) {
      Iterator<StemLookup> it = getStems().iterator();
      while (it.hasNext()) {
        StemLookup s = it.next();
        appendOptionalElem(sb, STEM, s);
      }
    }
  }
}
