/*
 * Central helper for scheduled orders. The form handler uses it to create them, and the handler
 * and service use it to find, place and update them. Schedule text becomes a Schedule by trying
 * each configured ScheduleProperty in turn. The stored item keeps the text, and every run parses
 * it again to work out nextScheduledRun. Placing copies the template's items, first shipping group
 * and one payment group onto a fresh order, which the caller then checks out.
 */
package atg.commerce.order.scheduled;

import atg.commerce.CommerceException;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CommerceItemManager;
import atg.commerce.order.CreditCard;
import atg.commerce.order.HardgoodShippingGroup;
import atg.commerce.order.InvoiceRequest;
import atg.commerce.order.PaymentGroupManager;
import atg.commerce.order.Order;
import atg.commerce.order.OrderManager;
import atg.commerce.order.OrderTools;
import atg.commerce.order.ShippingGroup;
import atg.commerce.states.OrderStates;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.rql.RqlStatement;
import atg.service.scheduler.Schedule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stores scheduled orders (a template order placed again on a schedule) and makes the orders
 * placed from them.
 */
public class ScheduledOrderTools extends GenericService
{
  private MutableRepository mOrderRepository;
  public MutableRepository getOrderRepository() { return mOrderRepository; }
  public void setOrderRepository(MutableRepository pRepository) { mOrderRepository = pRepository; }

  private OrderManager mOrderManager;
  public OrderManager getOrderManager() { return mOrderManager; }
  public void setOrderManager(OrderManager pOrderManager) { mOrderManager = pOrderManager; }

  /**
   * Order matters. The periodic kind is tried first, and a kind that returns null passes the text
   * on to the next one.
   */
  private ScheduleProperty[] mScheduleProperties = { new PeriodicScheduleProperty(), new CalendarScheduleProperty() };
  /** The kinds of schedule text understood, tried in turn. */
  public ScheduleProperty[] getScheduleProperties() { return mScheduleProperties; }
  public void setScheduleProperties(ScheduleProperty[] pProperties) { mScheduleProperties = pProperties; }

  /** The schedule of a schedule text; text no kind understands is an error. */
  public Schedule parseSchedule(String pText) throws CommerceException {
    // With an empty array every text is rejected by the throw after the loop.
    for (ScheduleProperty p : getScheduleProperties()) {
      try {
        Schedule s = p.parseSchedule(pText);
        if (s != null)
          return s;
      }
      catch (RuntimeException e) {
        // A kind that recognizes the form but finds a bad value throws a runtime exception, for
        // example a day of 0 or 40 in the calendar kind. That ends the search with its message;
        // later kinds are not tried.
        throw new CommerceException("Bad schedule \"" + pText + "\": " + e.getMessage());
      }
    }
    throw new CommerceException("Bad schedule \"" + pText + "\"");
  }

  /**
   * Makes the order a template (saved in the template state) and stores a scheduled order that
   * places it again on the schedule, first at the next time the schedule gives from now.
   */
  public RepositoryItem createScheduledOrder(String pName, Order pTemplateOrder, String pSchedule) throws CommerceException {
    // Parsing comes first, so a bad schedule throws before the order is changed or anything is
    // stored.
    Schedule schedule = parseSchedule(pSchedule);
    // The order is saved in the template state before the item is created. A repository failure
    // after this point still leaves the order saved as a template.
    pTemplateOrder.setState(OrderStates.TEMPLATE);
    getOrderManager().updateOrder(pTemplateOrder);
    try {
      MutableRepositoryItem item = getOrderRepository().createItem(ScheduledOrderConstants.SCHEDULED_ORDER_ITEM_DESCRIPTOR);
      item.setPropertyValue(ScheduledOrderConstants.NAME, pName);
      // The profile id is copied from the template, so the scheduled order belongs to the owner of
      // that order.
      item.setPropertyValue(ScheduledOrderConstants.PROFILE_ID, pTemplateOrder.getProfileId());
      item.setPropertyValue(ScheduledOrderConstants.TEMPLATE_ORDER_ID, pTemplateOrder.getId());
      item.setPropertyValue(ScheduledOrderConstants.SCHEDULE, pSchedule);
      item.setPropertyValue(ScheduledOrderConstants.STATE, ScheduledOrderConstants.STATE_ACTIVE);
      long now = System.currentTimeMillis();
      // The first run is the schedule's next time after now. For example, "monthly on day 15"
      // created on the 20th first runs at midnight on the 15th of next month.
      item.setPropertyValue(ScheduledOrderConstants.NEXT_SCHEDULED_RUN, new Date(schedule.getNextJobTime(now)));
      // addItem stores the item and returns it, and the form handler reads the stored item's
      // repository id.
      return getOrderRepository().addItem(item);
    }
    catch (RepositoryException e) {
      // Repository failures are wrapped, so callers only handle CommerceException.
      throw new CommerceException(e);
    }
  }

  /** The active scheduled orders whose next run is due. */
  public RepositoryItem[] findDueScheduledOrders(Date pNow) throws CommerceException {
    try {
      // An item is due when its state is active and its next run is at or before pNow. An item
      // that missed several periods is found once, not once for each missed period.
      RepositoryItem[] items = RqlStatement.parseRqlStatement("state = ?0 AND nextScheduledRun <= ?1")
        .executeQuery(getOrderRepository().getView(ScheduledOrderConstants.SCHEDULED_ORDER_ITEM_DESCRIPTOR),
                      new Object[] { ScheduledOrderConstants.STATE_ACTIVE, pNow });
      // A null result becomes an empty array, so the service's loop needs no null check.
      return items == null ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  /** A new order of the template's profile with its items, shipping and payment. */
  public Order createOrderFromTemplate(Order pTemplate) throws CommerceException {
    OrderManager om = getOrderManager();
    // The fresh order is expected to have a shipping group at index 0 already. When a credit card
    // is copied, it also needs a payment group at index 0.
    Order order = om.createOrder(pTemplate.getProfileId());
    CommerceItemManager cim = om.getCommerceItemManager();
    // Every copied item goes to this single first shipping group, whatever groups the items had in
    // the template.
    ShippingGroup sg = (ShippingGroup) order.getShippingGroups().get(0);
    for (Object o : pTemplate.getCommerceItems()) {
      CommerceItem item = (CommerceItem) o;
      // Items are recreated from catalog ref id, product id and quantity, so only those fields
      // come from the template item.
      CommerceItem copy = cim.addItemToOrder(order, cim.createCommerceItem(item.getCatalogRefId(),
                                                                          item.getAuxiliaryData().getProductId(),
                                                                          item.getQuantity()));
      // The whole quantity of each copy is assigned to that group.
      cim.addItemQuantityToShippingGroup(order, copy.getId(), sg.getId(), copy.getQuantity());
    }
    // Only the template's first shipping group supplies the method, and its address too when both
    // groups are hardgood groups.
    if (pTemplate.getShippingGroupCount() > 0) {
      ShippingGroup tsg = (ShippingGroup) pTemplate.getShippingGroups().get(0);
      sg.setShippingMethod(tsg.getShippingMethod());
      if (tsg instanceof HardgoodShippingGroup && sg instanceof HardgoodShippingGroup)
        OrderTools.copyAddress(((HardgoodShippingGroup) tsg).getShippingAddress(), ((HardgoodShippingGroup) sg).getShippingAddress());
    }
    // The first template group that is an invoice request, or a credit card the new order can
    // take, decides payment. The break ends the loop, so later groups in the template are ignored.
    for (Object o : pTemplate.getPaymentGroups()) {
      if (o instanceof InvoiceRequest) {
        // a template paid by invoice is placed by invoice, with its PO number and billing address
        PaymentGroupManager pgm = om.getPaymentGroupManager();
        InvoiceRequest from = (InvoiceRequest) o;
        InvoiceRequest to = (InvoiceRequest) pgm.createPaymentGroup(from.getPaymentGroupClassType());
        to.setPONumber(from.getPONumber());
        // The billing address is copied only when present; otherwise the new group keeps its own.
        if (from.getBillingAddress() != null)
          to.setBillingAddress(from.getBillingAddress());
        // The fresh order's existing payment groups are removed before the copy is added, so the
        // invoice becomes its only payment group.
        pgm.removeAllPaymentGroupsFromOrder(order);
        pgm.addPaymentGroupToOrder(order, to);
        break;
      }
      // A card is copied into the order's existing first group only when that group is also a
      // card. Otherwise the loop goes on to the template's next group.
      if (o instanceof CreditCard && order.getPaymentGroups().get(0) instanceof CreditCard) {
        CreditCard from = (CreditCard) o, to = (CreditCard) order.getPaymentGroups().get(0);
        to.setCreditCardNumber(from.getCreditCardNumber());
        to.setCreditCardType(from.getCreditCardType());
        to.setExpirationMonth(from.getExpirationMonth());
        to.setExpirationYear(from.getExpirationYear());
        break;
      }
    }
    return order;
  }

  /** Records a placed order on the scheduled order and moves its next run on. */
  public void recordScheduledRun(RepositoryItem pScheduledOrder, String pOrderId, Date pNow) throws CommerceException {
    try {
      // Fetches a mutable copy of the item by id, because the given item is only a RepositoryItem.
      MutableRepositoryItem item = getOrderRepository().getItemForUpdate(pScheduledOrder.getRepositoryId(),
                                                                        ScheduledOrderConstants.SCHEDULED_ORDER_ITEM_DESCRIPTOR);
      // The stored text is parsed again. A text that no longer parses throws before anything is
      // changed.
      Schedule schedule = parseSchedule((String) item.getPropertyValue(ScheduledOrderConstants.SCHEDULE));
      List placed = new ArrayList();
      // The list is rebuilt with the earlier ids followed by the new one, so ids stay in placing
      // order. For example, [o1] plus o2 gives [o1, o2].
      Object earlier = item.getPropertyValue(ScheduledOrderConstants.CLONED_ORDERS);
      if (earlier != null)
        placed.addAll((java.util.Collection) earlier);
      placed.add(pOrderId);
      item.setPropertyValue(ScheduledOrderConstants.CLONED_ORDERS, placed);
      item.setPropertyValue(ScheduledOrderConstants.LAST_SCHEDULED_RUN, pNow);
      // The next run counts from pNow, not from the missed due time. For example, with "monthly on
      // day 15" and pNow at 01:00 on the 15th, this month's midnight has passed, so the next run
      // is the 15th of next month.
      item.setPropertyValue(ScheduledOrderConstants.NEXT_SCHEDULED_RUN, new Date(schedule.getNextJobTime(pNow.getTime())));
      getOrderRepository().updateItem(item);
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  /** Puts a scheduled order whose order could not be placed into the error state. */
  public void markScheduledOrderFailed(RepositoryItem pScheduledOrder) throws CommerceException {
    try {
      MutableRepositoryItem item = getOrderRepository().getItemForUpdate(pScheduledOrder.getRepositoryId(),
                                                                        ScheduledOrderConstants.SCHEDULED_ORDER_ITEM_DESCRIPTOR);
      // Only the state changes and nextScheduledRun is kept. The due query skips the item until
      // its state is set back to active.
      item.setPropertyValue(ScheduledOrderConstants.STATE, ScheduledOrderConstants.STATE_ERROR);
      getOrderRepository().updateItem(item);
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }
}
