package atg.search.routing;

/**
 * This interface is used to run an operation on an engine. It should be 
 * implemented by any class that contains the logic to apply an operation to a
 * search engine.
 */
public interface EngineOperation {


  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/EngineOperation.java#2 $$Change: 768669 $";

  /**
   * Failures are reported as RoutingException; EngineOperationThread keeps that exception for its
   * caller.
   */
  public void run() throws RoutingException;

}
