package atg.clicktoconnect.adc;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.AssignmentProcessor;
import atg.core.util.StringUtils;
import atg.multisite.SiteContextManager;

/**
 * The SiteProcessor extends the AssignmentProcessor, and defines the behavior
 * for rendering the variable value.
 */
public class SiteProcessor extends AssignmentProcessor {
  /** Class version string. */
  public static final String CLASS_VERSION =
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/SiteProcessor.java#2 $$Change: 768672 $";

  /**
   * This placeholder is sent when no current site is set, and consumers can match on this exact
   * value.
   */
  public static final String NO_SITE = "atg.noSite";

  @Override
  protected String getVariableValue(ADCRequestData pRequestData) {
    // Find the current site id and return it to the ADC variable.
    String id = SiteContextManager.getCurrentSiteId();

    // A null or blank site id is replaced by NO_SITE, so the variable never receives a blank
    // value.
    if(StringUtils.isBlank(id)) {
      // No current site, use the placeholder id.
      id = NO_SITE;
    }

    return id;
  }
}
