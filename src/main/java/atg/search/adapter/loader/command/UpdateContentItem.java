package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentItem;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.UpdateDocument;

/**
 * Command that indexes one content item through an UpdateDocument request.
 */
public class UpdateContentItem extends ContentItemCommand {

  //-------------------------------------
  // Constants
  
  /** 
   * CLASS_VERSION string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/UpdateContentItem.java#2 $$Change: 768669 $";

  /** The name of this command**/
  public static final String COMMAND_NAME = "UpdateContentItem";
  
 
  //-------------------------------------
  // Constructors
  
  /**
   * This command is used to index a single document. 
   * The document can be either for Bulk Indexing or Delta Indexing.
   *
   * @param pContentItem - the {@link ContentItem} representing the recorded document to be embedded in this SearchEngineRequest.
   */
  public UpdateContentItem(ContentItem pContentItem) {
    super(pContentItem);
  }

  //-------------------------------------
  // Member functions

  /**
   * 
   * @return the UpdateContentItem indexing command.
   */
  @Override
  public String getCommandName() {
    return COMMAND_NAME;
  }
  
  //-------------------------------------
  
  /**
   * Returns the search engine request cast to an UpdateDocument.
   */
  public UpdateDocument getSpecificSearchEngineRequest() {
     // Throws ClassCastException if the inherited request is anything other than an
     // UpdateDocument. A null request passes the cast and comes back as null.
     return (UpdateDocument) getSearchEngineRequest();
  }  
  
  
  /**
   * creates the search engine request. 
   * @return a UpdateDocument message
   */
  @Override
  protected SearchEngineRequest createSearchEngineRequest() {

    // A new, empty UpdateDocument on every call. Nothing from the content item is copied into it
    // here.
    UpdateDocument updateDocument = new UpdateDocument(); 
    
    return updateDocument;
  }


}
