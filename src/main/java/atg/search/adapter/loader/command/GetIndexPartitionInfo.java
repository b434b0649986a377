/*
 * Wraps one MemMapInfo request as a loader command, so partition info is asked for through the
 * same getCommandName and getSearchEngineRequest calls as other commands.
 */
package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.MemMapInfo;

public class GetIndexPartitionInfo extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/GetIndexPartitionInfo.java#2 $$Change: 768669 $";

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "GetIndexPartitionInfo";
  
  /**
   * The underlying SEE request for partition info.
   */
  MemMapInfo mMemMapInfo = new MemMapInfo();

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  
  /**
   * Returns the same MemMapInfo instance on every call, so fields set on it stay in the request
   * the generic getter returns.
   */
  public MemMapInfo getSpecificSearchEngineRequest()
  {
    return mMemMapInfo;
  }

  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    return getSpecificSearchEngineRequest();
  }
}
