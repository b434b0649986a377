package atg.ui.targeting.groups.registry;

import atg.repository.RepositoryItemGroup;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;

public class GroupFilter
  implements ComponentFilter
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/GroupFilter.java#2 $$Change: 768647 $";


  /**
   * Accept component if it is a name context or a repository item group
   */
  public boolean acceptComponent( ComponentTreeObject pObj )
  {
    // A null object is rejected. Name contexts pass whatever their class, and every other
    // component must have a class that is a RepositoryItemGroup.
    if( pObj != null &&
      (pObj.isNameContext() ||
        RepositoryItemGroup.class.isAssignableFrom( pObj.getComponentClass() ) ) )
    {
      return true;
    }

    return false;
  }
}
