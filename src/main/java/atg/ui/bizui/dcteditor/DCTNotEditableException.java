/*
 * A model exception that records an error tag and the rule object that could not be edited. The
 * static throwException helpers look up the tag's text in ErrorMessages and append ": " plus the
 * object or detail when one is given. Each helper always throws, so code written after a call is
 * never reached.
 */
package atg.ui.bizui.dcteditor;

/**
 * Thrown when a targeter's rules have a form that the rules editor cannot
 * present or edit. The message is the localized text for a tag of the
 * ErrorMessagesResources bundle, followed by any detail given.
 */
public class DCTNotEditableException extends DCTModelException
{
  //-------------------------------------
  /** The error tag this exception was thrown with */
  protected String mTag;

  /** The rule object that could not be edited, if any */
  protected Object mObject;

  //-------------------------------------
  public DCTNotEditableException(String pTag, String pMessage, Object pObject)
  {
    // The message is stored as given; the tag and object are kept apart from it and read through
    // their getters.
    super(pMessage);
    mTag = pTag;
    mObject = pObject;
  }

  //-------------------------------------
  /** The error tag, a key of the error messages bundle */
  public String getTag() { return mTag; }

  /** The rule object that could not be edited, or null */
  public Object getObject() { return mObject; }

  //-------------------------------------
  /** Throw an exception for the error tag. */
  public static void throwException(String pTag)
    throws DCTNotEditableException
  {
    throw new DCTNotEditableException(pTag, ErrorMessages.getString(pTag), null);
  }

  /** Throw an exception for the error tag, naming the object that cannot be edited. */
  public static void throwException(String pTag, Object pObject)
    throws DCTNotEditableException
  {
    // A null object adds no suffix, so the message is the tag's text alone; otherwise the object's
    // string form follows ": ".
    throw new DCTNotEditableException(pTag, ErrorMessages.getString(pTag) +
                                      ((pObject == null) ? "" : (": " + pObject)),
                                      pObject);
  }

  /** Throw an exception for the error tag, with a detail message and the object. */
  public static void throwException(String pTag, String pDetail, Object pObject)
    throws DCTNotEditableException
  {
    // Here the suffix is the detail rather than the object; for example, badOperand with a node's
    // class name as detail, while the node itself becomes the object.
    throw new DCTNotEditableException(pTag, ErrorMessages.getString(pTag) +
                                      ((pDetail == null) ? "" : (": " + pDetail)),
                                      pObject);
  }
}
