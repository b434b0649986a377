/*
 * A checked exception with a message and an optional cause; createDocument wraps parser
 * configuration failures in it so the original cause is kept.
 */
package atg.ui.commerce.pricing;

/**
 * Thrown when a pricing model description cannot be built from an expression, for example
 * because a value the description needs is missing or invalid.
 */
public class DescriptionBuilderException extends Exception {

  public DescriptionBuilderException(String pMessage) {
    super(pMessage);
  }

  public DescriptionBuilderException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
