package atg.ui.hub;

/**
 *  An object providing the entry into the history back and forward combo boxes.
 *
 */
//We need a class to hold the Key and DisplayName info for each Object in the back and forward combo boxes.
class HistoryInfoObject {

  private String mKey;
  private String mDisplayName;

  /**
   * Constructor.
   *
   * @param pKey - the key to the item.
   * @param pDisplayName - the displayed text for the item.
   */  
  public HistoryInfoObject(String pKey, String pDisplayName) {
    mKey = pKey; mDisplayName = pDisplayName;
  }
  
  /**
   *  @return the key.
   */
  public String getKey() { return mKey; }

  /**
   *  @return the display name.
   */
  public String getDisplayName() { return mDisplayName; }

  /**
   *  Override the equals method to compare with {@link HistoryInfoObject}
   *
   *  @param obj the object to be compared.
   *  @return true if it has the same key and display name.
   */
  public boolean equals(Object obj) {
    // Equal only when both key and display name match. Anything that is not a HistoryInfoObject,
    // including null, is unequal. A null key or name in this object throws NullPointerException.
    if (obj instanceof HistoryInfoObject) {
      HistoryInfoObject hio = (HistoryInfoObject) obj;
      if (mKey.equals(hio.getKey()) && mDisplayName.equals(hio.getDisplayName()))
        return true;
    }
    return false;
  }
}
