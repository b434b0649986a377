/*
 * Carries the inputs of one repository operation call as a plain bean: subject and object asset
 * URIs with their bucket IDs, the subject asset types, a parent asset URI, a browse context ID,
 * and a map of extra string parameters. Every field starts null, and each setter stores the given
 * reference as it is, so the caller and this object share the same list or map.
 */
package atg.remote.assetmanager.operations.model;

import java.util.List;
import java.util.Map;

public class RepositoryOperationInvocationState {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/operations/model/RepositoryOperationInvocationState.java#3 $$Change: 788278 $";

  /**
   * These fields have package access, so other code in this package can read or write them without
   * going through the accessors.
   */
  List<String> mSubjectAssetURIs = null;
  List<String> mSubjectBucketIDs = null;
  List<String> mObjectAssetURIs = null;
  List<String> mObjectBucketIDs = null;
  String mParentAssetURI = null;
  String mBrowseContextId = null;
  List<String> mSubjectAssetTypes= null;
  Map<String, String> mAdditionalParameters = null;

  /**
   * Each getter returns null until its matching setter has run, so callers must handle an unset
   * field.
   */
  public List<String> getSubjectAssetURIs() { return mSubjectAssetURIs; }

  public void setSubjectAssetURIs(List<String> pSubjectAssetURIs) { mSubjectAssetURIs = pSubjectAssetURIs; }

  public List<String> getObjectAssetURIs() { return mObjectAssetURIs; }

  public void setObjectAssetURIs(List<String> pObjectAssetURIs) { mObjectAssetURIs = pObjectAssetURIs; }

  public String getParentAssetURI() { return mParentAssetURI; }

  public void setParentAssetURI(String pParentAssetURI) { mParentAssetURI = pParentAssetURI; }

  public String getBrowseContextId() { return mBrowseContextId; }

  public void setBrowseContextId(String pBrowseContextId) { mBrowseContextId = pBrowseContextId; }

  public List<String> getSubjectAssetTypes() { return mSubjectAssetTypes; }

  public void setSubjectAssetTypes(List<String> pSubjectAssetTypes) { mSubjectAssetTypes = pSubjectAssetTypes; }

  public Map<String, String> getAdditionalParameters() { return mAdditionalParameters; }

  public void setAdditionalParameters(Map<String, String> pAdditionalParameters) { mAdditionalParameters = pAdditionalParameters; }

  public List<String> getSubjectBucketIDs() { return mSubjectBucketIDs; }

  public void setSubjectBucketIDs(List<String> pSubjectBucketIDs) { this.mSubjectBucketIDs = pSubjectBucketIDs; }

  public List<String> getObjectBucketIDs() { return mObjectBucketIDs; }

  public void setObjectBucketIDs(List<String> pObjectBucketIDs) { this.mObjectBucketIDs = pObjectBucketIDs; }
}
