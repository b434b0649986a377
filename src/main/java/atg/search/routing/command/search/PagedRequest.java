/*
 * Adds paging state to the search request base: a fast-paging flag, a page size and an optional
 * page number. It also widens the base paging test so that asking for a page beyond the first
 * counts as paging.
 */
package atg.search.routing.command.search;

/**
 * A search request whose results come in pages. With fast paging a page of a
 * one-partition search is taken from that partition's answer as it is.
 */
public abstract class PagedRequest extends SearchRequest {

  private boolean mFastPaging;
  private int mPageSize;
  private Integer mPageNum;

  public boolean getFastPaging() {
    return mFastPaging;
  }

  public void setFastPaging(boolean pFastPaging) {
    mFastPaging = pFastPaging;
  }

  public int getPageSize() {
    return mPageSize;
  }

  public void setPageSize(int pPageSize) {
    mPageSize = pPageSize;
  }

  /** @return the page asked for, from 0, or null for none */
  public Integer getPageNum() {
    return mPageNum;
  }

  public void setPageNum(Integer pPageNum) {
    mPageNum = pPageNum;
  }

  /** @return true when marked as paging or when a later page than the first is asked for */
  @Override
  public boolean isPagingRequest() {
    // Page number 2 makes the request paging on its own; page 0 or null leaves the answer to the
    // base flag.
    return super.isPagingRequest() || (mPageNum != null && mPageNum.intValue() > 0);
  }
}
