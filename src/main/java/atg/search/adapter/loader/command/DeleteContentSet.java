package atg.search.adapter.loader.command;

import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.DeleteDocset;

/**
 * An adapter specific loader command that deletes a content set.<p>
 * This command maps on the AdapterRequest: COMMAND_NAME->DeleteDocset
 */
public class DeleteContentSet extends BaseLoaderCommand
{
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/DeleteContentSet.java#2 $$Change: 768669 $";

  /**
   * The delete docset SEE request.
   */
  DeleteDocset mDeleteDocset = new DeleteDocset();
  
  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "DeleteContentSet";

  /**
   * The docset request is created with the command and never replaced, so callers configure it in
   * place.
   */
  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }

  public DeleteDocset getSpecificSearchEngineRequest()
  {
    return mDeleteDocset;
  }

  /**
   * Returns the same DeleteDocset instance on every call.
   */
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
      return getSpecificSearchEngineRequest();
  }
  
  
} // end of class
