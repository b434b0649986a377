package atg.repository;

/**
 * An item descriptor that has sub-types (and may itself be the sub-type of another).
 */
public interface RepositoryItemDescriptorContainer
{
  /** Returns the names of the direct sub-types. */
  public String[] getItemDescriptorNames();

  /** Returns the descriptor this one is a sub-type of, or null. */
  public RepositoryItemDescriptor getParentItemDescriptor();
}
