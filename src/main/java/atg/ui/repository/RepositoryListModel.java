package atg.ui.repository;

import atg.repository.ItemDescriptorImpl;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.ui.repository.model.MaxQueryCountException;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryDisplayNode;
import atg.ui.repository.model.RepositoryItemNode;
import atg.ui.repository.model.RepositoryItemState;

import javax.swing.DefaultListModel;

/***
 * List model for the repository item browser.  Works against the
 * repository interface.
 */

public class RepositoryListModel
  extends DefaultListModel
{
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryListModel.java#2 $$Change: 768647 $";

  //---------------------------------------
  // Members
  //---------------------------------------
  /** Repository display model. */
  protected RepositoryClient mRepositoryClient;

  /** Repository name from which to display items. */
  protected String mRepositoryName;

  /** Start index for paging. */
  protected int mStartIndex;

  /** End index for paging. */
  protected int mEndIndex;

  ///////////////////////////////////////////////////////////////////////////
  // Constructor
  ///////////////////////////////////////////////////////////////////////////
  public RepositoryListModel (RepositoryClient pModel,
                              String pRepositoryName)
  {
    mRepositoryClient = pModel;
    mRepositoryName = pRepositoryName;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
  /** Notification that a property on the repository item has changed. */
  public void propertyChanged (RepositoryItemState pState, String pPropertyName)
  {
    // Assumes the state's bean info is a RepositoryItemDescriptor; anything else throws
    // ClassCastException.
    RepositoryItemDescriptor itemDesc =
      (RepositoryItemDescriptor)pState.getBeanInfo ();

    // Determine if the property is the display name property.
    String displayNameProperty = null;

    if (itemDesc instanceof ItemDescriptorImpl)
    {
      displayNameProperty = ((ItemDescriptorImpl)itemDesc).getItemDisplayNameProperty ();
    }

    // Only a name change matters to the list: the descriptor's display-name property, or the
    // literal ITEM_DISPLAY_NAME.
    if (((displayNameProperty != null) && displayNameProperty.equals (pPropertyName)) ||
        ("ITEM_DISPLAY_NAME".equals (pPropertyName)))
    {
      // See if the changed object is in the list
      int index = indexOf (new RepositoryItemNode (pState));

      // indexOf finds the listed node only if RepositoryItemNode equality matches a node newly
      // built from the same state.
      if (index != -1)
      {
        Object obj = elementAt (index);

        if (obj instanceof RepositoryItemNode)
        {
          // Update the name
          String displayName = null;

          if (displayNameProperty != null)
          {
            // String.valueOf turns a null property value into the text "null".
            displayName = String.valueOf (pState.getPropertyValue (displayNameProperty));
          }
          else
          {
            // Reached only via ITEM_DISPLAY_NAME when the descriptor defines no display-name
            // property.
            displayName = pState.getName ();
          }

          ((RepositoryItemNode)obj).setName (displayName);
        }
      }
    }
  }
    
  /** Refresh the model. */
  public int refresh (QueryDisplayComponent pQueryInfo)
    throws RepositoryException, MaxQueryCountException
  {
    int ret = 0;
    RepositoryDisplayNode[] listObjects =
      mRepositoryClient.listRepositoryItemsByView (mRepositoryName, null);

    displayItems (listObjects);

    return ret;
  }

  /** Refresh the model. */
  public int refresh (QueryDisplayComponent pQueryInfo, int pPaging,
                      int pBatchSize)
    throws RepositoryException, MaxQueryCountException
  {
    int ret = 0;
    // Lists the same view as the one-argument refresh.
    RepositoryDisplayNode[] listObjects =
      mRepositoryClient.listRepositoryItemsByView (mRepositoryName, null);

    displayItems (listObjects);

    return ret;
  }

  /** Refresh the contents of the list with the specified node items. */
  public void displayItems (RepositoryDisplayNode[] pListObjects)
  {
    // If items present, add them to the list
    removeAllElements ();

    // A null array leaves the list empty; existing elements are always removed first, so a refresh
    // replaces the contents.
    for (int i = 0; (pListObjects != null) && (i < pListObjects.length); i++)
    {
      addElement (pListObjects[i]);
    }
  }
}
