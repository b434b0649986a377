/*
 * Turns an underlying repository's property descriptor into one for a secured repository and keeps
 * the original so callers can reach it.
 */
package atg.adapter.secure;

import atg.repository.RepositoryPropertyDescriptor;

/**
 * The descriptor of a property of a secured repository: a copy of the
 * descriptor of the underlying repository's property, which it keeps.
 */
public class WrappedRepositoryPropertyDescriptor extends RepositoryPropertyDescriptor
{
  private RepositoryPropertyDescriptor mRepositoryPropertyDescriptor;

  public WrappedRepositoryPropertyDescriptor(RepositoryPropertyDescriptor pDescriptor)
  {
    super(pDescriptor);
    // The original descriptor is held as it was passed in, separate from whatever state the
    // superclass constructor took from it.
    mRepositoryPropertyDescriptor = pDescriptor;
  }

  /** The descriptor of the underlying repository's property. */
  public RepositoryPropertyDescriptor getRepositoryPropertyDescriptor()
  {
    return mRepositoryPropertyDescriptor;
  }
}
