package atg.commerce.markers.droplet;

import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.markers.MarkerException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This droplet returns true and a marker if one of the markers in the order's marker 
 * collection matches the input parameters. If so, the matching marker with the highest position 
 * attribute is returned.
 * The droplet invokes the order marker manager's matchLastMarkerWithKey method; 
 * the order markerManager searches the marker collection for the marker with 
 * the highest position that matches particular Key, Value, or Data conditions.  
 *  
 * @see OrderMarkerDroplet  OrderMarkerDroplet 
 * @see atg.commerce.markers.OrderMarkerManager  OrderMarkerManager.matchLastMarkerWithKey(Order, String, String, String, String, Map)
 * 
 * @beaninfo description:  If one of the markers in the order's marker 
 *              collection matches the input parameters, then this droplet
 *              returns a marker with the highest position attribute.
 */

public class OrderHasLastMarkerWithKey extends OrderMarkerDroplet {
    /**
     * Class version string.
     */
    public static  String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/OrderHasLastMarkerWithKey.java#2 $$Change: 768796 $";


    //-------------------------------------
    /**
     * This method invokes the OrderMarkerManager's matchLastMarkerWithKey method; the matched marker is then placed in the "marker" parameter.  
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.matchLastMarkerWithKey(Order, String, String, String, String, Map)
     * @see #service service
     *    
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception MarkerException if there is an error finding the markers or order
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

        // Three outcomes, as in OrderHasLastMarker. "true" with "marker" set, "false" with no
        // match, and null when neither the "order" parameter nor the shopping cart supplies an
        // order.
        if (order != null){
            // The lookup goes through matchLastMarkerWithKey instead of matchLastMarker. Apart
            // from that, the inputs passed are the same as in OrderHasLastMarker.
            RepositoryItem marker = manager.matchLastMarkerWithKey(order,key,value,data,
                                                            markerPropertyName, getExtendedProperties(pRequest,pResponse));
            if (marker != null)
            {
                 // Set before returning "true" so the "true" open parameter can read the matched
                 // marker.
                 pRequest.setParameter("marker", marker);
                 return "true";
            } else {
                 // "marker" is left unset here, so pages must not read it in the "false" branch.
                 return "false";
            }
        }
        return null;
    }
}
