package atg.adapter.html;

/**
 * The files behind a simple repository.
 */
public interface DataStore
{
  /** The paths of the files and folders the store reads items from */
  public String [] getMonitoredFiles();
}
