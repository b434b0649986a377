package atg.ui.common.registry.interim;

import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.model.ProjectModel;

import java.awt.Frame;

/**
 * Use this picker to select a folder from a registry tree. Only items that
 * allow children are accepted by the filter.
 */
public class NewRegistryFolderPicker60 extends RegistryPicker60Impl {
  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/NewRegistryFolderPicker60.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  /** the stem used to identify the resource needed by this dialog */
  static final String PICKER_STEM =
    "newRegistryFolderPicker";
    
  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Constructs a new NewRegistryFolderPicker60. Folder creation is disabled.
   */
  public NewRegistryFolderPicker60(Frame pFrame, ProjectModel pModel, RegistryFilter pFilter) {
    super(pFrame, pModel, pFilter);
    // Replaces the "registryPicker" stem and the folder-creation default of true that
    // RegistryPicker60Impl starts with.
    setPickerStem(PICKER_STEM);
    setCreateFolder(false);
  }

  /**
   * Creates a NewRegistryFolderPicker60 instance.
   * @param pParent the parent Frame
   * @param pModel the project model
   * @return a RegistryPicker60Impl instance
   */
  public static RegistryPicker60Impl getPicker(Frame pParent, ProjectModel pModel) {
    return new NewRegistryFolderPicker60(
      pParent, pModel, new RegistryFilter() {
      // Only nodes whose object allows children are accepted. A node with no registry tree object
      // is rejected rather than dereferenced.
      public boolean acceptNode(RegistryTreeNode pNode) {
        RegistryTreeObject pObject = pNode.getRegistryTreeObject();
        if (pObject != null && pObject.getAllowsChildren()) {
          return true;
        }
        return false;
      }
    });
  }
}
