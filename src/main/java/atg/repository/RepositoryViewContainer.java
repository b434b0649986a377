package atg.repository;

/**
 * A view holding further views.
 */
public interface RepositoryViewContainer extends RepositoryView
{
  /** Returns the names of the views it holds. */
  public String[] getViewNames();
}
