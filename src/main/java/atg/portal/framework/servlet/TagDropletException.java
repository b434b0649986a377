package atg.portal.framework.servlet;

/**
 * Thrown when an error occurs processing a droplet request.
 */ 
public class TagDropletException
  extends Exception
{
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/framework/servlet/TagDropletException.java#2 $$Change: 768828 $";    
  
  /**
   * Default constructor.
   */
  public TagDropletException()
  {
    // Carries no message. The helpers in TagDropletUtils always use the message constructor with a
    // localized string.
    super();
  }


  /**
   * Constructor with message detail.
   *
   * @param pMessage error message string
   */
  public TagDropletException(String pMessage)
  {
    super(pMessage);
  }
}  // end of class
