package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * <p>This interface provides methods which must be implemented 
 * by classes that should implement the behavior of managing 
 * ShippingGroupRelationships.
 */
public interface ShippingGroupRelationshipContainer
  extends Serializable
{
  /** Revision information. */

  /**
   * Returns the List of ShippingGroupRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * ShippingGroupRelationship interface.
   **/
  public List getShippingGroupRelationships();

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
  public void addShippingGroupRelationship( ShippingGroupRelationship pShippingGroupRelationship )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public void addShippingGroupRelationship( ShippingGroupRelationship pShippingGroupRelationship,
                                         int pIndex )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public ShippingGroupRelationship removeShippingGroupRelationship( String pShippingGroupRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes all ShippingGroupRelationships from the container.
   **/
  public void removeAllShippingGroupRelationships();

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
  public ShippingGroupRelationship getShippingGroupRelationship( String pShippingGroupRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Returns the number of ShippingGroupRelationship items 
   * contained by this object.
   **/
  public int getShippingGroupRelationshipCount();
}
