/*
 * Holds what came back for one search request: the result document as a string, any engine errors,
 * timing figures and request bookkeeping. The constructor seeds the document and the first error
 * from a SearchEngineResponse. Every other field is filled afterwards through setters by whoever
 * assembles the answer. Reads of the document go through getXmlString, which never returns null.
 * getRoot and getRefinements parse that string again on every call, so no parsed tree is cached or
 * shared between calls.
 */
package atg.search.routing.command.search;

import atg.search.routing.SearchTargetNames;
import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a search request: the result document the engines gave (one engine's,
 * or the merge of several), the errors they reported, and the figures of the search.
 */
public class SearchResponse extends SearchEngineCommandResponse {

  /**
   * Raw document text; may be null, which getXmlString turns into "".
   */
  private String mXmlString;
  /**
   * Null rather than empty when there are no errors; setErrors and addError both keep that rule,
   * so callers must null-check getErrors.
   */
  private List<SearchEngineError> mErrors;
  private double mBuildTimeMs;
  private double mParseTimeMs;
  private double mMergeTimeMs;
  private double mTotalResponseTimeMs;
  private List mPartitionResponses;
  private String mRequestChainToken;
  private String mRequestIdentifier;
  private long mRequestTime;
  private boolean mLocalMergeEnabled;
  private boolean mMultiPartitionSearch;
  private SearchTargetNames mSearchTargetNames;

  public SearchResponse() {
  }

  public SearchResponse(SearchEngineResponse pResponse) {
    super(pResponse);
    if (pResponse != null) {
      // Decoded text is preferred; the parsed root is used only when no decoded text was kept.
      mXmlString = pResponse.getXmlResponseDecoded();
      // without decoded XML kept for logging, the result document is the parsed answer
      if (mXmlString == null && pResponse.getParser() != null && pResponse.getParser().getRoot() != null)
        mXmlString = pResponse.getParser().getRoot().getXML();
      // An engine response gives a single error, so at most one entry is added here; further
      // errors come in through addError or setErrors.
      if (pResponse.getError() != null)
        addError(pResponse.getError());
    }
  }

  /** @return the result document */
  public String getXmlString() {
    // Mapping null to "" lets getRoot call toCharArray without a null check.
    return (mXmlString == null) ? "" : mXmlString;
  }

  public void setXmlString(String pXmlString) {
    mXmlString = pXmlString;
  }

  /** @return the root element of the result document, or an empty node */
  public SearchMessageNode getRoot() {
    // Parses the whole document on each call, so a caller that walks the tree several times should
    // keep the returned node rather than calling this again.
    return SearchMessageParser.parseMessage(getXmlString().toCharArray(), true).getRoot();
  }

  /** @return the engines' errors, or null if there were none */
  public List<SearchEngineError> getErrors() {
    return mErrors;
  }

  public void setErrors(java.util.Collection pErrors) {
    // An empty collection is stored as null, so getErrors never returns an empty list. Copying
    // into a new ArrayList means later changes to the caller's collection are not seen here.
    mErrors = (pErrors == null || pErrors.isEmpty()) ? null : new ArrayList<SearchEngineError>(pErrors);
  }

  public void addError(SearchEngineError pError) {
    // Created lazily so the list stays null until the first error arrives.
    if (mErrors == null)
      mErrors = new ArrayList<SearchEngineError>();
    mErrors.add(pError);
  }

  public boolean isOverloaded() {
    // False when no engine response was attached, as after the no-argument constructor; isTimedOut
    // follows the same rule.
    return getSearchEngineResponse() != null && getSearchEngineResponse().isOverloaded();
  }

  public boolean isTimedOut() {
    return getSearchEngineResponse() != null && getSearchEngineResponse().isTimedOut();
  }

  public double getBuildTimeMs() {
    return mBuildTimeMs;
  }

  public void setBuildTimeMs(double pBuildTimeMs) {
    mBuildTimeMs = pBuildTimeMs;
  }

  public double getParseTimeMs() {
    return mParseTimeMs;
  }

  public void setParseTimeMs(double pParseTimeMs) {
    mParseTimeMs = pParseTimeMs;
  }

  /** @return the milliseconds an engine took to merge the partitions' responses */
  public double getMergeTimeMs() {
    return mMergeTimeMs;
  }

  public void setMergeTimeMs(double pMergeTimeMs) {
    mMergeTimeMs = pMergeTimeMs;
  }

  public double getTotalResponseTimeMs() {
    return mTotalResponseTimeMs;
  }

  public void setTotalResponseTimeMs(double pTotalResponseTimeMs) {
    mTotalResponseTimeMs = pTotalResponseTimeMs;
  }

  /** @return the engines' own responses, when the request keeps them */
  public List getPartitionResponses() {
    return mPartitionResponses;
  }

  public void setPartitionResponses(List pPartitionResponses) {
    mPartitionResponses = pPartitionResponses;
  }

  public String getRequestChainToken() {
    return mRequestChainToken;
  }

  public void setRequestChainToken(String pRequestChainToken) {
    mRequestChainToken = pRequestChainToken;
  }

  public String getRequestIdentifier() {
    return mRequestIdentifier;
  }

  public void setRequestIdentifier(String pRequestIdentifier) {
    mRequestIdentifier = pRequestIdentifier;
  }

  public long getRequestTime() {
    return mRequestTime;
  }

  public void setRequestTime(long pRequestTime) {
    mRequestTime = pRequestTime;
  }

  public boolean isLocalMergeEnabled() {
    return mLocalMergeEnabled;
  }

  public void setLocalMergeEnabled(boolean pLocalMergeEnabled) {
    mLocalMergeEnabled = pLocalMergeEnabled;
  }

  public boolean isMultiPartitionSearch() {
    return mMultiPartitionSearch;
  }

  public void setMultiPartitionSearch(boolean pMultiPartitionSearch) {
    mMultiPartitionSearch = pMultiPartitionSearch;
  }

  public SearchTargetNames getSearchTargetNames() {
    return mSearchTargetNames;
  }

  public void setSearchTargetNames(SearchTargetNames pSearchTargetNames) {
    mSearchTargetNames = pSearchTargetNames;
  }

  /** @return the refinements (facets) the engines answered with, or null when there are none */
  public Refinements getRefinements() {
    SearchMessageNode root = getRoot();
    // A root without a name is handled like a missing root, so both give null instead of a child
    // lookup.
    SearchMessageNode node = (root == null || root.getName() == null) ? null : root.getChild(Refinements.TAG);
    return (node == null) ? null : new Refinements(node);
  }
}
