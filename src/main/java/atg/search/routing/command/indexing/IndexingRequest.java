package atg.search.routing.command.indexing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineRequestImpl;
import atg.search.routing.utils.HashUtil;

import java.io.Serializable;

/************************************************************************
 * This class represents an indexing request Command, which is an abstract
 * class implemented by commands that change content indexed by a search
 * engine. All information needed to create the indexing request is retained
 * in the Command.
 */
public abstract class IndexingRequest extends SearchEngineRequestImpl
  implements Serializable
{
  //-----------------------------------------------------------------------------------------------
  /** Version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/routing/command/indexing/IndexingRequest.java#2 $$Change: 768669 $";

  //-----------------------------------------------------------------------------------------------

  private String mSubscriptionKey;
  private String mItemDescription;
  private String mStringForHash = "";
  private static final String TIMEOUT_MS = "TimeoutMs";
  private boolean mSynchronous;
  /**
   * Null means no timeout was set, which the boxed type keeps apart from zero.
   */
  Integer mTimeoutMs;

  /**
   * Zero doubles as "not yet known": InsertItem computes the size itself when it reads zero here.
   */
  private long mContentBytes;

  //-----------------------------------------------------------------------------------------------

  /**
   * Returns the subscription key for an indexing request, if any.
   */
  public String getSubscriptionKey() {
    return this.mSubscriptionKey;
  }

  /**
   * Sets the subscription key for an indexing request
   * @param pSubscriptionKey
   */
  public void setSubscriptionKey(String pSubscriptionKey) {
    this.mSubscriptionKey = pSubscriptionKey;
  }

  /**
   * Returns the enum for the request.
   * @return The enumeration for this command.
   */
  public abstract RequestTagType getRequestEnum();

  /**
   * @return The request tag for this command.
   * @see atg.search.routing.command.SearchEngineCommand#getRequestTag()
   */
  public String getRequestTag() {
    return getRequestEnum().toString();
  }

  /**
   * @see atg.search.routing.command.SearchEngineRequest#getRequestCode()
   */
  public int getRequestCode() {
    return getRequestEnum().getCode();
  }

  /**
   * Return which layer (physical or logical) this request operates for
   */
  public IndexingLayer getIndexingLayer() {
    // Default layer. Subclasses whose layer depends on their content override this.
    return IndexingLayer.PHYSICAL;
  }

  /**
   * Returns type of indexing content this command represents
   */
  public abstract IndexingType getIndexingType();

  /**
   * Returns a string used to create the hash representing this Command for
   * instances where the
   * default implementation used by {@link #getLongHash()} is not sufficient
   */
  protected String getStringForHash() {
    // A null set through setStringForHash is returned as empty, so getLongHash can always take its
    // length.
    return mStringForHash == null ? "" : mStringForHash;
  }

  /**
   * Set the string used to create the hash representing this Command for
   * instances where the default implementation used by {@link #getLongHash()}
   * is not sufficient
   * @param pStringForHash
   */
  public void setStringForHash(String pStringForHash) {
    this.mStringForHash = pStringForHash;
  }

  /**
   * Provides a long hash token representing this Command. Defaults to the
   * hash of the last 64 characters of whatever is returned by
   * {@link #getStringForHash()}, but can be overridden by subclasses by
   * implementing {@link #getStringForHash()}.
   */
  public long getLongHash() {
    String hashString = getStringForHash();
    int len = hashString.length();
    // Hashes at most the last 64 characters. A 100-character string hashes characters 36 to 99,
    // and a 10-character one hashes all ten. Strings that share their last 64 characters get the
    // same hash.
    return HashUtil.hash(hashString.substring(len - Math.min(64, len)));
  }

  /**
   * Returns the approximate size of the command in bytes, based on its XML
   * form, or zero if the command is incomplete.
   * @return The the approximate number of bytes for this command.
   */
  public int getSizeInBytes() {
    int size;
    try {
      // Counts characters of the XML, not encoded bytes, and builds the whole command on every
      // call.
      size = toXML().length();
    }
    catch (IncompleteCommandException e) {
      // An incomplete command reports zero instead of throwing, so toString and size checks still
      // work on partly built commands.
      size = 0;
    }
    return size;
  }

  /**
   * Returns the total number of bytes representing the content that this
   * request represents.
   */
  public long getContentBytes() {
    return mContentBytes;
  }

  /**
   * Sets the total number of bytes representing the content that this request
   * represents.
   * @param contentBytes
   */
  public void setContentBytes(long contentBytes) {
    this.mContentBytes = contentBytes;
  }

  /**
   * Get the timeout, in ms (thousandths of a second), of this command.
   */
  public final Integer getTimeoutMs() {
    return mTimeoutMs;
  }

  /**
   * Set the timeout, in ms (thousandths of a second), of this command.
   */
  public final void setTimeoutMs(Integer pTimeoutMsTime) {
    this.mTimeoutMs = pTimeoutMsTime;
  }

  /**
   * Gets the attribute XML for this request, appending a TimeoutMs attribute
   * where appropriate.
   */
  @Override
  protected final void getAllAttributeXML(StringBuilder cmd)
      throws IncompleteCommandException
  {
    // TimeoutMs is written before the superclass attributes. The method is final, so no subclass
    // can leave it out.
    appendOptionalAttr(cmd, TIMEOUT_MS, getTimeoutMs());
    super.getAllAttributeXML(cmd);
  }

  /**
   * Returns an optional human-readable description of this request to be used
   * for debugging or display
   */
  public String getItemDescription() {
    return this.mItemDescription;
  }

  /**
   * Sets an optional human-readable description of this request to be used for
   * debugging or display
   * @param pItemDescription
   */
  public void setItemDescription(String pItemDescription) {
    this.mItemDescription = pItemDescription;
  }

  /**
   * Returns an human-readable String description of the request. Note that this
   * builds the command XML to compute its size.
   */
  public String toString() {
    StringBuilder buf = new StringBuilder(getClass().getName());
    buf.append("[");

    buf.append("RequestTag=").append(getRequestTag());
    buf.append(", layer=").append(getIndexingLayer());
    buf.append(", itemDesc=").append(getItemDescription());
    // This builds the full command XML, so toString costs as much as serialising the command.
    buf.append(", bytes=").append(getSizeInBytes());

    buf.append("]");
    return buf.toString();
  }

  /**
   * Is this command blocking?
   */
  public boolean isSynchronous() {
    return mSynchronous;
  }

  /**
   * Set whether or not this command is blocking.
   * See {@link #isSynchronous()}
   * @param pSynchronous The new synchronous value.
   */
  public void setSynchronous(boolean pSynchronous) {
    this.mSynchronous = pSynchronous;
  }
} // end of IndexingRequest class
