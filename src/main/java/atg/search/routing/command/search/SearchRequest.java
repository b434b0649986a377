package atg.search.routing.command.search;

import atg.search.routing.MergeException;
import atg.search.routing.SearchTargetNames;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineRequestImpl;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;
import atg.search.routing.utils.SearchMessageParser;

import java.util.List;

/**
 * Base of the search requests (query, browse, type-ahead...): what the request is
 * aimed at (its SearchTargetNames, or a DynamicTargetSpecifier), how the routing
 * service treats it (caching, logging, merging) and the session it belongs to. A
 * subclass gives its element and the response it reads; responses of several
 * partitions are merged by merge.
 */
public abstract class SearchRequest extends SearchEngineRequestImpl {

  static final String ENVIRONMENT = "environment";

  private String mRequestIdentifier;
  private long mRequestTime;
  private boolean mMultiPartitionSearch;
  private boolean mLocalMergeEnabled = true;
  private boolean mLoggingThisRequest;
  private boolean mGeneratingXml;
  private boolean mKeepingXml;
  private boolean mDecodeOnly;
  private boolean mCacheable = true;
  private boolean mSaveRequest;
  private boolean mMultiSearchSession;
  private boolean mPagingRequest;
  private String mAssociatedRequestIdentifier;
  private String mRequestChainToken;
  private String mMergeSettings;
  private SearchTargetNames mSearchTargetNames = new SearchTargetNames();
  private DynamicTargetSpecifier mDynamicTargetSpecifier;
  private DocumentSetConstraint mDocumentSetConstraint;

  /** @return the number the request kind is known by in merge requests (0 query, 1 browse...) */
  public abstract int getRequestId();

  /** @return a new, empty response of this request's kind */
  protected abstract SearchResponse createResponse(SearchEngineResponse pResponse);

  //-------------------------------------
  // properties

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

  public boolean isMultiPartitionSearch() {
    return mMultiPartitionSearch;
  }

  public void setMultiPartitionSearch(boolean pMultiPartitionSearch) {
    mMultiPartitionSearch = pMultiPartitionSearch;
  }

  /** @return true if the partitions' responses are merged here rather than by an engine */
  public boolean isLocalMergeEnabled() {
    return mLocalMergeEnabled;
  }

  public void setLocalMergeEnabled(boolean pLocalMergeEnabled) {
    mLocalMergeEnabled = pLocalMergeEnabled;
  }

  public boolean isLoggingThisRequest() {
    return mLoggingThisRequest;
  }

  public void setLoggingThisRequest(boolean pLoggingThisRequest) {
    mLoggingThisRequest = pLoggingThisRequest;
  }

  public boolean isGeneratingXml() {
    return mGeneratingXml;
  }

  public void setGeneratingXml(boolean pGeneratingXml) {
    mGeneratingXml = pGeneratingXml;
  }

  /** @return true if the response keeps the engines' XML answer */
  public boolean isKeepingXml() {
    return mKeepingXml;
  }

  public void setKeepingXml(boolean pKeepingXml) {
    mKeepingXml = pKeepingXml;
  }

  /** @return true if the engines' answer is the escaped result document itself */
  public boolean isDecodeOnly() {
    return mDecodeOnly;
  }

  public void setDecodeOnly(boolean pDecodeOnly) {
    mDecodeOnly = pDecodeOnly;
  }

  public boolean isCacheable() {
    return mCacheable;
  }

  public void setCacheable(boolean pCacheable) {
    mCacheable = pCacheable;
  }

  public boolean isSaveRequest() {
    return mSaveRequest;
  }

  public void setSaveRequest(boolean pSaveRequest) {
    mSaveRequest = pSaveRequest;
  }

  public boolean isMultiSearchSession() {
    return mMultiSearchSession;
  }

  public void setMultiSearchSession(boolean pMultiSearchSession) {
    mMultiSearchSession = pMultiSearchSession;
  }

  /** @return true for requests that page through earlier results */
  public boolean isPagingRequest() {
    return mPagingRequest;
  }

  /** @return the identifier of the search request this request follows from, e.g. the one whose result is viewed */
  public String getAssociatedRequestIdentifier() {
    return mAssociatedRequestIdentifier;
  }

  public void setAssociatedRequestIdentifier(String pAssociatedRequestIdentifier) {
    mAssociatedRequestIdentifier = pAssociatedRequestIdentifier;
  }

  /** Marks the request as one that pages through earlier results. */
  public void setPagingRequest(boolean pPagingRequest) {
    mPagingRequest = pPagingRequest;
  }

  public String getRequestChainToken() {
    return mRequestChainToken;
  }

  public void setRequestChainToken(String pRequestChainToken) {
    mRequestChainToken = pRequestChainToken;
  }

  public String getMergeSettings() {
    return mMergeSettings;
  }

  public void setMergeSettings(String pMergeSettings) {
    mMergeSettings = pMergeSettings;
  }

  public SearchTargetNames getSearchTargetNames() {
    return mSearchTargetNames;
  }

  public void setSearchTargetNames(SearchTargetNames pSearchTargetNames) {
    mSearchTargetNames = (pSearchTargetNames == null) ? new SearchTargetNames() : pSearchTargetNames;
  }

  /** Targets the search environment of the name. */
  public void setSearchEnvironmentName(String pName) {
    getSearchTargetNames().setSearchEnvironmentName(pName);
  }

  /** Targets the logical partitions of the names. */
  public void setLogicalPartitionNames(java.util.List<String> pNames) {
    getSearchTargetNames().setLogicalPartitionNames(pNames);
  }

  /** @return the name of the search environment targeted */
  public String getSearchEnvironmentName() {
    return getSearchTargetNames().getSearchEnvironmentName();
  }

  /**
   * Gives a request read from XML the environment and request chain of its parent
   * request where the XML names none.
   * @return pRequest
   */
  protected static <T extends SearchRequest> T withParent(T pRequest, SearchRequest pParent) {
    if (pRequest != null && pParent != null) {
      if (pRequest.getSearchEnvironmentName() == null)
        pRequest.setSearchEnvironmentName(pParent.getSearchEnvironmentName());
      if (pRequest.getRequestChainToken() == null)
        pRequest.setRequestChainToken(pParent.getRequestChainToken());
    }
    return pRequest;
  }

  public DynamicTargetSpecifier getDynamicTargetSpecifier() {
    return mDynamicTargetSpecifier;
  }

  public void setDynamicTargetSpecifier(DynamicTargetSpecifier pDynamicTargetSpecifier) {
    mDynamicTargetSpecifier = pDynamicTargetSpecifier;
  }

  /** @return the constraint on the documents searched, or null */
  public DocumentSetConstraint getDocumentSetConstraint() {
    return mDocumentSetConstraint;
  }

  public void setDocumentSetConstraint(DocumentSetConstraint pDocumentSetConstraint) {
    mDocumentSetConstraint = pDocumentSetConstraint;
  }

  /**
   * Aims the request at a worked-out dynamic target: its environment, its logical
   * partitions and its site constraint.
   */
  public void fillDynamicTargets(DynamicTarget pTarget) {
    if (pTarget == null)
      return;
    if (pTarget.getSearchEnvironmentName() != null)
      getSearchTargetNames().setSearchEnvironmentName(pTarget.getSearchEnvironmentName());
    if (pTarget.getContentSets() != null)
      getSearchTargetNames().setLogicalPartitionNames(pTarget.getContentSets());
    if (pTarget.getDocumentSetConstraint() != null)
      setDocumentSetConstraint(pTarget.getDocumentSetConstraint());
  }

  //-------------------------------------
  // XML

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
  }

  /** Appends the document set constraint, if any. */
  @Override
  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    if (getDocumentSetConstraint() != null)
      getDocumentSetConstraint().toXML(pBuf);
  }

  /** Reads the common parts of a request element into the request. */
  protected void readXml(SearchMessageNode pXml) {
    String env = pXml.getStringAttrVal(ENVIRONMENT);
    if (env != null && env.length() > 0)
      setSearchEnvironmentName(env);
    for (SearchMessageNode child : pXml.getChildren()) {
      DocumentSetConstraint constraint = DocumentSetConstraint.createFromXML(child);
      if (constraint != null)
        setDocumentSetConstraint(constraint);
    }
  }

  /** @return the root element of request XML, or null */
  public static SearchMessageNode parseRoot(String pXml) {
    if (pXml == null)
      return null;
    SearchMessageNode root = SearchMessageParser.parseMessage(pXml.toCharArray(), true).getRoot();
    return (root == null || root.getName() == null) ? null : root;
  }

  /**
   * @param pXml request XML
   * @return the request it describes, or null if it is not a search request
   */
  public static SearchRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    if (root == null)
      return null;
    switch (root.getName()) {
      case QueryRequest.TAG: return QueryRequest.valueOf(pXml);
      case BrowseRequest.TAG: return BrowseRequest.valueOf(pXml);
      case CategorizeRequest.TAG: return CategorizeRequest.valueOf(pXml);
      case SimilarDocsRequest.TAG: return SimilarDocsRequest.valueOf(pXml);
      case StructuredQueryRequest.TAG: return StructuredQueryRequest.valueOf(pXml);
      case TreeQueryRequest.TAG: return TreeQueryRequest.valueOf(pXml);
      case TypeAheadRequest.TAG: return TypeAheadRequest.valueOf(pXml);
      case ViewDocumentRequest.TAG: return ViewDocumentRequest.valueOf(pXml);
      default: return null;
    }
  }

  //-------------------------------------
  // responses

  /** Builds the typed response from an engine's answer. */
  @Override
  public SearchEngineCommandResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException {
    SearchResponse response = createResponse(pResponse);
    response.setRequestIdentifier(getRequestIdentifier());
    response.setRequestTime(getRequestTime());
    response.setMultiPartitionSearch(isMultiPartitionSearch());
    return response;
  }

  /**
   * Merges the responses of several partitions into one: the children of their result
   * documents under one root, with the totals added up and their errors kept.
   * @throws MergeException if a response has no result document
   */
  public SearchResponse merge(List<SearchResponse> pResponses) throws MergeException {
    String rootName = null;
    long total = 0;
    boolean hasTotal = false;
    StringBuilder children = new StringBuilder();
    for (SearchResponse response : pResponses) {
      SearchMessageNode root = response.getRoot();
      if (root == null || root.getName() == null)
        throw new MergeException("Response " + response.getRequestIdentifier() + " holds no result document");
      if (rootName == null)
        rootName = root.getName();
      String t = root.getStringAttrVal("total");
      if (t != null && t.length() > 0) {
        hasTotal = true;
        total += Long.parseLong(t.trim());
      }
      for (SearchMessageNode child : mergeOrder(root.getChildren()))
        children.append(child.getXML());
    }
    if (rootName == null)
      throw new MergeException("Nothing to merge");
    SearchResponse merged = createResponse(null);
    merged.setXmlString("<" + rootName + (hasTotal ? " total=\"" + total + "\"" : "") + ">" + children + "</" + rootName + ">");
    for (SearchResponse response : pResponses)
      if (response.getErrors() != null)
        response.getErrors().forEach(merged::addError);
    merged.setRequestIdentifier(getRequestIdentifier());
    merged.setRequestTime(getRequestTime());
    merged.setMultiPartitionSearch(pResponses.size() > 1);
    return merged;
  }

  /** @return the children of a partition's result document in the order they are merged */
  protected SearchMessageNode[] mergeOrder(SearchMessageNode[] pChildren) {
    return pChildren;
  }
}
