/*
 * Message patterns for a missing repository item, where {0} marks the slot for the relationship or
 * order object concerned.
 */
package atg.commerce.order;

/**
 * Message patterns of the order package.
 */
public class Constants
{
  public static final String NULL_REPITEM_IN_RELATIONSHIP =
    "The relationship {0} has no repository item";

  public static final String NULL_REPITEM_IN_OBJECT =
    "The order object {0} has no repository item";
}
