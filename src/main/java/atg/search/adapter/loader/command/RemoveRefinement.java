/*
 * Wraps a RefineConfigLoad request as a loader command that never has a content item, and refuses
 * to hand out its final request until the delete property on that request is set.
 */
package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentItem;
import atg.search.adapter.exception.AdapterException;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.RefineConfigLoad;

public class RemoveRefinement extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/RemoveRefinement.java#2 $$Change: 768669 $";

  // Maps on the AdapterRequest: COMMAND_NAME->RefineConfigLoad

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "RemoveRefinement";
  
  /**
   * The underlying SEE request for this command.
   */
  RefineConfigLoad mRefineConfigLoad = new RefineConfigLoad();

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }
  
  /**
   * Reports no content item, matching getContentItem below, which always returns null.
   */
  @Override
  public boolean hasContentItem()
  {
      return false;
  }
  
  @Override
  public ContentItem getContentItem()
  {
      return null;
  }
  
  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
      return getSpecificSearchEngineRequest();
  }


  public RefineConfigLoad getSpecificSearchEngineRequest()
  {
    return mRefineConfigLoad;
  }

  /**
   * Validates the delete property has been set. 
   */
  @Override
  public SearchEngineRequest getFinalSearchEngineRequest()
    throws AdapterException
  {
    // If the base method returns anything other than a RefineConfigLoad, this cast throws
    // ClassCastException.
    RefineConfigLoad cmd = (RefineConfigLoad) super.getFinalSearchEngineRequest();
    
    // Only null is rejected; any set delete value, true or false, passes, and otherwise an
    // AdapterException naming the request is thrown.
    if (cmd.getDelete() == null)
      throw new AdapterException("Delete property missing from " + cmd);
    
    return cmd;
  }

} // end of class
