package atg.commerce.pricing;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.DuplicateRelationshipException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroupRelationship;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroupRelationship;
import atg.core.util.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//----------------------------------------------------------------------
// Class FilteredCommerceItem
//----------------------------------------------------------------------

/** This class wraps a CommerceItem so that it can be qualified by
  * pricing qualifiers.
  **/

public class FilteredCommerceItem implements CommerceItem, Cloneable {

  //-----------------------------------
  // Constants
  //-----------------------------------

  /** Serial version of this class. */
  public static final long serialVersionUID = -1;
  /** This is the version string for the class. */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/FilteredCommerceItem.java#3 $$Change: 788278 $";

  public static final String QUANTITY_PROPERTY_NAME = "quantity";

  /** The name of the property holding the
    * {@link Map} of {@link DetailedItemPriceInfo} to {@link List},
    * where each <code>List</code> contains {@link Range}s of quantities
    * valid to participate in the main qualifier.  The value of
    * {@link DetailedItemPriceInfo#getQuantityAsQualifier} determines how
    * many quantity of that {@link DetailedItemPriceInfo} can be used by the
    * main qualifier. */
  public static final String QUANTITY_AS_QUALIFIER_DETAILS = "quantityAsQualifierDetails";

  /** The name of the property holding the
    * {@link Map} of {@link DetailedItemPriceInfo} to {@link List},
    * where each <code>List</code> contains {@link Range}s of quantities
    * valid to participate in the target qualifier. */
  public static final String DETAILS_RANGES_VALID_FOR_TARGET = "detailsRangesValidForTarget";

  /** The name of the property holding the wrapped CommerceItem. */
  public static final String WRAPPED_ITEM = "wrappedItem";

  /** The name of the price info property, which returns the price quote
   * when the price quote is in use. */
  public static final String PRICE_INFO = "priceInfo";

  //---------------------------------------

  /** Discountable flag. */
  Boolean             mDiscountable;

  /** Whether this item is discountable.
    *
    * @return if this item is discountable, or <code>null</code> if
    * it was never set.
    **/

  public Boolean getDiscountable() {
    // Null means never set, which is distinct from false. Callers that unbox this must check for
    // null first.
    return mDiscountable;
  }

  /** Set the discountable state.
    *
    * @param pDiscountable if this item is discountable
    */

  public void setDiscountable(boolean pDiscountable) {
    // The value is autoboxed, so once it is set the getter never returns null again.
    mDiscountable = pDiscountable;
  }



  //---------------------------------------
  // Price quote

  /** Price quote. */
  ItemPriceInfo       mPriceQuote;
  
  /**
    * Returns the "quoted" price for this item.
    *
    * @return the item price quote
    **/

  public ItemPriceInfo getPriceQuote() {
    return mPriceQuote;
  }

  /** Set the item price quote.
   * @param pPriceQuote the item price quote
   */
  public void setPriceQuote(ItemPriceInfo pPriceQuote) {
    // pPriceQuote must be non-null because its current price details are read at once. Setting a
    // quote does not turn on usePriceQuote; that is a separate flag.
    mPriceQuote = pPriceQuote;
    // Rebuild the quantity as qualifier details from the new price quote
    getQuantityAsQualifierDetails().clear();

    // The clear above empties the existing map object, which a clone may share, so the clone's
    // details are emptied too. Entries are added in price-detail order, and the LinkedHashMap
    // keeps that order.
    Iterator detailsIterator = mPriceQuote.getCurrentPriceDetails().iterator();
    while (detailsIterator.hasNext()) {
      DetailedItemPriceInfo dpi = (DetailedItemPriceInfo)detailsIterator.next();
      // Details with a quantityAsQualifier of zero or less get no entry, so they cannot take part
      // in the main qualifier.
      if (dpi.getQuantityAsQualifier() > 0) {
        // Each detail maps to a one-element list. A later put for an equal detail replaces the
        // earlier list.
        List rangeList = new ArrayList(1);
        Range dpiRange = dpi.getRange();
        Range newDetailRange = null;
        // Ranges are inclusive, zero-based quantity positions. Example: quantityAsQualifier 3 with
        // no detail range gives 0..2. With a detail range starting at 4 it gives 4..6, whatever
        // that range's high bound is.
        if(dpiRange == null) {
          // apply to 0 to qty-1 range
          newDetailRange = new Range(0, dpi.getQuantityAsQualifier()-1);
        } else {
          // range is set, apply to range for qty of items
          newDetailRange = new Range(dpiRange.getLowBound(), dpiRange.getLowBound() + dpi.getQuantityAsQualifier() - 1);
        }
        Range qualifierRange = newDetailRange;
        rangeList.add(qualifierRange);
        getQuantityAsQualifierDetails().put(dpi, rangeList);
      }
    }

  }
  
  /** A flag to indicate whether we should return the mPriceQuote instead of 
   * using the wrapped item's PriceInfo.
   **/
  
  boolean mUsePriceQuote = false;

  /** Get the price quote usage
    *
    * @return a flag indicating whether we're using the PriceQuote instead of
    * using the wrapped item's price info
    **/

  public boolean usePriceQuote() {
    return mUsePriceQuote;
  }

  /** Set the price quote usage
    *
    * @param pUsePriceQuote if we're using the PriceQuote instead of using
    * the wrapped item's PriceInfo
    *
    **/

  public void setUsePriceQuote(boolean pUsePriceQuote) {
    mUsePriceQuote = pUsePriceQuote;
  }

  //---------------------------------------
  /** The {@link Map} of {@link DetailedItemPriceInfo} to {@link List} of {@link Range},
    * where each <code>List</code> contains {@link Range}s of quantities
    * valid to participate in the main qualifier.
    * {@link DetailedItemPriceInfo#getQuantityAsQualifier}
    * determines how many quantity of that detail can be used by the main qualifier.
    */
  Map mQuantityAsQualifierDetails;

  /** Returns the Map of DetailedItemPriceInfo to List of Range which represent
    * the ranges for the details valid to participate in the main
    * qualifier.
    *
    * @return the quantity as qualifier details
    */
  public Map getQuantityAsQualifierDetails() {
    // The map is created lazily as a LinkedHashMap so iteration follows insertion order. This
    // getter never returns null; after a null is set, the next call builds an empty map.
    if (mQuantityAsQualifierDetails == null)
      mQuantityAsQualifierDetails = new LinkedHashMap();
    return mQuantityAsQualifierDetails;
  }

  /** Sets the Map of DetailedItemPriceInfo to List of Range which represent
    * the ranges for the details valid to participate in the main
    * qualifier.
    *
    * @param pQuantityAsQualifierDetails the quantity as qualifier details
    */
  public void setQuantityAsQualifierDetails(LinkedHashMap<DetailedItemPriceInfo,List<Range>> pQuantityAsQualifierDetails) {
    // The map is stored by reference, not copied.
    mQuantityAsQualifierDetails = pQuantityAsQualifierDetails;
  }

  //---------------------------------------
  /** The {@link Map} of {@link DetailedItemPriceInfo} to {@link List} of {@link Range}, where
   * each <code>List</code> contains {@link Range}s of quantities valid
   * to participate in the target qualifier.
   */
  Map mDetailsRangesValidForTarget;

  /** Get the ranges and corresponding details which are valid
    * to participate in the target qualifier.
    *
    * @return a {@link Map} of {@link DetailedItemPriceInfo} to {@link List} of {@link Range}.
    */
  public Map getDetailsRangesValidForTarget() {
    // Same lazy rule: the result is never null and keeps insertion order.
    if (mDetailsRangesValidForTarget == null)
      mDetailsRangesValidForTarget = new LinkedHashMap();

    return mDetailsRangesValidForTarget;
  }

  /** Set the ranges and corresponding details which are valid
    * to participate in the target qualifier.
    *
    * @param pDetailsRangesValidForTarget the ranges and corresponding details which are valid
    * to participate in the target qualifier.
    */
  @Deprecated
  public void setDetailsRangesValidForTarget(Map pDetailsRangesValidForTarget) {
    // This overload accepts any Map. A map that does not keep insertion order loses the ordering
    // that the LinkedHashMap overload guarantees.
    mDetailsRangesValidForTarget = pDetailsRangesValidForTarget;
  }

  /** Set the ranges and corresponding details which are valid
    * to participate in the target qualifier.
    *
    * @param pDetailsRangesValidForTarget the ranges and corresponding details which are valid
    * to participate in the target qualifier.
    */
  public void setDetailsRangesValidForTarget(LinkedHashMap<DetailedItemPriceInfo,List<Range>> pDetailsRangesValidForTarget) {
    mDetailsRangesValidForTarget = pDetailsRangesValidForTarget;
  }

  //---------------------------------------
  /** The {@link Map} of {@link DetailedItemPriceInfo} to {@link List} of {@link Range}, where
    * each {@link List} contains {@link Range}s of quantities valid
    * to participate in the order level pricing.
    */
  protected LinkedHashMap<DetailedItemPriceInfo,List<Range>> mDetailsRangesValidForQualifier;

  /** Get the ranges and corresponding details which are valid
    * to participate in the order level pricing.
    *
    * @return the ranges and corresponding details valid for the qualifier
    */
  public LinkedHashMap<DetailedItemPriceInfo,List<Range>> getDetailsRangesValidForQualifier() {
    // Lazy and never null. clone() does not carry this map over, and getPropertyValue cannot reach
    // it by name.
    if (mDetailsRangesValidForQualifier == null) {
      mDetailsRangesValidForQualifier = new LinkedHashMap<DetailedItemPriceInfo,List<Range>>();
    }

    return mDetailsRangesValidForQualifier;
  }

  /** Set the ranges and corresponding details which are valid
    * to participate in the order level pricing
    *
    * @param pDetailsRangesValidForQualifier the ranges and corresponding details valid for the qualifier
    */
  public void setDetailsRangesValidForQualifier(LinkedHashMap<DetailedItemPriceInfo,List<Range>> pDetailsRangesValidForQualifier) {
    mDetailsRangesValidForQualifier = pDetailsRangesValidForQualifier;
  }

  /**
   * The  wrapped CommerceItem.
   **/

  CommerceItem mItem = null;

  /** Get the wrapped commerce item {@link #WRAPPED_ITEM}.
    *
    * @return the wrapped commerce item */
  public CommerceItem getWrappedItem() {
    return mItem;
  }

  //----------------
  /** Constructor.  Wrap the supplied item and take its quantity.
    *
    * @param pItem a commerceItem to wrap
    **/

  public FilteredCommerceItem( CommerceItem pItem ){
    // pItem must be non-null because its quantity is read here. The quantity is copied once, so
    // later changes to the wrapped item's quantity are not seen here.
    mItem                      = pItem;
    mQuantity                  = pItem.getQuantity();
  }

  //----------------------------------------
  // Property: quantity

  /** Quantity used for discount calculations.
    */
  long mQuantity = 0;

  /** Set the quantity.
   * @param pQuantity the item quantity
   */
  public void setQuantity( long pQuantity ) {
    // Changes only this wrapper's count used for discounts; the wrapped item's quantity is
    // untouched.
    mQuantity = pQuantity;
  }

  /** Return the quantity used for discount calulations.
    *
    * @return the item quantity
    */
  public long getQuantity() {
    return mQuantity;
  }

  //---------------------------------------
  // The rest of these methods are standard wrappers

  /** Get the ID.
    * @return the wrapped item's ID
    */
  public String getId() {
    // This and the methods below pass straight to the wrapped item, so a write through them
    // changes the real item.
    return mItem.getId();
  }

  /** Set the class type.
   * @param pCommerceItemClassType the class type
   */
  public void setCommerceItemClassType( String pCommerceItemClassType ) {
    mItem.setCommerceItemClassType( pCommerceItemClassType );
  }

  /** Get the class type.
   * @return the class type
   */
  public String getCommerceItemClassType() {
    return mItem.getCommerceItemClassType();
  }

  /** Set the catalog key.
   * @param pCatalogKey the catalog key
   */
  public void setCatalogKey( String pCatalogKey ) {
    mItem.setCatalogKey( pCatalogKey );
  }

  /** Get the catalog key.
   * @return the catalog key
   */
  public String getCatalogKey() {
    return mItem.getCatalogKey();
  }

  /** Set the catalog ID.
   * @param pCatalogId the catalog ID
   */
  public void setCatalogId( String pCatalogId ) {
    mItem.setCatalogId( pCatalogId );
  }

  /** Get the catalog ID.
   * @return the catalog ID
   */
  public String getCatalogId() {
    return mItem.getCatalogId();
  }

  /** Set the catalog ref ID.
   * @param pCatalogRefId the catalog ref ID
   */
  public void setCatalogRefId( String pCatalogRefId ) {
    mItem.setCatalogRefId( pCatalogRefId );
  }

  /** Get the catalog ref ID.
   * @return the catalog ref ID
   */
  public String getCatalogRefId() {
    return mItem.getCatalogRefId();
  }

  /** Get the returned quantity.
   * @return the returned quantity
   */
  public long getReturnedQuantity() {
    return mItem.getReturnedQuantity();
  }

  public void setState( int pState ) {
    mItem.setState( pState );
  }

  /** Get the state value.
   * @return the state value
   */
  public int getState() {
    return mItem.getState();
  }

  /** Set the state details.
   * @param pStateDetail the state details
   */
  public void setStateDetail( String pStateDetail ) {
    mItem.setStateDetail( pStateDetail );
  }

  /** Get the state details.
   * @return the state details
   */
  public String getStateDetail() {
    return mItem.getStateDetail();
  }

  /** Set the item price info.
   * @param pPriceInfo the price info
   */
  public void setPriceInfo( ItemPriceInfo pPriceInfo ) {
    // Writes to the wrapped item, not to the quote. While usePriceQuote is true, getPriceInfo
    // still returns the quote rather than the value just set.
    mItem.setPriceInfo( pPriceInfo );
  }

  /** Get the price info.  If we're quoting, then this will return the quote
    * @return the price info
    */
  public ItemPriceInfo getPriceInfo() {
    if (usePriceQuote()) {
      // This may be null if no quote was set, even when the wrapped item has a price info.
      return getPriceQuote();
    } 
    return mItem.getPriceInfo();
  }

  /** Get the auxillary data.
   * @return the auxillary data
   */
  public AuxiliaryData getAuxiliaryData() {
    return mItem.getAuxiliaryData();
  }

  /** Get the shipping list.
   * @return the list of shipping info
   */
  public List getShippingGroupRelationships() {
    return mItem.getShippingGroupRelationships();
  }

  /** Add a ship relationship.
   * @param pShippingGroup the ship group
   */
  public void addShippingGroupRelationship( ShippingGroupRelationship pShippingGroup ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addShippingGroupRelationship( pShippingGroup );
  }

  /** Add a ship relationship.
   * @param pShippingGroup the ship group
   * @param pIndex the location in the range to add it at
   */
  public void addShippingGroupRelationship( ShippingGroupRelationship pShippingGroup,
                                            int pIndex ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addShippingGroupRelationship( pShippingGroup, pIndex );
  }

  /** Remove a ship relationship.
   * @param pShippingGroupId the ship group to remove
   */
  public ShippingGroupRelationship removeShippingGroupRelationship( String pShippingGroupId ) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.removeShippingGroupRelationship( pShippingGroupId );
  }

  public void removeAllShippingGroupRelationships() {
    mItem.removeAllShippingGroupRelationships();
  }
  
  /** Get a ship relationship.
   * @param pShippingGroupId the relationship to get
   * @return the ShippingGroupRelationship matching the passed in ID
   */  
  public ShippingGroupRelationship getShippingGroupRelationship( String pShippingGroupId ) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.getShippingGroupRelationship(pShippingGroupId);
  }

  /** Get the number of relationships.
   * @return then number of relationships
   */
  public int getShippingGroupRelationshipCount() {
    return mItem.getShippingGroupRelationshipCount();
  }

  /** Get the list of payment groups.
   * @return the list of payment groups
   */
  public List getPaymentGroupRelationships() {
    return mItem.getPaymentGroupRelationships();
  }

  /** Add a payment group relationship.
    * @param pPaymentGroup a payment group
    */
  public void addPaymentGroupRelationship( PaymentGroupRelationship pPaymentGroup ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addPaymentGroupRelationship( pPaymentGroup );
  }

  /** Add a payment group relationship.
   * @param pPaymentGroup the payment group
   * @param pIndex the index in the range to add to
   */
  public void addPaymentGroupRelationship( PaymentGroupRelationship pPaymentGroup,
                                            int pIndex ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addPaymentGroupRelationship( pPaymentGroup, pIndex );
  }

  /** Remove a payment group relationship.
    * @param pPaymentGroupId the ID of the payment group to remove
    */
  public PaymentGroupRelationship removePaymentGroupRelationship( String pPaymentGroupId ) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.removePaymentGroupRelationship( pPaymentGroupId );
  }

  public void removeAllPaymentGroupRelationships() {
    mItem.removeAllPaymentGroupRelationships();
  }

  /** Get a payment group relationship.
   * @param pPaymentGroupId the relationship to get
   * @return the PaymentGroupRelationship matching the passed in ID
   */  
  public PaymentGroupRelationship getPaymentGroupRelationship( String pPaymentGroupId ) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.getPaymentGroupRelationship( pPaymentGroupId);
  }

  /** Get the number of relationships.
   * @return the number of relationships
   */
  public int getPaymentGroupRelationshipCount() {
    return mItem.getPaymentGroupRelationshipCount();
  }

  /** Get the list of cost centers.
   * @return the list of cost centers
   */
  public List getCostCenterRelationships() {
    return mItem.getCostCenterRelationships();
  }

  /** Add a cost center relationship.
    * @param pCostCenterRel the cost center relationship
    */
  public void addCostCenterRelationship( CostCenterRelationship pCostCenterRel ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addCostCenterRelationship( pCostCenterRel );
  }

  /** Add a cost center relationship.
   * @param pCostCenterRel the cost center relationship
   * @param pIndex the index offset in the cost center relationship list
   */
  public void addCostCenterRelationship( CostCenterRelationship pCostCenterRel,
                                            int pIndex ) throws DuplicateRelationshipException, InvalidParameterException {
    mItem.addCostCenterRelationship( pCostCenterRel, pIndex );
  }

  /** Remove a cost center relationship.
    * @param pCostCenterRelId the CostCenterRelationship ID.
    */
  public CostCenterRelationship removeCostCenterRelationship( String pCostCenterRelId ) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.removeCostCenterRelationship( pCostCenterRelId );
  }

  public void removeAllCostCenterRelationships() {
    mItem.removeAllCostCenterRelationships();
  }

  /** Get a CostCenterRelationship.
    * @param pCostCenterRelId the CostCenterRelationship ID.
    * @return a CostCenterRelationship.
    */
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelId) throws RelationshipNotFoundException, InvalidParameterException {
    return mItem.getCostCenterRelationship(pCostCenterRelId);
  }

  /** Return the number of cost centers associated with this commerce item.
    * @return the number of cost centers associated with this commerce item
    */
  public int getCostCenterRelationshipCount() {
    return mItem.getCostCenterRelationshipCount();
  }

  /**
   * Get the value of the property with the given name.
   *
   * @param pPropertyName the property name
   *
   * @return the value of the property with the given name
   *
   * @exception PropertyNotFoundException if a property with
   *         the given name is not found
   */
  public Object getPropertyValue(String pPropertyName)
    throws PropertyNotFoundException
  {
    // Names are compared exactly and are case-sensitive; a null name throws NullPointerException.
    // "quantity" returns this wrapper's count as a Long, not the wrapped item's count.
    if ( pPropertyName.equals( QUANTITY_PROPERTY_NAME ) ) {
      return getQuantity();
    } else if ( pPropertyName.equals( QUANTITY_AS_QUALIFIER_DETAILS ) ) {
      return getQuantityAsQualifierDetails();
    } else if ( pPropertyName.equals( DETAILS_RANGES_VALID_FOR_TARGET ) ) {
      return getDetailsRangesValidForTarget();
    } else if ( pPropertyName.equals( WRAPPED_ITEM ) ) {
      return getWrappedItem();
    } else if (usePriceQuote() && (pPropertyName.equals(PRICE_INFO))) {
      return getPriceQuote();
    }
    // Every other name is read from the wrapped item. That includes wrapper-only fields such as
    // discountable, priceQuote and detailsRangesValidForQualifier.
    return DynamicBeans.getPropertyValue(mItem, pPropertyName);
  }

  /** Set the property. Use the generic bean utilities.
   * @param pPropertyName the name of the property to set
   * @param pPropertyValue the new property value
   */
  public void setPropertyValue( String pPropertyName,
                                Object pPropertyValue )
    throws PropertyNotFoundException
  {
    // Writes to the two detail map names and to wrappedItem are accepted and ignored, with no
    // exception.
    if ( pPropertyName.equals( QUANTITY_PROPERTY_NAME ) ) {
      // The value must be a Long; another type fails the cast and null fails unboxing.
      setQuantity( (Long)pPropertyValue );
    } else if ( pPropertyName.equals( QUANTITY_AS_QUALIFIER_DETAILS ) ) {
      // Does not set this property but is here for completeness.
    } else if ( pPropertyName.equals( DETAILS_RANGES_VALID_FOR_TARGET ) ) {
      // Does not set this property but is here for completeness.
    } else if ( pPropertyName.equals( WRAPPED_ITEM ) ) {
      // Does not set this property but is here for completeness.
    } else {
      // Every other name is written to the wrapped item. This includes "priceInfo", even while a
      // quote is in use.
      DynamicBeans.setPropertyValue(mItem,pPropertyName, pPropertyValue);
    }
  }

  /**
   * Provides {@link FilteredCommerceItem} properties for debugging.
   * This method returns a <code>String</code> of the format:<br><br>
   * <code>Filtered Commerce Item:quantity: 7, wrappedItem (ID: ... CatalogID: ...)</code> <br><br>
   * @return a concise view of a <code>FilteredCommerceItem</code>
   * suitable for logging
   */
  @Override
  public String toString () {
    StringBuilder buf = new StringBuilder();
    buf.append("Filtered Commerce Item:");
    buf.append("quantity: ").append(getQuantity()).append(", ");
    buf.append("wrappedItem (");
    CommerceItem wrapped = getWrappedItem();
    // A null wrapped item prints "null" in place of the ID and catalog ref ID.
    if (wrapped != null) {
      buf.append("ID: " + wrapped.getId());
      buf.append(" CatalogID: " + wrapped.getCatalogRefId()).append(")");
    } else {
      buf.append ("null");
    }
    return buf.toString();
  }

  /** Create a copy that wraps the same item and shares its quantity,
    * price quote and detail maps.
    */
  @Override
  public FilteredCommerceItem clone() {
    // This is a shallow copy, and the wrapped item must be non-null. The constructor reads the
    // wrapped item's quantity, but the lines below overwrite it with this wrapper's quantity,
    // which may differ after setQuantity.
    FilteredCommerceItem clone = new FilteredCommerceItem(this.getWrappedItem());
    clone.mItem = mItem;
    // The detail maps and the quote are shared, not copied, so a change to one instance's maps is
    // seen by the other, including the clear in setPriceQuote. If a map was never created, each
    // instance later builds its own. mDiscountable and mDetailsRangesValidForQualifier are not
    // copied, so the clone starts with a null discountable and a fresh qualifier map.
    clone.mDetailsRangesValidForTarget = mDetailsRangesValidForTarget;
    clone.mPriceQuote = mPriceQuote;
    clone.mQuantity = mQuantity;
    clone.mQuantityAsQualifierDetails = mQuantityAsQualifierDetails;
    clone.mUsePriceQuote = mUsePriceQuote;
    return clone;
  }

    /**
     * Wraps the CommerceItems, and applies the correct QuantityAsQualifierDetails
     *
     */
    static List<FilteredCommerceItem> wrapCommerceItems(List pItems, List pPriceQuotes) {
        // pPriceQuotes must run parallel to pItems, in the same order and at least as long, with a
        // non-null ItemPriceInfo at each index. The wrappers come back in input order, and an
        // empty list gives an empty result.
        List<FilteredCommerceItem> ret = new ArrayList<FilteredCommerceItem>(pItems.size());
        Iterator itemIterator = pItems.iterator();
        while(itemIterator.hasNext()) {
            CommerceItem item = (CommerceItem)itemIterator.next();
            FilteredCommerceItem filteredItem = new FilteredCommerceItem(item);
            // indexOf finds the first equal item, so an item that appears twice gives both
            // wrappers the quote at its first position. It also makes the loop quadratic in the
            // list size.
            ItemPriceInfo price = (ItemPriceInfo)pPriceQuotes.get(pItems.indexOf(item));
            Iterator detailsIterator = price.getCurrentPriceDetails().iterator();
            while (detailsIterator.hasNext()) {
                DetailedItemPriceInfo dpi = (DetailedItemPriceInfo)detailsIterator.next();
                // The rule is the same as in setPriceQuote, but here the quote itself is not
                // stored and usePriceQuote stays false. getPriceInfo therefore still returns the
                // wrapped item's price info.
                if (dpi.getQuantityAsQualifier() > 0) {
                    List<Range> rangeList = new ArrayList<Range>(1);
                    Range dpiRange = dpi.getRange();
                    Range newDetailRange = null;
                    // These are the same inclusive ranges. quantityAsQualifier 2 gives 0..1
                    // without a detail range, and 5..6 with a detail range starting at 5.
                    if(dpiRange == null){
                        // apply to 0 to qty-1 range
                        newDetailRange = new Range(0, dpi.getQuantityAsQualifier()-1);
                    } else {
                        // range is set, apply to range for qty of items
                        newDetailRange = new Range(dpiRange.getLowBound(), dpiRange.getLowBound() + dpi.getQuantityAsQualifier() - 1);
                    }
                    Range qualifierRange = newDetailRange;
                    rangeList.add(qualifierRange);
                    filteredItem.getQuantityAsQualifierDetails().put(dpi, rangeList);
                }
            }
            ret.add(filteredItem);
        }
        return ret;
    }

}
