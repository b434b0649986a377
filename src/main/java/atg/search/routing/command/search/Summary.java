/*
 * Carries the seven counters of a search result summary. It reads them from a summary child
 * element, writes them back as attributes of a summary element, and lets results be combined by
 * adding counters. fromXmlParser finds the summary child of the node it is given and fills every
 * counter from the matching attribute. getAttributeXML emits the same seven attribute names, so
 * parsing and output share one set of constants. merge folds another summary into this one field
 * by field, so several partial summaries add up to one total.
 */
package atg.search.routing.command.search;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchXMLObject;
import atg.search.routing.utils.Diff;
import atg.search.routing.utils.SearchMessageNode;

import java.io.Serializable;

/**
 * Result summary
 *
 */

public class Summary extends SearchXMLObject implements Serializable {
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/search/Summary.java#3 $$Change: 788278 $";

  /**
   * Equality requires all seven counters to match; the object has no other state, so this covers
   * all of it.
   */
  @Override
  public boolean equals(final Object pObject) {
    if (pObject != null && pObject instanceof Summary) {
      Summary s = (Summary)pObject;
      return Diff.compare(getTotalCount(), s.getTotalCount()) &&
        Diff.compare(getRetrievalCount(), s.getRetrievalCount()) &&
        Diff.compare(getConstraintCount(), s.getConstraintCount()) &&
        Diff.compare(getItemCount(), s.getItemCount()) &&
        Diff.compare(getStatementCount(), s.getStatementCount()) &&
        Diff.compare(getRelevantCount(), s.getRelevantCount()) &&
        Diff.compare(getResultCount(), s.getResultCount());
    }
    return false;
  }

  /**
   * Sums the seven counters, so equal summaries have equal sums and the contract with equals
   * holds, while int addition simply wraps on overflow. Different summaries can collide:
   * totalCount 3 with retrievalCount 0 hashes the same as the reverse.
   */
  @Override
  public int hashCode() { 
      return getTotalCount() + getRetrievalCount() + getConstraintCount() +
        getItemCount() + getStatementCount() + getRelevantCount() +
        getResultCount();
  }

  private int mTotalCount;

  private int mRetrievalCount;

  private int mConstraintCount;

  private int mItemCount;

  private int mStatementCount;

  private int mRelevantCount;

  private int mResultCount;

  public int getTotalCount() {
    return mTotalCount;
  }

  public void setTotalCount(final int pTotalCount) {
    mTotalCount = pTotalCount;
  }

  public int getRetrievalCount() {
    return mRetrievalCount;
  }

  public void setRetrievalCount(final int pRetrievalCount) {
    mRetrievalCount = pRetrievalCount;
  }

  public int getConstraintCount() {
    return mConstraintCount;
  }

  public void setConstraintCount(final int pConstraintCount) {
    mConstraintCount = pConstraintCount;
  }

  public int getItemCount() {
    return mItemCount;
  }

  public void setItemCount(final int pItemCount) {
    mItemCount = pItemCount;
  }

  public int getStatementCount() {
    return mStatementCount;
  }

  public void setStatementCount(final int pStatementCount) {
    mStatementCount = pStatementCount;
  }

  public int getRelevantCount() {
    return mRelevantCount;
  }

  public void setRelevantCount(final int pRelevantCount) {
    mRelevantCount = pRelevantCount;
  }

  public int getResultCount() {
    return mResultCount;
  }

  public void setResultCount(final int pResultCount) {
    mResultCount = pResultCount;
  }

  /**
   * Element name used both to find the child while parsing and as the tag when writing.
   */
  private static final String SUMMARY = "summary";

  /**
   * Attribute names shared by fromXmlParser and getAttributeXML; renaming one changes both
   * directions at once.
   */
  private static final String TOTAL_COUNT = "totalCount";
  private static final String RETRIEVAL_COUNT = "retrievalCount";
  private static final String CONSTRAINT_COUNT = "constraintCount";
  private static final String ITEM_COUNT = "itemCount";
  private static final String STATEMENT_COUNT = "statementCount";
  private static final String RELEVANT_COUNT = "relevantCount";
  private static final String RESULT_COUNT = "resultCount";

  /**
   * Returns null when the node has no summary child, so callers must handle a missing summary;
   * otherwise every counter is read from that child, not from pXml itself.
   */
  static Summary fromXmlParser(final SearchMessageNode pXml) {
    Summary summary = null;
    SearchMessageNode sumRoot = pXml.getChild(SUMMARY);
    if (sumRoot != null) {
      summary = new Summary();
      summary.setTotalCount(sumRoot.getIntAttrVal(TOTAL_COUNT));
      summary.setRetrievalCount(sumRoot.getIntAttrVal(RETRIEVAL_COUNT));
      summary.setConstraintCount(sumRoot.getIntAttrVal(CONSTRAINT_COUNT));
      summary.setItemCount(sumRoot.getIntAttrVal(ITEM_COUNT));
      summary.setStatementCount(sumRoot.getIntAttrVal(STATEMENT_COUNT));
      summary.setRelevantCount(sumRoot.getIntAttrVal(RELEVANT_COUNT));
      summary.setResultCount(sumRoot.getIntAttrVal(RESULT_COUNT));
    }
    return summary;
  }

  @Override
  public String getRequestTag() {
    return SUMMARY;
  }

  @Override
  protected void getAttributeXML(final StringBuilder sb)
      throws IncompleteCommandException {
    appendOptionalAttr(sb, TOTAL_COUNT, getTotalCount());
    appendOptionalAttr(sb, RETRIEVAL_COUNT, getRetrievalCount());
    appendOptionalAttr(sb, CONSTRAINT_COUNT, getConstraintCount());
    appendOptionalAttr(sb, ITEM_COUNT, getItemCount());
    appendOptionalAttr(sb, STATEMENT_COUNT, getStatementCount());
    appendOptionalAttr(sb, RELEVANT_COUNT, getRelevantCount());
    appendOptionalAttr(sb, RESULT_COUNT, getResultCount());
  }

  /**
   * Adds each of the other summary's counters to this one in place; for example, totalCount 10
   * merged with 5 becomes 15. pSummary must not be null, and the argument is left unchanged.
   */
  void merge(final Summary pSummary) {
    mTotalCount += pSummary.getTotalCount();
    mRetrievalCount += pSummary.getRetrievalCount();
    mConstraintCount += pSummary.getConstraintCount();
    mItemCount += pSummary.getItemCount();
    mStatementCount += pSummary.getStatementCount();
    mRelevantCount += pSummary.getRelevantCount();
    mResultCount += pSummary.getResultCount();
  }

}
