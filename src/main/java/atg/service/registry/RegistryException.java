/*
 * Checked failure of a registry call, with a message and optionally its cause.
 */
package atg.service.registry;

/**
 * A registry operation failed.
 */
public class RegistryException extends Exception
{
  public RegistryException(String pMessage)
  {
    super(pMessage);
  }

  public RegistryException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
