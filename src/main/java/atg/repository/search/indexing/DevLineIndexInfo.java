package atg.repository.search.indexing;

/** What an index run over a development line keeps about that line. */
public class DevLineIndexInfo
{
}
