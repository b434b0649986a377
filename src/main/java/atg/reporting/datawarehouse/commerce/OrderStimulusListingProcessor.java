package atg.reporting.datawarehouse.commerce;

import atg.beans.DynamicBeans;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.nucleus.ServiceException;
import atg.reporting.datawarehouse.process.BasePipelineProcessor;
import atg.reporting.datawarehouse.process.LookupProcessor;
import atg.repository.RepositoryItem;
import atg.service.pipeline.PipelineResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Looks up all stimulus events that have a marker for a given order and stores them in an array.
 */
public class OrderStimulusListingProcessor extends BasePipelineProcessor
{

  //---------------------------------------------
  // constants
  //---------------------------------------------

  public static String CLASS_VERSION =
  "$Id: //product/DCS/version/10.2/DW/classes/atg/reporting/datawarehouse/commerce/OrderStimulusListingProcessor.java#2 $$Change: 768796 $";
  
  private String mOrderPropertyName = "order";
  private OrderMarkerManager mOrderMarkerManager;
  
  public OrderStimulusListingProcessor ()
  {
  }

  /**
   * Name of the pipeline parameter's property that reference the order being reviewed.
   * <p>
   * @beaninfo
   *   description: Name of the parameter property that contains the order being reviewed.
   *   required: true
   *   default: order
   */
  public String getOrderPropertyName ()
  {
    return mOrderPropertyName;
  }
  public void setOrderPropertyName (String pOrderPropertyName)
  {
    mOrderPropertyName = pOrderPropertyName;
  }

  /**
   * Manager for order markers implementation. Used to find the markers of the order.
   * <p>
   * @beaninfo
   *   description: Service to find the order's markers.
   *   required: true
   */
  public OrderMarkerManager getOrderMarkerManager ()
  {
    return mOrderMarkerManager;
  }
  public void setOrderMarkerManager (OrderMarkerManager pOrderMarkerManager)
  {
    mOrderMarkerManager = pOrderMarkerManager;
  }

  private String mMarkerKey = "stimulus";
  
  /**
   * Key the service uses to identify what markers are of interest to it.
   */
  public String getMarkerKey() { return mMarkerKey; }
  public void setMarkerKey(String pMarkerKey) { mMarkerKey = pMarkerKey; }
  
  private String mStimuliPropertyName = "stimuli";
  LookupProcessor mStimulusLookupHandler;
  String mStimulusLookupParametersPropertyName;

  /**
   * Name of the output result parameter property of referenced stimulus events if any.
   * 
   * @beaninfo
   *   default: stimuli
   */
  public String getStimuliPropertyName ()
  {
    return mStimuliPropertyName;
  }
  public void setStimuliPropertyName (String pStimuliPropertyName)
  {
    mStimuliPropertyName = pStimuliPropertyName;
  }

  /**
   * References the very Nucleus resolvable pipeline processor that performs stimulus event lookup.
   * Used to populate the parameter's object to be processed.
   * 
   * @beaninfo
   *   description: Handler that supports MarkerSegment ID/Type Lookup.
   */
  public LookupProcessor getStimulusLookupHandler ()
  {
    return mStimulusLookupHandler;
  }
  public void setStimulusLookupHandler (LookupProcessor pStimulusLookupHandler)
  {
    mStimulusLookupHandler = pStimulusLookupHandler;
  }

  public String getStimulusLookupParametersPropertyName ()
  {
    return mStimulusLookupParametersPropertyName;
  }
  public void setStimulusLookupParametersPropertyName (String pStimulusLookupParametersPropertyName)
  {
    mStimulusLookupParametersPropertyName = pStimulusLookupParametersPropertyName;
  }

  /**
   * Reads the order from pParam, finds its markers under the marker key, and writes one looked-up
   * stimulus per marker into the stimuli property of pParam.
   */
  public int runProcess (Object pParam, PipelineResult pResult) throws Exception
  {
    // get order
    Order order = (Order) DynamicBeans.getPropertyValue(pParam, getOrderPropertyName());
    // A missing order is an error, but an order with no markers is not.
    if (order == null)
      throw new Exception("Unable to determine order");

    // Only the marker key is configurable here; the other two match criteria are the same fixed
    // token on every call.
    Collection markers = getOrderMarkerManager().findMatchingMarkers(order, getMarkerKey(),
        "!_anyvalue_!", "!_anyvalue_!");
    
    // With no markers, the stimuli property is set to null, not to an empty array, and the normal
    // code 1 is still returned, so later steps must accept null.
    if (markers == null || markers.size() == 0)
      {
        DynamicBeans.setSubPropertyValue(pParam, getStimuliPropertyName(), null);
        return 1;
      }
    
    // map marker into stimulus
    Object[] stimuli = new Object[markers.size()];
    Iterator iter = markers.iterator();
    int i = 0;
    while (iter.hasNext())
      {
        RepositoryItem marker = (RepositoryItem) iter.next();
        String id = (String) marker.getPropertyValue("data");
        String type = (String) marker.getPropertyValue("value");
      
        // The handler reads its input from pParam, so the current marker's {id, type} pair is
        // written there before each lookup. The pair is overwritten on every pass, and after the
        // loop it holds the last marker's pair.
        DynamicBeans.setPropertyValue(pParam, mStimulusLookupParametersPropertyName, 
            new Object[] { id, type });
        stimuli[i++] = mStimulusLookupHandler.lookupItem(pParam);
      }
    
    DynamicBeans.setSubPropertyValue(pParam, getStimuliPropertyName(), stimuli);
    return 1;
  }

  /**
   * Reports every unset property in one ServiceException, e.g. "Properties not set:
   * orderMarkerManager, stimulusLookupHandler". markerKey is not checked.
   */
  public void checkProperties () throws ServiceException
  {
    ArrayList props = new ArrayList();
    
    if (mOrderPropertyName == null)
      props.add("orderPropertyName");
    if (mOrderMarkerManager == null)
      props.add("orderMarkerManager");
    if (mStimuliPropertyName == null)
      props.add("stimuliPropertyName");
    if (mStimulusLookupHandler == null)
      props.add("stimulusLookupHandler");
    if (mStimulusLookupParametersPropertyName == null)
      props.add("stimulusLookupParametersPropertyName");
    if (! props.isEmpty())
    {
      String exceptionMsg = "Properties not set: ";
      for (int i = 0; i < props.size(); i++)
      {
        if (i != 0)
          {
            exceptionMsg += ", ";
          }
        exceptionMsg += props.get(i);
      }
      throw (new ServiceException(exceptionMsg));
    }
  }

}
