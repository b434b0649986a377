/*
 * An empty serializable base with a public no-argument constructor, so message beans can be
 * created and serialized.
 */
package atg.impression.tracking.event;

/**
 * Base of the messages about impressions (the bean of the message sent when an impression leads
 * to a cart change or a purchase).
 */
public class ImpressionMessage
  implements java.io.Serializable
{
  static final long serialVersionUID = 0L;

  public ImpressionMessage() {
  }
}
