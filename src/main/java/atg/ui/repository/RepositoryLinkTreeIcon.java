/*
 * Chooses the icon name for repository link tree nodes from a map of item descriptor names to icon
 * names. A lookup falls back from an exact key to the narrowest mapped ancestor descriptor, then
 * to the node's own icon, then to a default. Each answer is written back into the same map, so
 * later lookups for that descriptor are direct.
 */
package atg.ui.repository;

import atg.ui.common.DevApp;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryItemNode;

import java.util.Iterator;
import java.util.Map;

 /**
  * Class for storing and determining correct icon name to load for
  * a node within a RepositoryLinkTree.
  */
 public class RepositoryLinkTreeIcon
{
  // Useful so people can get this file from JAR without source
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryLinkTreeIcon.java#2 $$Change: 768647 $";

  static String DEFAULT_ICON =
    DevApp.getResourceString ("pccContentRepositoryIcon");

  /**
   * Supplied by the caller and changed in place, since getIconName adds an entry for each
   * descriptor it resolves; when null, nothing is mapped or cached.
   */
  Map mIconMap;

  RepositoryClient mRepositoryClient;
  String mRepName;

  public RepositoryLinkTreeIcon (RepositoryClient pClient,
                                 String pRepName,
                                 Map pIconMap)
  {
    mRepositoryClient = pClient;
    mIconMap = pIconMap;
    mRepName = pRepName;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Methods
  ///////////////////////////////////////////////////////////////////////////
  public String getIconName (RepositoryItemNode pNode)
  {
    String desc = pNode.getItemDescriptorName ();

    if (mIconMap == null)
    {
      // Without a map only the node's own icon or the default can result, and the message prints
      // only when the node has no icon.
      if (pNode.getIconName () != null)
      {
        return pNode.getIconName ();
      }

      System.out.println (desc + " can't find icon " +
                          pNode.getIconName () + " " + pNode);
      return DEFAULT_ICON;
    }
        
    String foundLinkIcon = (String)mIconMap.get (desc);
    String foundDescripName = null;

    if (foundLinkIcon == null)
    {
      Iterator iter = mIconMap.entrySet ().iterator ();

      while (iter.hasNext ())
      {
        Map.Entry entry = (Map.Entry)iter.next ();
        String nextDescripName = (String)entry.getKey ();
        String nextLinkIcon = (String)entry.getValue ();

        // An entry qualifies when the client reports desc assignable to its descriptor, and it
        // replaces the current pick when that pick is assignable from it, so the narrowest match
        // wins: with entries A and B, B deriving from A and desc from B, B's icon is chosen in
        // either order.
        if (mRepositoryClient.isDescriptorAssignableFrom
          (mRepName, nextDescripName, desc) &&
            (foundDescripName == null ||
             mRepositoryClient.isDescriptorAssignableFrom
             (mRepName, foundDescripName, nextDescripName)))
        {
          foundLinkIcon = nextLinkIcon;
          foundDescripName = nextDescripName;
        }
      }

      if (foundLinkIcon == null)
      {
        foundLinkIcon = pNode.getIconName ();
      }
        
      if (foundLinkIcon == null)
      {
        foundLinkIcon = DEFAULT_ICON;
      }
      
      mIconMap.put (desc, foundLinkIcon);
    }
    
    return foundLinkIcon;
  }
}
