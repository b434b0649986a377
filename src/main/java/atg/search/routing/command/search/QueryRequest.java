package atg.search.routing.command.search;

import atg.search.routing.MergeException;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.utils.SearchMessageNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A text query: &lt;query maxResults="n"&gt;&lt;question&gt;words&lt;/question&gt;constraint&lt;/query&gt;.
 * The engines answer &lt;results total=".."&gt; with &lt;result id url score&gt; elements;
 * the results of several partitions are merged by score, best first, up to maxResults.
 */
public class QueryRequest extends PagedRequest {

  static final String TAG = "query";
  static final String QUESTION = "question";
  static final String MAX_RESULTS = "maxResults";
  static final String RESULT = "result";
  static final String SCORE = "score";

  private String mQuestion;
  private int mMaxResults = 10;
  private String mResponseNumberSettingsString;

  private boolean mFacetSearchRequest;

  private String mRefineConfigXml;

  /** @return the refine configuration the engines group the results by, as XML, or null */
  public String getRefineConfigXml() {
    return mRefineConfigXml;
  }

  public void setRefineConfigXml(String pRefineConfigXml) {
    mRefineConfigXml = pRefineConfigXml;
  }

  /** @return true when the request only refines the previous request by a facet */
  public boolean isFacetSearchRequest() {
    return mFacetSearchRequest;
  }

  public void setFacetSearchRequest(boolean pFacetSearchRequest) {
    mFacetSearchRequest = pFacetSearchRequest;
  }

  public String getQuestion() {
    return mQuestion;
  }

  public void setQuestion(String pQuestion) {
    mQuestion = pQuestion;
  }

  /** @return the most results the response holds */
  public int getMaxResults() {
    return mMaxResults;
  }

  public void setMaxResults(int pMaxResults) {
    mMaxResults = pMaxResults;
  }

  /** @return the merge settings that say how many results a merged response holds, or null */
  public String getResponseNumberSettingsString() {
    return mResponseNumberSettingsString;
  }

  public void setResponseNumberSettingsString(String pResponseNumberSettingsString) {
    mResponseNumberSettingsString = pResponseNumberSettingsString;
  }

  @Override
  public int getRequestId() {
    return 0;
  }

  @Override
  public String getRequestTag() {
    return TAG;
  }

  @Override
  protected void getAttributeXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendOptionalAttr(pBuf, MAX_RESULTS, getMaxResults());
  }

  @Override
  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendRequiredElem(pBuf, QUESTION, getQuestion());
    if (getRefineConfigXml() != null)
      pBuf.append(getRefineConfigXml());
    super.getBodyXML(pBuf);
  }

  @Override
  protected SearchResponse createResponse(SearchEngineResponse pResponse) {
    return new Response(pResponse);
  }

  /** Merges by score, best first, keeping maxResults results; totals are added up, errors kept. */
  @Override
  public SearchResponse merge(List<SearchResponse> pResponses) throws MergeException {
    List<SearchMessageNode> results = new ArrayList<SearchMessageNode>();
    List<Refinements> refined = new ArrayList<Refinements>();
    long total = 0;
    for (SearchResponse response : pResponses) {
      SearchMessageNode root = response.getRoot();
      if (root == null || root.getName() == null)
        throw new MergeException("Response " + response.getRequestIdentifier() + " holds no result document");
      String t = root.getStringAttrVal("total");
      if (t != null && t.trim().length() > 0)
        total += Long.parseLong(t.trim());
      for (SearchMessageNode result : root.getChildren(RESULT))
        results.add(result);
      SearchMessageNode refinements = root.getChild(Refinements.TAG);
      if (refinements != null)
        refined.add(new Refinements(refinements));
    }
    results.sort((a, b) -> Double.compare(b.getDoubleAttrVal(SCORE), a.getDoubleAttrVal(SCORE)));
    StringBuilder xml = new StringBuilder("<results total=\"").append(total).append("\">");
    for (int i = 0; i < results.size() && i < getMaxResults(); i++)
      xml.append(results.get(i).getXML());
    if (!refined.isEmpty())
      xml.append(Refinements.merge(refined));
    xml.append("</results>");
    Response merged = new Response(null);
    merged.setXmlString(xml.toString());
    for (SearchResponse response : pResponses)
      if (response.getErrors() != null)
        response.getErrors().forEach(merged::addError);
    merged.setRequestIdentifier(getRequestIdentifier());
    merged.setRequestTime(getRequestTime());
    merged.setMultiPartitionSearch(pResponses.size() > 1);
    return merged;
  }

  /**
   * @param pXml query request XML
   * @return the request, or null if the XML is no query
   */
  public static QueryRequest valueOf(String pXml) {
    SearchMessageNode root = parseRoot(pXml);
    if (root == null || !TAG.equals(root.getName()))
      return null;
    QueryRequest request = new QueryRequest();
    request.readXml(root);
    Integer max = root.getIntegerAttrVal(MAX_RESULTS);
    if (max != null)
      request.setMaxResults(max.intValue());
    request.setQuestion(root.getStringElementVal(QUESTION));
    return request;
  }

  /**
   * @param pXml query request XML
   * @param pParent the request whose environment and chain the query keeps where the XML gives none
   * @return the request, or null if the XML is no query
   */
  public static QueryRequest valueOf(String pXml, SearchRequest pParent) {
    return withParent(valueOf(pXml), pParent);
  }

  /**
   * The answer to a query: its results, best first.
   */
  public static class Response extends PagedResponse {

    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }

    /** @return the number of matching documents in all partitions */
    public long getTotal() {
      SearchMessageNode root = getRoot();
      return (root == null || root.getName() == null) ? 0 : root.getLongAttrVal("total");
    }

    private List mResults;
    private Integer mResponseCount;

    /** Replaces the results of the answer, e.g. by those that passed a filter. */
    public void setResults(List pResults) {
      mResults = pResults;
    }

    /** Adds a result to the results of the answer, as a query result. */
    public void addResult(atg.search.routing.command.search.Result pResult) {
      if (mResults == null)
        mResults = new ArrayList(getResults());
      mResults.add((pResult instanceof Result) ? pResult
                   : new Result(pResult.getId(), pResult.getUrl(), pResult.getScore(), pResult.getTitle()));
    }

    /** @return the number of results the answer holds, unless set otherwise */
    public int getResponseCount() {
      return (mResponseCount != null) ? mResponseCount.intValue() : getResults().size();
    }

    public void setResponseCount(int pResponseCount) {
      mResponseCount = pResponseCount;
    }

    /** @return the results, each with id, url, score and title */
    public List<Result> getResults() {
      if (mResults != null)
        return mResults;
      List<Result> results = new ArrayList<Result>();
      SearchMessageNode root = getRoot();
      if (root != null && root.getName() != null) {
        for (SearchMessageNode node : root.getChildren(RESULT))
          results.add(new Result(node.getStringAttrVal("id"), node.getStringAttrVal("url"),
                                 node.getDoubleAttrVal(SCORE), node.getStringElementVal("title")));
      }
      return results;
    }
  }

  /** One result of a query. */
  public static class Result extends atg.search.routing.command.search.Result {

    public Result(String pId, String pUrl, double pScore, String pTitle) {
      super(pId, pUrl, pScore, pTitle);
    }
  }
}
