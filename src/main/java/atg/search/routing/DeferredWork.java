/*
 * Captures an indexing request as serializable values so it can be replayed later. The constructor
 * copies the request's XML, hash, type code, request code, content size, item description and
 * subscription key once. The getters hand them back unchanged, except the indexing type, which is
 * rebuilt from its code.
 */
package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.IndexingType;

import java.io.Serializable;

/**
 * An indexing command kept to be sent to a partition later: the command's XML
 * and what is needed to route and account for it.
 */
public class DeferredWork implements Serializable {

  private String mCommand;
  private long mHash;
  /**
   * The type is kept as its code, and getIndexingType turns it back through
   * IndexingType.lookupType on every call.
   */
  private int mIndexingTypeCode;
  private int mRequestCode;
  private long mContentBytes;
  private String mItemDescription;
  private String mSubscriptionKey;

  /**
   * Keeps the request as it is now.
   */
  public DeferredWork(IndexingRequest pRequest) throws IncompleteCommandException {
    // If toXML throws IncompleteCommandException, no DeferredWork is made.
    mCommand = pRequest.toXML();
    mHash = pRequest.getLongHash();
    mIndexingTypeCode = pRequest.getIndexingType().getCode();
    mRequestCode = pRequest.getRequestCode();
    mContentBytes = pRequest.getContentBytes();
    mItemDescription = pRequest.getItemDescription();
    mSubscriptionKey = pRequest.getSubscriptionKey();
  }

  /** @return the command as XML */
  public String getCommand() {
    return mCommand;
  }

  public long getHash() {
    return mHash;
  }

  public IndexingType getIndexingType() {
    return IndexingType.lookupType(mIndexingTypeCode);
  }

  public int getRequestCode() {
    return mRequestCode;
  }

  public long getContentBytes() {
    return mContentBytes;
  }

  public String getItemDescription() {
    return mItemDescription;
  }

  public String getSubscriptionKey() {
    return mSubscriptionKey;
  }
}
