/*
 * The choice is made on every call from the request alone, and the one shared instance keeps no
 * state.
 */
package atg.portal.framework;

import javax.servlet.http.HttpServletRequest;

/**
 * Names the device output a request is rendered for: the one set in the request attribute
 * {@link #DEVICE_OUTPUT_ATTRIBUTE}, else "wmlURL" for a client that accepts WML, else "htmlURL".
 */
public class DeviceOutputFactory
{
  public static final String DEVICE_OUTPUT_ATTRIBUTE = "atg.paf.DeviceOutput";
  public static final String HTML = "htmlURL";
  public static final String WML = "wmlURL";

  static final DeviceOutputFactory sSingleton = new DeviceOutputFactory();

  public static DeviceOutputFactory getSingleton() {
    return sSingleton;
  }

  public String getDeviceOutputName(HttpServletRequest pRequest) {
    // An attribute that is set but is not a String is ignored, and the Accept header decides
    // instead.
    Object o = pRequest.getAttribute(DEVICE_OUTPUT_ATTRIBUTE);
    if (o instanceof String)
      return (String) o;
    String accept = pRequest.getHeader("Accept");
    if (accept != null && accept.indexOf("vnd.wap.wml") >= 0 && accept.indexOf("text/html") < 0)
      return WML;
    return HTML;
  }
}
