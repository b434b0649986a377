/*
 * Base for loader commands. Each keeps a reference to the content source it belongs to and reports
 * no content item unless a subclass supplies one. getFinalSearchEngineRequest reads the subclass's
 * request and turns a missing one into an AdapterException. toString combines the command name
 * with the content source id.
 */
package atg.search.adapter.loader.command;

import atg.search.adapter.content.ContentItem;
import atg.search.adapter.content.ContentSourceReference;
import atg.search.adapter.exception.AdapterException;
import atg.search.adapter.loader.ContentSourcedLoaderCommand;
import atg.search.routing.command.SearchEngineRequest;

/**
 * Base of the loader commands: a command bound to the content source it came
 * from, sent to the engines as its search engine request. Commands travel to remote
 * acquisition sessions as RMI arguments, so they are serializable.
 */
public abstract class BaseLoaderCommand implements ContentSourcedLoaderCommand, java.io.Serializable {

  private ContentSourceReference mContentSource;

  public ContentSourceReference getContentSource() {
    return mContentSource;
  }

  public void setContentSource(ContentSourceReference pContentSource) {
    mContentSource = pContentSource;
  }

  /** @return the id of the content source, or null if the command has none */
  public String getContentSourceId() {
    // A null content source gives a null id, which toString and the customization comparison map
    // both carry through.
    return (mContentSource == null) ? null : mContentSource.getId();
  }

  public boolean hasContentItem() {
    return getContentItem() != null;
  }

  /**
   * Returns null here, so hasContentItem is false unless a subclass overrides this method.
   */
  public ContentItem getContentItem() {
    return null;
  }

  /**
   * @return the request to send
   * @throws AdapterException if the command has no request
   */
  public SearchEngineRequest getFinalSearchEngineRequest() throws AdapterException {
    SearchEngineRequest request = getSearchEngineRequest();
    // A missing request is reported using the command's name, rather than returned as null.
    if (request == null)
      throw new AdapterException(getCommandName() + " has no search engine request");
    return request;
  }

  public String toString() {
    return getCommandName() + "[contentSource=" + getContentSourceId() + "]";
  }
}
