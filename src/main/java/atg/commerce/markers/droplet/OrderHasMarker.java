package atg.commerce.markers.droplet;

import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.markers.MarkerException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This droplet returns true if one of the markers in the order marker collection matches the input parameters.
 * The droplet invokes the order marker manager's hasMarker method; the order marker manager
 * searches the marker collection for the marker that matches particular Key, Value, or Data conditions.
 * 
 * @see OrderMarkerDroplet OrderMarkerDroplet 
 * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.hasMarker(Order, String, String, String, String, Map)
 * 
 * @beaninfo description: If one of the markers in the order's marker collection matches the input
 *              parameters, then this droplet will return true.
 */

public class OrderHasMarker extends OrderMarkerDroplet {

    /**
     * Class version string.
     */
    public static String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/OrderHasMarker.java#2 $$Change: 768796 $";


    //-------------------------------------
    /**
     * This method invokes the OrderMarkerManager's hasMarker method.
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.hasMarker(Order, String, String, String, String, Map)
     * @see #service service
     *     
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception atg.markers.MarkerException if there is an error finding the markers or order
     *                  specified by the input parameters
     * @exception ServletException if there is a problem with the servlet
     * @exception IOException if there is a problem reading or writing to the servlet
     */
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException, ServletException, IOException
    {
        OrderMarkerManager manager = getOrderMarkerManager();
        String key = getKey(pRequest);
        String value = getValue(pRequest);
        String data = getData(pRequest);
        String markerPropertyName = getMarkerPropertyName(pRequest);
        Order order = getOrder(pRequest);

        // Without an order the result is null rather than "false". Pages need a separate case if a
        // missing order must be told apart from an order with no match.
        if (order != null){
            // Only a boolean comes back. Unlike OrderHasLastMarker, no "marker" parameter is set
            // for the "true" branch, so this droplet can only test for a match.
            boolean hasMarker = manager.hasMarker(order, key, value, data,
                                                            markerPropertyName, getExtendedProperties(pRequest,pResponse));
            if (hasMarker)
            {
                 // The result is rendered through the "true" or "false" open parameter. No output
                 // parameters are set on either path.
                 return "true";
            } else {
                 return "false";
            }
        }
        return null;
    }
}
