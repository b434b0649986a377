package atg.ui.bizui.model;

import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryViewNode;

import java.util.Hashtable;

/**
 * A class that describes the structure of a node in a sensor tree for a Repository-based data request form.
 **/
public class SensorViewTreeObject extends SensorTreeObject implements SensorConstants
{
  static final long serialVersionUID = 7852149506129712048L;

  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/SensorViewTreeObject.java#2 $$Change: 768647 $";

  //-------------------------------------
  String mRepositoryName;
  //-------------------------------------
  String mViewName;

  //-------------------------------------
  /**
   * Constructs a tree node that belongs to a Repository
   **/
  public SensorViewTreeObject(Hashtable pHandlerPaths, String pRepName, String pViewName)
  {
    // Repository view nodes always use subject 3. getAllowsChildren is overridden below, so these
    // nodes accept no children even though the base rule allows them for subject 3.
    super(3, pHandlerPaths);
    mRepositoryName = pRepName;
    mViewName = pViewName;
  }
  
  public SensorViewTreeObject(RepositoryViewNode pTreeObject, 
                              RepositoryClient pReposClient)
  {
    super(3);
    mRepositoryName = pTreeObject.getRepositoryName();
    mViewName = pTreeObject.getName();
    // The view's item descriptor is registered under the prefix "content.", so
    // getDynamicBeanInfo("content.") returns it. A null descriptor makes the Hashtable put throw.
    addDynamicBeanInfo(pReposClient.getRepositoryItemDescriptor(mRepositoryName, 
                                                                mViewName), 
                       "content.");
  }

  //-------------------------------------
  /**
   * In this case, returns the name of the Repository
   **/
  public String getRepositoryName()
  {
    return mRepositoryName;
 }

  //-------------------------------------
  /**
   * In this case, returns the name of the Repository view
   **/
  public String getRepositoryViewName()
  {
    return mViewName;
 }

  //-------------------------------------
  /**
   * Returns false
   **/
  public boolean getAllowsChildren()
  { return false; }

  //-------------------------------------
  /**
   * In this case, returns the name of the view
   **/
  public String toString()
  {
    // Unlike the base class, there is no display name fallback: the view name is returned even
    // when a display name is set.
    return getRepositoryViewName();
  }
}
