/*
 * Chooses the registry descriptor class from a Nucleus component's configured class. The tests run
 * in a fixed order: UserSegment, then DynamicProfileGroup, then DynamicContentGroup, then
 * RuleBasedRepositoryItemGroup. The first one that matches wins, so a class assignable to several
 * of these types gets the earliest descriptor. A missing class, or one that matches none of them,
 * gives null. Each descriptor receives the same five arguments unchanged.
 */
package atg.ui.targeting.groups.registry;

import atg.naming.NameResolver;
import atg.nucleus.ConfigurationState;
import atg.service.registry.Descriptor;
import atg.targeting.DynamicContentGroup;
import atg.targeting.DynamicProfileGroup;
import atg.targeting.RuleBasedRepositoryItemGroup;
import atg.targeting.html.UserSegment;
import atg.ui.targeting.common.registry.ComponentDescriptorFactory;
import atg.ui.targeting.common.registry.RuleBasedDescriptor;

/**
 * Descriptor factory for content/profile groups, segments and
 * rule based repository item groups.
 */

public class GroupDescriptorFactory
  implements ComponentDescriptorFactory
{
  //-----------------------------------
  /**
   * Class version id string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/groups/" +
    "registry/GroupDescriptorFactory.java#2 $$Change: 768647 $";


  //-------------------------------------
  // Constructors
  //

  public GroupDescriptorFactory()
  {
  }


  //-------------------------------------
  // ComponentDescriptorFactory interface
  //
  
  public Descriptor createDescriptor( ConfigurationState pState,
                                      String pRelativePath,
                                      String pComponentPath,
                                      String pDescription,
                                      NameResolver pNameResolver )
  {
    // The state may not name a class. In that case no test runs and the method returns null.
    Class compClass = pState.getComponentClass();
    if( compClass != null )
    {
      // isAssignableFrom also accepts subclasses. Because this test comes first, a UserSegment
      // class becomes a segment even if a later test would also match it.
      if( UserSegment.class.isAssignableFrom( compClass ) )
      {
        return new SegmentDescriptor( pState,
                                      pRelativePath,
                                      pComponentPath,
                                      pDescription,
                                      pNameResolver );
      }
      else if( DynamicProfileGroup.class.isAssignableFrom( compClass ) )
      {
        // This branch is reached only by classes that are not UserSegments.
        return new ProfileGroupDescriptor( pState,
                                           pRelativePath,
                                           pComponentPath,
                                           pDescription,
                                           pNameResolver );
      }
      else if( DynamicContentGroup.class.isAssignableFrom( compClass ) )
      {
        // This branch is reached only by classes that are neither segments nor profile groups.
        return new ContentGroupDescriptor( pState,
                                           pRelativePath,
                                           pComponentPath,
                                           pDescription,
                                           pNameResolver );
      }
      else if( RuleBasedRepositoryItemGroup.class.isAssignableFrom( compClass ) )
      {
        // Rule-based item groups get the common RuleBasedDescriptor rather than a group-specific
        // one.
        return new RuleBasedDescriptor( pState,
                                        pRelativePath,
                                        pComponentPath,
                                        pDescription,
                                        pNameResolver );
      }
    }

    // Callers must handle null for components with no class or with an unmatched class.
    return null;
  }
}
