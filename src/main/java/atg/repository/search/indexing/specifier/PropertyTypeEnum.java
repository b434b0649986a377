/*
 * Closed set of property types. The private constructor means the six constants are the only
 * instances, so they can be compared with ==.
 */
package atg.repository.search.indexing.specifier;

import atg.core.util.Enum;

/**
 * The types an output property of an indexed document can have, as named in the
 * indexing definition ("string", "enum", "boolean", "date", "float", "integer").
 */
public class PropertyTypeEnum extends Enum {

  private PropertyTypeEnum(String pName, int pOrdinal) {
    super(pName, pOrdinal);
  }

  public static final PropertyTypeEnum STRING = new PropertyTypeEnum("string", 0);
  public static final PropertyTypeEnum ENUM = new PropertyTypeEnum("enum", 1);
  public static final PropertyTypeEnum BOOLEAN = new PropertyTypeEnum("boolean", 2);
  public static final PropertyTypeEnum DATE = new PropertyTypeEnum("date", 3);
  public static final PropertyTypeEnum FLOAT = new PropertyTypeEnum("float", 4);
  public static final PropertyTypeEnum INTEGER = new PropertyTypeEnum("integer", 5);

  /**
   * @return the type with the name (in any case), or null for a null or unknown name
   */
  public static PropertyTypeEnum getEnumFromString(String pName) {
    // Trims and lowercases first, so " Date " and "DATE" both look up "date". A null name returns
    // null before any lookup.
    return (pName == null) ? null : (PropertyTypeEnum) lookup(PropertyTypeEnum.class, pName.trim().toLowerCase());
  }
}
