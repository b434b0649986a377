package atg.commerce.markers.droplet;

import atg.commerce.CommerceException;
import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.markers.MarkerException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This droplet add a new marker, created based on the droplet parameters, to the order marker collection. 
 * @see OrderMarkerDroplet OrderMarkerDroplet 
 * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.addMarkerToOrder(Order, String, String, String, String, String, Map, String)
 * @beaninfo description: This droplet adds the marker with the specified properties to an order's marker collection.
 */
public class AddMarkerToOrder extends OrderMarkerDroplet
{
    /**
     * Class version string.
     */
    public static final String CLASS_VERSION =
        "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/AddMarkerToOrder.java#2 $$Change: 768796 $";

    //-------------------------------------
    /***
     * Add the marker to the collection:
     * Send input parameters to the OrderMarkerManager's addMarkerToOrder method.
     * Updates the order if the returned marker is not null. 
     *  
     * @see atg.commerce.markers.OrderMarkerManager OrderMarkerManager.addMarkerToOrder(Order, String, String, String, String, String, Map, String)
     * @beaninfo description: 
     *            This method adds the specified marker to an order's marker collection.
     *           
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     * @exception MarkerException if there is a problem adding the marker or finding the order.
     * @exception ServletException if there is a problem with the servlet
     * @exception IOException if there is a problem reading or writing to the servlet
     */
    public String doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException, ServletException, IOException
    {
        // Every input is read before the order check, so the parameter getters run even when no
        // order is later found.
        OrderMarkerManager manager = getOrderMarkerManager();
        String key = getKey(pRequest);
        String value = getValue(pRequest);
        String data = getData(pRequest);
        String markerItemType = getMarkerItemType(pRequest);
        String markerPropertyName = getMarkerPropertyName(pRequest);
        String duplicationMode = getDuplicationMode(pRequest);
        Order order = getOrder(pRequest);

        RepositoryItem marker = null;

        // With no order from the parameter or the shopping cart, nothing is added or saved, yet
        // "output" is still returned. Pages should test for the "marker" parameter rather than
        // rely on the open parameter alone.
        if (order != null){
            marker = manager.addMarkerToOrder(order, 
                                              key, 
                                              value, 
                                              data, 
                                              markerItemType, 
                                              markerPropertyName, 
                                              getExtendedProperties(pRequest,pResponse), 
                                              duplicationMode);
             // A null result from the manager means no marker was added. In that case the order is
             // not saved and "marker" stays unset.
             if (marker != null)
                 {
                 /*
                  * If a marker was successfully added to the order,
                  * save the order using the order manager.
                  */
                 try
                 {

                    // The save comes before the "marker" parameter is set. If the save fails, the
                    // page gets no marker even though the manager returned one.
                    manager.getOrderManager().updateOrder(order);
                 } catch (CommerceException exc) {
                     // Wrapping keeps the checked exceptions to those doService declares.
                     throw new MarkerException(exc);
                 }
                 pRequest.setParameter("marker", marker);
              }
        }

        return "output";
    }

}
