package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.TopicLoad;

public class GetTopicInfo extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/GetTopicInfo.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->TopicLoad

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "GetTopicInfo";
  
  /**
   * The underlying SEE request for topic info.
   */
  TopicLoad mTopicLoad = new TopicLoad();

  /**
   * The info flag is set once at construction and is the only setting this class puts on its
   * TopicLoad request.
   */
  public GetTopicInfo()
  {
    super();
    
    mTopicLoad.setInfo(Boolean.TRUE);
  }

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  
  /**
   * Returns the same TopicLoad instance on every call, so changes made by callers persist.
   */
  public TopicLoad getSpecificSearchEngineRequest()
  {
    return mTopicLoad;
  }

  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    return getSpecificSearchEngineRequest();
  }
}
