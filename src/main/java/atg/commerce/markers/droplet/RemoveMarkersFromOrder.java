package atg.commerce.markers.droplet;

import atg.commerce.CommerceException;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.markers.MarkerException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 *  This droplet removes all markers from an order's marker collection that match the given input parameters.
 * @see OrderMarkerDroplet OrderMarkerDroplet
 * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.removeMarkersFromOrder(Order, String, String, String, String, Map)
 * @beaninfo description:  This droplet removes all markers from an order's marker collection that match the given
 *              input parameters
 */
public class RemoveMarkersFromOrder extends OrderMarkerDroplet
{
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/RemoveMarkersFromOrder.java#2 $$Change: 768796 $";

    //-------------------------------------
    /**
     * This method gets an order's marker collection that match the given input parameters, then removes them from the collection.
     * The method gets the order specified by the input parameters, removes
     * all markers that match the input parameters from the marker collection, then saves the order.
     * 
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.removeMarkersFromOrder(Order, String, String, String, String, Map)
     * 
     * @beaninfo description:  This method obtains the order specified by the given input parameters,
     *              removes markers from the collection that match the other parameters, 
     *              then saves the order; the number of removed markers is set in the "markerCount" parameter.
     *             
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception MarkerException if there is a problem removing the markers or finding
     *                      or saving the order.
     * @exception ServletException if there is a problem with the servlet
     * @exception IOException if there is a problem reading or writing to the servlet
     */
    public  String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException, ServletException, IOException
    {
        OrderMarkerManager manager = getOrderMarkerManager();
        // Key, value and data select which markers are removed. Unlike RemoveAllMarkersFromOrder,
        // markers that do not match are kept.
        String key = getKey(pRequest);
        String value = getValue(pRequest);
        String data = getData(pRequest);
        String markerPropertyName = getMarkerPropertyName(pRequest);
        Order order = getOrder(pRequest);

        int markerCount = 0;

        // With no order nothing is removed, "markerCount" is not set, and "output" is still
        // returned.
        if (order != null) {

            markerCount = manager.removeMarkersFromOrder(order, key, value, data, markerPropertyName, getExtendedProperties(pRequest,pResponse));
            // The order is saved only if something was removed. A count of 0 leaves the order
            // untouched and skips updateOrder.
            if (markerCount > 0) {
                
                /*
                 * If markers were removed from the order,
                 * save the order using the order manager.
                 */
                 try {

                    manager.getOrderManager().updateOrder(order);
                 }
                 catch (CommerceException exc) {
                     // The removal has already happened when the save fails. The exception
                     // propagates before "markerCount" is set, so the page sees no count.
                     throw new MarkerException(exc);
                 }
            }
            // Set for a count of 0 too, so pages can always read it when an order was found.
            pRequest.setParameter("markerCount",Integer.valueOf(markerCount));
        }
        return "output";
   }

}
