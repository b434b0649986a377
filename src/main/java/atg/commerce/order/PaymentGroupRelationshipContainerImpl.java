/*
 * Keeps an order's payment group relationships twice: in a HashMap keyed by Id for lookup and
 * removal, and in an ArrayList for the order they were added or placed in. Both add methods
 * validate first (null relationship, then for the indexed form the index, then a duplicate Id) and
 * only then insert into the list and the map together while holding this object's lock. Removal
 * takes the relationship out of the map and then scans the list for it; lookup reads the map
 * alone. Every failure is an exception whose text comes from the OrderResources bundle, loaded
 * once for the class.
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
 * PaymentGroupRelationshipContainer interface.
 */
public class PaymentGroupRelationshipContainerImpl
  implements PaymentGroupRelationshipContainer {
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

  // This array is used to return a list of the PaymentGroupRelationships
  // in the order in which they were added to the object.
  private ArrayList mArray;

  //--------------------------------------------------
  //  public method definition.
  //--------------------------------------------------
  /**
   * Constructor.
   */
  public PaymentGroupRelationshipContainerImpl()
  {
    super();

    // The map gives lookup by Id and the list keeps order; every add and remove updates both under
    // the same lock, so they always hold the same relationships. The sizes are only starting
    // capacities.
    mHashmap = new HashMap(7);
    // The map and list are created here and reassigned nowhere in this class, so every method
    // works on these same two objects.
    mArray   = new ArrayList(5);
  }
  
  /**
   * Returns the List of PaymentGroupRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * PaymentGroupRelationship interface.
   **/
  public List getPaymentGroupRelationships()
  {
    // Callers get a read-only view, not a copy, so later adds and removes show through it; changes
    // must go through the add and remove methods.
    return Collections.unmodifiableList(mArray);
  }
  
  /**
   * Adds a PaymentGroupRelationship to the List of PaymentGroupRelationship items.  
   * @param pPaymentGroupRelationship The PaymentGroupRelationship to add to the 
   * List of PaymentGroupRelationships.
   * @exception DuplicateRelationshipException If the container already 
   * contains a PaymentGroupRelationship similar to this PaymentGroupRelationship. 
   * PaymentGroupRelationships are similar to each other if they have the 
   * same Id.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // The null test must come before getId is called. A relationship whose Id is null still
    // passes: HashMap keeps it under the null key, and a second null-Id relationship is then
    // refused as a duplicate.
    if ( pPaymentGroupRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidPaymentGroupRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Duplicates are found by Id alone, so a different object that has the same Id as a held one
    // is still rejected.
    if ( mHashmap.containsKey( pPaymentGroupRelationship.getId() ) )
    {
            // Every rejection in this method is thrown before the lock is taken and before
            // anything is inserted, so a failed add leaves both the list and the map as they were.
            Object[] msgArgs = {pPaymentGroupRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicatePaymentGroupRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Both structures change inside one lock, so code that also locks on this object never sees
      // the relationship in one and not the other.
      mArray.add(pPaymentGroupRelationship);
      // The map key is the Id read at this moment; get and remove look up by that key, while the
      // list scan in remove compares the current getId, so a relationship's Id must stay the same
      // while it is held here.
      mHashmap.put(pPaymentGroupRelationship.getId(), pPaymentGroupRelationship);
    }
 }

  /**
   * Adds a PaymentGroupRelationship to the List of PaymentGroupRelationship items 
   * at the specified index value.
   *
   * @param pPaymentGroupRelationship the PaymentGroupRelationship to add to the List 
   * of PaymentGroupRelationship items.
   * @param pIndex the index of the PaymentGroupRelationship item in the 
   * List of PaymentGroupRelationship items.
   *
   * @exception DuplicateRelationshipException If the container already
   * contains a PaymentGroupRelationship similar to this PaymentGroupRelationship.  
   * PaymentGroupRelationships are similar to each other if they have the same 
   * Id.
   * @exception InvalidParameterException If the required parameter is null 
   * or if the index is out of range.
   **/
  public void addPaymentGroupRelationship(PaymentGroupRelationship pPaymentGroupRelationship, int pIndex)
    throws DuplicateRelationshipException, InvalidParameterException
  {
    // The checks run in the order null, index, duplicate, so with three held entries a null
    // relationship at index 9 reports the null-relationship message, and an already held Id at
    // index 9 reports the bad index rather than the duplicate.
    if ( pPaymentGroupRelationship == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidPaymentGroupRelationship", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    // The index may equal the current size, which appends; with three entries, 0 to 3 are accepted
    // and 4 or a negative index is rejected.
    if ( pIndex < 0 || pIndex > mArray.size() )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidIndexParameter", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );
   
    if ( mHashmap.containsKey( pPaymentGroupRelationship.getId() ) )
    {
            Object[] msgArgs = {pPaymentGroupRelationship.getId()};
        throw new DuplicateRelationshipException( ResourceUtils.getMsgResource("DuplicatePaymentGroupRelationship", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
    }
    
    // Code to synchronize adding/removing items to the map.
    synchronized (this) {
      // Entries at pIndex and after shift one place later, so indexes callers held before this
      // call may now point one entry earlier.
      mArray.add(pIndex, pPaymentGroupRelationship);
      // Only the list records position; the map has no order, so getPaymentGroupRelationships is
      // the one way to see where a relationship was placed.
      mHashmap.put(pPaymentGroupRelationship.getId(), pPaymentGroupRelationship);
    }
  }
  
  /**
   * Removes a PaymentGroupRelationship from the List of 
   * PaymentGroupRelationship items.
   * @param pPaymentGroupRelationshipId the Id of the PaymentGroupRelationship 
   * to be removed from the List of PaymentGroupRelationship items.
   * @return The PaymentGroupRelationship removed from the List of
   * PaymentGroupRelationship items.
   * @exception RelationshipNotFoundException if no PaymentGroupRelationship
   * was found whose Id mapped to the value specified by 
   * pPaymentGroupRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public PaymentGroupRelationship removePaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    // A null Id is refused with its own message key, separate from the null-relationship key the
    // add methods use; getPaymentGroupRelationship opens with the same check.
    if ( pPaymentGroupRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidPaymentGroupRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    // Declared outside the lock only because it is assigned within it; both the throw and the
    // return happen while the lock is held.
    PaymentGroupRelationship returnedPaymentGroupRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this)  {
      // Removing from the map decides whether the Id exists; when it is absent nothing has changed
      // and the exception is thrown.
      returnedPaymentGroupRelationship = (PaymentGroupRelationship) mHashmap.remove(pPaymentGroupRelationshipId);
      if (returnedPaymentGroupRelationship == null) {
            Object[] msgArgs = {pPaymentGroupRelationshipId};
        // Throwing from inside the synchronized block still releases the lock as the exception
        // propagates.
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "PaymentGroupRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
      } else {
        // Remove cost center relationship from array:
        Iterator iter = mArray.iterator();
        // The list is scanned by Id equality and the scan stops at the first match, since an Id
        // appears at most once in the container.
        while (iter.hasNext()) {
          // With the list [r1, r2, r3] and the Id of r2, the map removal has already returned r2;
          // the scan reads r1, matches r2, deletes it and stops, leaving [r1, r3] with r3 now at
          // index 1.
          PaymentGroupRelationship rel = (PaymentGroupRelationship) iter.next();
          // equals is called on the argument, which is known not to be null, so a held
          // relationship whose getId returns null is passed over without a NullPointerException.
          if ( pPaymentGroupRelationshipId.equals(rel.getId()) ) {
            // Removing through the iterator, not through mArray.remove, keeps the running
            // iteration valid; the break then ends the loop right after the change.
            iter.remove();
            break;
          }
        }
        
        // The object returned is the one the map held, which is the one just dropped from the list
        // as long as Ids have not changed.
        return returnedPaymentGroupRelationship;
      }
    }
  }

  /*
  * Removes all PaymentGroupRelationships from the container.
  **/
  public void removeAllPaymentGroupRelationships() {
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Both structures are emptied under the lock so they stay matched.
      mHashmap.clear();
      // After clearing, the count is 0 and every Id can be added again.
      mArray.clear();
    } // synchronized
  } // removeAllPaymentGroupRelationships

  
  /**
   * Returns a PaymentGroupRelationship in the List of 
   * PaymentGroupRelationship items identified by the given Id.
   *
   * @param pPaymentGroupRelationshipId The Id of the PaymentGroupRelationship 
   * to return
   * @return A PaymentGroupRelationship identified by the given Id.
   * @exception RelationshipNotFoundException if no PaymentGroupRelationship 
   * was found whose Id mapped to the value specified by pPaymentGroupRelationshipId.
   * @exception InvalidParameterException If the required parameter is null.
   **/
  public PaymentGroupRelationship getPaymentGroupRelationship(String pPaymentGroupRelationshipId)
    throws RelationshipNotFoundException, InvalidParameterException
  {
    if ( pPaymentGroupRelationshipId == null )
        throw new InvalidParameterException( ResourceUtils.getMsgResource( "InvalidPaymentGroupRelationshipId", 
                                                                             MY_RESOURCE_NAME, 
                                                                             sResourceBundle ) );

    PaymentGroupRelationship returnedPaymentGroupRelationship;
    // Synchronize code to prevent timing problems if two or more
    // threads attempt to modify the relationships in 
    // the container.
    synchronized (this) {
      // Only the map is read, so this lookup does not depend on list order; the exception is built
      // after the lock is released.
      returnedPaymentGroupRelationship = (PaymentGroupRelationship) mHashmap.get(pPaymentGroupRelationshipId);
    }
    // A missing Id is always an exception and never a null return, so callers that only want to
    // test whether an Id is held must catch RelationshipNotFoundException.
    if (returnedPaymentGroupRelationship == null) {
            Object[] msgArgs = {pPaymentGroupRelationshipId};
        throw new RelationshipNotFoundException( ResourceUtils.getMsgResource( "PaymentGroupRelationshipNotFound", 
                                                                                 MY_RESOURCE_NAME, 
                                                                                 sResourceBundle, msgArgs ) );
     
    } else {
      return returnedPaymentGroupRelationship;
    }
  }

  /**
   * Returns the number of PaymentGroupRelationship items 
   * contained by this object.
   **/
  public int getPaymentGroupRelationshipCount()
  {
    // The list size is used; it equals the map size because the two change together.
    return mArray.size();
  }
}
