/*
 * Exposes RegistryPicker60Impl under this class name and passes the owner frame, project model and
 * filter through unchanged; all its behaviour comes from the superclass.
 */
package atg.ui.common.registry;

import atg.service.registry.RegistryFilter;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.registry.interim.RegistryPicker60Impl;

import java.awt.Frame;

/**
 * Picks an item (or, with a folder filter, a folder) of a registry on the server: the registry
 * picker of atg.ui.common.registry.interim under the name its older callers use.
 */
public class RegistryPicker extends RegistryPicker60Impl
{
  public RegistryPicker(Frame pFrame, ProjectModel pModel, RegistryFilter pFilter)
  {
    super(pFrame, pModel, pFilter);
  }
}
