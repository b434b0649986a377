package atg.commerce.order;

import java.io.Serializable;
import java.util.List;

/**
 * <p>This interface provides methods which must be implemented 
 * by classes that should implement the behavior of managing 
 * CostCenterRelationships.
 */
public interface CostCenterRelationshipContainer
  extends Serializable
{
  /** Revision information. */
  public static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/CostCenterRelationshipContainer.java#2 $$Change: 768796 $";

  /**
   * Returns the List of CostCenterRelationship items contained by this
   * object.  All of the objects in the list should be instances of the 
   * CostCenterRelationship interface.
   **/
  public List getCostCenterRelationships();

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
  public void addCostCenterRelationship( CostCenterRelationship pCostCenterRelationship )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public void addCostCenterRelationship( CostCenterRelationship pCostCenterRelationship,
                                         int pIndex )
    throws DuplicateRelationshipException, InvalidParameterException;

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
  public CostCenterRelationship removeCostCenterRelationship( String pCostCenterRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Removes all CostCenterRelationships from the container.
   **/
  public void removeAllCostCenterRelationships();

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
  public CostCenterRelationship getCostCenterRelationship( String pCostCenterRelationshipId )
    throws RelationshipNotFoundException, InvalidParameterException;

  /**
   * Returns the number of CostCenterRelationship items 
   * contained by this object.
   **/
  public int getCostCenterRelationshipCount();
}
