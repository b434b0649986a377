/*
 * Serializable bean holding the array of condition descriptors, which the configuration tag
 * processor fills from the condition elements inside condition-registry.
 */
package atg.process.configuration;

import java.io.Serializable;

/** The conditions that process definitions may use, each described by its name and display name. */
public class ConditionRegistry
  implements Serializable
{
  ProcessFeatureDescriptor[] mConditions;

  public ProcessFeatureDescriptor[] getConditions () {
    return mConditions;
  }

  /**
   * The array is stored as given, not copied, and stays null until set.
   */
  public void setConditions (ProcessFeatureDescriptor[] pConditions) {
    mConditions = pConditions;
  }
}
