/*
 * Base of the wizards that create a component from a module's component template. The caller sets
 * the project model and the template, subclasses add the pages, and the pages build a
 * configuration state and store a saver for it on the wizard. Finish goes through only when the
 * current page passes validatePage(true) and validateWizard agrees; otherwise the wizard stays
 * unfinished. The component class is loaded by name through the project model's client, so the
 * project model must be set before getComponentClass is called.
 */
package atg.ui.component.wizard;

import atg.nucleus.ConfigurationState;
import atg.nucleus.SimpleConfigurationState;
import atg.service.modules.ComponentTemplate;
import atg.ui.common.model.ProjectModel;
import atg.ui.common.wizard.Wizard;
import atg.ui.component.ConfigurationStateSaver;

import java.beans.IntrospectionException;

/**
 * A wizard that asks for the settings of a new component made from a module's component
 * template (atg.ui.component.ComponentCreator shows it). Its pages build the new component's
 * configuration state and hand the wizard a saver for it; Finish is accepted once the shown
 * page and validateWizard agree.
 */
public abstract class ComponentWizard extends Wizard
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * getComponentClass dereferences this, so it has to be set first.
   */
  ProjectModel mProjectModel;
  ComponentTemplate mTemplate;
  ConfigurationStateSaver mConfigurationStateSaver;

  /** Adds the wizard's pages */
  public abstract void addPages();

  /** Checks the settings as a whole when the user finishes; true by default */
  public boolean validateWizard()
  {
    return true;
  }

  public void finish()
  {
    // A null current page skips the page check; page-level validation runs before the wizard-wide
    // check.
    if (getCurrentPage() != null && !getCurrentPage().validatePage(true))
      return;
    if (!validateWizard())
      return;
    // Reached only when both checks pass; returning early above leaves the wizard unfinished.
    super.finish();
  }

  public void setProjectModel(ProjectModel pProjectModel)
  {
    mProjectModel = pProjectModel;
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public void setTemplate(ComponentTemplate pTemplate)
  {
    mTemplate = pTemplate;
  }

  public ComponentTemplate getTemplate()
  {
    return mTemplate;
  }

  /** The saver of the new component's state, or null until a page made one */
  public ConfigurationStateSaver getConfigurationStateSaver()
  {
    return mConfigurationStateSaver;
  }

  public void setConfigurationStateSaver(ConfigurationStateSaver pSaver)
  {
    mConfigurationStateSaver = pSaver;
  }

  /**
   * The class of the components of the template, loaded through the server's class loader
   * @exception IllegalStateException if it can't be loaded
   */
  public Class getComponentClass()
  {
    // A null template and a template that names no class both end in the same
    // IllegalStateException.
    String className = (mTemplate == null) ? null : mTemplate.getComponentClass();
    if (className == null)
      throw new IllegalStateException("The template names no component class");
    try {
      // The class is loaded through the project model's client rather than this class's own
      // loader; a ClassNotFoundException becomes an IllegalStateException that carries the class
      // name.
      return mProjectModel.getClient().loadClass(className);
    }
    catch (ClassNotFoundException exc) {
      throw new IllegalStateException("Can't load " + className + ": " + exc.getMessage());
    }
  }

  /**
   * A page of a component wizard. Inside the component wizards this name stands for the
   * package's DefaultComponentWizardPage; a page made with its wizard knows that wizard before
   * the wizard adds it.
   */
  public static class DefaultComponentWizardPage
    extends atg.ui.component.wizard.DefaultComponentWizardPage
  {
    public DefaultComponentWizardPage(String pStem, String pTitle, int pTextLines, boolean pAddText)
    {
      // Passes the page settings unchanged to the package-level page; this constructor does not
      // set the wizard.
      super(pStem, pTitle, pTextLines, pAddText);
    }

    public DefaultComponentWizardPage(ComponentWizard pWizard, String pStem, String pTitle,
                                      int pTextLines, boolean pAddText)
    {
      super(pStem, pTitle, pTextLines, pAddText);
      // setWizard runs right after the super constructor, so the page knows its wizard before the
      // wizard adds it.
      setWizard(pWizard);
    }
  }

  /**
   * An empty configuration state for a component of pClass
   * @exception IllegalStateException if pClass can't be introspected
   */
  public ConfigurationState createConfigurationState(Class pClass)
  {
    try {
      // The constructor can throw IntrospectionException; it is rethrown unchecked as an
      // IllegalStateException naming the class, so callers need no checked handling.
      return new SimpleConfigurationState(pClass);
    }
    catch (IntrospectionException exc) {
      throw new IllegalStateException("Can't introspect " + pClass.getName() + ": " + exc.getMessage());
    }
  }
}
