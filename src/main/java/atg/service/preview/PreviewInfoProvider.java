/*
 * A contract for sources of preview information. PreviewInfoService calls getInfoJson on each
 * provider and stores the result under that provider's configured key in one combined JSON object.
 */
package atg.service.preview;

import atg.json.JSONObject;

/**
 * This interface is used by {@link PreviewInfoService} to get preview related information
 * in form of JSON object to be added to response.
 * Clients that would like to retrieve preview related information at the client side may implement this class.
 *
 */
public interface PreviewInfoProvider
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/service/preview/PreviewInfoProvider.java#1 $$Change: 788278 $";

  /**
   * Gets preview related information to send in response at the client side.
   * @return information needed for preview
   */
  JSONObject getInfoJson();
}
