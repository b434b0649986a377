/*
 * Keeps shipping group relationships in an Id-keyed HashMap for lookup and an ArrayList for order,
 * and each mutating method updates both inside synchronized(this). The add methods check the
 * argument first, then the index where one is given, then the Id; get and remove first require a
 * non-null Id. Every exception carries a message read through ResourceUtils from the
 * OrderResources bundle under a fixed key, with the offending Id as an argument where there is
 * one. The bundle is loaded once, when the class is initialized, for whatever
 * LangLicense.getLicensedDefault returns, and all instances share it.
 */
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
 * ShippingGroupRelationshipContainer interface.
 */
public class ShippingGroupRelationshipContainerImpl
  implements ShippingGroupRelationshipContainer {
  //----------------------------------------
  //  class constants
  //----------------------------------------
  /** Revision information. */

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

  // This array is used to return a list of the ShippingGroupRelationships
  // in the order in which they were added to the object.
  private ArrayList mArray;

  //--------------------------------------------------
  //  public method definition.
  //--------------------------------------------------
  /**
   * Constructor.
   */
  public ShippingGroupRelationshipContainerImpl()
  {
    super();

    // The map gives lookup by Id and the list keeps order; every add and remove updates both under
    // the same lock, so they always hold the same relationships. The sizes are only starting
    // capacities.
    mHashmap = new HashMap(7);
    mArray   = new ArrayList(5);
  }
  
  /**
   * Returns the List of ShippingGroupRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * ShippingGroupRelationship interface.
   **/
  public List getShippingGroupRelationships()
  {
    // Callers get a read-only view, not a copy, so later adds and removes show through it; changes
    // must go through the add and remove methods.
    return Collections.unmodifiableList(mArray);
  }
  
  /**
   * Adds a ShippingGroupRelationship to the List of ShippingGroupRelationship items.  
   * @param pShippingGroupRelationship The ShippingGroupRelationship to add to the 
   * List of ShippingGroupRelationships.
   * @exception DuplicateRelationshipException If the container already 
   * contains a ShippingGroupRelationship similar to this ShippingGroupRelationship. 
   * ShippingGroupRelationships are similar to each other if they have the 
   * same Id.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // A null argument is refused before anything else, so no Id is read from it; the message comes
    // from the InvalidShippingGroupRelationship key.
    if ( pShippingGroupRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidShippingGroupRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Duplicates are found by Id alone, so a different object that has the same Id as a held one
    // is still rejected.
    if ( mHashmap.containsKey( pShippingGroupRelationship.getId() ) )
    {
            // The Id is passed as a message argument so the localized text can name the duplicate.
            Object[] msgArgs = {pShippingGroupRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicateShippingGroupRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Both structures change inside one lock, so code that also locks on this object never sees
      // the relationship in one and not the other.
      mArray.add(pShippingGroupRelationship);
      // The map key is the Id read at this moment. get and remove look the entry up under that
      // key, while remove's list scan compares the Ids the relationships hold at that later time.
      mHashmap.put(pShippingGroupRelationship.getId(), pShippingGroupRelationship);
    }
 }

  /**
   * Adds a ShippingGroupRelationship to the List of ShippingGroupRelationship items 
   * at the specified index value.
   *
   * @param pShippingGroupRelationship the ShippingGroupRelationship to add to the List 
   * of ShippingGroupRelationship items.
   * @param pIndex the index of the ShippingGroupRelationship item in the 
   * List of ShippingGroupRelationship items.
   *
   * @exception DuplicateRelationshipException If the container already
   * contains a ShippingGroupRelationship similar to this ShippingGroupRelationship.  
   * ShippingGroupRelationships are similar to each other if they have the same 
   * Id.
   * @exception InvalidParameterException If the required parameter is null 
   * or if the index is out of range.
   **/
  public void addShippingGroupRelationship(ShippingGroupRelationship pShippingGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // Checks run in a fixed order: null first, then index, then duplicate Id, so a null
    // relationship with a bad index reports the null.
    if ( pShippingGroupRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidShippingGroupRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    // The index may equal the current size, which appends; with three entries, 0 to 3 are accepted
    // and 4 or a negative index is rejected.
    if ( pIndex < 0 || pIndex > mArray.size() )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidIndexParameter", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    // A duplicate is refused even when the index is valid, and both structures stay untouched.
    if ( mHashmap.containsKey( pShippingGroupRelationship.getId() ) )
    {
            Object[] msgArgs = {pShippingGroupRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicateShippingGroupRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Entries at pIndex and after shift one place later, so indexes callers held before this
      // call may now point one entry earlier.
      mArray.add(pIndex, pShippingGroupRelationship);
      // The map keeps no order, so only the list records the position. With A, B and C held,
      // adding D at 1 gives A, D, B, C in the list, while the map simply gains D's Id.
      mHashmap.put(pShippingGroupRelationship.getId(), pShippingGroupRelationship);
    }
  }
  
  /**
   * Removes a ShippingGroupRelationship from the List of 
   * ShippingGroupRelationship items.
   * @param pShippingGroupRelationshipId the Id of the ShippingGroupRelationship 
   * to be removed from the List of ShippingGroupRelationship items.
   * @return The ShippingGroupRelationship removed from the List of
   * ShippingGroupRelationship items.
   * @exception RelationshipNotFoundException if no ShippingGroupRelationship
   * was found whose Id mapped to the value specified by 
   * pShippingGroupRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public ShippingGroupRelationship removeShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // Without this check, a null Id would reach the HashMap, which accepts null keys, and would be
    // reported as not found rather than as invalid.
    if ( pShippingGroupRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidShippingGroupRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Assigned and returned inside the lock, so the map removal, the list scan and the return all
    // finish before another locked call on this object runs.
    ShippingGroupRelationship returnedShippingGroupRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this)  {
      // Removing from the map decides whether the Id exists; when it is absent nothing has changed
      // and the exception is thrown.
      returnedShippingGroupRelationship = (ShippingGroupRelationship) mHashmap.remove(pShippingGroupRelationshipId);
      // Throwing here leaves the synchronized block and releases the lock; the list is not scanned
      // on a miss.
      if (returnedShippingGroupRelationship == null) {
            Object[] msgArgs = {pShippingGroupRelationshipId};
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "ShippingGroupRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
      } else {
        // Remove cost center relationship from array:
        Iterator iter = mArray.iterator();
        // The list is scanned by Id equality and the scan stops at the first match, since an Id
        // appears at most once in the container.
        while (iter.hasNext()) {
          // Every entry came through an add method that takes a ShippingGroupRelationship, and the
          // public list view is read-only, so this cast holds.
          ShippingGroupRelationship rel = (ShippingGroupRelationship) iter.next();
          if ( pShippingGroupRelationshipId.equals(rel.getId()) ) {
            // Iterator.remove deletes the current entry without breaking the walk; removing
            // through mArray during the loop would make the iterator throw
            // ConcurrentModificationException.
            iter.remove();
            break;
          }
        }
        
        // This is the map's instance, the same reference the list held, since both were given one
        // object on add. With A, B and C held, removing B's Id leaves A, C.
        return returnedShippingGroupRelationship;
      }
    }
  }

  /*
  * Removes all ShippingGroupRelationships from the container.
  **/
  public void removeAllShippingGroupRelationships() {
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Both structures are emptied under the lock so they stay matched.
      mHashmap.clear();
      // Clearing an empty container changes nothing and throws nothing.
      mArray.clear();
    } // synchronized
  } // removeAllShippingGroupRelationships

  
  /**
   * Returns a ShippingGroupRelationship in the List of 
   * ShippingGroupRelationship items identified by the given Id.
   *
   * @param pShippingGroupRelationshipId The Id of the ShippingGroupRelationship 
   * to return
   * @return A ShippingGroupRelationship identified by the given Id.
   * @exception RelationshipNotFoundException if no ShippingGroupRelationship 
   * was found whose Id mapped to the value specified by pShippingGroupRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public ShippingGroupRelationship getShippingGroupRelationship(String pShippingGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // Same null rule and message key as removeShippingGroupRelationship, checked before the lock
    // is taken.
    if ( pShippingGroupRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidShippingGroupRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Filled under the lock, so the read is ordered with the locked adds and removes on this
    // object.
    ShippingGroupRelationship returnedShippingGroupRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Only the map is read, so this lookup does not depend on list order; the exception is built
      // after the lock is released.
      returnedShippingGroupRelationship = (ShippingGroupRelationship) mHashmap.get(pShippingGroupRelationshipId);
    }
    // A miss throws instead of returning null, so a caller that gets a value back always gets a
    // held relationship.
    if (returnedShippingGroupRelationship == null) {
            // The missing Id is the message argument, as in the remove method.
            Object[] msgArgs = {pShippingGroupRelationshipId};
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "ShippingGroupRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
     
    } else {
      // The held reference itself is returned, so changes made to it are seen by everyone holding
      // this container.
      return returnedShippingGroupRelationship;
    }
  }

  /**
   * Returns the number of ShippingGroupRelationship items 
   * contained by this object.
   **/
  public int getShippingGroupRelationshipCount()
  {
    // The list size is used; it equals the map size because the two change together.
    return mArray.size();
  }
}
