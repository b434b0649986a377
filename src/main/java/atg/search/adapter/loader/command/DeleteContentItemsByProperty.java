package atg.search.adapter.loader.command;

import atg.search.adapter.exception.AdapterException;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.UpdateDocument;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An adapter specific loader command that deletes all 
 * content items that have a combination of 
 * certain property values.
 */
public class DeleteContentItemsByProperty extends BaseLoaderCommand
{
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/DeleteContentItemsByProperty.java#2 $$Change: 768669 $";

  /**
   * A constant String that identifies this command.
   */
  public static final String COMMAND_NAME = "DeleteContentItemsByProperty";

  /**
   * The update document SEE request, flagged as a delete.
   */
  UpdateDocument mUpdateDocument;
  /**
   * The map of properties and values that need to be deleted from the index.
   */
   Map mDeletionProperties = new LinkedHashMap();


  /**
   * Creates the update document request and flags it as a delete.
   */
  public DeleteContentItemsByProperty()
  {
    super();

    mUpdateDocument = new UpdateDocument();
    // The delete flag turns this update request into a delete. Callers add the property conditions
    // that select the items.
    mUpdateDocument.setDelete(Boolean.TRUE);
  }

  @Override
  public String getCommandName()
  {
    return COMMAND_NAME;
  }

  @Override
  public boolean hasContentItem()
  {
    // Deletion matches items by property values, not by a single content item.
    return false;
  }

  public UpdateDocument getSpecificSearchEngineRequest()
  {
    return mUpdateDocument;
  }

  @Override
  public SearchEngineRequest getSearchEngineRequest()
  {
    return getSpecificSearchEngineRequest();
  }

   /**
    * Validates the update document request has at least one
    * conditional delete set. 
    */
  @Override
  public SearchEngineRequest getFinalSearchEngineRequest()
    throws AdapterException
  {
   UpdateDocument cmd = (UpdateDocument) super.getFinalSearchEngineRequest();
   // A null list and an empty list are both rejected, so the request never leaves without at least
   // one condition.
   if(cmd.getConditionalDeletes() == null || cmd.getConditionalDeletes().size() == 0) {
     throw new AdapterException("No conditional deletes defined on "+cmd);
   }
   return cmd;
  }

} // end of class
