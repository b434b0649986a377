package atg.commerce.order;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

//--------------------------------------------------
//  public class definition
//--------------------------------------------------
/**
 * <p>This class is the default implementation of the
 * CostCenterRelationshipContainer interface.
 */
public class CostCenterRelationshipContainerImpl
  implements CostCenterRelationshipContainer {
  //----------------------------------------
  //  class constants
  //----------------------------------------
  /** Revision information. */
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/CostCenterRelationshipContainerImpl.java#2 $$Change: 768796 $";

  /** Resource file path. */
  static final String MY_RESOURCE_NAME = "atg.commerce.order.OrderResources";

  //----------------------------------------
  //  class members
  //----------------------------------------
  /** Used to retrieve localized resource strings. */
  private static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle( MY_RESOURCE_NAME, LangLicense.getLicensedDefault() );

 
  //----------------------------------------
  //  instance variables
  //----------------------------------------
  // This map allows determination of a particular item in
  // our array by the key.
  private HashMap mHashmap;

  // This array is used to return a list of the CostCenterRelationships
  // in the order in which they were added to the object.
  private ArrayList mArray;

  //--------------------------------------------------
  //  public method definition.
  //--------------------------------------------------
  /**
   * Constructor.
   */
  public CostCenterRelationshipContainerImpl()
  {
    super();

    // The map gives lookup by Id and the list keeps order; every add and remove updates both under
    // the same lock, so they always hold the same relationships. The sizes are only starting
    // capacities.
    mHashmap = new HashMap(7);
    mArray   = new ArrayList(5);
  }
  
  /**
   * Returns the List of CostCenterRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * CostCenterRelationship interface.
   **/
  public List getCostCenterRelationships()
  {
    // Callers get a read-only view, not a copy, so later adds and removes show through it; changes
    // must go through the add and remove methods.
    return Collections.unmodifiableList(mArray);
  }
  
  /**
   * Adds a CostCenterRelationship to the List of CostCenterRelationship items.  
   * @param pCostCenterRelationship The CostCenterRelationship to add to the 
   * List of CostCenterRelationships.
   * @exception DuplicateRelationshipException If the container already 
   * contains a CostCenterRelationship similar to this CostCenterRelationship. 
   * CostCenterRelationships are similar to each other if they have the 
   * same Id.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    if ( pCostCenterRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidCostCenterRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Duplicates are found by Id alone, so a different object that has the same Id as a held one
    // is still rejected.
    if ( mHashmap.containsKey( pCostCenterRelationship.getId() ) )
    {
            Object[] msgArgs = {pCostCenterRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicateCostCenterRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Both structures change inside one lock, so code that also locks on this object never sees
      // the relationship in one and not the other.
      mArray.add(pCostCenterRelationship);
      mHashmap.put(pCostCenterRelationship.getId(), pCostCenterRelationship);
    }
 }

  /**
   * Adds a CostCenterRelationship to the List of CostCenterRelationship items 
   * at the specified index value.
   *
   * @param pCostCenterRelationship the CostCenterRelationship to add to the List 
   * of CostCenterRelationship items.
   * @param pIndex the index of the CostCenterRelationship item in the 
   * List of CostCenterRelationship items.
   *
   * @exception DuplicateRelationshipException If the container already
   * contains a CostCenterRelationship similar to this CostCenterRelationship.  
   * CostCenterRelationships are similar to each other if they have the same 
   * Id.
   * @exception InvalidParameterException If the required parameter is null 
   * or if the index is out of range.
   **/
  public void addCostCenterRelationship(CostCenterRelationship pCostCenterRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    if ( pCostCenterRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidCostCenterRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    // The index may equal the current size, which appends; with three entries, 0 to 3 are accepted
    // and 4 or a negative index is rejected.
    if ( pIndex < 0 || pIndex > mArray.size() )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidIndexParameter", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    if ( mHashmap.containsKey( pCostCenterRelationship.getId() ) )
    {
            Object[] msgArgs = {pCostCenterRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicateCostCenterRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Entries at pIndex and after shift one place later, so indexes callers held before this
      // call may now point one entry earlier.
      mArray.add(pIndex, pCostCenterRelationship);
      mHashmap.put(pCostCenterRelationship.getId(), pCostCenterRelationship);
    }
  }
  
  /**
   * Removes a CostCenterRelationship from the List of 
   * CostCenterRelationship items.
   * @param pCostCenterRelationshipId the Id of the CostCenterRelationship 
   * to be removed from the List of CostCenterRelationship items.
   * @return The CostCenterRelationship removed from the List of
   * CostCenterRelationship items.
   * @exception RelationshipNotFoundException if no CostCenterRelationship
   * was found whose Id mapped to the value specified by 
   * pCostCenterRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public CostCenterRelationship removeCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    if ( pCostCenterRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidCostCenterRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    CostCenterRelationship returnedCostCenterRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this)  {
      // Removing from the map decides whether the Id exists; when it is absent nothing has changed
      // and the exception is thrown.
      returnedCostCenterRelationship = (CostCenterRelationship) mHashmap.remove(pCostCenterRelationshipId);
      if (returnedCostCenterRelationship == null) {
            Object[] msgArgs = {pCostCenterRelationshipId};
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "CostCenterRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
      } else {
        // Remove cost center relationship from array:
        Iterator iter = mArray.iterator();
        // The list is scanned by Id equality and the scan stops at the first match, since an Id
        // appears at most once in the container.
        while (iter.hasNext()) {
          CostCenterRelationship rel = (CostCenterRelationship) iter.next();
          if ( pCostCenterRelationshipId.equals(rel.getId()) ) {
            iter.remove();
            break;
          }
        }
        
        return returnedCostCenterRelationship;
      }
    }
  }

  /*
  * Removes all CostCenterRelationships from the container.
  **/
  public void removeAllCostCenterRelationships() {
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Both structures are emptied under the lock so they stay matched.
      mHashmap.clear();
      mArray.clear();
    } // synchronized
  } // removeAllCostCenterRelationships

  
  /**
   * Returns a CostCenterRelationship in the List of 
   * CostCenterRelationship items identified by the given Id.
   *
   * @param pCostCenterRelationshipId The Id of the CostCenterRelationship 
   * to return
   * @return A CostCenterRelationship identified by the given Id.
   * @exception RelationshipNotFoundException if no CostCenterRelationship 
   * was found whose Id mapped to the value specified by pCostCenterRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public CostCenterRelationship getCostCenterRelationship(String pCostCenterRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    if ( pCostCenterRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidCostCenterRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    CostCenterRelationship returnedCostCenterRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Only the map is read, so this lookup does not depend on list order; the exception is built
      // after the lock is released.
      returnedCostCenterRelationship = (CostCenterRelationship) mHashmap.get(pCostCenterRelationshipId);
    }
    if (returnedCostCenterRelationship == null) {
            Object[] msgArgs = {pCostCenterRelationshipId};
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "CostCenterRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
     
    } else {
      return returnedCostCenterRelationship;
    }
  }

  /**
   * Returns the number of CostCenterRelationship items 
   * contained by this object.
   **/
  public int getCostCenterRelationshipCount()
  {
    // The list size is used; it equals the map size because the two change together.
    return mArray.size();
  }
}
