/*
 * The servlet reads the repository, id and item descriptor parameters, looks up the item, then
 * sets the "element" parameter and renders "output"; every failure renders "empty" instead. Errors
 * are logged, not thrown.
 */
package atg.targeting;

import atg.nucleus.naming.ParameterName;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;

import java.io.IOException;
import javax.servlet.ServletException;

/**
 * Looks up a repository item by id and renders the "output" parameter with the item as
 * "element", or "empty" when the repository has no such item. The item descriptor defaults to
 * the repository's default one.
 */
public class RepositoryLookup extends DynamoServlet
{
  /**
   * Names of the parameters the servlet reads and renders; ELEMENT is the parameter that the
   * "output" part sees.
   */
  static final ParameterName REPOSITORY = ParameterName.getParameterName("repository");
  static final ParameterName ID = ParameterName.getParameterName("id");
  static final ParameterName ITEM_DESCRIPTOR = ParameterName.getParameterName("itemDescriptor");
  static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  static final ParameterName EMPTY = ParameterName.getParameterName("empty");
  static final String ELEMENT = "element";

  public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Taken as an object parameter so the page can pass the repository component itself.
    Object repository = pRequest.getObjectParameter(REPOSITORY);
    String id = pRequest.getParameter(ID);
    // A null or wrong-typed repository renders "empty" and is logged as an error.
    if (!(repository instanceof Repository)) {
      if (isLoggingError())
        logError("The repository parameter is not a repository: " + repository);
      pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
      return;
    }
    RepositoryItem item = null;
    // A missing id leads to "empty" without a log entry.
    if (id != null) {
      Repository rep = (Repository) repository;
      String descriptor = pRequest.getParameter(ITEM_DESCRIPTOR);
      try {
        // With no itemDescriptor, the repository's default view name is used as the item
        // descriptor.
        item = rep.getItem(id, (descriptor != null) ? descriptor : rep.getDefaultViewName());
      }
      catch (RepositoryException e) {
        if (isLoggingError())
          logError("Cannot look up item " + id, e);
      }
    }
    if (item == null) {
      pRequest.serviceLocalParameter(EMPTY, pRequest, pResponse);
      return;
    }
    // Set before rendering, so the "output" part can read the item as "element".
    pRequest.setParameter(ELEMENT, item);
    pRequest.serviceLocalParameter(OUTPUT, pRequest, pResponse);
  }
}
