package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentItem;
import atg.search.adapter.exception.AdapterException;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.DeleteDocument;

/**
 * An adapter specific loader command that deletes a single content item
 * from the index by its website url.
 */
public class DeleteContentItemById extends BaseLoaderCommand
{
   public static final String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/command/DeleteContentItemById.java#2 $$Change: 768669 $";

   /**
    * A constant String that identifies this command.
    */
   public static final String COMMAND_NAME = "DeleteContentItemById";
   
   /**
    * The delete content item SEE request.
    */
   DeleteDocument mDeleteDocument;
   
   /**
    * The content item that is being deleted.
    */
   ContentItem mContentItem;

   /**
    * Expects a non-null item: its indexing hash string and website url are read here. The delete
    * request is built once, so later changes to the item do not reach it.
    */
   public DeleteContentItemById(ContentItem pContentItem)
   {
      super();
      
      mContentItem = pContentItem;
      mDeleteDocument = new DeleteDocument();
      
      mDeleteDocument.setStringForHash(pContentItem.getIndexingHashString());
      
      // Fall back to the item id when no website url can be derived.
      String newWebsiteUrl = ContentItemCommand.getWebsiteUrl(pContentItem);
      // A null derived url leaves the item id as the url; the url stays null only when the id is
      // null as well.
      if (newWebsiteUrl != null) {
        mDeleteDocument.setWebsiteUrl(newWebsiteUrl);
      } else {
        mDeleteDocument.setWebsiteUrl(mContentItem.getId());
      }
   }
   @Override
   public ContentItem getContentItem()
   {
      return mContentItem;
   }
   
   /**
    * Allows a caller to replace the content item.
    * May be used by callers that want to overwrite the 
    * content item set through a constructor.
    * 
    * @param pContentItem the new content item
    */
   public void setContentItem(ContentItem pContentItem)
   {
       // Only the field changes. The delete request keeps the hash and url taken from the
       // constructor's item.
       mContentItem = pContentItem; 
   }

   @Override
   public String getCommandName()
   {
      return COMMAND_NAME;
   }

   public DeleteDocument getSpecificSearchEngineRequest()
   {
      return mDeleteDocument;
   }

   @Override
   public SearchEngineRequest getSearchEngineRequest()
   {
       return getSpecificSearchEngineRequest();
   }

   /**
    * Ensures the delete request has a website url, pulled from the content
    * item when none is set yet.
    */
   @Override
   public SearchEngineRequest getFinalSearchEngineRequest()
     throws AdapterException
   {
     // The cast relies on the base request being this command's DeleteDocument.
     DeleteDocument cmd = (DeleteDocument) super.getFinalSearchEngineRequest();

     // The constructor normally sets the url, so this only applies when both the derived url and
     // the item id were null.
     if (cmd.getWebsiteUrl() == null
         && getContentItem() != null)
       cmd.setWebsiteUrl(getContentItem().getWebsiteUrl());

     return cmd;
   }

}
