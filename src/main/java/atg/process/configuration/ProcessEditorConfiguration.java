package atg.process.configuration;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This bean describes the configuration for the Process Editor for a
 * component.
 * <p>
 * If subjectNameResource is specified, it is taken as the key under
 * which to find a subject name in the resource bundle for this
 * descriptor.  If such a resource cannot be found, subjectNameResource
 * itself is taken as the subject name.  Otherwise subjectName is used.
 *
 */
public class ProcessEditorConfiguration
  extends ProcessFeatureDescriptor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/ProcessEditorConfiguration.java#2 $"
    + "$Change: 768666 $";

  String  mPrivilege;
  String  mSubjectName;
  String  mSubjectNameResource;
  String  mTaskGroup;
  String  mTaskMenu;
  /**
   * The priority is an Integer rather than an int, so null can stand for "no default priority
   * configured".
   */
  Integer mTaskPriority;
  
  //---------------------------------------
  /**
   * Get the privilege for the editor for this component.
   */
  public String getPrivilege() {
    return mPrivilege;
  }
  
  //---------------------------------------
  /**
   * Set the privilege for the editor for this component.
   */
  public void setPrivilege(String pPrivilege) {
    mPrivilege=pPrivilege;
  }
  
  //---------------------------------------
  /**
   * Get the name of the subject of this component.
   *
   * @return  Get the name of the subject of this component.
   */
  public String getSubjectName() {
    // When subjectNameResource is set, it takes precedence. mSubjectName is then never returned,
    // even if the resource lookup fails.
    if (mSubjectNameResource == null) {
      // No resource name.  Return the literal value of the this
      // property
      return mSubjectName;
    }
    
    // First try to get the value from resource file.
    ResourceBundle bundle = getResourceBundle();
    // The bundle is null when neither this descriptor nor any ancestor names one. A named bundle
    // that cannot be loaded throws MissingResourceException from getResourceBundle, which this
    // method does not catch.
    if (bundle != null) {
      try {
	// Only a missing key is caught below. Any other failure from getString propagates to the
	// caller.
	return bundle.getString (mSubjectNameResource);
      }
      catch (MissingResourceException exc) {
	// No value was obtained from the bundle.  Fall through and
	// use the raw value
      }
    }
    
    // The key itself is used as the subject name. Example: with key "subjectUser" absent from the
    // bundle, or with no bundle at all, this returns "subjectUser".
    return mSubjectNameResource;
  }
  
  //---------------------------------------
  /**
   * Set the name of the subject of this component.
   *
   * @param pSubjectName the name of the subject of this
   * component.
   */
  public void setSubjectName(String pSubjectName) {
    mSubjectName=pSubjectName;
  }
  
  //---------------------------------------
  /**
   * Get the resource name for subject for this component.
   */
  public String getSubjectNameResource() {
    return mSubjectNameResource;
  }
  
  //---------------------------------------
  /**
   * Set the resource name for subject for this component.
   *
   * @param pSubjectNameResource the subjectNameResource for this
   * component.
   */
  public void setSubjectNameResource(String pSubjectNameResource) {
    mSubjectNameResource=pSubjectNameResource;
  }
  
  //---------------------------------------
  /**
   * Get the task group for the editor for this component.
   */
  public String getTaskGroup() {
    return mTaskGroup;
  }
  
  //---------------------------------------
  /**
   * Set the task group for the editor for this component.
   */
  public void setTaskGroup(String pTaskGroup) {
    mTaskGroup=pTaskGroup;
  }
  
  //---------------------------------------
  /**
   * Get the task menu for the editor for this component.
   */
  public String getTaskMenu() {
    return mTaskMenu;
  }
  
  //---------------------------------------
  /**
   * Set the task menu for the editor for this component.
   */
  public void setTaskMenu(String pTaskMenu) {
    mTaskMenu=pTaskMenu;
  }
  
  //---------------------------------------
  /**
   * Get the default task priority for the editor for this component.
   */
  public Integer getTaskPriority() {
    return mTaskPriority;
  }
  
  //---------------------------------------
  /**
   * Set the default task priority for the editor for this component.
   */
  public void setTaskPriority(Integer pTaskPriority) {
    mTaskPriority=pTaskPriority;
  }

}
