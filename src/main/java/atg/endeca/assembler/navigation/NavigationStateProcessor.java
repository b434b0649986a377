package atg.endeca.assembler.navigation;

import com.endeca.infront.navigation.NavigationState;

/**
 * Implementers of this interface can process the NavigationState object
 * built by the ExtendedNavigationStateBuilder. This provides the final 
 * manipulation of the user's navigation state before it is used by the
 * application. 
 */
public interface NavigationStateProcessor
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Endeca/Assembler/src/java/classes/atg/endeca/assembler/navigation/NavigationStateProcessor.java#2 $$Change: 768669 $";
  
  /**
   * Called by ExtendedNavigationStateBuilder in configured order on the parsed state. Nothing is
   * returned, so changes must be made on the given object.
   */
  public void process(NavigationState pNavigationState);
}
