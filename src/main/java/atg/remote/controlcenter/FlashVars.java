package atg.remote.controlcenter;

import atg.flex.messaging.services.FlexMessagingService;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The value of the 'FlashVars' object in the host pages of the control center
 * pages. You must set the {@see #configuration} and {@see #messagingService} 
 * properties.
 * 
 * <p>The {@see #initializeValue()} method generates the value. It is based
 * on the request, as well as the configuration for Flex messaging and 
 * for this control center instance.
 * 
 */
public class FlashVars extends GenericService {

  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/controlcenter/FlashVars.java#3 $$Change: 788278 $";
  
  /**
   * Name of parameter for app elem id
   */
  public static final String APP_ELEM_ID_PARAM = "appElemId";
  
  /**
   * Name of parameter for the session ID.
   */
  public static final String JSESSION_ID_PARAM = "jsessionid";

  /**
   * Name of parameter for locale.
   */
  public static final String LOCALE_PARAM = "locale";
  
  /**
   * Parameter that defines the path to the message broker servlet.
   * This is pulled from the 
   * {@see FlexMessagingService#getClientMessageBrokerServletPath()}
   */
  public static final String MESSAGE_BROKER_SERVLET_PATH_PARAM = "messageBrokerServletPath";

  /**
   * Parameter that defines the message destination.
   * This is pulled from the 
   * {@see FlexMessagingService#getClientMessageDestination()}
   */
  public static final String MESSAGE_DESTINATION_PARAM = "messageDestination";

  /**
   * Parameter that defines the message polling interval.
   * This is pulled from the 
   * {@see FlexMessagingService#getClientMessagePollingInterval()}
   */
  public static final String MESSAGE_POLLING_INTERVAL_PARAM = "messagePollingInterval";

  /**
   * App configuration.
   * Required.
   */
  private Configuration mConfiguration;

  /**
   * Value.. if set, this will be used
   * instead of the result of {@see #initializeValue()}.
   */
  private String mValue;

  /**
   * Flex messaging service.
   * Required.
   */
  private FlexMessagingService mMessagingService;

  /**
   * Control center configuration
   * @param pConfiguration
   */
  public void setConfiguration(Configuration pConfiguration) {
    mConfiguration = pConfiguration;
  }

  /**
   * Control center configuration
   * @return
   */
  public Configuration getConfiguration() {
    return mConfiguration;
  }

  /**
   * Set the value of the FlashVars entry. If this is non-null, it is
   * simply returned by {@see #getValue()}.
   * @param pValue
   */
  public void setValue(String pValue) {
    mValue = pValue;
  }

  /**
   * Get the value of the FlashVars entry. If it is null, it is
   * generated first.
   * @return
   */
  public String getValue() {
    // Generated from the current request on each call unless a value was set with setValue;
    // the generated string is not kept, so other requests or sessions never receive it.
    if (mValue == null) {
      return initializeValue();
    }
    return mValue;
  }

  /**
   * Flex messaging service.
   * @param pMessagingService
   */
  public void setMessagingService(FlexMessagingService pMessagingService) {
    mMessagingService = pMessagingService;
  }

  /**
   * Flex messaging service.
   * @return
   */
  public FlexMessagingService getMessagingService() {
    return mMessagingService;
  }

  private String initializeValue() {
    StringBuilder buf = new StringBuilder();

    // Requires a current request with a session, and configuration and messagingService must be
    // set before the first getValue call.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    FlexMessagingService messagingService = getMessagingService();
    
    appendParameter(buf, JSESSION_ID_PARAM, request.getSession().getId());
    appendParameter(buf, LOCALE_PARAM, ServletUtil.getUserLocale());
    appendParameter(buf, APP_ELEM_ID_PARAM, getConfiguration().getApplicationElementId());
    // The broker path is only added when non-null. The destination below relies on appendParameter
    // dropping null values instead.
    if (messagingService.getClientMessageBrokerServletPath() != null) {
      appendParameter(buf, MESSAGE_BROKER_SERVLET_PATH_PARAM, messagingService.getClientMessageBrokerServletPath());
    }
    appendParameter(buf, MESSAGE_DESTINATION_PARAM, messagingService.getClientMessageDestination());
    // A zero or negative polling interval is left out.
    if (messagingService.getClientMessagePollingInterval() > 0) {
      appendParameter(buf, MESSAGE_POLLING_INTERVAL_PARAM, Integer.toString(messagingService.getClientMessagePollingInterval()));
    }
    // Request parameters are copied after the generated ones. Reserved names are skipped
    // case-insensitively so a request cannot override them. getParameter returns only the first
    // value of a repeated parameter.
    for (Enumeration parameterNames = request.getParameterNames(); parameterNames.hasMoreElements(); ) {
      String name = (String) parameterNames.nextElement();
      if (isReservedParameter(name)) {
        continue;
      }
      appendParameter(buf, name, request.getParameter(name));
    }
    
    return buf.toString();
  }

  /**
   * True if the name is one of the parameters generated from the
   * configuration and messaging service.
   * @param pName
   * @return
   */
  private static boolean isReservedParameter(String pName) {
    // The comparison ignores case, so "Locale" or "JSESSIONID" in the request are also dropped.
    return JSESSION_ID_PARAM.equalsIgnoreCase(pName)
      || LOCALE_PARAM.equalsIgnoreCase(pName)
      || APP_ELEM_ID_PARAM.equalsIgnoreCase(pName)
      || MESSAGE_BROKER_SERVLET_PATH_PARAM.equalsIgnoreCase(pName)
      || MESSAGE_DESTINATION_PARAM.equalsIgnoreCase(pName)
      || MESSAGE_POLLING_INTERVAL_PARAM.equalsIgnoreCase(pName);
  }

  /**
   * URL-encode a name or value using UTF-8.
   * @param pValue
   * @return
   */
  private static String urlEncode(String pValue) {
    try {
      // Every JVM supports UTF-8, so the catch is not reached in practice. It is rethrown
      // unchecked so callers need no handler.
      return URLEncoder.encode(pValue, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Append a name-value pair to the buffer, escaping all values.
   * This takes care of separator characters.
   * @param pBuf
   * @param pName
   * @param pValue
   */
  private static void appendParameter(StringBuilder pBuf, String pName, Object pValue) {
    if (pValue == null) {
      return;
    }
    // '&' goes only between pairs, so the result never starts with a separator.
    if (pBuf.length() != 0) {
      pBuf.append('&');
    }
    // The value is URL-encoded first, then escaped for a JavaScript string literal. For example,
    // "a b&c" becomes "a+b%26c", so a separator inside a value cannot split a pair.
    pName = StringEscapeUtils.escapeJavaScript(urlEncode(pName));
    pValue = StringEscapeUtils.escapeJavaScript(urlEncode(pValue.toString()));
    pBuf.append(pName);
    pBuf.append('=');
    pBuf.append(pValue);
  }
}
