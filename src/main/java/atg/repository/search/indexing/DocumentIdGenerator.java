package atg.repository.search.indexing;

/**
 * Makes the id under which the document of a changed item is known to the
 * index, when that id is not simply the document's url.
 */
public interface DocumentIdGenerator
{
  /** The context attribute holding the change of the item whose document is deleted. */
  public static final String DELETED_ITEM_ATTR_NAME = "atg.repository.search.indexing.deletedItemAttrName";

  /** @return the document id for pChange, in pContext (whose current url is the document's) */
  public String generateDocumentId(Context pContext, ConfigRepositoryItemChanged pChange);
}
