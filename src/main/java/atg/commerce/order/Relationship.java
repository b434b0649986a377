/*
 * Implementers hold the type as an int code and as its name, converted through RelationshipTypes;
 * both setters throw InvalidTypeException for a type they reject.
 */
package atg.commerce.order;

/**
 * A link between two objects of an order, with its type (see RelationshipTypes).
 */
public interface Relationship extends CommerceIdentifier
{
  public int getRelationshipType();

  public void setRelationshipType(int pType) throws InvalidTypeException;

  public String getRelationshipTypeAsString();

  public void setRelationshipTypeAsString(String pType) throws InvalidTypeException;

  public String getRelationshipClassType();

  public void setRelationshipClassType(String pRelationshipClassType);
}
