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
 * This droplet returns true if one of the markers in the order marker
 * collection matches the input parameters. If so, the matching marker with
 * the highest position attribute is returned.
 * The droplet invokes the order marker manager's matchLastMarker method;
 * the order marker manager searches the marker collection for the 
 * marker with the highest position that matches particular Key, Value, or Data conditions.
 * 
 * @see OrderMarkerDroplet  OrderMarkerDroplet 
 * @see atg.commerce.markers.OrderMarkerManager  OrderMarkerManager.matchLastMarker(Order, String, String, String, String, Map)
 * 
 * @beaninfo description:  This droplet returns true if one of the markers in order marker
 *              collection matches the input parameters. If true, the matching marker with 
 *              the highest "position" attribute is returned.
 */

public class OrderHasLastMarker extends OrderMarkerDroplet {
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/OrderHasLastMarker.java#2 $$Change: 768796 $";

    //-------------------------------------
    /**
     * This method invokes the OrderMarkerManager's matchLastMarker method; the matched marker is then placed in the "marker" parameter.
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.matchLastMarker(Order, String, String, String, String, Map)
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

        // There are three outcomes. "true" with "marker" set when a match is found. "false" when
        // the order has no matching marker. Null when no order was resolved, in which case neither
        // open parameter renders.
        if (order != null){
            // Only the single marker chosen by matchLastMarker is exposed. When several match, the
            // others are not available through this droplet.
            RepositoryItem marker = manager.matchLastMarker(order, key, value, data,
                                                            markerPropertyName, getExtendedProperties(pRequest,pResponse));
            if (marker != null)
            {
                 // The parameter is set before returning "true" so the body of that open parameter
                 // can read it.
                 pRequest.setParameter("marker", marker);
                 return "true";
            } else {
                 // No "marker" parameter is set on this branch.
                 return "false";
            }
        }
        return null;
    }
}
