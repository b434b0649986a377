package atg.ui.repository.model;

/**
 * This is a small class that's used to identify a repository item.  It is
 * based on the repository name, item descriptor name, and repository id.  
 * Assuming that these values uniquely identify the item, this class
 * should work as a hash table key.
 * <p>
 */
public class RepositoryItemKey {
  /**
   * This version string is not read anywhere in this class.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemKey.java#2 $$Change: 768647 $";

  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------
  String mRepositoryName;
  String mItemDescriptorName;
  String mId;

  /**
   * Creates a RepositoryItemKey from a ClientRepositoryItem.
   * 
   * @param pItem A ClientRepositoryItem.
   */
  public RepositoryItemKey(ClientRepositoryItem pItem) {
    // The three values are read from the item once, so later changes on the item do not reach this
    // key.
    this(pItem.getRepositoryName(), pItem.getItemDescriptorName(),
         pItem.getRepositoryId());
  }

  /**
   * Creates a RepositoryItemKey from a repository name, item descriptor name,
   * and repository id.
   * 
   * @param pRepName The repository name.
   * @param pDescripName The item descriptor name.
   * @param pItemId The respository id.
   */
  public RepositoryItemKey(String pRepName, String pDescripName,
                           String pItemId) {
    mRepositoryName = pRepName;
    mItemDescriptorName = pDescripName;
    mId = pItemId;
  }

  /**
   * Sets the repository name.
   * 
   * @param pRepositoryName The repository name.
   */
  public void setRepositoryName(String pRepositoryName) {
    // The repository and descriptor names take part in equals, so change them only while the key
    // is not stored in a hash-based collection.
    mRepositoryName = pRepositoryName;
  }

  /**
   * Gets the repository name.
   * 
   * @return The repository name.
   */
  public String getRepositoryName() {
    return mRepositoryName;
  }

  /**
   * Sets the item descriptor name.
   * 
   * @param pItemDescriptorName The item descriptor name.
   */
  public void setItemDescriptorName(String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }

  /**
   * Gets the item descriptor name.
   * 
   * @return The item descriptor name.
   */
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  /**
   * Sets the repository id.
   * 
   * @param pId The repository id.
   */
  public void setRepositoryId(String pId) {
    // The id alone drives hashCode, so changing it while this key is stored in a hash table leaves
    // the entry unreachable by lookup.
    mId = pId;
  }

  /**
   * Gets the repository id.
   * 
   * @return The repository id.
   */
  public String getRepositoryId() {
    return mId;
  }

  /**
   * Tests to see if this RepositoryItemKey is equal to another object.
   * 
   * @param pObj The item to compare this object to.
   * @return True if both this object and the pObj represent the same
   *     RepositoryItemKey, false if not.
   */
  public boolean equals(Object pObj) {
    // An object of any other type, null included, goes to Object's identity test, which cannot
    // match here, so the result is false.
    if (pObj instanceof RepositoryItemKey) {
      RepositoryItemKey ident = (RepositoryItemKey)pObj;
      // Equal only when repository name, descriptor name and id all match. The values are
      // dereferenced on this key, so they must be non-null here.
      if (getRepositoryName().equals(ident.getRepositoryName()) &&
          getItemDescriptorName().equals(ident.getItemDescriptorName()) &&
          getRepositoryId().equals(ident.getRepositoryId()))
        return true;
      else
        return false;
    }
    else
      return super.equals(pObj);
  }

  /**
   * Gets a hash code for this object.
   * 
   * @return The hash code.
   */
  public int hashCode() {
    // Hashing the id alone keeps equal keys together, since equality requires equal ids. Keys that
    // share an id but differ in repository collide without being equal. A null id falls back to
    // identity hashing.
    return (this.getRepositoryId() != null ? this.getRepositoryId().hashCode() :
        super.hashCode());
  }
}
