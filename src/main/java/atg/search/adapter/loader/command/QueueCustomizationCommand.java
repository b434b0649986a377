package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentSourceReference;
import atg.search.adapter.customization.CustomizationType;
import atg.search.adapter.loader.ContentSourcedLoaderCommand;
import atg.search.adapter.loader.LoaderCommand;
import atg.search.routing.command.SearchEngineRequest;

/**
 * Wraps another loader command for later handling. It produces no search engine request itself.
 */
public class QueueCustomizationCommand extends BaseLoaderCommand
{
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/QueueCustomizationCommand.java#2 $$Change: 768669 $";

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
   * The underlying LoaderCommand that is queued.
   */
  LoaderCommand mQueuedCommand;

  /**
   * @param pQueuedCommand the queuedCommand to set
   */
  public void setQueuedCommand(LoaderCommand pQueuedCommand)
  {
    mQueuedCommand = pQueuedCommand;
  }
  
  /**
   * get the queued command.
   *
   */
  public LoaderCommand getQueuedCommand()
  {
      return mQueuedCommand;
  }
  
  //------------------------------------------------------------------------------------

  /**
   * Sets the content source on this command and, when it accepts one,
   * on the queued command as well.
   */
  public void setContentSourceSet(ContentSourceReference pContent)
  {
    // This command always gets the source, even a null one.
    super.setContentSource(pContent);

    // The source is forwarded only when it is non-null and the queued command accepts one. A null
    // queued command fails the instanceof test, so set it before calling.
    if (pContent != null) {
      if (mQueuedCommand instanceof ContentSourcedLoaderCommand) {
        ((ContentSourcedLoaderCommand) mQueuedCommand).setContentSource(pContent);
      }
    }
  }

  //------------------------------------------------------------------------------------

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
    return "QueueCustomizationCommand";
  }

}
