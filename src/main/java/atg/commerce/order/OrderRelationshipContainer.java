/*
 * Lets an object hold one relationship to its whole order. Add, remove and get report duplicates
 * and absences through exceptions, and the count tells whether a relationship is present.
 */
package atg.commerce.order;

/** An object related to the order as a whole (at most one relationship). */
public interface OrderRelationshipContainer
{
  public void addOrderRelationship(OrderRelationship pOrderRelationship)
    throws DuplicateRelationshipException, InvalidParameterException;

  public OrderRelationship removeOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException;

  public OrderRelationship getOrderRelationship()
    throws RelationshipNotFoundException, InvalidParameterException;

  public int getOrderRelationshipCount();
}
