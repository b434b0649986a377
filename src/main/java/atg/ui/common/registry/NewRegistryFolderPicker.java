package atg.ui.common.registry;

import atg.service.registry.RegistryFilter;
import atg.service.registry.RegistryTreeNode;
import atg.service.registry.RegistryTreeObject;
import atg.ui.common.model.ProjectModel;

import java.awt.Frame;

//------------------------------------------------------------------------------
// Class: NewRegistryFolderPicker
//------------------------------------------------------------------------------

/**
 * A specialization of
 * {@link atg.ui.common.registry.RegistryPicker RegistryPicker} for 
 * choosing Nucleus component folder objects.  Note that this picker does
 * not allow the creation of folders; it shows only folder objects.  
 * Contains a static method for instantiating this picker.<P>  
 */
public class NewRegistryFolderPicker extends RegistryPicker {
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/registry/NewRegistryFolderPicker.java#2 $$Change: 768621 $";

  static final String PICKER_STEM = "newRegistryFolderPicker";

  //--------------------------------------------
  /**
   * Create a new instance of the registry picker.
   */
  public NewRegistryFolderPicker(Frame pFrame, ProjectModel pModel, RegistryFilter pFilter)
  {
    super(pFrame, pModel, pFilter);
    // These are set after super, so they replace any values the superclass constructor applied.
    // This stem differs from the one NewRegistryPicker uses.
    setPickerStem(PICKER_STEM);
    // Folder creation stays off, matching the pick-only behaviour described for this class.
    setCreateFolder(false);
  }

  //--------------------------------------------
  /**
   * Returns a new instance of a picker.  Defines a filter that checks to 
   * see if the target object of a tree node allows children.  If the target
   * object does allow children the node is accepted, otherwise, it is not
   * accepted.
   * @param frame <CODE>Frame</CODE> that parents the picker dialog, if
   * any (can be null)
   * @param projectModel Defines the current project 
   * @return A <CODE>RegistryPicker</CODE> object
   */
  public static RegistryPicker getPicker(Frame frame, ProjectModel projectModel)
  {
      // The anonymous filter judges each node on its own. Only nodes whose tree object allows
      // children pass, so leaf components never appear in this picker.
      return new NewRegistryFolderPicker(frame, projectModel, new RegistryFilter() {       
          public boolean acceptNode(RegistryTreeNode node)
          {
              RegistryTreeObject obj = node.getRegistryTreeObject();

              // A node with no tree object is rejected instead of being dereferenced.
              if (obj != null && obj.getAllowsChildren())
                  return true;

              return false;
          }   
      }); 
  }
}
