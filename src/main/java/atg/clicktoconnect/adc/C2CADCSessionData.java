package atg.clicktoconnect.adc;

import atg.clicktoconnect.C2CTokenGenerator;

/**
 * C2CADCSessionData stores data for the current ADC call flow.
 * The session data includes the C2C token generator.  Thus, the same token
 * used to generate the hyperlink will also be sent to the C2C agent tools.
 */
public class C2CADCSessionData {

  /** Class version of this file. */
  public static final String CLASS_VERSION =
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/C2CADCSessionData.java#2 $$Change: 768672 $";

  // ---------------------------------------------------------------------------

  // --- Property: TokenGenerator

  private C2CTokenGenerator mTokenGenerator;

  //---------------------------------------------------------------------------

  /**
   * Sets the tokenGenerator.
   * <c:copy-param
   *   source="tokenGenerator"
   *   type="atg.clicktoconnect.C2CTokenGenerator"
   * />
   */
  public void setTokenGenerator(C2CTokenGenerator pTokenGenerator) {
    // Holding the generator here lets the token built into the hyperlink also reach the agent
    // tools. CallTokenProcessor calls through this value without a null check, so it must be set
    // before that processor runs.
    mTokenGenerator = pTokenGenerator;
  }

  /**
   * Returns the tokenGenerator.
   * <c:return-param source="tokenGenerator" type="atg.clicktoconnect.C2CTokenGenerator" />
   */
  public C2CTokenGenerator getTokenGenerator() {
    return mTokenGenerator;
  }
}
