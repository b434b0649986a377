/*
 * Extends RegistryException, so callers catching that also see read, parse and serialization
 * failures.
 */
package atg.service.registry;

/**
 * Thrown when a registry item can't be converted to or from its stored form.
 */
public class TranslationException extends RegistryException
{
  public TranslationException(String pMessage)
  {
    super(pMessage);
  }

  public TranslationException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
