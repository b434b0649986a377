package atg.ui.common;

/**
 * An interface for editors that can commit their value.
 *
 */

public
interface CommittableEditor {
  ////////////////////////////////////////////////////////////////////////
  // CLASS FIELDS
  ////////////////////////////////////////////////////////////////////////
  
  /**
   * The class version string.
   */

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/CommittableEditor.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////////////////////////////////////

  /**
   * Tells the editor to stop editing and commit any changes it has.
   */

  public void stopEditing();
}
