/*
 * Holds the form handler that item-editing code records its errors in; the handler can be given to
 * the constructor or set later, and is null until then.
 */
package atg.repository.servlet;

import atg.droplet.GenericFormHandler;

/**
 * What an item editor works with: the form handler that collects the form's errors.
 */
public class RepositoryFormData
{
  GenericFormHandler mErrorHandler;

  public RepositoryFormData() {
  }

  public RepositoryFormData(GenericFormHandler pErrorHandler) {
    mErrorHandler = pErrorHandler;
  }

  /** The form handler the errors are recorded in. */
  public GenericFormHandler getErrorHandler() {
    return mErrorHandler;
  }

  public void setErrorHandler(GenericFormHandler pErrorHandler) {
    mErrorHandler = pErrorHandler;
  }
}
