package atg.search.adapter.loader;

import atg.search.adapter.content.ContentItem;
import atg.search.adapter.exception.AdapterException;
import atg.search.routing.command.SearchEngineRequest;

/**
 * A unit of work to be performed.
 */
public interface LoaderCommand {

  /**
   * AcquireSessionProxy sends the command as an RMI argument, so implementations used with remote
   * adapters must be serializable. Rely on getContentItem only when hasContentItem returns true.
   */
  public final static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/LoaderCommand.java#2 $$Change: 768669 $";

  /**
   * @return the name of the command.
   */
  public String getCommandName();

  /**
   * @return boolean indication if the LoaderCommand has a ContentItem.
   */
  public boolean hasContentItem();


  /**
   * @return the ContentItem object at the heart of this LoaderCommand.
   */
  public ContentItem getContentItem();

  /**
   * @return the corresponding SearchEngineRequest for the LoaderCommand.
   */
  public SearchEngineRequest getSearchEngineRequest();

  /**
   * @return the corresponding SearchEngineRequest for the LoaderCommand after
   * running it through the postprocessors and filters.
   * @throws AdapterException
   */
  public SearchEngineRequest getFinalSearchEngineRequest()
    throws AdapterException;

  /**
   * @return The contentSourceId that originated the request.
   */
  public String getContentSourceId();


}
