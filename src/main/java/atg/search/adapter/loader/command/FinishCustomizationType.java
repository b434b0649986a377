package atg.search.adapter.loader.command;

import atg.search.adapter.customization.CustomizationType;
import atg.search.routing.command.SearchEngineRequest;

/**
 * A loader marker that carries the customization type but no search engine request.
 */
public class FinishCustomizationType extends BaseLoaderCommand
{
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/FinishCustomizationType.java#2 $$Change: 768669 $";

  /**
   * @param pCustomizationType the customizationType to set
   */
  public void setCustomizationType(CustomizationType pCustomizationType)
  {
    mCustomizationType = pCustomizationType;
  }

  /**
   * @return the customizationType
   */
  public CustomizationType getCustomizationType()
  {
    return mCustomizationType;
  }

  CustomizationType mCustomizationType;
  
  /**
   * A null return means nothing is sent to the engine for this command.
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    // doesn't map to an SEE request - still needs to be received by the loader.
    return null;
  }

  @Override
  public String getCommandName()
  {
    // A literal name, as this class defines no COMMAND_NAME constant.
    return "FinishCustomizationType";
  }

}
