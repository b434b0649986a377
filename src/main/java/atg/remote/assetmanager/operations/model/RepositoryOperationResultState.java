package atg.remote.assetmanager.operations.model;

import atg.remote.assetmanager.common.model.RefreshInfo;
import atg.remote.assetmanager.common.model.ResultStateImpl;

import java.util.Map;

/**
 * This holds the result state for a repository operation.
 *
 * @see atg.remote.assetmanager.operations.service.RepositoryOperationService
 *
 */
public class RepositoryOperationResultState extends ResultStateImpl {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/model/RepositoryOperationResultState.java#3 $$Change: 788278 $";

  /**
   * container for any refresh type information that is needed for refreshing the client.
   *
   * @beaninfo description:  Information that the client needs to refresh its representation
   */
  private RefreshInfo mRefreshInfo=null;

  /**
   * Map of instructions to apply after the repository operation.
   */
  private Map<String, Object> mPostRepositoryOperationInstructions=null;


  /**
   * Get the container for refresh type information that the client will need to refresh its representation.
   * Created lazily on first access.
   *
   * @beaninfo expert: true
   *           description: the container for refresh type information that the client will need to refresh its representation.
   */
  public RefreshInfo getRefreshInfo() {
    // Lazy creation means this getter never returns null. That holds even after
    // setRefreshInfo(null): the next call builds a fresh, empty RefreshInfo.
    if (mRefreshInfo==null) {
      mRefreshInfo=new RefreshInfo();
    }
    return mRefreshInfo;
  }

  /**
   * Set the container for refresh type information that the client will need to refresh its representation.
   *
   * @param pRefreshInfo
   */
  public void setRefreshInfo(RefreshInfo pRefreshInfo) {
    // Passing null here drops the current refresh data rather than leaving the getter able to
    // return null.
    this.mRefreshInfo = pRefreshInfo;
  }

  /**
   * Set the operations instructions.
   *
   * @param pPostRepositoryOperationInstructions
   */
  public void setPostRepositoryOperationInstructions(Map<String, Object> pPostRepositoryOperationInstructions) {
    this.mPostRepositoryOperationInstructions = pPostRepositoryOperationInstructions;
  }

  /**
   * Get the operations instructions.
   */
  public Map<String, Object> getPostRepositoryOperationInstructions(){
    // Unlike getRefreshInfo, this is not created on demand and returns null until a map has been
    // set.
    return this.mPostRepositoryOperationInstructions;
  }
}
