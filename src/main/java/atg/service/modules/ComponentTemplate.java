/*
 * Extends Template with two class names, one for the components it makes and one for the wizard
 * that collects their settings; both are plain strings, so nothing here loads or checks the
 * classes.
 */
package atg.service.modules;

/**
 * A module's template for a new component.
 */
public class ComponentTemplate extends Template
{
  /**
   * Used when the template is configured as a component; the class names then come from the
   * setters and stay null until set.
   */
  public ComponentTemplate()
  {
  }

  public ComponentTemplate(String pName, String pDefaultDescription)
  {
    super(pName, pDefaultDescription);
  }

  String mComponentClass;
  String mWizardClass;

  /**
   * A template whose wizard (a class name, atg.ui.component.wizard.ComponentWizard) makes
   * components of the class pComponentClass
   */
  public ComponentTemplate(String pName, String pDefaultDescription, String pComponentClass,
                           String pWizardClass)
  {
    super(pName, pDefaultDescription);
    mComponentClass = pComponentClass;
    mWizardClass = pWizardClass;
  }

  /** The class name of the components the template makes */
  public String getComponentClass() { return mComponentClass; }
  public void setComponentClass(String pComponentClass) { mComponentClass = pComponentClass; }

  /** The class name of the wizard that asks for the new component's settings */
  public String getWizardClass() { return mWizardClass; }
  public void setWizardClass(String pWizardClass) { mWizardClass = pWizardClass; }
}
