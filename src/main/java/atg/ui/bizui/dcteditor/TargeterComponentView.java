package atg.ui.bizui.dcteditor;

import atg.security.SecurityException;

/**
 *  This interface defines a selectable ui component.
 */
interface TargeterComponentView
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/dcteditor/TargeterComponentView.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * @param pSelectionModel The selection model to use.
   */
  public void setSelectionModel(DCTSelectionModel pSelectionModel);

  //-------------------------------------
  /**
   * @param pComponentMap The table holding known DCT component views.
   */
  public void setComponentMap(ViewCache pComponentMap);

  //-------------------------------------
  /**
   * Remove this component's view from the cross reference table.
   */
  public void removeFromComponentMap();

  //-------------------------------------
  /**
   * @param pInvalidViewList A list used to hold invalid view components.
   */
  public void setInvalidViewList(ViewList pInvalidViewList);

  //-------------------------------------
  /**
   * Create the model components.
   */
  public void createComponents()
    throws DCTNotEditableException, SecurityException;

  //-------------------------------------
  /**
   * Clear all the components.
   */
  public void clearComponents();

  //-------------------------------------
  /**
   * Update or establish the model components.
   */
  public void updateComponents()
    throws DCTNotEditableException, SecurityException;

  //-------------------------------------
  /**
   * Repaint the component.
   */
  public void repaint() ;
  
  //-------------------------------------
  /**
   * Remove the components from the layout.
   */
  public void removeFromLayout();
  
  //-------------------------------------
  /**
   * Sets whether the component is selected.
   */
  public void setSelected(boolean pIsSelected);
}
