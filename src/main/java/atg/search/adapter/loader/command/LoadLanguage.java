package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.LanguageLoad;

public class LoadLanguage extends CustomizationItemCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/LoadLanguage.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->LanguageLoad

  /**
   * A constant String that identifies this command.
   */
  static final String COMMAND_NAME = "LoadLanguage";

  /**
   * The underlying SEE request for this command.
   */
  private LanguageLoad mLanguageLoad;
 
  /**
   * Returns the LanguageLoad request that this class builds.  
   * @return LanguageLoad
   */
  public LanguageLoad getLanguageLoad()
  {
    return mLanguageLoad;
  }

  /**
   * Sets the language load request instance.
   * 
   * @param pLanguageLoad
   */
  public void setLanguageLoad(LanguageLoad pLanguageLoad)
  {
    // Replacing the instance also changes what getSpecificSearchEngineRequest returns, since both
    // read this field.
    mLanguageLoad = pLanguageLoad;
  }

  /**
   * Default constructor.<br>
   * Creates a language load instance.
   */
  public LoadLanguage()
  {
      mLanguageLoad = new LanguageLoad();
  }

  /**
   * Creates an instance of this loader command using a 
   * language load request.
   * 
   * @param pLanguageLoad
   */
  public LoadLanguage(LanguageLoad pLanguageLoad)
  {
      // The given request is kept as is. A null argument makes both getters return null.
      mLanguageLoad = pLanguageLoad;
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
   * Returns the same field as getLanguageLoad.
   */
  public LanguageLoad getSpecificSearchEngineRequest()
  {
      return mLanguageLoad;
  }
}
