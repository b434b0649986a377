/*
 * A checked exception for a bean property that is missing or cannot be read or written. Its four
 * constructors pass the message and cause straight to Exception, so either may be left out.
 */
package atg.beans;

/**
 * Thrown when a bean has no property of the given name, or the property
 * cannot be read or written.
 */
public class PropertyNotFoundException extends Exception
{
  //-------------------------------------
  public PropertyNotFoundException()
  {
    super();
  }

  //-------------------------------------
  public PropertyNotFoundException(String pMessage)
  {
    super(pMessage);
  }

  //-------------------------------------
  public PropertyNotFoundException(Throwable pCause)
  {
    super(pCause);
  }

  //-------------------------------------
  public PropertyNotFoundException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
