package atg.ui.repository.model;

import atg.repository.RepositoryException;

/**
 * Exception for a repository id whose repository item could not be found.
 * <p>
 */
public class RepositoryItemNotFoundException extends RepositoryException {
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemNotFoundException.java#2 $$Change: 768647 $";

  //---------------------------------------------------------------------
  // member variables
  //---------------------------------------------------------------------
  String mDisplayName = null;

  /**
   * Creates a RepositoryItemNotFoundException with the given id.
   * 
   * @param pId The id for which the repository item was not found.
   */
  public RepositoryItemNotFoundException(String pId) {
    super(pId);
    // The id is also stored through setId so that getId, and through it getDisplayName, can report
    // it.
    this.setId(pId);
  }

  /**
   * Creates a RepositoryItemNotFoundException with the given id and an
   * ItemDescriptor name.
   * 
   * @param pId The repository id which was not found.
   * @param pItemDescriptorName The name of the ItemDescriptor.
   */
  public RepositoryItemNotFoundException(String pId,
                                         String pItemDescriptorName) {
    super(pId);
    this.setId(pId);
    // The descriptor name is kept alongside the id so a handler can tell which item type was
    // searched.
    this.setItemDescriptorName(pItemDescriptorName);
  }

  /**
   * Creates a RepositoryItemNotFoundException with the given id and an
   * ItemDescriptor name.
   * 
   * @param pId The repository id which was not found.
   * @param pItemDescriptorName The name of the ItemDescriptor.
   * @param pDisplayName The name to display when reporting the repository item
   *     as not found.
   */
  public RepositoryItemNotFoundException(String pId,
                                         String pItemDescriptorName,
                                         String pDisplayName) {
    super(pId);
    this.setId(pId);
    this.setItemDescriptorName(pItemDescriptorName);
    // May be null. getDisplayName then falls back to the id.
    mDisplayName = pDisplayName;
  }

  /**
   * Gets the display name.
   * 
   * @return The display name or the repository id.
   */
  public String getDisplayName() {
    // Without a display name, which is always the case with the first two constructors, the
    // repository id is reported instead.
    if (mDisplayName != null)
      return mDisplayName;
    else
      return getId();
  }
}
