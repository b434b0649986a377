package atg.scenario.action;

import atg.core.util.ResourceUtils;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.scenario.dms.DSSMessageSource;
import atg.scenario.targeting.Slot;
import atg.service.dynamo.LangLicense;

import java.util.Map;
import java.util.ResourceBundle;

/**
 * Fills a slot with targeted items.
 */

public class FillSlot extends SlotAction {

  //---------------------------------------------------------------------
  /** 
   * Class version string.
   */
  public static String CLASS_VERSION  =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/FillSlot.java#2 $$Change: 768666 $";

  //---------------------------------------------------------------------
  // Static: Resources
  //---------------------------------------------------------------------
  /** Resources used by this class */
  static final String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  //-----------------------------------
  static final int DEFAULT_PRIORITY = 0;

  //-----------------------------------
  public static final String PARAM_PRIORITY = "priority";

  //---------------------------------------
  /**
   * DSS Message Source. 
   */
  private DSSMessageSource mDSSMessageSource;

  //---------------------------------------
  /**
   * Flag to fire SlotItemsFilledMessage
   * while the first fillSlot at this slot.
   */
  private boolean mFireSlotItemsFilledMessage = false;

  //---------------------------------------
  /**
   * Returns the slot target priority.
   */
  int getPriority(ProcessExecutionContext pContext) 
    throws ProcessException 
  {
    // The cast holds because initialize registers priority with type Integer, and values are
    // checked against it. An absent priority gives DEFAULT_PRIORITY, 0.
    Integer priority = (Integer)getParameterValue(PARAM_PRIORITY, pContext);
    
    if (priority == null)
      return DEFAULT_PRIORITY;

    return priority.intValue();
  }
  
  //-----------------------------------
  /**
   * Initializes the {@link SlotAction}, then the slot priority, and
   * verifies that values, ids or a targeter were given.
   */
  public void initialize(Map pParameters) 
    throws ProcessException
  {
    // The check below reads values, ids and targeter, which FillSlot itself never stores. So
    // super.initialize must run first.
    super.initialize(pParameters);

    // Priority is optional and must evaluate to an Integer.
    storeOptionalParameter(pParameters, PARAM_PRIORITY, Integer.class);

    // Verify required parameters present 
    if (getParameterExpression ("values") == null &&
        getParameterExpression ("ids") == null &&
        getParameterExpression ("targeter") == null)
      throw new ProcessException(ResourceUtils.getMsgResource("slotActionNoValuesIdsOrTargeter", MY_RESOURCE_NAME, sResourceBundle));

  }
  
  //-----------------------------------
  /**
   * Adds the targeted items to the slot at the specified target
   * priority.
   */
  protected void executeAction(ProcessExecutionContext pContext) 
    throws ProcessException
  {
    Slot slot = getSlot(pContext);
    // The priority is resolved per context, so it can differ from one individual to the next.
    slot.addAll(getValues(slot, pContext), getPriority(pContext));
    
    // Fire fillSlotItemMessage while the fillSlot action is run
    // for the first time.
    if (mFireSlotItemsFilledMessage && slot != null
        && slot.getGeneration() == 1
        && mDSSMessageSource != null) {
      // Fires only when configured to, and only while the slot generation is 1.
      mDSSMessageSource.fireSlotItemsFilledMessage(slot);
    }
  }

  //-----------------------------------
  /**
   * This returns the Process Action Name for this class of action.
   * @returns "fillSlot"
   */
  public String getActionName() {
    return "fillSlot";
  }
  
  //---------------------------------------
  /**
   * Configure method called by Process Loading.
   */
  public void configure(Object pConfiguration)
      throws ProcessException
  {
    // The superclass is configured first; the cast below assumes a SlotActionConfiguration.
    super.configure(pConfiguration);
    // Initialize defaults
    SlotActionConfiguration config = (SlotActionConfiguration)pConfiguration;

    // Get the needed flag.
    mFireSlotItemsFilledMessage = config.isFireSlotItemsFilledMessage();
    // If fire SlotItemsFilledMessage, extract a copy of DSSMessageSource, and they will be used at execution time
    if (mFireSlotItemsFilledMessage) {
      // A missing message source fails here at configure time, instead of being skipped later at
      // execution.
      mDSSMessageSource = config.getDSSMessageSource();

      // Make sure mDSSMessageSource exists.
      if (mDSSMessageSource == null) {
        // The action name is the message argument.
        Object[] args = {getActionName()};
        throw new ProcessException(
              ResourceUtils.getMsgResource(
                    "fillSlotNoDSSMessageSource",
                    MY_RESOURCE_NAME,
                    sResourceBundle, args));
      }
    }
  }


}
