package atg.ui.common.propeditor;

import java.beans.PropertyChangeListener;

//-----------------------------------------------------------------------------
/**
 * ModifyOnUpdateComponent is an interface for components that must handle the
 * ModifyOnUpdate event when somebody else dirties the EditPropertiesPanel
 *
 *
 **/
//-----------------------------------------------------------------------------

public interface ModifyOnUpdateComponent
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/ModifyOnUpdateComponent.java#2 $$Change: 768621 $";

  /**
   * Listeners added here are the ones the component notifies. Removal takes the same instance that
   * was added.
   */
  public void addPropertyChangeListener(PropertyChangeListener pListener);

  public void removePropertyChangeListener(PropertyChangeListener pListener);
}
