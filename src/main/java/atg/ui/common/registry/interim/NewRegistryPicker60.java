package atg.ui.common.registry.interim;

import atg.service.registry.RegistryFilter;
import atg.ui.common.model.ProjectModel;

import java.awt.Frame;

/**
 * Use this picker to select an item from a registry tree.
 */
public class NewRegistryPicker60 extends RegistryPicker60Impl {
  //-------------------------------------
  /** Class identification */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/interim/NewRegistryPicker60.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  /** the stem used to identify the resource needed by this dialog */
  static final String PICKER_STEM =
    "newRegistryPicker";

  //-------------------------------------
  // Constructors
  //-------------------------------------
  /**
   * Constructs a new NewRegistryPicker60
   */
  public NewRegistryPicker60(Frame pFrame, ProjectModel pModel, RegistryFilter pFilter) {
    super(pFrame, pModel, pFilter);
    // Resource keys become "newRegistryPicker" plus the key, for example "newRegistryPickerLabel".
    setPickerStem(PICKER_STEM);
  }
  
  /**
   * Creates a NewRegistryPicker60 instance.
   * @param pParent the parent Frame
   * @param pModel the project model
   */
  public static RegistryPicker60Impl getPicker(Frame pParent, ProjectModel pModel) {
		// No filter is passed, and folder creation keeps the inherited default of true.
		return new NewRegistryPicker60(pParent, pModel, null);
  }
}
