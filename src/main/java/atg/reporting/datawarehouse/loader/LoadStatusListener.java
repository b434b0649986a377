package atg.reporting.datawarehouse.loader;

import java.util.EventListener;

/**
 *************************************************************************
 *
 *  A class implementing this interface is subscribed to a Loader. The 
 *  status for this loader will tell you weather the file is done or being worked on.  
 *
 *  @see LoadStatusEvent
 *
 *************************************************************************
 */
public interface LoadStatusListener
  extends EventListener
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/LoadStatusListener.java#2 $$Change: 768795 $";

  /** 
   * Handle a status change event
   * @param pEvent event
   */
  public void handleLoadStatusEvent(LoadStatusEvent pEvent);
}
