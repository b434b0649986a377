/*
 * Gives an editor task the project model and the registry name it needs to reach the items of the
 * browsed registry.
 */
package atg.ui.common.registry;

import atg.ui.common.model.ProjectModel;

/**
 * What an editor task opened on a registry item needs from the task that browses the registry.
 */
public interface RegistryTaskContext
{
  public ProjectModel getProjectModel();

  /** The name of the registry the task browses. */
  public String getRegistryName();
}
