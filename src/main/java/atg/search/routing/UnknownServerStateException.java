package atg.search.routing;

/**
 * Thrown when the state of a search engine cannot be determined.
 */
public class UnknownServerStateException
  extends RoutingException
{
  // --- Field CLASS_VERSION
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/UnknownServerStateException.java#2 $$Change: 768669 $";

  /**
   * Constructor for UnknownServerStateException.
   * @param pMessage String
   */
  public UnknownServerStateException(String pMessage) { super(pMessage); }
  
} //-- END class UnknownServerStateException
