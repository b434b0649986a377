package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.StopWordLoad;

/**
 * 
 * This class is in charge of creating a Search Engine Request for loading the stop words
 * customization item.
 * 
 * The correspondent LoadXML message maps on the AdapterRequest:
 * COMMAND_NAME -> StopWordLoad
 *
 */
public class LoadStopWords extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadStopWords.java#2 $$Change: 768669 $";

  public static final String COMMAND_NAME = "LoadStopWords";

  /**
   * The underlying SEE request for stop word loading.
   */
  StopWordLoad mStopWordLoad; 
  
  public LoadStopWords()
  {
    super();
    
    mStopWordLoad = new StopWordLoad();
  }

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
   * Created with the command and returned unchanged on every call.
   */
  public StopWordLoad getSpecificSearchEngineRequest()
  {
    return mStopWordLoad;
  }
}
