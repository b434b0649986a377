/*
 * Checked exception for failures to read the application configuration, with Exception's four
 * constructors for a message, a cause, or both.
 */
package atg.remote.controlcenter.service;

/**
 * Thrown when the application configuration cannot be read.
 */
public class ApplicationConfigurationException extends Exception {

  public ApplicationConfigurationException() {
    super();
  }

  public ApplicationConfigurationException(String pMessage) {
    super(pMessage);
  }

  public ApplicationConfigurationException(Throwable pCause) {
    super(pCause);
  }

  public ApplicationConfigurationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
