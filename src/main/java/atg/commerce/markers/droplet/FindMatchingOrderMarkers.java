package atg.commerce.markers.droplet;

import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.markers.MarkerException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;

/**
 * This droplet returns all markers in the order's marker collection that match the criteria specified 
 * by the input parameters.
 * <p>
 * Matching is done by the order marker manager, using the specified key, value, data
 * and marker property name.
 *  
 * @see OrderMarkerDroplet OrderMarkerDroplet 
 * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.findMatchingMarkers(Order, String, String, String, String, Map)
 * 
 * @beaninfo description:  This droplet returns all markers in the order's marker collection that match
 *              the criteria specified by the input parameters.
 */
public class FindMatchingOrderMarkers extends OrderMarkerDroplet
{
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION = 
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/FindMatchingOrderMarkers.java#2 $$Change: 768796 $";

    /**
     *  This method invokes the OrderMarkerManager's findMatchingMarkers method; the OrderMarkerManager searches the order
     *  marker collection for markers that match the specified Key, Value, or Data parameter.  
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.findMatchingMarkers(Order, String, String, String, String, Map)
     * @beaninfo description:  This method calls the order marker manager's findMatchingMarkers method
     *              and places the result collection in the "markers" parameter and the number of markers
     *              in the collection in the "markerCount" parameter.
     * @param pRequest the servlet's reqeust
     * @param pResponse the servlet's response
     * @return "output" if an order was found, otherwise null
     * @exception MarkerException if there is an error matching the markers to the specified
     *                   input parameters
     * @exception ServletException if there is a problem with the servlet
     * @exception IOException if there is a problem reading or writing to the servlet
     */
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException, ServletException, IOException
    {
        // Only key, value, data and the marker property name feed the match. Item type and
        // duplication mode are not read here.
        OrderMarkerManager manager = getOrderMarkerManager();
        String key = getKey(pRequest);
        String value = getValue(pRequest);
        String data = getData(pRequest);
        String markerPropertyName = getMarkerPropertyName(pRequest);
        Order order = getOrder(pRequest);

        // Without an order this returns null, so neither "output" nor "markerCount" is rendered.
        // This differs from the add and remove droplets, which return "output" anyway.
        if (order != null){
            
            Collection markers = manager.findMatchingMarkers(order, key, value, data, markerPropertyName,getExtendedProperties(pRequest, pResponse));
            
            // A null result is treated like an empty match: "markerCount" becomes 0 and "markers"
            // is left unset. A page reading "markers" must handle its absence.
            if (markers != null){
                pRequest.setParameter("markerCount", Integer.valueOf(markers.size()));
                pRequest.setParameter("markers",markers);
            } else {
                pRequest.setParameter("markerCount", Integer.valueOf(0));
            }
            return "output";
        }
        // Null here means no order could be resolved. It is distinct from an order with zero
        // matches.
        return null;
    }

}
