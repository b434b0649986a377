package atg.ui.repository;

import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;
import atg.targeting.rules.RuleSet;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.FormComponent;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 *  This panel hosts a Form of QueryUI components and generates rule sets
 * reflecting the property values in the form && their operators
 **/
public class QueryFormPanel extends JPanel implements RuleSetDisplayComponent {
  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Class version string
   **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/QueryFormPanel.java#2 $$Change: 768647 $";

  QueryForm mForm = new QueryForm();

  /**
   * The processor is built over mForm, so it handles exactly the components registered in mForm.
   * mForm must therefore be initialized before this field.
   */
  QueryFormProcessor mFormModel = new QueryFormProcessor (mForm);

  boolean mInitialized = false;

  //-------------------------------------
  // helper methods
  //-------------------------------------

  void addFormComponents(Component pComp){
    // Walks the component tree depth first. A child that is both a FormComponent and a JComponent
    // is registered and its own children are not searched, while any other child is searched
    // recursively.
    if(!(pComp instanceof Container))
      return;
    Container container = (Container)pComp;
    int count = container.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component child = container.getComponent(i);
      if ((child instanceof FormComponent) && (child instanceof JComponent)){
        if(mForm != null)
           mForm.addComponent((JComponent)child);
      }
      else
        addFormComponents(child);
    }
    return;
  }

  /**
   * Forces this panel to update its constituent fields
   **/
  public void update() throws PropertyNotFoundException {
    mFormModel.update();
  }

  /**
   *
   * Initializes the panel from the given information
   **/
  public void initialize(ProjectModel pModel, String pRepName) {
    // Form components are collected only on the first call, so components added to the panel later
    // are never registered. Every call still reinitializes the processor for the given repository.
    if(!mInitialized)
      addFormComponents(this);
    mInitialized = true;
    mFormModel.initialize(pModel, pRepName);
  }

  /**
   * Generates a RuleSet corresponding to the field values and operators
   *  in this form
   **/
  public RuleSet getRuleSet() throws RepositoryException {
    return mFormModel.getRuleSet();
  }
  

  /**
   * Returns the repository view represented by this form
   **/
  public String getViewName() {
    return mFormModel.getViewName();
  }

  /**
   * Validates the underlying rule set
   **/
  public Exception[] validateRuleSet() {
    return mFormModel.validateRuleSet();
  }

  /**
   * Sets the  repository view represented by this form
   **/
  public void setViewName(String pName) {
    mFormModel.setViewName(pName);
  }

  public boolean refreshOnInitialization() {
    return false;
  }
}
