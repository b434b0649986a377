/*
 * Builds a cache key of any type from the search targets and a prepared request.
 */
package atg.search.routing;

interface CacheKeyCreator {
  String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CacheKeyCreator.java#2 $$Change: 768669 $";

  Object makeKey(SearchTargetNames searchTargets, PreparedRequest request);
}
