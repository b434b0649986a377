/*
 * Wraps ConfigFileSystemPicker for a single component. The constructor adds the component's
 * pathname to the title, and the static helper preselects the component client's default update
 * layer, shows the dialog and returns the layer chosen.
 */
package atg.ui.component;

import atg.ui.common.UIUtilities;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;
import atg.vfs.VirtualFileSystemDescriptor;

import java.awt.Frame;

/**
 * Picks the configuration layer in which a component is to be edited. Only
 * writable layers can be chosen; the default update layer is preselected.
 */
public class ComponentFileSystemPicker extends ConfigFileSystemPicker
{
  public ComponentFileSystemPicker (Frame pFrame, ProjectModel pModel, ComponentTreeObject pComponent)
  {
    super (pFrame, pModel, true);
    setTitle (getTitle () + " - " + pComponent.getPathname ());
  }

  /**
   * Shows the picker for pComponent.
   * @return the layer chosen, or null if cancelled
   */
  public static VirtualFileSystemDescriptor getComponentFileSystemDescriptor (Frame pParent,
                                                                              ComponentTreeObject pComponent,
                                                                              ProjectModel pModel)
  {
    ComponentFileSystemPicker picker = new ComponentFileSystemPicker (pParent, pModel, pComponent);
    VirtualFileSystemDescriptor def = pModel.getComponentClient ().getDefaultUpdateDescriptor ();
    // With no default update layer, nothing is preselected.
    if (def != null)
      picker.selectDescriptor (def);
    // pack sizes the dialog from its contents before it is positioned and shown.
    picker.pack ();
    UIUtilities.positionDialog (picker);
    picker.show ();
    return picker.getSelectedDescriptor ();
  }
}
