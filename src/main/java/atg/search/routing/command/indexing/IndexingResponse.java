package atg.search.routing.command.indexing;

import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineResponse;

/**
 * Abstract class for an indexing response. Specific commands, such as
 * {@link InsertItem} derive from this class and implement their own response
 * classes.
 */
public abstract class IndexingResponse extends
    SearchEngineCommandResponse
{
  //-----------------------------------------------------------------------------------------------
  /** Version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexingResponse.java#2 $$Change: 768669 $";

  //-----------------------------------------------------------------------------------------------

  boolean mDeletedExisting;
  /**
   * Both fields are package-private and keep their defaults, false and zero, until the setters are
   * called.
   */
  double mDeletedTimeMs;

  //-----------------------------------------------------------------------------------------------

  /** The response to the request sent after this one, when several went as one batch. */
  IndexingResponse mNextResponse;

  protected IndexingResponse() {
  }

  /** @return the response that follows this one in a chain of responses, or null */
  public IndexingResponse getNextResponse() {
    return mNextResponse;
  }

  public void setNextResponse(IndexingResponse pNextResponse) {
    mNextResponse = pNextResponse;
  }

  /**
   * Construct a response for the given search engine response.
   * @param pSearchEngineResponse The search engine result for this response.
   *
   */
  protected IndexingResponse(SearchEngineResponse pSearchEngineResponse) {
    super(pSearchEngineResponse);
  }

  /**
   * Returns the XML representation of the raw search engine response, decoded.
   * @return The raw search engine response as a string.
   */
  public String toString() {
    // With no engine response the text is empty rather than null, so callers can log it directly.
    return getSearchEngineResponse() != null ?
        getSearchEngineResponse().getXmlResponseDecoded() : "";
  }

  /**
   * Get whether an existing item was deleted as a result of updating the index
   * with this item
   */
  public boolean isDeletedExisting() {
    return mDeletedExisting;
  }

  /**
   * Set whether an existing item was deleted as a result of inserting the index
   * with this item
   */
  public void setDeletedExisting(boolean pDeletedExisting) {
    this.mDeletedExisting = pDeletedExisting;
  }

  /**
   * Returns the amount of time in ms required delete the existing item.
   */
  public double getDeletedTimeMs() {
    return this.mDeletedTimeMs;
  }

  /**
   * Sets the amount of time in ms required delete the existing item.
   */
  public void setDeletedTimeMs(double pDeletedTimeMs) {
    // Kept as a double, so fractions of a millisecond survive.
    this.mDeletedTimeMs = pDeletedTimeMs;
  }

} // end of IndexingResponse
