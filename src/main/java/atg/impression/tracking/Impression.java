/*
 * A serializable class with no state of its own, so messages that carry it can be serialized.
 */
package atg.impression.tracking;

/**
 * An impression: an item of content that a visitor was shown, which the impression messages
 * (for example atg.commerce.impression.tracking.event.ImpressionPurchasedMessage) carry.
 */
public class Impression
  implements java.io.Serializable
{
  static final long serialVersionUID = 0L;
}
