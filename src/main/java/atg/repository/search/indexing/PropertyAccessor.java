package atg.repository.search.indexing;

/** Reads the value of a property of an item for the indexed document. */
public interface PropertyAccessor
{
}
