package atg.adapter.version;

import atg.repository.RepositoryItemDescriptor;

/** An item type whose items are versioned. */
public interface VersionItemDescriptor extends RepositoryItemDescriptor
{
}
