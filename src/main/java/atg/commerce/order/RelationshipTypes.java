/*
 * Translates relationship type codes to names and back by position: TYPES and NAMES are parallel
 * arrays, so index i of one pairs with index i of the other. Both lookups are linear scans over
 * fifteen entries. ShippingGroupCommerceItemRelationship stores the names in its relationshipType
 * property and turns them back into codes when it reads them.
 */
package atg.commerce.order;

/**
 * The relationship types and their names, as stored in the relationshipType property.
 */
public class RelationshipTypes
{
  public static final int SHIPPINGQUANTITY = 100;
  public static final int SHIPPINGQUANTITYREMAINING = 101;
  public static final int PAYMENTAMOUNT = 200;
  public static final int PAYMENTAMOUNTREMAINING = 201;
  public static final int ORDERAMOUNT = 300;
  public static final int ORDERAMOUNTREMAINING = 301;
  public static final int TAXAMOUNT = 302;
  public static final int SHIPPINGAMOUNT = 400;
  public static final int SHIPPINGAMOUNTREMAINING = 401;
  public static final int CCQUANTITY = 500;
  public static final int CCQUANTITYREMAINING = 501;
  public static final int CCORDERAMOUNT = 502;
  public static final int CCORDERAMOUNTREMAINING = 503;
  public static final int CCSHIPPINGAMOUNT = 601;
  public static final int CCSHIPPINGAMOUNTREMAINING = 602;

  /**
   * Must keep the same length and order as NAMES; a new type needs its name added at the same
   * index, or the lookups will pair codes with the wrong names.
   */
  private static final int[] TYPES = {
    SHIPPINGQUANTITY, SHIPPINGQUANTITYREMAINING, PAYMENTAMOUNT, PAYMENTAMOUNTREMAINING,
    ORDERAMOUNT, ORDERAMOUNTREMAINING, TAXAMOUNT, SHIPPINGAMOUNT, SHIPPINGAMOUNTREMAINING,
    CCQUANTITY, CCQUANTITYREMAINING, CCORDERAMOUNT, CCORDERAMOUNTREMAINING,
    CCSHIPPINGAMOUNT, CCSHIPPINGAMOUNTREMAINING };

  private static final String[] NAMES = {
    "SHIPPINGQUANTITY", "SHIPPINGQUANTITYREMAINING", "PAYMENTAMOUNT", "PAYMENTAMOUNTREMAINING",
    "ORDERAMOUNT", "ORDERAMOUNTREMAINING", "TAXAMOUNT", "SHIPPINGAMOUNT", "SHIPPINGAMOUNTREMAINING",
    "CCQUANTITY", "CCQUANTITYREMAINING", "CCORDERAMOUNT", "CCORDERAMOUNTREMAINING",
    "CCSHIPPINGAMOUNT", "CCSHIPPINGAMOUNTREMAINING" };

  /** Returns the type code of a type name, or -1 for an unknown name. */
  public static int stringToType(String pType) {
    // NAMES[i].equals(pType) is false for a null argument, so null yields -1. Matching is
    // case-sensitive, so a lower-case name also yields -1. For TAXAMOUNT the match is at index 6,
    // which gives 302.
    for (int i = 0; i < NAMES.length; i++) {
      if (NAMES[i].equals(pType))
        return TYPES[i];
    }
    return -1;
  }

  /** Returns the name of a type code, or null for an unknown code. */
  public static String typeToString(int pType) {
    // For 401 the match is at index 8, which gives SHIPPINGAMOUNTREMAINING; -1 matches nothing and
    // gives null.
    for (int i = 0; i < TYPES.length; i++) {
      if (TYPES[i] == pType)
        return NAMES[i];
    }
    return null;
  }
}
