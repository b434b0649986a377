package atg.ui.repository;

import atg.ui.common.DevApp;
import atg.ui.common.DevTabbedPane;
import atg.ui.common.model.ProjectModel;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A PropertyEditor which is used for Strings that are meant to be modified by the user in the
 * DDE PropertyViewer such that the value is a repository itemId.  The corresponding filter is
 * ItemIdFilter
 * 
 * ex. NucleusInstance:name=MyOrder,DDOrderDescriptor
 * 
 */
public abstract class ItemStringEditor extends PropertyEditorSupport {
  
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/ItemStringEditor.java#2 $$Change: 768647 $";
  
  //-------------------------------------
  // member variables
  //-------------------------------------
  
  /**  The repository item panel  */
  //We want the picker to persist in DDE if the user takes their time choosing the item  
  RepositoryItemPickerPanel mPicker = null;

  //-------------------------------------
  // methods
  //-------------------------------------

  /**
   * Returns the ProjectModel to use for this PropertyEditor
   * The default is DevApp.getGlobalApp().getProjectModel();
   * Override this method to equal something else
   * @return the global ProjectModel 
   */
  public ProjectModel getProjectModel() {
    // This needs a global DevApp to exist. Subclasses can override it to supply another model.
    return DevApp.getGlobalApp().getProjectModel();
  }
  
  /** 
   * Returns the name of the Repository
   * @return the name of the repository 
   */
  public abstract String getRepositoryName();
  
  /**
   * Returns a list of Repository views
   * @return a list of repository view names in this repository
   */
  public abstract String[] getRepositoryViews();
  
  /** 
   * Method used to create the picker panel
   * Override this method or the getProjectModel method or both
   * if you need to do more then change the default picker panel
   * construction settings
   * @return the picker panel to use for this property editor
   */
  public RepositoryItemPickerPanel createPickerPanel() {
    RepositoryItemPickerPanel picker = 
      new RepositoryItemPickerPanel(getProjectModel(), getRepositoryName(), 
          getRepositoryViews(), 0, null);
    // The list and the query panel get the same model, repository and view names that the
    // constructor was given.
    picker.getRepositoryList().setProjectModel(getProjectModel());
    picker.getRepositoryList().setRepositoryName(getRepositoryName());
    picker.getQueryExpressionPanel().setViewNames(getRepositoryViews());
    
    // disable popup menus in pickers
    picker.getRepositoryList().setEnablePopupMenu(false);

    // This keeps the picker's current view in step with the selected tab. It assumes the event
    // source is a DevTabbedPane.
    picker.addTabbedPaneChangeListener(new ChangeListener() {  
      public void stateChanged(ChangeEvent pEvent) {
        picker.setCurrentView(((DevTabbedPane)pEvent.getSource()).getSelectedComponent());
      }});
    
    return picker;
  }
  
  //----------------------------------------------------
  // PropertyEditorSupport methods
  //----------------------------------------------------
  
  /**
   * This method should convert the edited object to a string representing
   * its value.
   */
  public String getAsText() {
    // getValue may first replace the stored value with the picker's item id. The value must be a
    // String or null.
    return (String) getValue();
  }
  
  /**
   * This method should convert a string representing an object 
   * value for this property into the appropriate java object and place
   * the result into the editor's value using the <code>setValue</code> method.
   */
  public void setAsText(String value) throws IllegalArgumentException {
    setValue(value);
  }
  
  /**
   * This method will return the new value for this string which is to 
   * be a RepositoryId
   */
  public Object getValue() {
    // If the picker has a selected item, its repository id becomes the value;
    // otherwise the previously stored value is kept.
    if (mPicker != null && mPicker.getRepositoryItem() != null)
      super.setValue(mPicker.getRepositoryItem().getRepositoryId());
      
    // Because of the write above, a value stored through setValue or setAsText is overwritten on
    // the next read whenever the picker holds an item. Each such read also fires a property change
    // event.
    return super.getValue();
  }
  
  /**
   * Sets the editor's value.
   */
  public void setValue(Object value) {
    super.setValue(value);
  }
  
  /**
   * Get a java.awt.Component which can be shown inside the PropertyEditor.
   * The picker panel is created on first use.
   */
  public Component getCustomEditor() {
    // The picker is built once and reused, so a pending choice survives repeated calls.
    if (mPicker == null)
      mPicker = createPickerPanel();
    return mPicker;
  }
  
  /**
   * Indicates that this editor supports a custom editor component.
   */
  public boolean supportsCustomEditor() {
    // Returning true makes property sheets use getCustomEditor instead of a text field.
    return true;
  }
  
  
}
