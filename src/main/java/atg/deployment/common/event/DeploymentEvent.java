/*
 * Immutable record of one deployment state change: the deployment's id, old and new state numbers,
 * type, mode, and whether it is the first apply of a switch deployment.
 */
package atg.deployment.common.event;

/** A deployment changed its state (see atg.deployment.common.Constants). */
public class DeploymentEvent
{
  private final String mDeploymentId;
  private final int mOldState;
  private final int mNewState;
  private final int mDeploymentType;
  private final int mDeploymentMode;
  private final boolean mSwitchFirstApply;

  public DeploymentEvent(String pDeploymentId, int pOldState, int pNewState, int pDeploymentType,
                         int pDeploymentMode, boolean pSwitchFirstApply) {
    mDeploymentId = pDeploymentId;
    mOldState = pOldState;
    mNewState = pNewState;
    mDeploymentType = pDeploymentType;
    mDeploymentMode = pDeploymentMode;
    mSwitchFirstApply = pSwitchFirstApply;
  }

  public String getDeploymentId() { return mDeploymentId; }
  public int getOldState() { return mOldState; }
  public int getNewState() { return mNewState; }
  /** @return the type: full or incremental */
  public int getDeploymentType() { return mDeploymentType; }
  /** @return the mode: online or switch */
  public int getDeploymentMode() { return mDeploymentMode; }
  /** @return true on the first of the applies of a switch deployment (to the shadow) */
  public boolean isSwitchFirstApply() { return mSwitchFirstApply; }

  public String toString() {
    // Example: id d1 going from 0 to 703 with type 2, mode 11 and first apply prints "deployment
    // d1 0->703 type=2 mode=11 first apply"; the suffix is left off otherwise.
    return "deployment " + mDeploymentId + " " + mOldState + "->" + mNewState + " type=" + mDeploymentType
      + " mode=" + mDeploymentMode + (mSwitchFirstApply ? " first apply" : "");
  }
}
