package atg.search.routing.command.deploy;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.RoutingCommandException;
import atg.search.routing.command.SearchEngineCommandResponse;
import atg.search.routing.command.SearchEngineRequestImpl;
import atg.search.routing.command.SearchEngineResponse;

/**
 * Asks an engine to copy the content of its physical partition to the deployment
 * share, under the project and logical partition names, so other environments can
 * load it. The copy runs on in the engine; BackupStatus tells when it is done.
 */
public class BackupPhysicalPartition extends SearchEngineRequestImpl {

  private static final String SEARCH_PROJECT_ID = "SearchProjectId";
  private static final String SEARCH_PROJECT_NAME = "SearchProjectName";
  private static final String LOGICAL_PARTITION_NAME = "LogicalPartitionName";
  private static final String PHYSICAL_PARTITION_ID = "PhysicalPartitionId";
  private static final String DEPLOYMENT_SHARE = "DeploymentShare";

  private String mSearchProjectId;
  private String mSearchProjectName;
  private String mLogicalPartitionName;
  private String mPhysicalPartitionId;
  private String mDeploymentShare;

  public String getRequestTag() {
    return "BackupPhysicalPartition";
  }

  public String getSearchProjectId() {
    return mSearchProjectId;
  }

  public void setSearchProjectId(String pSearchProjectId) {
    mSearchProjectId = pSearchProjectId;
  }

  public String getSearchProjectName() {
    return mSearchProjectName;
  }

  public void setSearchProjectName(String pSearchProjectName) {
    mSearchProjectName = pSearchProjectName;
  }

  public String getLogicalPartitionName() {
    return mLogicalPartitionName;
  }

  public void setLogicalPartitionName(String pLogicalPartitionName) {
    mLogicalPartitionName = pLogicalPartitionName;
  }

  public String getPhysicalPartitionId() {
    return mPhysicalPartitionId;
  }

  public void setPhysicalPartitionId(String pPhysicalPartitionId) {
    mPhysicalPartitionId = pPhysicalPartitionId;
  }

  /** @return the directory, shared by the engines' machines, the content is copied to */
  private String mIdeaMapFilename;
  private String mStorageFilename;

  /** @return where in the deployment share the engine copies the partition: project/logical/physical/index.xml */
  String getBackupPath() {
    return getSearchProjectId() + java.io.File.separator + getLogicalPartitionName() + java.io.File.separator
      + getPhysicalPartitionId() + java.io.File.separator + "index.xml";
  }

  /** @return the name, in the deployment share, of the backed-up idea map file */
  public String getIdeaMapFilename() {
    return (mIdeaMapFilename != null) ? mIdeaMapFilename : getBackupPath();
  }

  public void setIdeaMapFilename(String pIdeaMapFilename) {
    mIdeaMapFilename = pIdeaMapFilename;
  }

  /** @return the name, in the deployment share, of the backed-up storage file */
  public String getStorageFilename() {
    return (mStorageFilename != null) ? mStorageFilename : getBackupPath() + ".stg";
  }

  public void setStorageFilename(String pStorageFilename) {
    mStorageFilename = pStorageFilename;
  }

  public String getDeploymentShare() {
    return mDeploymentShare;
  }

  public void setDeploymentShare(String pDeploymentShare) {
    mDeploymentShare = pDeploymentShare;
  }

  protected void getBodyXML(StringBuilder pBuf) throws IncompleteCommandException {
    appendRequiredElem(pBuf, SEARCH_PROJECT_ID, getSearchProjectId());
    appendOptionalElem(pBuf, SEARCH_PROJECT_NAME, getSearchProjectName());
    appendRequiredElem(pBuf, LOGICAL_PARTITION_NAME, getLogicalPartitionName());
    appendRequiredElem(pBuf, PHYSICAL_PARTITION_ID, getPhysicalPartitionId());
    appendRequiredElem(pBuf, DEPLOYMENT_SHARE, getDeploymentShare());
  }

  public SearchEngineCommandResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException {
    return new Response(pResponse);
  }

  /**
   * The engine's answer to the start of the copy.
   */
  public static class Response extends SearchEngineCommandResponse {
    public Response(SearchEngineResponse pResponse) {
      super(pResponse);
    }
  }
}
