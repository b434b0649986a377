/*
 * Serializable bean holding the array of action descriptors, which the configuration tag processor
 * fills from the action elements inside action-registry.
 */
package atg.process.configuration;

import java.io.Serializable;

/** The actions that process definitions may use, each described by its name and display name. */
public class ActionRegistry
  implements Serializable
{
  ProcessFeatureDescriptor[] mActions;

  public ProcessFeatureDescriptor[] getActions () {
    return mActions;
  }

  /**
   * The array is stored as given, not copied, and stays null until set.
   */
  public void setActions (ProcessFeatureDescriptor[] pActions) {
    mActions = pActions;
  }
}
