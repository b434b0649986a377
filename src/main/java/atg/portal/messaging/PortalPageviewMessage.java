/*
 * Carries the details of one page view. The constructor fills every field, passing the profile id
 * and message type to FrameworkMessage, and only getters follow.
 */
package atg.portal.messaging;

import atg.portal.alert.FrameworkMessage;

/** Sent when a profile views a portal page: which page, through which device and modes. */
public class PortalPageviewMessage
  extends FrameworkMessage
{
  private String mPageId;
  private String mPagePath;
  private String mOutputDevice;
  private String mDisplayMode;
  private String mGearMode;
  private boolean mPersonalized;

  /**
   * The argument order differs from the getters: the profile id comes after the modes, and the
   * message type comes last, after the personalized flag.
   */
  public PortalPageviewMessage(String pPageId,
    String pPagePath,
    String pOutputDevice,
    String pDisplayMode,
    String pGearMode,
    String pProfileId,
    boolean pIsPersonalized,
    String pMessageType)
  {
    super(pProfileId, pMessageType);
    mPageId = pPageId;
    mPagePath = pPagePath;
    mOutputDevice = pOutputDevice;
    mDisplayMode = pDisplayMode;
    mGearMode = pGearMode;
    mPersonalized = pIsPersonalized;
  }

  public String getPageId() { return mPageId; }
  public String getPagePath() { return mPagePath; }
  public String getOutputDevice() { return mOutputDevice; }
  public String getDisplayMode() { return mDisplayMode; }
  public String getGearMode() { return mGearMode; }
  public boolean isPersonalized() { return mPersonalized; }
}
