package atg.ui.repository;

import atg.ui.repository.model.ClientRepositoryItem;

/**
 * This interface provides a mechanism for a RepositoryViewManager to set a repository item back to its original value.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/repository/InitializeItemDisplayComponent.java#2 $$Change: 768647 $
 **/

public interface InitializeItemDisplayComponent
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/InitializeItemDisplayComponent.java#2 $$Change: 768647 $";

  /**
   * This supplies the item whose values the component is reset to.
   */
  public void setInitializeItem(ClientRepositoryItem pItem);
}
