package atg.search.routing.command.indexing;

import atg.search.routing.DeferredWork;
import atg.search.routing.command.IncompleteCommandException;

/**
 * An indexing request whose values are all taken from a {@link DeferredWork}.
 */
public class IndexingRequestDeferredWork extends IndexingRequest
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/"
      + "command/indexing/IndexingRequestDeferredWork.java#2 $$Change: 768669 $";

  // ---------------------------------------------------------
  private DeferredWork mDeferredWork;

  //-----------------------------------------------------------------------------------------------

  public IndexingRequestDeferredWork(DeferredWork pWork) {
    // The work is not checked here. Every getter below reads through it, so a null fails on first
    // use.
    mDeferredWork = pWork;
  }

  /**
   * Returns mDeferredWork.getHash()
   * @see atg.search.routing.command.indexing.IndexingRequest#getLongHash()
   */
  public long getLongHash() {
    // Uses the hash stored in the work instead of hashing getStringForHash.
    return mDeferredWork.getHash();
  }

  /**
   * Returns the appropriate value based on the indexing type of
   * mDeferredWork.
   * @see atg.search.routing.command.indexing.IndexingRequest#getIndexingLayer()
   */
  public IndexingLayer getIndexingLayer() {
    // Only CONTENT work is physical. Pre, post, util and none all map to the logical layer.
    return (getIndexingType() == IndexingType.CONTENT) ?
        IndexingLayer.PHYSICAL : IndexingLayer.LOGICAL;
  }

  /**
   * Returns mDeferredWork.getIndexingType()
   * @see atg.search.routing.command.indexing.IndexingRequest#getIndexingType()
   */
  public IndexingType getIndexingType() {
    return mDeferredWork.getIndexingType();
  }

  /**
   * Returns the value corresponding to mDeferredWork.getRequestCode
   * @see atg.search.routing.command.indexing.IndexingRequest#getRequestEnum()
   */
  public RequestTagType getRequestEnum() {
    return RequestTagType.lookupTag(mDeferredWork.getRequestCode());
  }

  /**
   * Returns mDeferredWork.getContentBytes()
   * @see atg.search.routing.command.indexing.IndexingRequest#getContentBytes()
   */
  public long getContentBytes() {
    return mDeferredWork.getContentBytes();
  }

  /**
   * Returns mDeferredWork.getCommand()
   * @see atg.search.routing.command.SearchEngineCommand#toXML()
   */
  public String toXML() throws IncompleteCommandException {
    // The stored command text is returned as is, so getSizeInBytes measures exactly this string.
    return mDeferredWork.getCommand();
  }

  /**
   * Returns mDeferredWork.getItemDescription()
   * @see atg.search.routing.command.indexing.IndexingRequest#getItemDescription()
   */
  public String getItemDescription() {
    return mDeferredWork.getItemDescription();
  }

  /**
   * Returns mDeferredWork.getSubscriptionKey()
   * @see atg.search.routing.command.indexing.IndexingRequest#getSubscriptionKey()
   */
  public String getSubscriptionKey() {
    // Setters inherited from IndexingRequest do not change what these getters return, since every
    // value comes from the work.
    return mDeferredWork.getSubscriptionKey();
  }

} // end of IndexingRequestDeferredWork.java
