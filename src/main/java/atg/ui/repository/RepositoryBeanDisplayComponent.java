package atg.ui.repository;

import atg.ui.common.model.ProjectModel;
import atg.ui.common.propeditor.BeanDisplayComponent;

/**
 * This is a specialization of the BeanDisplayComponent interface to
 * allow the setting of a current repository and a model
 **/
public interface RepositoryBeanDisplayComponent extends BeanDisplayComponent{
  //-------------------------------------
  // constants
  //-------------------------------------

  /** Class Version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/RepositoryBeanDisplayComponent.java#2 $$Change: 768647 $";

  //-------------------------------------
  // property methods
  //-------------------------------------

  /**
   * Sets the current model
   **/
  public void setProjectModel (ProjectModel pModel);

  /**
   * Sets the repository name for this component.  
   * This interface assumes a single repository per display component.
   **/
  public void setRepositoryName (String pRepositoryName);

  /**
   * Returns the repository name for this component
   **/
  public String getRepositoryName ();
 
}
