package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * <p>This interface provides methods which must be implemented 
 * by classes that should implement the behavior of managing 
 * PaymentGroupRelationships.
 */
public interface PaymentGroupRelationshipContainer
  extends Serializable
{
  /** Revision information. */

  /**
   * Returns the List of PaymentGroupRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * PaymentGroupRelationship interface.
   **/
  public List getPaymentGroupRelationships();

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
  public void addPaymentGroupRelationship( PaymentGroupRelationship pPaymentGroupRelationship )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public void addPaymentGroupRelationship( PaymentGroupRelationship pPaymentGroupRelationship,
                                         int pIndex )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public PaymentGroupRelationship removePaymentGroupRelationship( String pPaymentGroupRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes all PaymentGroupRelationships from the container.
   **/
  public void removeAllPaymentGroupRelationships();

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
  public PaymentGroupRelationship getPaymentGroupRelationship( String pPaymentGroupRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Returns the number of PaymentGroupRelationship items 
   * contained by this object.
   **/
  public int getPaymentGroupRelationshipCount();
}
