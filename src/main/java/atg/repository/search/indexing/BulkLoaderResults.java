package atg.repository.search.indexing;

/** The outcome of a bulk (baseline) load. */
public abstract class BulkLoaderResults extends LoaderResults
{
}
