/*
 * Extends the component picker with a second column listing the selected component's properties,
 * so the field holds /path/Component or /path/Component.property. componentSelected refills that
 * list from the server's bean info, and choosing a property appends its name to the stored path.
 * validatePicker splits a dotted pathname and checks the property before falling back to the
 * component check. getSelectedConfigurationProperty turns the final field text into a
 * ConfigurationRef.
 */
package atg.ui.component;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.model.PropertyFilter;
import atg.ui.component.model.ComponentFilter;
import atg.ui.component.model.ComponentTreeObject;
import java.awt.Frame;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A component picker that also lists the properties of the selected component
 * (those the property filter accepts), so that either a component or one of its
 * properties can be chosen, as for a linked property value.
 */
public class ComponentPropertyPicker extends ComponentPicker
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * Null accepts every property, both when listing and when validating.
   */
  protected PropertyFilter mPropFilter;
  JList mPropertyList = new JList(new DefaultListModel());
  /**
   * Null until a component is selected, so the property listener ignores events before then.
   */
  String mSelectedComponentPath;

  //-------------------------------------
  public ComponentPropertyPicker(Frame pFrame, ProjectModel pModel,
                                 ComponentFilter pCompFilter, PropertyFilter pPropFilter)
  {
    super(pFrame, pModel, pCompFilter);
    mPropFilter = pPropFilter;
  }

  //-------------------------------------
  public void createPicker()
  {
    setTitle(DevApp.getResourceString("componentPickerTitle"));
    // Keeps the base rows, but everything except the selector spans two columns, so the property
    // list sits beside the selector in column 1.
    createViewButtons(0, 0, 2, 1);
    createSelector(0, 1, 1, 1);
    createPropertyTree(1, 1, 1, 1);
    createTextField(0, 2, 2, 1, mComponentField, getComponentFieldLabelId());
    createButtonPanel(0, 3, 2, 1, "componentPickerHelpURL");
    addComponent(0, 4, 2, 1, mStatusText);
  }

  //-------------------------------------
  /** The list of the selected component's properties */
  protected void createPropertyTree(int pX, int pY, int pWidth, int pHeight)
  {
    mPropertyList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mPropertyList.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (e.getValueIsAdjusting() || mSelectedComponentPath == null)
            return;
          Object prop = mPropertyList.getSelectedValue();
          // Clearing the property puts the bare component path back; component /atg/Foo with
          // property bar gives /atg/Foo.bar.
          mComponentField.setText(prop == null ? mSelectedComponentPath
                                  : mSelectedComponentPath + "." + prop);
          if (prop != null)
          {
            // A chosen property enables OK even if the component filter rejected the component;
            // validatePicker checks the property when OK is pressed.
            getOkButton().setEnabled(true);
            mStatusText.setText(" ");
          }
        }
      });
    JScrollPane pane = new JScrollPane(mPropertyList);
    pane.setPreferredSize(new java.awt.Dimension(200, 300));
    addComponent(pX, pY, pWidth, pHeight, pane);
  }

  //-------------------------------------
  protected void componentSelected(ComponentTreeObject pComponent)
  {
    // The base call runs first to set the field and OK state; the new model then drops any old
    // property selection.
    super.componentSelected(pComponent);
    mSelectedComponentPath = pComponent.getPathname();
    DefaultListModel model = new DefaultListModel();
    if (pComponent.getComponentClass() != null)
    {
      try {
        DynamicBeanInfo info = getComponentClient().getBeanInfo(pComponent.getPathname());
        DynamicPropertyDescriptor[] props = info == null ? null : info.getPropertyDescriptors();
        for (int i = 0; props != null && i < props.length; i++)
          if (mPropFilter == null || mPropFilter.acceptProperty(props[i]))
            model.addElement(props[i].getName());
      }
      catch (java.beans.IntrospectionException exc) {
        // A failed introspection leaves the list empty and shows the exception message.
        mStatusText.setText(exc.getMessage());
      }
    }
    mPropertyList.setModel(model);
  }

  //-------------------------------------
  /**
   * A pathname of the form /path/Component.property is valid when the
   * component exists and has a property of that name that the property filter
   * accepts; any other pathname is checked as a component.
   */
  public boolean validatePicker()
  {
    String text = mComponentField.getText().trim();
    int dot = text.lastIndexOf('.');
    int slash = text.lastIndexOf('/');
    // The dot must follow the last slash: /atg/Foo.bar gives dot 8 and slash 4, so path /atg/Foo
    // and property bar. /a.b/Foo, or a name without a slash, is checked as a component.
    if (dot > slash && slash >= 0)
    {
      String path = text.substring(0, dot);
      String prop = text.substring(dot + 1);
      try {
        DynamicBeanInfo info = getComponentClient().getBeanInfo(path);
        DynamicPropertyDescriptor desc = info == null ? null : info.getPropertyDescriptor(prop);
        if (desc != null && (mPropFilter == null || mPropFilter.acceptProperty(desc)))
        {
          // The component, not the property, becomes the selection; the property stays only in the
          // field text.
          mSelectedComponent = getComponentClient().getComponent(path);
          return true;
        }
      }
      catch (Exception exc) {
        // reported below
      }
      // A missing, filtered or failing lookup all end here with the property message.
      mStatusText.setText(DevApp.getResourceString("componentPickerNoProperty"));
      return false;
    }
    return super.validatePicker();
  }

  //-------------------------------------
  /**
   * The chosen link: a reference to the component, or to one of its
   * properties (/path/Component.property); null if the dialog was cancelled.
   */
  public ConfigurationProperty getSelectedConfigurationProperty()
  {
    if (!isOk())
      return null;
    // Built from the field text, which validatePicker checked when OK was pressed.
    return new ConfigurationRef(mComponentField.getText().trim());
  }
}
