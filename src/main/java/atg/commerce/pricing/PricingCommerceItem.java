package atg.commerce.pricing;

import atg.commerce.order.AuxiliaryData;
import atg.commerce.order.CommerceItem;
import atg.commerce.order.CostCenterRelationship;
import atg.commerce.order.CostCenterRelationshipContainerImpl;
import atg.commerce.order.DuplicateRelationshipException;
import atg.commerce.order.InvalidParameterException;
import atg.commerce.order.PaymentGroupRelationship;
import atg.commerce.order.PaymentGroupRelationshipContainerImpl;
import atg.commerce.order.RelationshipNotFoundException;
import atg.commerce.order.ShippingGroupRelationship;
import atg.commerce.order.ShippingGroupRelationshipContainerImpl;
import atg.commerce.states.StateDefinitions;

import java.util.List;

/**
 * A standalone, fully functional implementation of the CommerceItem interface
 * for use by the pricing engine. Its relationship containers are created on demand.
 */
public class PricingCommerceItem
  implements CommerceItem
{
  /**
   * Every relationship method below first builds its container when the field is still null, so no
   * method here dereferences a null container. A new or cleared item delegates to a freshly built
   * container, so callers need no null checks of their own.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/pricing/PricingCommerceItem.java#2 $$Change: 768796 $";


  // When a commerce item is created its state is 'initial'.

  //-------------------------------------
  // member variables
  //-------------------------------------
  /**
   * The commerce item relationship with shipping groups
   */
  private ShippingGroupRelationshipContainerImpl mShippingGroupRelationshipContainer =
    null;
  /**
   * The commerce item relationship with payment groups
   */
  private PaymentGroupRelationshipContainerImpl mPaymentGroupRelationshipContainer =
    null;
  /**
   * The commerce item relationship with cost centers
   */
  private CostCenterRelationshipContainerImpl mCostCenterRelationshipContainer =
    null;
  /**
   * The id for this commerce item
   */
  String mId;
  /**
   * The type of this commerce item
   */
  String mCommerceItemClassType;
  /**
   * The key field of the source catalog item
   */
  String mCatalogKey;
  /**
   * The catalog id containing the source catalog item
   */
  String mCatalogId;  
  /**
   * The Catalog Reference ID for this commerce item
   */
  String mCatalogRefId;

  //---------------------------------------
  // Property:Id
  //---------------------------------------
  /**
   * Sets the identifier for this commerce item.
   * 
   * @param pId - the identifier to set for this commerce item.
   */
  public void setId(String pId)
  {
    // The id is stored as given. Null, empty or duplicate values are not rejected here.
    mId = pId;
  }

  /**
   * Returns the identifier for this commerce item.
   * 
   * @return the identifier for this commerce item.
   */
  public String getId()  
  {
    // Returns null until setId is called, and again after clear().
    return mId;
  }

  //---------------------------------------
  // Property: CommerceItemClassType
  //---------------------------------------
  /**
   * Sets the class type of this commerce item.
   * 
   * @param pCommerceItemClassType - the class type for this commerce item.
   */
  public void setCommerceItemClassType(String pCommerceItemClassType)
  {
    // The class type is stored as given. Nothing here checks that it matches this class.
    mCommerceItemClassType = pCommerceItemClassType;
  }

  /**
   * Returns the class type of this commerce item.
   * 
   * @return the class type of this commerce item.
   */
  public String getCommerceItemClassType()
  {
    return mCommerceItemClassType;
  }

  //---------------------------------------
  // Property: CatalogKey
  //---------------------------------------
  /**
   * Sets the catalog key of the item.
   * 
   * @param pCatalogKey - the catalog key of this commerce item.
   */
  public void setCatalogKey(String pCatalogKey)
  {
    mCatalogKey = pCatalogKey;
  }

  /**
   * Returns the catalog key for this commerce item.
   * 
   * @return the catalog key for this commerce item.
   */
  public String getCatalogKey()
  {
    return mCatalogKey;
  }  

  //---------------------------------------
  // Property: CatalogId
  //---------------------------------------
  /**
   * Sets the catalog id for this commerce item.
   * 
   * @param pCatalogId - the catalog id for this commerce item.
   */
  public void setCatalogId(String pCatalogId)
  {
      mCatalogId = pCatalogId;
  }
  
  /**
   * Returns the catalog id for this commerce item.
   * 
   * @return the catalog id for this commerce item.
   */
  public String getCatalogId()
  {
      return mCatalogId;
  }
  
  //---------------------------------------
  // Property: CatalogRefId
  //---------------------------------------
  /**
   * Sets the Catalog Reference ID for this commerce item.
   * 
   * @param pCatalogRefId - the Catalog Reference ID for this commerce item.
   */
  public void setCatalogRefId(String pCatalogRefId)
  {
      mCatalogRefId = pCatalogRefId;
  }

  /**
   * Returns the Catalog Reference ID for this commerce item.
   * 
   * @return the Catalog Reference ID for this commerce item.
   */
  public String getCatalogRefId()  
  {
      return mCatalogRefId;
  }

  //---------------------------------------
  // Property: Quantity
  //---------------------------------------
  /**
   * The quantity associated with this commerce item.
   */
  long mQuantity = 0;

  /**
   * Sets the quantity for this commerce item.
   * 
   * @param pQuantity - the quantity associated with this commerce item.
   */
  public void setQuantity(long pQuantity)
  {
    // Any long is stored, including zero and negative values. The quantity is not compared with
    // the returned quantity.
    mQuantity = pQuantity;
  }
  
  /**
   * Returns the quantity associated with this commerce item.
   */
  public long getQuantity()
  {
    return mQuantity;
  }

  //---------------------------------------
  // Property: ReturnedQuantity
  //---------------------------------------
  /**
   * The amount of this item that was returned.
   */
  long mReturnedQuantity = 0;


  /**
   * Kept apart from mQuantity. Neither setter changes the other value, so a returned quantity
   * larger than the quantity is not prevented here.
   */
  public long getReturnedQuantity()
  {
    return mReturnedQuantity;
  }
 
  public void setReturnedQuantity(long pReturnedQuantity)
  {
    // Stored as given, with no range check.
    mReturnedQuantity = pReturnedQuantity;
  }

  //---------------------------------------
  // Property: State
  //---------------------------------------
  /**
   * The state of the commerce item.
   */
  int mState = StateDefinitions.COMMERCEITEMSTATES.getStateValue("initial");

  /**
   * Sets the state of the commerce item.
   * 
   * @param pState - the state of this commerce item.
   */
  public void setState(int pState)
  {
    // Any int is stored. The value is not checked against the commerce item states, so an int
    // outside them is kept as is.
    mState = pState;
  }

  /**
   * Returns the current state of this commerce item.
   */
  public int getState()
  {
    return mState;
  }  

  //---------------------------------------
  // Property: StateDetail
  //---------------------------------------
  /**
   * The stateDetail of the commerce item.
   */
  String mStateDetail;

  /**
   * Sets the state detail for this commerce item.
   * 
   * @param pStateDetail - the state detail for this commerce item.
   */
  public void setStateDetail(String pStateDetail)
  {
    mStateDetail = pStateDetail;
  }

  /**
   * Returns the current state detail of this commerce item.
   */
  public String getStateDetail()
  {
    return mStateDetail;
  }
  
  /**
   * Has no default. It stays null until setPriceInfo is called, and clear() sets it back to null,
   * so callers must allow for a null price info.
   */
  ItemPriceInfo mPriceInfo;
    
  /**
   * Sets the price info for this commerce item.
   * 
   * @param pPriceInfo - the price info for this commerce item.
   */
  public void setPriceInfo(ItemPriceInfo pPriceInfo)
  {
    mPriceInfo = pPriceInfo;
  }
  
  /**
   * Returns the current price info for this commerce item.
   */
  public ItemPriceInfo getPriceInfo()
  {
    return mPriceInfo;
  }  
  
  //---------------------------------------
  // Property: AuxiliaryData
  //---------------------------------------

  /**
   * Auxiliary data for a commerce item, created on demand.
   */
  AuxiliaryData mAuxiliaryData = null;

  // Javadoc inherited from the interface.
  public AuxiliaryData getAuxiliaryData()  
  {
    // Built on the first request, so this getter never returns null. After clear() the next call
    // builds a new, separate object, and data held in the old one is not carried over.
    if( mAuxiliaryData == null ) {
      mAuxiliaryData = new AuxiliaryData();
    }
    return mAuxiliaryData;
  }

  //
  //method helpers from the interface
  //  getter and setter for ShippingGroupRelationship
  //

  /**
   * Gets active shipping group relationships for this item.
   * @return a List of ShippingGroupRelationships
   */
   public List getShippingGroupRelationships()
   {
     // Building the container here means a list comes back even before any relationship has been
     // added.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
         new ShippingGroupRelationshipContainerImpl();
     }
     return mShippingGroupRelationshipContainer.getShippingGroupRelationships(); 
   }

   /**
    * Adds a new shipping group relationship to this commerce item.
    * @param pShippingGroupRelationship - The shipping group relationship to add.
    * @see atg.commerce.order.ShippingGroup
    * @see atg.commerce.order.CommerceItemRelationshipContainer 
    *      #getShippingGroupRelationships()
    * @see  ShippingGroupRelationship
    */
   public void addShippingGroupRelationship(
     ShippingGroupRelationship pShippingGroupRelationship
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Duplicate and parameter checks, the reasons for the declared exceptions, are left to the
     // container. This method only makes sure the container exists.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
     mShippingGroupRelationshipContainer.addShippingGroupRelationship (
       pShippingGroupRelationship
     );
   }

   /**
    * Adds a new shipping group relationship to this commerce item, to be 
    * inserted at the given location.
    * @param pShippingGroupRelationship The shipping group relationship to 
    *        add.
    * @param pIndex The index specifying the location of the relationship.
    * @see atg.commerce.order.ShippingGroup
    * @see atg.commerce.order.CommerceItemRelationshipContainer 
    *      #getShippingGroupRelationships()
    * @see ShippingGroupRelationship
    */
   public void addShippingGroupRelationship(
     ShippingGroupRelationship pShippingGroupRelationship,
     int pIndex
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Whether pIndex is in range, and what happens when it is not, is decided by the container.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
     mShippingGroupRelationshipContainer.addShippingGroupRelationship (
       pShippingGroupRelationship, pIndex
     );
   }

   /**
    * Removes a shipping group relationship from this commerce item.
    * @param pShippingGroupRelationshipId - The id of the shipping group 
    *        relationship to remove. 
    * @return The removed shippingGroupRelationship.
    * @see atg.commerce.order.ShippingGroup
    * @see atg.commerce.order.CommerceItemRelationshipContainer#getShippingGroupRelationships
    * @see ShippingGroupRelationship
    */
   public ShippingGroupRelationship removeShippingGroupRelationship(
     String pShippingGroupRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     // On an item that never had relationships, a container is built only so the removal can be
     // delegated. The outcome for an unknown or null id comes from the container.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
    return mShippingGroupRelationshipContainer.removeShippingGroupRelationship(
      pShippingGroupRelationshipId
    );
   }

   /**
    * Removes all shipping group relationships from the commerce item.
    * Creates a new relationship container if one does not already exist.
    * @see atg.commerce.order.CommerceItemRelationshipContainer#getShippingGroupRelationships
    * @see ShippingGroupRelationship
    */
   public void removeAllShippingGroupRelationships()
   {
     // The container is built even just to empty it, so the field is non-null after this call.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
     mShippingGroupRelationshipContainer.removeAllShippingGroupRelationships();
   }

   /**
    * Returns the specified ShippingGroupRelationship.
    * @param pShippingGroupRelationshipId The id of the shipping group 
    *        relationship to return.
    * @return A ShippingGroupRelationship.
    * @see  atg.commerce.order.CommerceItemRelationshipContainer
    * @see  ShippingGroupRelationship
    */
   public ShippingGroupRelationship getShippingGroupRelationship(
     String pShippingGroupRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     // As with removal, the lookup is delegated, and an unknown id is handled by the container.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
    return mShippingGroupRelationshipContainer.getShippingGroupRelationship(
      pShippingGroupRelationshipId
    );
   }

   /**
    * Returns the number of shipping group relationships associated with this 
    * commerce item.
    * @return the number of ShippingGroupRelationships for this commerce item.
    * @see ShippingGroupRelationship 
    */
   public int getShippingGroupRelationshipCount()
   {
     // On an item with no container yet, the count is taken from a newly built one.
     if( mShippingGroupRelationshipContainer == null ) 
     {
       mShippingGroupRelationshipContainer =
           new ShippingGroupRelationshipContainerImpl();
     }
     return mShippingGroupRelationshipContainer.getShippingGroupRelationshipCount();
   }

  //
  //method helpers from the interface
  //  getter and setter for PaymentGroupRelationship
  //

  /**
   * Gets active payment group relationships for this item.
   * @return A list of payment group relationships.
   * @see atg.commerce.order.CommerceItem
   * @see PaymentGroupRelationship
   */
  public List getPaymentGroupRelationships()
  {
    // Payment group methods follow the same lazy creation as the shipping group methods above.
    // Each call builds the container if the field is null, then delegates.
    if( mPaymentGroupRelationshipContainer == null ) 
    {
      mPaymentGroupRelationshipContainer =
        new PaymentGroupRelationshipContainerImpl();
    }
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationships(); 
   }

   /**
    * Adds a new payment group relationship to this commerce item.
    * @param pPaymentGroupRelationship The payment group relationship to add.
    * @see atg.commerce.order.CommerceItem
    * @see PaymentGroupRelationship
    */
   public void addPaymentGroupRelationship(
     PaymentGroupRelationship pPaymentGroupRelationship
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Duplicate and parameter checks are left to the container.
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
     mPaymentGroupRelationshipContainer.addPaymentGroupRelationship
      (pPaymentGroupRelationship);
   }

   /**
    * Adds a new payment group relationship to this commerce item, to be 
    * inserted at the given location.
    * @param pPaymentGroupRelationship The payment group relationship to add.
    * @param pIndex The index specifying the location of the payment group 
    *        relationship in the list of payment group relationships.
    */
   public void addPaymentGroupRelationship(
     PaymentGroupRelationship pPaymentGroupRelationship,
     int pIndex
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Index range handling belongs to the container.
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
     mPaymentGroupRelationshipContainer.addPaymentGroupRelationship(
       pPaymentGroupRelationship, pIndex
     );
   }

   /**
    * Removes a payment group relationship from this commerce item.
    * @param pPaymentGroupRelationshipId The id of the payment group 
    *        relationship to remove.
    * @return The removed payment group relationship.
    * @see atg.commerce.order.CommerceItem#getPaymentGroupRelationships
    * @see PaymentGroupRelationship
    */
   public PaymentGroupRelationship removePaymentGroupRelationship(
     String pPaymentGroupRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     // An unknown id is handled by the container, even on a container built by this call.
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
    return mPaymentGroupRelationshipContainer.removePaymentGroupRelationship(
      pPaymentGroupRelationshipId
    );
   }

   /**
    * Removes all payment group relationships from this commerce item.
    * @see atg.commerce.order.CommerceItem#getPaymentGroupRelationships
    * @see PaymentGroupRelationship
    */
   public void removeAllPaymentGroupRelationships()
   {
     // The field is non-null after this call, even if no payment relationship ever existed.
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
     mPaymentGroupRelationshipContainer.removeAllPaymentGroupRelationships();
   }

   /**
    * Returns the specified PaymentGroupRelationship.
    * @param pPaymentGroupRelationshipId The id of the payment group 
    *        relationship to return.
    * @return The payment group relationship.
    * @see atg.commerce.order.CommerceItem
    * @see PaymentGroupRelationship
    */
   public PaymentGroupRelationship getPaymentGroupRelationship(
     String pPaymentGroupRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
    return mPaymentGroupRelationshipContainer.getPaymentGroupRelationship(
      pPaymentGroupRelationshipId
    );
   }

   /**
    * Returns the number of payment group relationships associated with this 
    * commerce Item.
    * @return The number of PaymentGroupRelationships for this commerce item.
    * @see PaymentGroupRelationship 
    */
   public int getPaymentGroupRelationshipCount()
   {
     if( mPaymentGroupRelationshipContainer == null ) 
     {
       mPaymentGroupRelationshipContainer =
           new PaymentGroupRelationshipContainerImpl();
     }
     return mPaymentGroupRelationshipContainer.getPaymentGroupRelationshipCount();
   }

   //
   //method helpers from the interface
   //  getter and setter for CostCenterRelationship
   //

   /**
    * Gets active cost center relationships for this item.
    * @return A list of cost center relationships.
    * @see atg.commerce.order.CommerceItem
    * @see CostCenterRelationship
    */
   public List getCostCenterRelationships()
   {
     // Cost center methods use the same lazy creation. The container is built on first use by any
     // method, then each call delegates to it.
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
         new CostCenterRelationshipContainerImpl();
     }
     return mCostCenterRelationshipContainer.getCostCenterRelationships(); 
   }
  
   /**
    * Adds a new commerce item to cost center relationship to this commerce item.
    * @param pCostCenterRelationship The cost center relationship to add.
    * @see atg.commerce.order.CommerceItem
    * @see CostCenterRelationship
    */
   public void addCostCenterRelationship(
     CostCenterRelationship pCostCenterRelationship
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Duplicate and parameter checks are left to the container.
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
     mCostCenterRelationshipContainer.addCostCenterRelationship
       (pCostCenterRelationship);
   }
  
   /**
    * Adds a new cost center relationship to this commerce item, to be 
    * inserted at the given location.
    * @param pCostCenterRelationship The cost center relationship to add.
    * @param pIndex The index specifying the location of the cost 
    *        center relationship in the list of cost center relationships.
    */
   public void addCostCenterRelationship(
     CostCenterRelationship pCostCenterRelationship,
     int pIndex
   ) throws
       DuplicateRelationshipException,
       InvalidParameterException
   {
     // Index range handling belongs to the container.
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
     mCostCenterRelationshipContainer.addCostCenterRelationship(
       pCostCenterRelationship, pIndex
     );
   }

   /**
    * Removes a commerce item to cost center relationship from this commerce item.
    * @param pCostCenterRelationshipId The id of the cost center 
    *        relationship to remove.
    * @return The removed cost center relationship.
    * @see atg.commerce.order.CommerceItem#getCostCenterRelationships
    * @see CostCenterRelationship
    */
   public CostCenterRelationship removeCostCenterRelationship(
     String pCostCenterRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     // An unknown id is handled by the container, even on a container built by this call.
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
    return mCostCenterRelationshipContainer.removeCostCenterRelationship(
      pCostCenterRelationshipId
    );
   }

   /**
    * Removes all commerce item to cost center relationship from this commerce item.
    * @see atg.commerce.order.CommerceItem#getCostCenterRelationships
    * @see CostCenterRelationship
    */
   public void removeAllCostCenterRelationships()
   {
     // The field is non-null after this call.
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
     mCostCenterRelationshipContainer.removeAllCostCenterRelationships();
   }

   /**
    * Returns the specified CostCenterRelationship.
    * @param pCostCenterRelationshipId The id of the commerce item to cost center 
    *        relationship to return.
    * @return The commerce item to cost center relationship.
    * @see atg.commerce.order.CommerceItem
    * @see CostCenterRelationship
    */
   public CostCenterRelationship getCostCenterRelationship(
     String pCostCenterRelationshipId
   ) throws
       RelationshipNotFoundException,
       InvalidParameterException
   {
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
    return mCostCenterRelationshipContainer.getCostCenterRelationship(
      pCostCenterRelationshipId
    );
   }

   /**
    * Returns the number of commerce item to cost center relationships associated with this 
    * commerce Item.
    * @return The number of CostCenterRelationships for this commerce item.
    * @see CostCenterRelationship 
    */
   public int getCostCenterRelationshipCount()
   {
     if( mCostCenterRelationshipContainer == null ) 
     {
       mCostCenterRelationshipContainer =
           new CostCenterRelationshipContainerImpl();
     }
     return mCostCenterRelationshipContainer.getCostCenterRelationshipCount();
   }

   /**
    * Clears this commerce item of data.
    */
   public synchronized void clear()
   {
     // Sets the fields listed here back to their declared defaults, so the object can be reused as
     // another item.
     mId = null;
     mCommerceItemClassType = null;
     mCatalogKey = null;
     mCatalogRefId = null;
     mQuantity = 0;
     mReturnedQuantity = 0;
     // Looked up again, as in the field initializer, so a cleared item starts in the same state as
     // a new one.
     mState = StateDefinitions.COMMERCEITEMSTATES.getStateValue("initial");
     mStateDetail = null;
     mPriceInfo = null;
     // Set to null rather than emptied, so getAuxiliaryData builds a new object on its next call.
     mAuxiliaryData = null;
     // Setting the containers to null drops every relationship at once. The next relationship call
     // builds new containers.
     mShippingGroupRelationshipContainer = null;
     mPaymentGroupRelationshipContainer = null;
     mCostCenterRelationshipContainer = null;
   }

}
