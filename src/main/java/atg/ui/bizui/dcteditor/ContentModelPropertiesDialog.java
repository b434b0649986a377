package atg.ui.bizui.dcteditor;

import atg.ui.bizui.SimplePropertiesDialog;
import atg.ui.common.UIUtilities;

import java.awt.Frame;

/**
 * A dialog to view the name, type and description for 
 * a dynamic content model, and to allow the user to edit
 * the description.
 **/
public class ContentModelPropertiesDialog
    extends SimplePropertiesDialog
{
    public static String CLASS_VERSION =
	  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/ContentModelPropertiesDialog.java#2 $$Change: 768647 $";

  /**
   * Create a dialog for the specified component.
   **/
  public ContentModelPropertiesDialog(Frame pFrame, 
                                      DynamicContentModel pContentModel)
  {
    // This constructor opens the dialog as non-modal.
    this(pFrame, pContentModel, false);
  }


  /**
   * Create a dialog with a specific modality.
   **/
  public ContentModelPropertiesDialog(Frame pFrame, 
                                      DynamicContentModel pContentModel,
                                      boolean pModal)
  {
    super(pFrame, pModal);
    // Name, type and description are copied in from the model. Only the description is ever
    // written back.
    setComponentName(pContentModel.getComponentName());
    setComponentType(pContentModel.getComponentVariety());
    setComponentDescription
      (pContentModel.getComponentDescription());
  }


  /**
   * Show the properties dialog for the specified component.
   **/
  public static void editProperties (Frame pParent, 
                                     DynamicContentModel pContentModel, 
                                     boolean pModal)
  {
    ContentModelPropertiesDialog properties = new ContentModelPropertiesDialog(pParent, pContentModel, pModal);
    // pack sets the dialog's size before it is positioned and shown.
    properties.pack();
    UIUtilities.positionDialog(properties);
    properties.show();
    // The model is changed only when the dialog reports OK, and then only its description.
    if (properties.isOk()) {
      pContentModel.setComponentDescription(properties.getComponentDescription());
    }
  }
}
