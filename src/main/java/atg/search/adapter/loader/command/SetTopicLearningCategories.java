package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TopicLearnCategories;

public class SetTopicLearningCategories extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/SetTopicLearningCategories.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->TopicLearnCategories

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "SetTopicLearningCategories";
  
  /**
   * The SEE request for loading topic learning category documents.
   */
  TopicLearnCategories mTopicLearnCategories = new TopicLearnCategories();

  /**
   * Identifies this command by the COMMAND_NAME constant.
   */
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
   * Returns the same TopicLearnCategories instance on every call, so callers configure it in
   * place.
   */
  public TopicLearnCategories getSpecificSearchEngineRequest()
  {
    return mTopicLearnCategories;
  }
}
