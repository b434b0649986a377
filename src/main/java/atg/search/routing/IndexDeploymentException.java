/*
 * A RoutingException subtype whose three constructors pass a message, a cause or both straight to
 * the superclass.
 */
package atg.search.routing;

public class IndexDeploymentException extends RoutingException {


  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/IndexDeploymentException.java#2 $$Change: 768669 $";


  public IndexDeploymentException (String pMessage) {
    super(pMessage);
  }


  public IndexDeploymentException (Throwable pCause) {
    super(pCause);
  }


  public IndexDeploymentException (String pMessage, Throwable pCause) {
    super(pMessage,pCause);
  }

}
