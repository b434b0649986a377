/*
 * Variant of NewComponentPicker whose result names a folder: getComponent opens the picker at a
 * start path and marks any pathname that comes back as a naming context.
 */
package atg.ui.component;

import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentTreeObject;

import java.awt.Frame;

/**
 * Picks the pathname of a new component folder, offered first as pName in
 * the folder pParentFolder.
 */
public class NewComponentFolderPicker extends NewComponentPicker
{
  public NewComponentFolderPicker (Frame pFrame, ProjectModel pModel, boolean pDisallowExistingComponents)
  {
    super (pFrame, pModel, pDisallowExistingComponents);
  }

  /**
   * Shows the picker.
   * @param pTitle the dialog title, or null for the default
   * @param pDisallowExistingComponents true if the pathname may name no existing entry
   * @return the new folder's pathname as a tree object, or null if cancelled
   */
  public static ComponentTreeObject getComponent (Frame pParent, String pTitle, ProjectModel pModel,
                                                  ComponentTreeObject pParentFolder, String pName,
                                                  boolean pDisallowExistingComponents)
  {
    NewComponentFolderPicker picker = new NewComponentFolderPicker (pParent, pModel, pDisallowExistingComponents);
    // With no pName the picker opens on pParentFolder itself, otherwise on the pName child of it;
    // pParentFolder must not be null.
    String path = pName == null ? pParentFolder.getPathname () : pParentFolder.getChildPathname (pName);
    ComponentTreeObject comp = picker.showPicker (pTitle, path);
    // A cancel gives null, which is returned as it is; a chosen pathname is flagged as a naming
    // context so callers treat it as a folder.
    if (comp != null)
      comp.setNameContext (true);
    return comp;
  }
}
