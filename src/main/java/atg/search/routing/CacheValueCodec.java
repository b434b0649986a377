/*
 * Turns a SearchResponse into a cache value of any type, and turns a cached value back into a
 * String rather than a SearchResponse.
 */
package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.SearchResponse;

interface CacheValueCodec
{
  static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CacheValueCodec.java#2 $$Change: 768669 $";
  Object encode(SearchResponse pResponse) throws IncompleteCommandException;
  String decode(Object pCacheValue);
}
