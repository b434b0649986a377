package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.utils.SearchMessageParser;

/**
 * <p>The CompressedCacheValueCodec only caches a the xml from a Search Response, eliminating non-xml data.
 * <p>{@link atg.search.routing.command.search.SearchResponse}
 */
public class CompressedCacheValueCodec
  extends GZIPCacheValueCodec
{
  /**
   * Convenience for getting the version identifier
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/CompressedCacheValueCodec.java#2 $$Change: 768669 $";  //-----------------------------------

  /**
   * Off by default. encode then returns the String itself, and decode casts the cached value back
   * to String.
   */
  private boolean mGzip = false;

  /**
   * Override the parent method to store just the SearchResponse xml.
   *
   * @param pResponse - {@link atg.search.routing.command.search.SearchResponse}
   * @return pResponse as compressed xml, gzipped when gzip is enabled.
   * @throws atg.search.routing.command.IncompleteCommandException
   */
  @Override
  public Object encode(SearchResponse pResponse)
    throws IncompleteCommandException
  {
    String compXml = null;
    // Reuses the parser already held by the engine response. Otherwise the raw xml string is
    // parsed here.
    if (pResponse.getSearchEngineResponse().getParser() != null) {
      compXml = pResponse.getSearchEngineResponse().getParser().generateCompressedXml();
    }
    else {
      SearchMessageParser parser = SearchMessageParser.parseMessage(pResponse.getXmlString().toCharArray());
      compXml = parser.generateCompressedXml();
    }

    if (isGzip()) {
      // getBytes() uses the platform default charset, so the bytes depend on the JVM's default.
      return gzip(compXml.getBytes());
    }
    else {
      return compXml;
    }
  }

  /**
   * Override the parent method to produce the cached SearchResponse xml as a String,
   * unzipping it when gzip is enabled.
   * @param pCacheValue - the cached SearchResponse xml.
   * @return String - the SearchResponse xml as a String.
   *
   */
  @Override
  public String decode(Object pCacheValue) {
    // decode picks its path from the current flag, not from the value, so values stored under the
    // other setting take the wrong path. Changing the flag therefore clashes with values already
    // cached.
    if (isGzip()) {
      return super.decode(pCacheValue);
    }
    else {
      return (String) pCacheValue;
    }
  }

  public boolean isGzip()
  {
    return mGzip;
  }

  public void setGzip(boolean pGzip)
  {
    mGzip = pGzip;
  }
}
