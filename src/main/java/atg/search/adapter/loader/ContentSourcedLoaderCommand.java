package atg.search.adapter.loader;

import atg.search.adapter.content.ContentSourceReference;

/**
 * A document acquisition request was originated by a content source.
 */
public interface ContentSourcedLoaderCommand extends LoaderCommand {

  /**
   * Adds a settable ContentSourceReference for the content source that started the acquisition,
   * alongside the string id from getContentSourceId.
   */
  public final static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/ContentSourcedLoaderCommand.java#2 $$Change: 768669 $";

  /**
   * @return the content source that originated the page acquisition.
   */
  public ContentSourceReference getContentSource();
  
  /**
   * Set the content source that originated the page acquisition request
   * @param pContentSourceId the content source that originated the page acquisition.
   */
  public void setContentSource(ContentSourceReference pContentSourceId);

}
