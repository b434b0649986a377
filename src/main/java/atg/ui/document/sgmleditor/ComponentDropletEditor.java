package atg.ui.document.sgmleditor;

import atg.ui.common.model.ProjectModel;

/**
 * A droplet editor that also shows the component's icon, name and path.
 */
public class ComponentDropletEditor extends DropletEditor
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/document/sgmleditor/ComponentDropletEditor.java#2 $$Change: 768621 $";  
  
  /**
   * Construct the ComponentDropletEditor panel.
   */

  public ComponentDropletEditor()
  {	
    super();
  }
  
  /*
   * 
   * Sets the element that this editor displays
   *  
   */
  public void setElement(
    ProjectModel projectModel,
    SGMLElement elem,
    boolean documentChanged)
  {
    // The superclass sets the element first. elem must be a ComponentDropletElement or the cast
    // below fails.
    super.setElement(projectModel,elem,documentChanged);

    DynamoPageDocument.ComponentDropletElement dropletElem = 
      (DynamoPageDocument.ComponentDropletElement)elem;
    mIconLabel.setIcon(dropletElem.getIcon());
    mNameLabel.setText(dropletElem.getComponent().getName());
    mPathLabel.setText(dropletElem.getComponent().getPathname());
  }
  
  /**
   * Called when this editor instance is to be removed from the GUI.
   * Performs cleanup by removing any event handlers, etc.
   */
  
  public void frameClosing()
  {
    // Adds no cleanup of its own beyond the superclass.
    super.frameClosing();
  }

}
