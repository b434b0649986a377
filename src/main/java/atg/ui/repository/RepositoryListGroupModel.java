/*
 * Refreshes the list with either the members of a named group or all items of the repository. The
 * group comes from the query component only when it is a GroupDisplayComponent, and the fetched
 * nodes replace the list contents through displayItems.
 */
package atg.ui.repository;

import atg.repository.RepositoryException;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;

/**
 * List model for the repository item browser.  Works against the
 * repository interface.
 */

public class RepositoryListGroupModel
  extends RepositoryListModel
{
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryListGroupModel.java#2 $$Change: 768647 $";

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  public RepositoryListGroupModel (RepositoryClient pModel,
                                   String pRepositoryName)
  {
    super (pModel, pRepositoryName);
  }

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
  /** Refresh the model. */
  public int refresh (QueryDisplayComponent pQueryInfo)
    throws RepositoryException, MaxQueryCountException
  {
    int ret = 0;
    String groupName = null;

    if (pQueryInfo instanceof GroupDisplayComponent)
    {
      groupName = ((GroupDisplayComponent)pQueryInfo).getGroupName ();
    }

    RepositoryDisplayNode[] listObjects = null;

    // With no client, listObjects stays null and displayItems just empties the list. A
    // RepositoryException or MaxQueryCountException from the client propagates before the list is
    // touched.
    if (mRepositoryClient != null)
    {
      if (groupName != null)
      {
        listObjects = mRepositoryClient.listGroupItems
          (mRepositoryName, groupName);
      }
      else
      {
        // A null view name is passed, as in the base class refresh.
        listObjects =
          mRepositoryClient.listRepositoryItemsByView (mRepositoryName, null);
      }
    }

    displayItems (listObjects);

    // Always 0, since no count is computed here.
    return ret;
  }
}
