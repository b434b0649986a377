/*
 * Order objects identified by a string id; being Serializable, they can be serialized whole.
 */
package atg.commerce.order;

import java.io.Serializable;

/**
 * An object of an order that has an id: the order, its items, groups and relationships.
 */
public interface CommerceIdentifier extends Serializable
{
  public String getId();

}
