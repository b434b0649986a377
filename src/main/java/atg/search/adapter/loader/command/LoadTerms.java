package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TermLoad;

/**
 * 
 * This class is in charge of creating a Search Engine Request for loading terms
 * into the search engine.
 * 
 * The correspondent LoadXML message maps on the AdapterRequest:
 * COMMAND_NAME -> TermLoad
 *
 */
public class LoadTerms extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadTerms.java#2 $$Change: 768669 $";

  public static final String COMMAND_NAME = "LoadTerms";
  
  /**
   * The underlying SEE request for term load requests.
   */
  TermLoad mTermLoad = new TermLoad();

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }

  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    return getSpecificSearchEngineRequest();
  }

  /**
   * Returns the SEE request used for this command.
   * @return TermLoad
   */
  public TermLoad getSpecificSearchEngineRequest()
  {
    // Callers fill this instance in place before the final request is taken.
    return mTermLoad;
  }
}
