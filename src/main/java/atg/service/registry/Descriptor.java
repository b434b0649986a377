package atg.service.registry;

import java.util.Iterator;

/**
 * Describes an item of a registry: an id and a set of string values.
 */
public interface Descriptor
{
  /** The item's id, its path in the registry */
  public String getID();

  /** The keys of the values */
  public Iterator getKeys();

  /** The value of pKey, or null */
  public String getValue(String pKey);
}
