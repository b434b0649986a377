package atg.management.service;

import javax.management.ObjectInstance;

//-----------------------------------------------------------------------------
/**
 * The management interface for the MBeanRegistry nucleus service.
 *
 */
public interface MBeanRegistryMBean
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MBeanRegistryMBean.java#2 $$Change: 768669 $";

  //-------------------------------------
  /**
   * Register a component associated with the specified absolute name.
   * @param pAbsoluteName - name of the nucleus component to register
   */
  public ObjectInstance register(String pAbsoluteName)
    throws Exception;
    
  //-------------------------------------
  /**
   * Unregister a component associated with the specified absolute name.
   */
  public void unregister(String pAbsoluteName)
    throws Exception;

  //-------------------------------------
  /**
   * @param pAbsoluteName - name of the nucleus component to return mbean information for
   * @return mbeaninstance
   */
  public ObjectInstance getObjectInstance(String pAbsoluteName)
    throws Exception;
    
  //-------------------------------------
  /**
   * @param pAbsoluteName - name of the nucleus service to determine registration of
   * @return true iff a mbean is registered for this pAbsoluteName. 
   */
  public boolean isRegistered (String pAbsoluteName);
    
} // end of public interface MBeanRegistryMBean
