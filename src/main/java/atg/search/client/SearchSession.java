/*
 * A serializable bean holding one request chain's client state; its setters store values as given,
 * with no checks.
 */
package atg.search.client;

import atg.search.routing.command.search.SearchRequest;

import java.io.Serializable;

/**
 * The state a search client keeps for one chain of requests: the chain token the search
 * service gave, the last request run in it, the page shown and the number of pages.
 */
public class SearchSession implements Serializable {

  private String mRequestChainToken;
  private SearchRequest mPreviousSearchRequest;
  /**
   * Boxed so a session can have no page number yet (null), unlike the page count, which starts at
   * 0.
   */
  private Integer mPageNum;
  private int mPageCount;

  public String getRequestChainToken() {
    return mRequestChainToken;
  }

  public void setRequestChainToken(String pRequestChainToken) {
    mRequestChainToken = pRequestChainToken;
  }

  public SearchRequest getPreviousSearchRequest() {
    return mPreviousSearchRequest;
  }

  public void setPreviousSearchRequest(SearchRequest pPreviousSearchRequest) {
    mPreviousSearchRequest = pPreviousSearchRequest;
  }

  public Integer getPageNum() {
    return mPageNum;
  }

  public void setPageNum(Integer pPageNum) {
    mPageNum = pPageNum;
  }

  public int getPageCount() {
    return mPageCount;
  }

  public void setPageCount(int pPageCount) {
    mPageCount = pPageCount;
  }

  public String toString() {
    // Shows only the chain token, so sessions sharing a token print alike, and a session with no
    // token yet prints "SearchSession[null]".
    return "SearchSession[" + mRequestChainToken + "]";
  }
}
