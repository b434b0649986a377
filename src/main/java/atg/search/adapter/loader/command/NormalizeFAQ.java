/*
 * Wraps one FAQNormalize request, created with the command, as a plain loader command named
 * NormalizeFAQ that holds no other data.
 */
package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.FAQNormalize;

public class NormalizeFAQ extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/NormalizeFAQ.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->FAQNormalize

  /**
   * The underlying SEE command.
   */
  FAQNormalize mNormalize = new FAQNormalize();
  
  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "NormalizeFAQ";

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
   * Returns the same FAQNormalize instance on every call, so fields set on it stay in the request
   * that getSearchEngineRequest returns.
   */
  public FAQNormalize getSpecificSearchEngineRequest()
  {
      return mNormalize;
  }

}
