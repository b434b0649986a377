package atg.commerce.markers.droplet;

import atg.commerce.markers.OrderMarkerManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.core.util.ResourceUtils;
import atg.markers.MarkerException;
import atg.markers.droplet.MarkerDroplet;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

/**
 *  This class acts as the superclass for those uses cases that take 'order'
 *  as a parameter (order might have been pre-fetched via an order droplet).
 *  
 * @beaninfo description:  For droplets that require an order as a parameter.
 */
public abstract class OrderMarkerDroplet extends MarkerDroplet
{
    /**
     * Class version string.
     */
    public static String CLASS_VERSION =
    
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/markers/droplet/OrderMarkerDroplet.java#2 $$Change: 768796 $";

    //-------------------------------------
    // Input Parameter Labels
    //-------------------------------------
    /**
     * parameter name for the order that the marker should be associated with
     * @see #doService(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) doService
     */
    public static final ParameterName ORDER_PARAM = ParameterName.getParameterName("order");

    //-------------------------------------
    // Property: OrderMarkerManager
    //-------------------------------------
    protected OrderMarkerManager mOrderMarkerManager;

    /**
     * Set the OrderMarkerManager property.
     * @beaninfo description: The OrderMarkerManager Component that is used to find the matching markers
     *               to the parameters.
     */
    public void setOrderMarkerManager(OrderMarkerManager pOrderMarkerManager) { mOrderMarkerManager = pOrderMarkerManager; }

    /**
     * Return the OrderMarkerManager property.
     */
    public OrderMarkerManager getOrderMarkerManager() { return mOrderMarkerManager; }

     //-------------------------------------
    // Property: ShoppingCart Path
    //-------------------------------------
    protected String mShoppingCartPath = "/atg/commerce/ShoppingCart";

    /**
     * Set the ShoppingCartPath property.
     * @beaninfo description: The path of the ShoppingCart component that holds the
     *                      current order.
     */
    public void setShoppingCartPath(String pShoppingCartPath) { mShoppingCartPath = pShoppingCartPath; }

    /**
     * Return the ShoppingCartPath property.
     */
    public String getShoppingCartPath() { return mShoppingCartPath; }

    //-------------------------------------
    /**
     * Gets the order from the "order" input parameter. If the parameter is not set,
     * the current order of the shopping cart is used.
     * @see #findCurrentOrder findCurrentOrder
     * @param pRequest the servlet's request
     * @return the order from the input parameters or the shopping cart; null if there is none
     * @exception MarkerException if the "order" parameter is not an Order
     */
    protected Order getOrder(DynamoHttpServletRequest pRequest)
     throws MarkerException
    {
        Order order = null;
        try {
            // getObjectParameter returns an Object. A value of another type fails this cast and is
            // reported as a MarkerException naming the "order" parameter instead of surfacing as a
            // ClassCastException.
            order = (Order) pRequest.getObjectParameter(ORDER_PARAM);
        } catch (ClassCastException exc) {
            String msgArgs[] = {ORDER_PARAM.getName(), "Order"};
            String msg = ResourceUtils.getMsgResource("PARAM_NOT_VALID", "atg.markers.UserResources", sResourceBundle, msgArgs);
            throw new MarkerException(msg);
        }

        // A missing or null "order" parameter falls back to the shopping cart's current order, so
        // an explicit order always takes precedence over the cart.
        if (order == null){
            order = findCurrentOrder();
        }
        return order;
    }

    //-------------------------------------
    /**
     *  Gets the order from the order holder at the path specified by the shoppingCartPath property.
     * <p>
     * @return the current order component at the specified path; if no order exists,null is returned.
     */
    protected Order findCurrentOrder()
    {
        Order order = null;

        // This uses the current request from ServletUtil rather than the one passed to getOrder.
        // Without a current request it returns null instead of throwing.
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        if (request != null) {
            // The path comes from the shoppingCartPath property, "/atg/commerce/ShoppingCart" by
            // default. A component there that is not an OrderHolder throws a ClassCastException,
            // which is not caught here.
            OrderHolder oh = (OrderHolder)request.resolveName(getShoppingCartPath());
            if (oh != null) {
                order = oh.getCurrent();
            }// if
        }// if
      return(order);
    }// findCurrentOrder( )

    //-------------------------------------
    /**
     * Provide validation for input parameters.
     * Throws a MarkerException if no order can be found.
     * @param pRequest the current request
     * @param pResponse the current response
     * @exception MarkerException if the order cannot be found or the order parameter is not valid.
     */
    protected void validateInput(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
     throws MarkerException
    {
        StringBuffer errorMsg = new StringBuffer();
        String msg = null;

        // getOrder runs first, so a wrongly typed "order" parameter throws its PARAM_NOT_VALID
        // exception before the not-found check is reached.
        Order order = getOrder(pRequest);
        if (order == null){
            String msgArgs[] = {ORDER_PARAM.getName()};
            msg = ResourceUtils.getMsgResource("PARAM_NOT_FOUND", "atg.markers.UserResources", sResourceBundle, msgArgs);
            errorMsg.append(msg);
        }
        // An empty buffer means every check passed. The missing-order check is the only one that
        // appends to it.
        if (errorMsg.length() == 0) return;
        throw new MarkerException(errorMsg.toString());
    }

 }
