package atg.repository.search.routing.beans.pv;

/**
 * The property view of SearchEngine: the interface that the generated bean classes and
 * the methods classes (atg.search.routing.SearchEngineMethods) see the bean's stored
 * properties through.
 */
public interface SearchEngine_PV extends atg.repository.search.routing.beans.SearchEngine
{
}
