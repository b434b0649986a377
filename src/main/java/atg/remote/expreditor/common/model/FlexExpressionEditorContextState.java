package atg.remote.expreditor.common.model;

/**
 *  This class represents a context id, and debug state
 */
public class FlexExpressionEditorContextState {

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/FlexExpressionEditorContextState.java#2 $$Change: 768697 $";

  /**
   * The context ID.
   * */
  private String mContextId;

  /**
   * The debug state -- controls visual behavior in Flex.
   */
  private boolean mDebug;

  /**
   * Both fields start at their defaults, a null context id and debug false, and are filled only
   * through the setters.
   */
  public FlexExpressionEditorContextState() {
  }

  /**
     * Get the context ID -- used for tracking which context initiated an expreditor session.
     *
     * @return the context ID.
     */
    public String getContextId() {
        return mContextId;
    }

    /**
     * Set the context ID.
     *
     * @param pContextId The ID of this context session.
     */
    public void setContextId(String pContextId) {
        this.mContextId = pContextId;
    }

    /**
     * Get the debug state.  Controls visual behavior in Flex.
     *
     * @return Whether we are in debug mode or not.
     */
    public boolean getDebug() {
        return mDebug;
    }

    /**
     * Set the debug state.  Controls visual behavior in Flex.
     *
     * @param pDebug The debug state
     */
    public void setDebug(boolean pDebug) {
        this.mDebug = pDebug;
    }


}
