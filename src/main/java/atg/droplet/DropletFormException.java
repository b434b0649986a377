/*
 * Adds the full property path of the input to DropletException. FormTag builds one with the input
 * path when a setter fails, or when a handler method is missing.
 */
package atg.droplet;

/**
 * A form error tied to the form input it concerns: the property path of the
 * input, for example "/atg/userprofiling/ProfileFormHandler.value.login".
 */
public class DropletFormException extends DropletException
{
  String mPropertyPath;

  public DropletFormException(String pMessage, String pPropertyPath) {
    super(pMessage);
    mPropertyPath = pPropertyPath;
  }

  public DropletFormException(String pMessage, String pPropertyPath, String pErrorCode) {
    super(pMessage, pErrorCode);
    mPropertyPath = pPropertyPath;
  }

  public DropletFormException(String pMessage, Throwable pRootCause, String pPropertyPath) {
    super(pMessage, pRootCause);
    mPropertyPath = pPropertyPath;
  }

  public DropletFormException(String pMessage, Throwable pRootCause, String pPropertyPath, String pErrorCode) {
    super(pMessage, pRootCause, pErrorCode);
    mPropertyPath = pPropertyPath;
  }

  /** Returns the full property path of the input, or null. */
  public String getPropertyPath() {
    return mPropertyPath;
  }

  /** Returns the last name of the property path: "login" for ".../Handler.value.login". */
  public String getPropertyName() {
    if (mPropertyPath == null)
      return null;
    // The name after the last dot; a path without a dot is returned whole.
    int dot = mPropertyPath.lastIndexOf('.');
    return dot < 0 ? mPropertyPath : mPropertyPath.substring(dot + 1);
  }
}
