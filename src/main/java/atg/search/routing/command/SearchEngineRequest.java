package atg.search.routing.command;

/**
 * A request that is sent to a search engine as XML.
 */
public interface SearchEngineRequest {

  /** @return the name of the request element */
  public String getRequestTag();

  /** @return the request as XML */
  public String toXML() throws IncompleteCommandException;

  /** @return the typed response built from the engine's answer */
  public SearchEngineCommandResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException;
}
