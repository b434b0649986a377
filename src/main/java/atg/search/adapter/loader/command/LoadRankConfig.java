/*
 * Exposes one RankConfigLoad request, created along with the command, as the search engine request
 * of a customization item command named LoadRankConfig.
 */
package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.RankConfigLoad;

public class LoadRankConfig extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadRankConfig.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->RankConfigLoad

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "LoadRankConfig";
  
  /**
   * The underlying SEE request to use.
   */
  RankConfigLoad mRankConfigLoad = new RankConfigLoad();

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  
  
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
        // Delegates to the typed getter, so fields set on the RankConfigLoad returned there are
        // present in the request returned here.
        return getSpecificSearchEngineRequest();
  }

  public RankConfigLoad getSpecificSearchEngineRequest()
  {
    return mRankConfigLoad;
  }

}
