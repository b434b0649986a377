/*
 * Wraps the cause as given; the message becomes the cause's toString.
 */
package atg.management.service;

/**
 * An unchecked exception that carries a checked exception of a JMX call out of a
 * method that may not throw it.
 */
public class JMXRuntimeException extends RuntimeException {

  public JMXRuntimeException(Exception pException) {
    super(pException);
  }
}
