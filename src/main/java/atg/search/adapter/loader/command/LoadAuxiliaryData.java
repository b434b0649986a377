package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.AuxiliaryDataLoad;

/**
 * 
 * This class is in charge of creating a Search Engine Request for loading auxiliary data.
 * 
 * The correspondent LoadXML message maps on the AdapterRequest:
 * COMMAND_NAME -> AuxiliaryDataLoad
 *
 */
public class LoadAuxiliaryData extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadAuxiliaryData.java#2 $$Change: 768669 $";

  public static final String COMMAND_NAME = "LoadAuxiliaryData";
  
  /**
   * The underlying SEE request to use for auxiliary data load operations.
   */
  AuxiliaryDataLoad mLearningLoad = new AuxiliaryDataLoad();

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }

  /**
   * Delegates to the typed getter, so both methods return the same auxiliary data load instance.
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    return getSpecificSearchEngineRequest();
  }

  /**
   * Returns the auxiliary data load request instance, so callers 
   * can send it to the search engine if desired.
   * @return AuxiliaryDataLoad
   */
  public AuxiliaryDataLoad getSpecificSearchEngineRequest()
  {
    // Always the same instance, created with the command and never replaced.
    return mLearningLoad;
  }

}
