package atg.scenario.action;

import atg.multisite.SiteContextManager;
import atg.scenario.dms.DSSMessageSource;
import atg.targeting.TargetingSourceMap;

/**
 * Struct class holding configuration parameters for SlotAction.
 */
public class SlotActionConfiguration
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/SlotActionConfiguration.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  /**
   * This is the Object passed to targeters. See
   * TargetingSourceMap for more details.
   */
  TargetingSourceMap mTargetingSourceMap;

  /**
   * Get the TargetingSourceMap. See the property description for more details.
   */
  public TargetingSourceMap getTargetingSourceMap()
  {
    return mTargetingSourceMap;
  }

  /**
   * Set the TargetingSourceMap. See the property description for more details.
   */
  public void setTargetingSourceMap(TargetingSourceMap pSourceMap)
  {
    // This is required: SlotAction.configure throws when this is null.
    mTargetingSourceMap = pSourceMap;
  }

  //-------------------------------------

  /**
   * A flag that indicates whether a ScenarioSlotItemsFilled jms
   * message should be fired. The default is false
   */
  private boolean mFireSlotItemsFilledMessage = false;

  /**
   * Get the flag that indicates whether a ScenarioSlotItemsFilled jms
   * message should be fired.
   */
  public boolean isFireSlotItemsFilledMessage()
  {
    // The default is false, so no message is fired unless this is set explicitly.
    return mFireSlotItemsFilledMessage;
  }

  /**
   * Set the flag that indicates whether a ScenarioSlotItemsFilled jms
   * message should be fired.
   */
  public void setFireSlotItemsFilledMessage(boolean pFireSlotItemsFilledMessage)
  {
    mFireSlotItemsFilledMessage = pFireSlotItemsFilledMessage;
  }

  /**
   * The DSSMessageSource is used to send messages to the Message Distribution
   * System (the JMS service).
   */
  private DSSMessageSource mDSSMessageSource;

  /**
   * Get the DSSMessageSource that is used to send messages to the
   * dss topic.
   */
  public DSSMessageSource getDSSMessageSource()
  {
    return mDSSMessageSource;
  }

  /**
   * Set the DSSMessageSource that is used to send messages to the
   * dss topic.
   */
  public void setDSSMessageSource(DSSMessageSource pMessageSource)
  {
    mDSSMessageSource = pMessageSource;
  }

  //-------------------------------------

  public void setSiteContextManager(SiteContextManager siteContextManager)
  {
    // This is optional. SlotAction only fails on it being null when a site parameter is actually
    // given.
    mSiteContextManager = siteContextManager;
  }

  public SiteContextManager getSiteContextManager()
  {
    return mSiteContextManager;
  }

  private SiteContextManager mSiteContextManager;
}
