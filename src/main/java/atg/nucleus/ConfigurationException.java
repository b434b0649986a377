/*
 * Reports a failed configuration step, with the failing name as the message, and gathers the
 * underlying exceptions so that one exception can report several failed properties.
 */
package atg.nucleus;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Thrown when a configuration can't be stored or applied. It names the
 * component or property, and holds the exceptions of the properties
 * that failed.
 */
public class ConfigurationException extends Exception
{
  String mPropertyName;
  /**
   * Starts empty; the two-argument constructor seeds it with the cause, so that cause appears both
   * here and as getCause.
   */
  Vector<Throwable> mParentExceptions = new Vector<Throwable>();

  public ConfigurationException(String pName)
  {
    // Here the single name is used both as the message and as the property name.
    super(pName);
    mPropertyName = pName;
  }

  public ConfigurationException(String pPropertyName, Throwable pCause)
  {
    super(pPropertyName, pCause);
    mPropertyName = pPropertyName;
    if (pCause != null) mParentExceptions.add(pCause);
  }

  /** The name of the property (or component) that failed */
  public String getPropertyName() { return mPropertyName; }

  public void addParentException(Throwable pException) { mParentExceptions.add(pException); }

  /** The exceptions behind this one */
  public Enumeration getParentExceptions() { return Collections.enumeration(mParentExceptions); }
}
