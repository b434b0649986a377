/*
 * Adds the settings for reading pages to a data store's file list: the folder to scan, a filter
 * that picks which files are pages, an encoding component, and whether plain ASCII reading is
 * allowed.
 */
package atg.adapter.html;

/**
 * The data store of a SimpleRepository whose items are HTML pages, their
 * properties read from the pages' meta tags (set up by
 * atg.ui.bizui.wizard.HtmlRepositoryWizard).
 */
public interface HTMLMetaDataStore extends DataStore
{
  /** The folder of the pages */
  public String getRootPath();
  public void setRootPath(String pRootPath);

  /** Chooses the files of the folder that are pages */
  public java.io.FilenameFilter getFilenameFilter();
  public void setFilenameFilter(java.io.FilenameFilter pFilenameFilter);

  /** The component that tells the encoding of a page */
  public Object getEncodingTyper();
  public void setEncodingTyper(Object pEncodingTyper);

  /** True if the pages may be read as plain ASCII */
  public boolean getASCIIOptimization();
  public void setASCIIOptimization(boolean pASCIIOptimization);
}
