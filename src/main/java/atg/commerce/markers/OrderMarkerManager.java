/*
 * Applies the repository marker operations to orders. Each public method turns the order into its
 * repository item through getOrderItem, then calls the inherited item-based method with the same
 * remaining arguments and returns that method's result unchanged. The constructor sets the default
 * marker and marked item types to orderMarker and order. An order without a repository item fails
 * with MarkerException before any marker work is done.
 */
package atg.commerce.markers;

import atg.commerce.order.CommerceIdentifierImpl;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Map;

/**
 * Keeps markers on orders: the markers are held by the order's repository item in the order
 * repository, and saved with the order.
 */
public class OrderMarkerManager extends RepositoryMarkerManager
{
  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  public OrderMarkerManager() {
    setDefaultMarkerItemType("orderMarker");
    setDefaultMarkedItemType("order");
  }

  protected MutableRepositoryItem getOrderItem(Order pOrder) throws MarkerException {
    // Every Order passed in must be a CommerceIdentifierImpl; any other implementation throws
    // ClassCastException here rather than MarkerException.
    MutableRepositoryItem item = ((CommerceIdentifierImpl) pOrder).getRepositoryItem();
    // Failing early keeps the inherited methods from ever receiving a null item; the message names
    // the order id.
    if (item == null)
      throw new MarkerException("Order " + pOrder.getId() + " has no repository item");
    return item;
  }

  public RepositoryItem addMarkerToOrder(Order pOrder, String pKey, String pValue, String pData, String pMarkerItemType,
                                         String pMarkerPropertyName, Map pExtendedProperties, String pDuplicationMode)
    throws MarkerException {
    // The duplication mode and extended properties pass through unchanged, so their rules are the
    // ones applied by addMarkerToItem.
    return addMarkerToItem(getOrderItem(pOrder), pKey, pValue, pData, pMarkerItemType, pMarkerPropertyName,
                           pExtendedProperties, pDuplicationMode);
  }

  /** The markers of the order (in its default marker property) that match the key, value and data. */
  public Collection findMatchingMarkers(Order pOrder, String pKey, String pValue, String pData)
    throws MarkerException {
    // The nulls for the marker property name and extended properties are handed on to the item
    // version as they are.
    return findMatchingMarkers(pOrder, pKey, pValue, pData, null, null);
  }

  public Collection findMatchingMarkers(Order pOrder, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return findMatchingMarkers(getOrderItem(pOrder), pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public boolean hasMarker(Order pOrder, String pKey, String pValue, String pData,
                           String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return hasMarker(getOrderItem(pOrder), pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public RepositoryItem matchLastMarker(Order pOrder, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return matchLastMarker(getOrderItem(pOrder), pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public RepositoryItem matchLastMarkerWithKey(Order pOrder, String pKey, String pValue, String pData,
                                               String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // Differs from matchLastMarker only in which inherited item method it calls; the arguments are
    // the same.
    return matchLastMarkerWithKey(getOrderItem(pOrder), pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public int removeMarkersFromOrder(Order pOrder, String pKey, String pValue, String pData,
                                    String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // The returned count is whatever removeMarkersFromItem reports.
    return removeMarkersFromItem(getOrderItem(pOrder), pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties);
  }

  public int removeAllMarkersFromOrder(Order pOrder, String pMarkerPropertyName) throws MarkerException {
    // Removes every marker in the named property, whatever its key, value or data.
    return removeAllMarkersFromItem(getOrderItem(pOrder), pMarkerPropertyName);
  }
}
