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
 *  This droplet is used to remove all markers from a customer order's marker collection.
 *  The specified order is obtained, using the input parameters.
 * @see OrderMarkerDroplet OrderMarkerDroplet
 * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.removeAllMarkersFromOrder(Order, String)
 * 
 * @beaninfo description:  This droplet removes all markers from a customer order's marker collection.
 */
public class RemoveAllMarkersFromOrder extends OrderMarkerDroplet
{
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/RemoveAllMarkersFromOrder.java#2 $$Change: 768796 $";

    //-------------------------------------
    /**
     * This method removes all markers from an customer order's marker collection.
     * The method gets the order specified by the input parameters, removes
     * all markers from the collection, then saves the order.
     * 
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.removeAllMarkersFromOrder(Order, String)
     * @beaninfo description:  This method removes the marker collection from the specified
     *              customer order's marker collection and places the number of removed
     *              markers in a "markerCount" parameter.
     *             
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception MarkerException if there is a problem removing the markers or finding
     *                      or saving the order.
     * @exception ServletException if there is a problem with the servlet
     * @exception IOException if there is a problem reading or writing to the servlet
     */
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException, ServletException, IOException
    {
        OrderMarkerManager manager = getOrderMarkerManager();

        // Only the marker property name is read. Key, value and data play no part, since every
        // marker is removed.
        String markerPropertyName = getMarkerPropertyName(pRequest);

        Order order = getOrder(pRequest);

        int markerCount = 0;

        // With no order nothing is removed and "markerCount" stays unset, yet "output" is still
        // returned.
        if (order != null){

            markerCount = manager.removeAllMarkersFromOrder(order, markerPropertyName);
            // The order is saved only when at least one marker was removed. A count of 0 skips
            // updateOrder.
            if (markerCount > 0)
            {
                /*
                 * If markers were removed from the order,
                 * save the order using the order manager.
                 */
                 try
                 {

                    manager.getOrderManager().updateOrder(order);
                 } catch (CommerceException exc) {
                     // A failed save propagates before "markerCount" is set, even though
                     // removeAllMarkersFromOrder has already run.
                     throw new MarkerException(exc);
                 }
              }
              // Set for a count of 0 as well, so pages can rely on it whenever an order was found.
              pRequest.setParameter("markerCount",Integer.valueOf(markerCount));
       }
        return "output";
   }

}
