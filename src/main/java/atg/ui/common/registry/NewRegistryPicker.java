package atg.ui.common.registry;

import atg.service.registry.RegistryFilter;
import atg.ui.common.model.ProjectModel;

import java.awt.Frame;

//------------------------------------------------------------------------------
// Class: NewRegistryPicker
//------------------------------------------------------------------------------

/**
 * The dialog for selecting a Nucleus component.
 */
public class NewRegistryPicker
  extends RegistryPicker
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/NewRegistryPicker.java#2 $$Change: 768621 $";

  static final String PICKER_STEM = "newRegistryPicker";

  //--------------------------------------------
  /**
   * Create a new instance of the Nucleus selector.
   * @param pFrame The parent frame that will display this nucleus selector.
   * @param pModel Defines the current project 
   * @param pFilter The nucleus filter class parameter used to limit what the
   * tree contains.
   */
  public NewRegistryPicker(Frame pFrame, ProjectModel pModel, RegistryFilter pFilter) 
  {
    super(pFrame, pModel, pFilter);
    // Only the stem is set here. Folder creation is left as RegistryPicker leaves it, whereas
    // NewRegistryFolderPicker turns it off.
    setPickerStem(PICKER_STEM);
  }

  /**
   * Creates a NewRegistryPicker instance with the supplied frame and
   * project model and a null filter.
   * 
   * @param frame the parent frame
   * @param projectModel the current project
   * @return a NewRegistryPicker instance
   */
  public static RegistryPicker getPicker(Frame frame, ProjectModel projectModel) 
  {
    // No filter is supplied, so nothing narrows the tree here. Callers that need to limit it use
    // the constructor with their own RegistryFilter.
    return new NewRegistryPicker(frame, projectModel, null);
  }
}
