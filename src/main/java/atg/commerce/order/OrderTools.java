/*
 * Maps orders and their parts to items of the order repository and back. Each create method looks
 * up the implementation class for a type name in a Properties map, instantiates it reflectively
 * and gives it a fresh mutable repository item, with ids from the configured or the repository's
 * generator. saveOrder stores parts before the objects that refer to them and writes the returned
 * items into the parents' list properties, so the order item, stored last, refers only to stored
 * items. loadOrder reverses this, rebuilding objects and relinking relationships by repository id,
 * while prices and addresses are flattened into plain item properties and rebuilt.
 */
package atg.commerce.order;

import atg.adapter.gsa.GSARepository;
import atg.commerce.CommerceException;
import atg.commerce.pricing.ItemPriceInfo;
import atg.commerce.pricing.OrderPriceInfo;
import atg.commerce.pricing.ShippingPriceInfo;
import atg.commerce.states.OrderStates;
import atg.commerce.states.ShippingGroupStates;
import atg.core.util.Address;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.idgen.IdGenerator;
import atg.service.idgen.IdGeneratorException;
import atg.service.pipeline.PipelineManager;

import java.beans.PropertyDescriptor;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Creates the objects of an order with the class configured for their type, each backed by an
 * item of the order repository, and saves and loads whole orders to and from that repository.
 * Item descriptors used: order, commerceItem, shippingGroup, paymentGroup, shipItemRel,
 * costCenter.
 */
public class OrderTools extends GenericService
{
  // ---- configuration

  private MutableRepository mOrderRepository;
  public MutableRepository getOrderRepository() { return mOrderRepository; }
  public void setOrderRepository(MutableRepository pOrderRepository) { mOrderRepository = pOrderRepository; }

  private Repository mProfileRepository;
  public Repository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(Repository pProfileRepository) { mProfileRepository = pProfileRepository; }

  private Repository mCatalogRepository;
  public Repository getCatalogRepository() { return mCatalogRepository; }
  public void setCatalogRepository(Repository pCatalogRepository) { mCatalogRepository = pCatalogRepository; }

  private PipelineManager mPipelineManager;
  public PipelineManager getPipelineManager() { return mPipelineManager; }
  public void setPipelineManager(PipelineManager pPipelineManager) { mPipelineManager = pPipelineManager; }

  /**
   * Used when a caller gives no type and when a stored item has no class-type property, so each
   * default type must be a key of the matching class map.
   */
  private String mDefaultOrderType = "default";
  public String getDefaultOrderType() { return mDefaultOrderType; }
  public void setDefaultOrderType(String pType) { mDefaultOrderType = pType; }

  private String mDefaultCommerceItemType = "default";
  public String getDefaultCommerceItemType() { return mDefaultCommerceItemType; }
  public void setDefaultCommerceItemType(String pType) { mDefaultCommerceItemType = pType; }

  private String mDefaultShippingGroupType = "hardgoodShippingGroup";
  public String getDefaultShippingGroupType() { return mDefaultShippingGroupType; }
  public void setDefaultShippingGroupType(String pType) { mDefaultShippingGroupType = pType; }

  private String mDefaultPaymentGroupType = "creditCard";
  public String getDefaultPaymentGroupType() { return mDefaultPaymentGroupType; }
  public void setDefaultPaymentGroupType(String pType) { mDefaultPaymentGroupType = pType; }

  private String mOrderFixedAmountAdjustmentType = "orderFixedAmountAdjustment";
  /** The item descriptor of the manual adjustments that change an order by a fixed amount */
  public String getOrderFixedAmountAdjustmentType() { return mOrderFixedAmountAdjustmentType; }
  public void setOrderFixedAmountAdjustmentType(String pType) { mOrderFixedAmountAdjustmentType = pType; }

  /**
   * Put on the price info of every new order and on every new payment group.
   */
  private String mDefaultCurrencyCode = "USD";
  public String getDefaultCurrencyCode() { return mDefaultCurrencyCode; }
  public void setDefaultCurrencyCode(String pCode) { mDefaultCurrencyCode = pCode; }

  /**
   * Type-name-to-class-name maps read by instantiate. Each starts with one entry for its default
   * type, and a configured map replaces that map entirely, so it must list the default types too.
   */
  private Properties mOrderTypeClassMap = defaults("default", OrderImpl.class);
  public Properties getOrderTypeClassMap() { return mOrderTypeClassMap; }
  public void setOrderTypeClassMap(Properties pMap) { mOrderTypeClassMap = pMap; }

  private Properties mCommerceItemTypeClassMap = defaults("default", CommerceItemImpl.class);
  public Properties getCommerceItemTypeClassMap() { return mCommerceItemTypeClassMap; }
  public void setCommerceItemTypeClassMap(Properties pMap) { mCommerceItemTypeClassMap = pMap; }

  private Properties mShippingTypeClassMap = defaults("hardgoodShippingGroup", HardgoodShippingGroup.class);
  public Properties getShippingTypeClassMap() { return mShippingTypeClassMap; }
  public void setShippingTypeClassMap(Properties pMap) { mShippingTypeClassMap = pMap; }

  private Properties mPaymentTypeClassMap = defaults("creditCard", CreditCard.class);
  public Properties getPaymentTypeClassMap() { return mPaymentTypeClassMap; }
  public void setPaymentTypeClassMap(Properties pMap) { mPaymentTypeClassMap = pMap; }

  private Properties mCostCenterTypeClassMap = defaults("costCenter", CostCenterImpl.class);
  public Properties getCostCenterTypeClassMap() { return mCostCenterTypeClassMap; }
  public void setCostCenterTypeClassMap(Properties pMap) { mCostCenterTypeClassMap = pMap; }

  /** The order repository item descriptor that holds orders of a type (see createOrder). */
  public String getItemDescriptorForOrderType(String pOrderType) { return "order"; }

  /** The order repository item descriptor that holds commerce items of a type (see createCommerceItem). */
  public String getItemDescriptorForCommerceItemType(String pCommerceItemType) { return "commerceItem"; }

  /** The order repository item descriptor that holds shipping groups of a type (see createShippingGroup). */
  public String getItemDescriptorForShippingType(String pShippingGroupType) { return "shippingGroup"; }

  /**
   * Builds a one-entry map, e.g. "creditCard" mapped to the CreditCard class name, as a class
   * map's starting value.
   */
  private static Properties defaults(String pType, Class pClass) {
    Properties p = new Properties();
    p.setProperty(pType, pClass.getName());
    return p;
  }

  // ---- address copying

  /** Copies every readable and writable property of one address onto another. */
  public static void copyAddress(Address pSrcAddress, Address pDestAddress) throws CommerceException {
    // A null source or destination makes the copy a no-op rather than an error.
    if (pSrcAddress == null || pDestAddress == null)
      return;
    try {
      // Properties come from the source class, and a setter is used only if the destination is an
      // instance of the setter's declaring class. So copying from an address subclass into a plain
      // Address copies the shared properties and skips the subclass-only ones.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pSrcAddress.getClass()).getPropertyDescriptors()) {
        if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
          continue;
        if (!pd.getWriteMethod().getDeclaringClass().isInstance(pDestAddress))
          continue;
        pd.getWriteMethod().invoke(pDestAddress, pd.getReadMethod().invoke(pSrcAddress));
      }
    }
    catch (Exception e) {
      // Introspection failures and exceptions thrown by the getters or setters all surface as a
      // CommerceException, and properties copied before the failure stay copied.
      throw new CommerceException(e);
    }
  }

  /** Copies the values of an address repository item onto the address properties of the same name. */
  public static void copyAddress(RepositoryItem pSrcAddress, Address pDestAddress) throws CommerceException {
    if (pSrcAddress == null || pDestAddress == null)
      return;
    try {
      // Properties are taken from the destination class, and only writable String ones are filled.
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pDestAddress.getClass()).getPropertyDescriptors()) {
        if (pd.getWriteMethod() == null || pd.getPropertyType() != String.class)
          continue;
        RepositoryItemDescriptor desc = pSrcAddress.getItemDescriptor();
        // When the item has a descriptor, destination properties it lacks are skipped; without a
        // descriptor, every String property is read from the item.
        if (desc != null && !desc.hasProperty(pd.getName()))
          continue;
        pd.getWriteMethod().invoke(pDestAddress, pSrcAddress.getPropertyValue(pd.getName()));
      }
    }
    catch (Exception e) {
      throw new CommerceException(e);
    }
  }

  // ---- creation

  private Object instantiate(Properties pMap, String pType) throws CommerceException {
    // The type name must be a key of the given map; an unknown type raises InvalidTypeException
    // before any class is loaded.
    String className = pMap.getProperty(pType);
    if (className == null)
      throw new InvalidTypeException(pType);
    try {
      // The class needs a no-argument constructor; loading, access or constructor failures are
      // wrapped in ObjectCreationException.
      return Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (Exception e) {
      throw new ObjectCreationException(e);
    }
  }

  private IdGenerator mIdGenerator;
  /** Gives the ids of new order objects; by default the order repository's own generator. */
  public IdGenerator getIdGenerator() {
    // An explicitly set generator wins. Otherwise a GSA order repository lends its own, and any
    // other repository leaves this null.
    if (mIdGenerator == null && getOrderRepository() instanceof GSARepository)
      return ((GSARepository) getOrderRepository()).getIdGenerator();
    return mIdGenerator;
  }
  public void setIdGenerator(IdGenerator pIdGenerator) { mIdGenerator = pIdGenerator; }

  private MutableRepositoryItem createItem(String pDescriptor) throws CommerceException {
    try {
      IdGenerator ids = getIdGenerator();
      // Without a generator the repository chooses the id; with one, the id comes from the id
      // space named after the item descriptor, e.g. "order" for orders.
      if (ids == null)
        return getOrderRepository().createItem(pDescriptor);
      return getOrderRepository().createItem(ids.generateStringId(pDescriptor), pDescriptor);
    }
    catch (RepositoryException e) {
      throw new ObjectCreationException(e);
    }
    catch (IdGeneratorException e) {
      throw new ObjectCreationException(e);
    }
  }

  /** A new, not yet saved order of the given type for a profile. */
  public Order createOrder(String pProfileId, String pOrderType) throws CommerceException {
    // The cast requires the class configured for the type to extend OrderImpl; the other create
    // methods require the same of their own base classes.
    OrderImpl order = (OrderImpl) instantiate(getOrderTypeClassMap(), pOrderType);
    order.setRepositoryItem(createItem("order"));
    order.setOrderClassType(pOrderType);
    order.setProfileId(pProfileId);
    order.setState(OrderStates.INCOMPLETE);
    Date now = new Date();
    order.setCreationDate(now);
    order.setLastModifiedDate(now);
    // The order is incomplete and transient until saveOrder stores it and clears the flag; the
    // creation and modification dates start equal.
    order.setTransient(true);
    // A price info in the default currency is attached, so saveOrder always has one to flatten for
    // a new order.
    OrderPriceInfo priceInfo = new OrderPriceInfo();
    priceInfo.setCurrencyCode(getDefaultCurrencyCode());
    order.setPriceInfo(priceInfo);
    return order;
  }

  public CommerceItem createCommerceItem(String pCommerceItemType, String pCatalogRefId,
                                         String pProductId, long pQuantity) throws CommerceException {
    CommerceItemImpl item = (CommerceItemImpl) instantiate(getCommerceItemTypeClassMap(), pCommerceItemType);
    item.setRepositoryItem(createItem("commerceItem"));
    item.setCommerceItemClassType(pCommerceItemType);
    item.setCatalogRefId(pCatalogRefId);
    item.setProductId(pProductId);
    item.setQuantity(pQuantity);
    item.setState(0);
    return item;
  }

  public ShippingGroup createShippingGroup(String pShippingGroupType) throws CommerceException {
    ShippingGroupImpl sg = (ShippingGroupImpl) instantiate(getShippingTypeClassMap(), pShippingGroupType);
    sg.setRepositoryItem(createItem("shippingGroup"));
    sg.setShippingGroupClassType(pShippingGroupType);
    sg.setState(ShippingGroupStates.INITIAL);
    return sg;
  }

  public PaymentGroup createPaymentGroup(String pPaymentGroupType) throws CommerceException {
    PaymentGroupImpl pg = (PaymentGroupImpl) instantiate(getPaymentTypeClassMap(), pPaymentGroupType);
    pg.setRepositoryItem(createItem("paymentGroup"));
    pg.setPaymentGroupClassType(pPaymentGroupType);
    // The payment method is the type name itself, e.g. "creditCard".
    pg.setPaymentMethod(pPaymentGroupType);
    pg.setCurrencyCode(getDefaultCurrencyCode());
    // Payment groups that hold an address get an empty billing address, so later code can fill it
    // without a null check and saveAddress has an object to read.
    if (pg instanceof PaymentAddressContainer)
      ((PaymentAddressContainer) pg).setBillingAddress(new Address());
    return pg;
  }

  public ShippingGroupCommerceItemRelationship createShippingGroupCommerceItemRelationship()
    throws CommerceException {
    // Relationship objects are built directly rather than through a class map, so their class is
    // fixed.
    ShippingGroupCommerceItemRelationship rel = new ShippingGroupCommerceItemRelationship();
    rel.setRepositoryItem(createItem("shipItemRel"));
    rel.setRelationshipClassType("shippingGroupCommerceItem");
    return rel;
  }

  public CostCenter createCostCenter(String pCostCenterType) throws CommerceException {
    CostCenterImpl cc = (CostCenterImpl) instantiate(getCostCenterTypeClassMap(), pCostCenterType);
    cc.setRepositoryItem(createItem("costCenter"));
    cc.setCostCenterClassType(pCostCenterType);
    return cc;
  }

  public CostCenterCommerceItemRelationship createCostCenterCommerceItemRelationship() throws CommerceException {
    CostCenterCommerceItemRelationship rel = new CostCenterCommerceItemRelationship();
    rel.setRepositoryItem(createItem("costCenterRel"));
    rel.setRelationshipClassType("costCenterCommerceItem");
    return rel;
  }

  // ---- saving

  /** Whether the order has ever been saved. */
  public boolean orderExists(String pOrderId) throws CommerceException {
    try {
      // An order counts as existing only once its item is stored under the "order" descriptor; an
      // order created but not yet saved reports false.
      return getOrderRepository().getItem(pOrderId, "order") != null;
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  /** Stores the order and everything it holds in the order repository. */
  public void saveOrder(Order pOrder) throws CommerceException {
    try {
      OrderImpl order = (OrderImpl) pOrder;
      // Parts are stored before whatever refers to them: cost centers before the item
      // relationships that point at them, items before the shipping-group relationships that point
      // at items, and all parts before the order item that lists them. lookup reads referenced
      // parts back from the repository, so a new part saved after its referrer would be stored as
      // a null reference.
      List costCenters = new ArrayList();
      for (Object o : order.getCostCenters())
        costCenters.add(save((CommerceIdentifierImpl) o));
      List items = new ArrayList();
      for (Object o : order.getCommerceItems()) {
        CommerceItemImpl item = (CommerceItemImpl) o;
        // Item prices are flattened into amount and listPrice, which loadOrder reads back into a
        // new ItemPriceInfo.
        ItemPriceInfo pi = item.getPriceInfo();
        if (pi != null) {
          item.setPropertyValue("amount", Double.valueOf(pi.getAmount()));
          item.setPropertyValue("listPrice", Double.valueOf(pi.getListPrice()));
        }
        List ccRels = new ArrayList();
        for (Object r : item.getCostCenterRelationships()) {
          // Only relationships of this class are stored; any other kind is left out of
          // costCenterRels.
          if (!(r instanceof CostCenterCommerceItemRelationship))
            continue;
          CostCenterCommerceItemRelationship rel = (CostCenterCommerceItemRelationship) r;
          rel.setPropertyValue("costCenter", lookup(rel.getCostCenter(), "costCenter"));
          ccRels.add(save(rel));
        }
        // The stored relationship items returned by save replace the item's costCenterRels list as
        // a whole.
        item.setPropertyValue("costCenterRels", ccRels);
        items.add(save(item));
      }
      List groups = new ArrayList();
      for (Object o : order.getShippingGroups()) {
        ShippingGroupImpl sg = (ShippingGroupImpl) o;
        ShippingPriceInfo spi = sg.getPriceInfo();
        if (spi != null) {
          sg.setPropertyValue("amount", Double.valueOf(spi.getAmount()));
          sg.setPropertyValue("rawShipping", Double.valueOf(spi.getRawShipping()));
        }
        // Only hardgood shipping groups have a shipping address flattened onto their own item.
        if (sg instanceof HardgoodShippingGroup)
          saveAddress(((HardgoodShippingGroup) sg).getShippingAddress(), sg);
        List rels = new ArrayList();
        for (Object r : sg.getCommerceItemRelationships()) {
          ShippingGroupCommerceItemRelationship rel = (ShippingGroupCommerceItemRelationship) r;
          rel.setPropertyValue("commerceItem", lookup(rel.getCommerceItem(), "commerceItem"));
          rels.add(save(rel));
        }
        sg.setPropertyValue("commerceItemRels", rels);
        List instructions = new ArrayList();
        for (Object h : sg.getHandlingInstructions()) {
          // Handling instructions of other classes are not stored, so they are absent from
          // handlingInstrs after a reload.
          if (!(h instanceof atg.commerce.gifts.GiftlistHandlingInstruction))
            continue;
          atg.commerce.gifts.GiftlistHandlingInstruction hi = (atg.commerce.gifts.GiftlistHandlingInstruction) h;
          // An instruction gets its repository item lazily on its first save.
          if (hi.getRepositoryItem() == null)
            hi.setRepositoryItem(createItem("handlingInstruction"));
          hi.setPropertyValue("handlingInstructionClassType", hi.getHandlingInstructionClassType());
          // The instruction records the shipping group's id, not a reference to the group's item.
          hi.setPropertyValue("shippingGroupId", sg.getId());
          hi.setPropertyValue("commerceItemId", hi.getCommerceItemId());
          hi.setPropertyValue("quantity", Long.valueOf(hi.getQuantity()));
          hi.setPropertyValue("giftlistId", hi.getGiftlistId());
          hi.setPropertyValue("giftlistItemId", hi.getGiftlistItemId());
          instructions.add(save(hi));
        }
        sg.setPropertyValue("handlingInstrs", instructions);
        groups.add(save(sg));
      }
      List payments = new ArrayList();
      for (Object o : order.getPaymentGroups()) {
        PaymentGroupImpl pg = (PaymentGroupImpl) o;
        if (pg instanceof PaymentAddressContainer)
          saveAddress(((PaymentAddressContainer) pg).getBillingAddress(), pg);
        payments.add(save(pg));
      }
      // An order without price info keeps whatever price properties its item already holds.
      OrderPriceInfo opi = order.getPriceInfo();
      if (opi != null) {
        order.setPropertyValue("amount", Double.valueOf(opi.getAmount()));
        order.setPropertyValue("rawSubtotal", Double.valueOf(opi.getRawSubtotal()));
        order.setPropertyValue("shipping", Double.valueOf(opi.getShipping()));
        order.setPropertyValue("tax", Double.valueOf(opi.getTax()));
        order.setPropertyValue("total", Double.valueOf(opi.getTotal()));
        order.setPropertyValue("currencyCode", opi.getCurrencyCode());
      }
      order.setPropertyValue("commerceItems", items);
      order.setPropertyValue("shippingGroups", groups);
      order.setPropertyValue("paymentGroups", payments);
      order.setPropertyValue("costCenters", costCenters);
      // Each approval list is copied into a new list, so the stored value is separate from the
      // order's live list.
      order.setPropertyValue("approverIds", new ArrayList(order.getApproverIds()));
      order.setPropertyValue("authorizedApproverIds", new ArrayList(order.getAuthorizedApproverIds()));
      order.setPropertyValue("approvalSystemMessages", new ArrayList(order.getApprovalSystemMessages()));
      order.setPropertyValue("approverMessages", new ArrayList(order.getApproverMessages()));
      order.setLastModifiedDate(new Date());
      // Stored after all of its parts, so its list properties hold items that already exist in the
      // repository.
      save(order);
      // each shipping group refers back to its order, once the order is stored
      for (Object o : order.getShippingGroups()) {
        ShippingGroupImpl sg = (ShippingGroupImpl) o;
        // Only groups whose back-reference is still empty are saved a second time, so saving the
        // order again doesn't rewrite every group.
        if (sg.getPropertyValue("order") == null) {
          sg.setPropertyValue("order", order.getRepositoryItem());
          save(sg);
        }
      }
      // Cleared only after everything is stored; a RepositoryException partway through leaves the
      // flag set.
      order.setTransient(false);
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  private void saveAddress(Address pAddress, CommerceIdentifierImpl pObject) {
    // A null address writes nothing, leaving any earlier address properties of the item in place.
    if (pAddress == null)
      return;
    // These six fields are the only address data stored, and loadAddress reads back exactly the
    // same six, so other address fields don't survive a save and load.
    pObject.setPropertyValue("firstName", pAddress.getFirstName());
    pObject.setPropertyValue("lastName", pAddress.getLastName());
    pObject.setPropertyValue("address1", pAddress.getAddress1());
    pObject.setPropertyValue("city", pAddress.getCity());
    pObject.setPropertyValue("postalCode", pAddress.getPostalCode());
    pObject.setPropertyValue("country", pAddress.getCountry());
  }

  private void loadAddress(Address pAddress, RepositoryItem pItem) {
    // Each of these item properties must hold a String or null, or the cast fails.
    pAddress.setFirstName((String) pItem.getPropertyValue("firstName"));
    pAddress.setLastName((String) pItem.getPropertyValue("lastName"));
    pAddress.setAddress1((String) pItem.getPropertyValue("address1"));
    pAddress.setCity((String) pItem.getPropertyValue("city"));
    pAddress.setPostalCode((String) pItem.getPropertyValue("postalCode"));
    pAddress.setCountry((String) pItem.getPropertyValue("country"));
  }

  private RepositoryItem lookup(CommerceIdentifier pObject, String pDescriptor) throws RepositoryException {
    // A null part gives a null reference, and so does a part whose item isn't stored yet.
    if (pObject == null)
      return null;
    return getOrderRepository().getItem(pObject.getId(), pDescriptor);
  }

  /** Adds a new object's item to the repository, or writes a known one's changes. */
  private RepositoryItem save(CommerceIdentifierImpl pObject) throws RepositoryException {
    MutableRepositoryItem item = pObject.getRepositoryItem();
    String descriptor = item.getItemDescriptor().getItemDescriptorName();
    // Whether to add or update is decided by looking the id up in the repository, not by the
    // order's transient flag.
    RepositoryItem stored = getOrderRepository().getItem(item.getRepositoryId(), descriptor);
    if (stored == null) {
      RepositoryItem added = getOrderRepository().addItem(item);
      // The object switches to the item returned by addItem, so later changes go to the stored
      // item.
      pObject.setRepositoryItem((MutableRepositoryItem) added);
      stored = added;
    }
    else
      getOrderRepository().updateItem(item);
    // Change tracking is reset after each write, so the properties set so far count as saved.
    pObject.clearChangedProperties();
    // The returned stored item is what callers place into the parent's list properties.
    return stored;
  }

  /** Removes the stored order and everything it holds. */
  public void deleteOrder(String pOrderId) throws CommerceException {
    try {
      RepositoryItem order = getOrderRepository().getItem(pOrderId, "order");
      // An unknown id is reported as InvalidParameterException rather than ignored.
      if (order == null)
        throw new InvalidParameterException("No order " + pOrderId);
      // The part lists are copied out before the order item is removed, so their ids are still
      // known afterwards.
      List sgs = list(order, "shippingGroups");
      List items = list(order, "commerceItems");
      List pgs = list(order, "paymentGroups");
      List ccs = list(order, "costCenters");
      // The order item goes first, then each shipping group with its relationships and handling
      // instructions, then items, payment groups and cost centers.
      getOrderRepository().removeItem(pOrderId, "order");
      for (Object o : sgs) {
        RepositoryItem sg = (RepositoryItem) o;
        List rels = list(sg, "commerceItemRels");
        List instructions = list(sg, "handlingInstrs");
        getOrderRepository().removeItem(sg.getRepositoryId(), "shippingGroup");
        for (Object r : rels)
          getOrderRepository().removeItem(((RepositoryItem) r).getRepositoryId(), "shipItemRel");
        for (Object h : instructions)
          getOrderRepository().removeItem(((RepositoryItem) h).getRepositoryId(), "handlingInstruction");
      }
      for (Object o : items)
        getOrderRepository().removeItem(((RepositoryItem) o).getRepositoryId(), "commerceItem");
      for (Object o : pgs)
        getOrderRepository().removeItem(((RepositoryItem) o).getRepositoryId(), "paymentGroup");
      for (Object o : ccs)
        getOrderRepository().removeItem(((RepositoryItem) o).getRepositoryId(), "costCenter");
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  // ---- loading

  /** Builds the order saved under the given id, or returns null if there is none. */
  public Order loadOrder(String pOrderId) throws CommerceException {
    try {
      // The order item is fetched for update, so loaded objects hold mutable items that saveOrder
      // can write back. An unknown id returns null instead of throwing.
      MutableRepositoryItem orderItem = getOrderRepository().getItemForUpdate(pOrderId, "order");
      if (orderItem == null)
        return null;
      String type = (String) orderItem.getPropertyValue("orderClassType");
      // A stored order without a class type is built with the default order type.
      OrderImpl order = (OrderImpl) instantiate(getOrderTypeClassMap(), type == null ? getDefaultOrderType() : type);
      order.setRepositoryItem(orderItem);
      // Cost centers are rebuilt first, so the item relationships below can find them by id
      // through order.getCostCenter.
      for (Object o : list(orderItem, "costCenters")) {
        MutableRepositoryItem ccItem = forUpdate((RepositoryItem) o);
        String ccType = (String) ccItem.getPropertyValue("costCenterClassType");
        CostCenterImpl cc = (CostCenterImpl) instantiate(getCostCenterTypeClassMap(), ccType == null ? "costCenter" : ccType);
        cc.setRepositoryItem(ccItem);
        order.addCostCenter(cc);
      }
      // Maps each repository id to its rebuilt item, so shipping-group relationships point at the
      // same objects rather than fresh copies.
      Map itemsById = new HashMap();
      for (Object o : list(orderItem, "commerceItems")) {
        MutableRepositoryItem ri = forUpdate((RepositoryItem) o);
        String itemType = (String) ri.getPropertyValue("commerceItemClassType");
        CommerceItemImpl item = (CommerceItemImpl) instantiate(getCommerceItemTypeClassMap(),
                                                               itemType == null ? getDefaultCommerceItemType() : itemType);
        item.setRepositoryItem(ri);
        item.getAuxiliaryData().setProductId((String) ri.getPropertyValue(PropertyNameConstants.PRODUCTID));
        ItemPriceInfo ipi = new ItemPriceInfo();
        ipi.setAmount(doubleValue(ri.getPropertyValue("amount")));
        ipi.setListPrice(doubleValue(ri.getPropertyValue("listPrice")));
        // Item prices take the order's currency code, because no currency is stored per item.
        ipi.setCurrencyCode((String) orderItem.getPropertyValue("currencyCode"));
        item.setPriceInfo(ipi);
        order.addCommerceItem(item);
        itemsById.put(ri.getRepositoryId(), item);
        // Each relationship is linked to the item being rebuilt and to the already loaded cost
        // center; one whose cost center reference is empty keeps no cost center.
        for (Object r : list(ri, "costCenterRels")) {
          MutableRepositoryItem rri = forUpdate((RepositoryItem) r);
          CostCenterCommerceItemRelationship rel = new CostCenterCommerceItemRelationship();
          rel.setRepositoryItem(rri);
          RepositoryItem ccItem = (RepositoryItem) rri.getPropertyValue("costCenter");
          if (ccItem != null)
            rel.setCostCenter(order.getCostCenter(ccItem.getRepositoryId()));
          rel.setCommerceItem(item);
          item.addCostCenterRelationship(rel);
          // Change tracking is cleared, so these links don't count as unsaved changes.
          rel.clearChangedProperties();
        }
      }
      for (Object o : list(orderItem, "shippingGroups")) {
        MutableRepositoryItem ri = forUpdate((RepositoryItem) o);
        String sgType = (String) ri.getPropertyValue("shippingGroupClassType");
        ShippingGroupImpl sg = (ShippingGroupImpl) instantiate(getShippingTypeClassMap(),
                                                               sgType == null ? getDefaultShippingGroupType() : sgType);
        sg.setRepositoryItem(ri);
        if (sg instanceof HardgoodShippingGroup)
          loadAddress(((HardgoodShippingGroup) sg).getShippingAddress(), ri);
        ShippingPriceInfo spi = new ShippingPriceInfo();
        spi.setAmount(doubleValue(ri.getPropertyValue("amount")));
        spi.setRawShipping(doubleValue(ri.getPropertyValue("rawShipping")));
        sg.setPriceInfo(spi);
        for (Object r : list(ri, "commerceItemRels")) {
          MutableRepositoryItem rri = forUpdate((RepositoryItem) r);
          ShippingGroupCommerceItemRelationship rel = new ShippingGroupCommerceItemRelationship();
          rel.setRepositoryItem(rri);
          RepositoryItem ciItem = (RepositoryItem) rri.getPropertyValue("commerceItem");
          // A relationship whose item reference is empty, or names an item not in this order,
          // keeps a null item and is registered only on the shipping group.
          CommerceItem ci = ciItem == null ? null : (CommerceItem) itemsById.get(ciItem.getRepositoryId());
          rel.setCommerceItem(ci);
          rel.setShippingGroup(sg);
          sg.addCommerceItemRelationship(rel);
          if (ci != null)
            ci.addShippingGroupRelationship(rel);
        }
        for (Object h : list(ri, "handlingInstrs")) {
          MutableRepositoryItem hri = forUpdate((RepositoryItem) h);
          atg.commerce.gifts.GiftlistHandlingInstruction hi = new atg.commerce.gifts.GiftlistHandlingInstruction();
          hi.setRepositoryItem(hri);
          hi.setShippingGroupId(sg.getId());
          hi.setCommerceItemId((String) hri.getPropertyValue("commerceItemId"));
          Number quantity = (Number) hri.getPropertyValue("quantity");
          // A missing quantity loads as 0.
          hi.setQuantity(quantity == null ? 0 : quantity.longValue());
          hi.setGiftlistId((String) hri.getPropertyValue("giftlistId"));
          hi.setGiftlistItemId((String) hri.getPropertyValue("giftlistItemId"));
          sg.addHandlingInstruction(hi);
        }
        // Cleared after the address, prices and children are set, so the freshly loaded values
        // count as unchanged.
        sg.clearChangedProperties();
        order.addShippingGroup(sg);
      }
      for (Object o : list(orderItem, "paymentGroups")) {
        MutableRepositoryItem ri = forUpdate((RepositoryItem) o);
        String pgType = (String) ri.getPropertyValue("paymentGroupClassType");
        PaymentGroupImpl pg = (PaymentGroupImpl) instantiate(getPaymentTypeClassMap(),
                                                             pgType == null ? getDefaultPaymentGroupType() : pgType);
        pg.setRepositoryItem(ri);
        // Billing addresses are rebuilt into a new Address; only payment groups that hold an
        // address have their change tracking cleared here.
        if (pg instanceof PaymentAddressContainer) {
          Address billing = new Address();
          loadAddress(billing, ri);
          ((PaymentAddressContainer) pg).setBillingAddress(billing);
          pg.clearChangedProperties();
        }
        order.addPaymentGroup(pg);
      }
      // The order price info is rebuilt from amount, rawSubtotal, shipping and tax, with any
      // missing number loading as 0.0.
      OrderPriceInfo opi = new OrderPriceInfo();
      opi.setAmount(doubleValue(orderItem.getPropertyValue("amount")));
      opi.setRawSubtotal(doubleValue(orderItem.getPropertyValue("rawSubtotal")));
      opi.setShipping(doubleValue(orderItem.getPropertyValue("shipping")));
      opi.setTax(doubleValue(orderItem.getPropertyValue("tax")));
      opi.setCurrencyCode((String) orderItem.getPropertyValue("currencyCode"));
      order.setPriceInfo(opi);
      // The order is marked stored and unchanged only after every part is attached.
      order.setTransient(false);
      order.clearChangedProperties();
      return order;
    }
    catch (RepositoryException e) {
      throw new CommerceException(e);
    }
  }

  private MutableRepositoryItem forUpdate(RepositoryItem pItem) throws RepositoryException {
    // Items that are already mutable are used as they are; others are fetched again for update
    // under their own descriptor.
    if (pItem instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) pItem;
    return getOrderRepository().getItemForUpdate(pItem.getRepositoryId(),
                                                 pItem.getItemDescriptor().getItemDescriptorName());
  }

  private static List list(RepositoryItem pItem, String pProperty) {
    Object v = pItem.getPropertyValue(pProperty);
    // Null becomes an empty list, and any collection is copied, so callers iterate a snapshot even
    // while they remove items from the repository.
    return v == null ? new ArrayList() : new ArrayList((java.util.Collection) v);
  }

  private static double doubleValue(Object pValue) {
    // Null reads as 0.0; any other value must be a Number, or the cast fails.
    return pValue == null ? 0.0 : ((Number) pValue).doubleValue();
  }
}
