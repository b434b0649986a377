/*
 * Creates components and folders for a project model, showing dialogs for the user's choices and
 * for errors. createNewComponent picks or takes a template, loads the wizard class it names
 * through the model's client, and runs that wizard; only a finished wizard yields a
 * ConfigurationStateSaver, which saveComponentState later stores under a parent tree node. Folder
 * creation and unique naming query the component client for existing paths and report security
 * failures in a dialog instead of passing them on.
 */
package atg.ui.component;

import atg.service.modules.ComponentTemplate;
import atg.ui.common.DevErrorDialog;
import atg.ui.common.DevSecurityDialog;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.model.ComponentClient;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.component.wizard.ComponentWizard;

import java.awt.Frame;

/**
 * Create a new Component in the context of an existing Project.
 */
public class ComponentCreator
{
  //--------------------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentCreator.java#2 $$Change: 768621 $";
  
  //-------------------------------------
  ProjectModel
    mModel;
  
  //-------------------------------------
  boolean
    mOk = false;
  
  //-------------------------------------
  Frame mParent;
  
  //-------------------------------------
  public ComponentCreator (Frame pParent, 
                           ProjectModel pModel)
  {
    super ();
    mModel = pModel;
    mParent = pParent;
  }
  //-------------------------------------
  
  //-------------------------------------
  public ConfigurationStateSaver 
    createNewComponentFromWizard (Class pWizardClass, 
                                  ComponentTemplate pTemp)
  {
    try
    {
      // The wizard class needs an accessible no-argument constructor; failures to instantiate are
      // caught below and give null.
      Object
        cust = pWizardClass.newInstance ();
      // A class that is not a ComponentWizard gives null without any dialog.
      if (!(cust instanceof ComponentWizard))
        return null;
      ComponentWizard
        wiz = (ComponentWizard)cust;
      wiz.setProjectModel (mModel);
      wiz.setTemplate (pTemp);
      wiz.addPages ();
      wiz.showDialog (mParent);
      // An unfinished wizard gives null, the same result as every failure here, so callers cannot
      // tell the cases apart.
      if (!wiz.isFinished ())
        return null;
      return wiz.getConfigurationStateSaver ();
    }
    catch (InstantiationException e)
    {
      return null;
    }
    catch (IllegalAccessException iae)
    {
      return null;
    }
      
  }
  //-------------------------------------

  //-------------------------------------
  public ConfigurationStateSaver createNewComponent (ComponentTemplate pTemp)
  {
    if (pTemp == null)
      return null;
    
    try
    {
      // The template stores the wizard's class name, which is resolved through the project's
      // client loader; any exception, class not found included, is printed and turned into null.
      Class
        newClass = mModel.getClient().loadClass (pTemp.getWizardClass());
      return createNewComponentFromWizard (newClass, pTemp);
    }
    catch (Exception exc)
    {
      exc.printStackTrace ();
      return null;
    }
  }
  //-------------------------------------
  
  //-------------------------------------
  public ConfigurationStateSaver createNewComponent ()
  {
    // A null template from the picker passes through to the overload, which returns null.
    ComponentTemplate
      template = ComponentTemplatePicker.getComponentTemplate (mParent, mModel);
    return createNewComponent (template);
  }
  //-------------------------------------
  
  //-------------------------------------
  public boolean createNewFolder (String pathname)
  {
    ComponentClient
      client = mModel.getComponentClient ();
    try 
    {
      // An existing component at the path blocks creation with an error dialog.
      if (client.getComponent (pathname) != null)
      {
        Object[] args = {pathname};
        DevErrorDialog.showErrorDialog ("compBrowserAlreadyExistsError", 
                                        args, 
                                        "compBrowserFolderError");
        return  false;
      }
      // The directory is created in the file system named by the client's default update
      // descriptor.
      String fileSystemName = client.getDefaultUpdateDescriptor().getName();
      if (client.createConfigurationDirectory (fileSystemName, pathname))
      {
        return  true;
      }
      else
      {
        Object[] args = {pathname};
        DevErrorDialog.showErrorDialog ("compBrowserFolderCreationError", 
                                        args,
                                        "compBrowserFolderError");
        return  false;
      }
    }
    catch (atg.security.SecurityException e)
    {
      DevSecurityDialog.showSecurityDialog (e);
      return  false;
    }
  }
  //-------------------------------------
  
  //-------------------------------------
  public String getUniquePathname (ComponentTreeObject parent, String newName)
  {
    return  getUniquePathname (parent, newName, mModel);
  }
  //-------------------------------------
  
  //--------------------------------------------------
  public static String getUniquePathname (ComponentTreeObject parent, 
                                          String newName, 
                                          ProjectModel model)
  {
    // Trailing digits are stripped first so a copied name restarts its numbering: 'foo12' becomes
    // 'foo'. A one-character name stays as it is, so '77' becomes '7' and is not emptied.
    while (newName.length () > 1 && 
           Character.isDigit (newName.charAt (newName.length () - 1)))
    {
      newName = newName.substring (0, newName.length () - 1);
    }
    
    ComponentClient
      client = model.getComponentClient ();
    try
    {
      if (client.getComponent (parent.getChildPathname (newName)) == null)
        return  newName;
      // Numbering starts at 2: if 'foo' and 'foo2' both exist under the parent, the loop stops at
      // 'foo3'.
      int suffix = 2;
      while (client.getComponent 
             (parent.getChildPathname (newName + suffix)) != null)
        suffix++;
      return  newName + suffix;
    }
    catch (atg.security.SecurityException e)
    {
      // Null means the lookup was denied, not that no free name was found.
      DevSecurityDialog.showSecurityDialog (e);
      return  null;
    }
  }
  //--------------------------------------------------
  
  public ComponentTreeObject saveComponentState (Frame mParent, 
                                                 ConfigurationStateSaver css, 
                                                 ComponentTreeObject parent)
    throws atg.security.SecurityException
  {
    // The frame passed in, which hides the field of the same name, is what save receives.
    return css.save (mParent, mModel, parent);
  }
}
//----------------------------------------
