package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.QueryRuleLoad;

public class LoadQueryRule extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadQueryRule.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->QueryRuleLoad

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "LoadQueryRule";
  
  /**
   * The underlying SEE request for this command.
   */
  QueryRuleLoad mQueryRuleLoad;
  
  /**
   * Default constructor.<br>
   * Creates a query rule load instance.
   */
  public LoadQueryRule()
  {
    // Creates the QueryRuleLoad request once. No getter or setter in this class replaces it.
    super();
    
    mQueryRuleLoad = new QueryRuleLoad();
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
   * Returns the same instance on every call, so changes made by callers persist.
   */
  public QueryRuleLoad getSpecificSearchEngineRequest()
  {
    return mQueryRuleLoad;
  }
}
