package atg.search.routing;

public class DefaultCacheKeyCreator
  implements CacheKeyCreator
  {
  /**
 * Substitute for the keyword __VERSION__
 */
  public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/DefaultCacheKeyCreator.java#2 $$Change: 768669 $";


  /**
   * This method builds the key that identifies an object in the
   * query cache.  The key is a combination of the cache key value of the
   * target names and the request.
   *
   * @param pTargetNames - the target names providing the cache key value
   * @param pPreparedRequest - the prepared request whose request is part of the key
   *
   * @return  an object that represents a cached value (and must match on hashcode/equals)
   *
   */
    public Object makeKey (SearchTargetNames pTargetNames, PreparedRequest pPreparedRequest)
    {
      // Only the prepared request's underlying request goes into the key, along with the targets'
      // cache key value. Prepared requests wrapping the same request for the same targets
      // therefore share one cache entry. A null argument throws NullPointerException.
      return new QueryCacheKey(pTargetNames.getCacheKeyValue(),
        pPreparedRequest.getRequest());
    }
  }
