/*
 * Builds a customization item command holding one PrefAnswerLoad request, created in the
 * constructor, and exposes it both by its concrete type and as a generic SearchEngineRequest.
 */
package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.PrefAnswerLoad;

public class LoadPrefAnswer extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadPrefAnswer.java#2 $$Change: 768669 $";

  public static final String COMMAND_NAME = "LoadPrefAnswer";
  
  /**
   * The underlying SEE request for this command.
   */
  PrefAnswerLoad mPrefAnswerLoad;
  
  public LoadPrefAnswer()
  {
    super();
    
    mPrefAnswerLoad = new PrefAnswerLoad();
  }

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
      // Delegates to the typed getter, so both getters hand back the same PrefAnswerLoad instance.
      return getSpecificSearchEngineRequest();
  }

  public PrefAnswerLoad getSpecificSearchEngineRequest()
  {
    return mPrefAnswerLoad;
  }

}
