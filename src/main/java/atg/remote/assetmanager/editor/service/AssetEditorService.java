/*
 * Serves the rich client's asset editor over remote calls, keeping each editor's state in the
 * session's current ApplicationInfo under the UID that the client chooses. The opening calls
 * (getAsset, createAsset, multiEdit) build an AssetEditorInfo, pick its AssetService, read the
 * item mapping and pick a service for each view. Later calls look the editor up again by UID and
 * fail if it is gone. Messages live on the asset service, so each operation clears them before
 * working, and createReturnState reads them back into the returned state. Multi-edit hands its
 * work to a background workbench operation on a tile, whose report is polled separately.
 */
package atg.remote.assetmanager.editor.service;

import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.common.model.MessageState;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.SessionInfo;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.AssetEditorState;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.multiedit.model.MultiEditReport;
import atg.remote.assetmanager.multiedit.service.MultiEditBackgroundable;
import atg.remote.assetmanager.workbench.service.Backgroundable;
import atg.remote.assetmanager.workbench.service.WorkbenchException;
import atg.remote.assetmanager.workbench.service.WorkbenchService;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * The rich client's asset editor service. Each editor the client opens has
 * an id (UID) under which the user's session keeps an AssetEditorInfo: the
 * asset, and the asset, view and property services that edit it. The asset
 * service is the one configured for the asset's full type (repository
 * path:item type), else for its repository path, else the default one; a
 * view's service the one configured for the view's name, else the default
 * one. Each call returns the editor's state: the asset, the views' names and
 * the current view, and the messages of the call.
 */
public class AssetEditorService extends GenericService {

  /**
   * Keys are either the full type (container path, delimiter, type) or the bare container path; a
   * value that is not an AssetService is passed over in favour of the default.
   */
  private ServiceMap mAssetServices = new ServiceMap();
  private AssetService mDefaultAssetService;
  /**
   * Keyed by view name; a missing or non-service entry falls back to mDefaultAssetViewService.
   */
  private ServiceMap mAssetViewServices = new ServiceMap();
  private AssetViewService mDefaultAssetViewService;

  /** Asset services by full type or repository path. */
  public ServiceMap getAssetServices() { return mAssetServices; }
  public void setAssetServices(ServiceMap pServices) { mAssetServices = pServices; }

  public AssetService getDefaultAssetService() { return mDefaultAssetService; }
  public void setDefaultAssetService(AssetService pService) { mDefaultAssetService = pService; }

  /** View services by view name. */
  public ServiceMap getAssetViewServices() { return mAssetViewServices; }
  public void setAssetViewServices(ServiceMap pServices) { mAssetViewServices = pServices; }

  public AssetViewService getDefaultAssetViewService() { return mDefaultAssetViewService; }
  public void setDefaultAssetViewService(AssetViewService pService) { mDefaultAssetViewService = pService; }

  //-------------------------------------
  // The editors of the session
  //-------------------------------------

  ApplicationInfo getApplicationInfo() throws RemoteOperationException {
    // Editors are stored per session, so a call without session information cannot reach any
    // editor.
    SessionInfo session = ServiceUtils.getSessionInfo();
    if (session == null)
      throw new RemoteOperationException("No session information for the asset editor");
    return session.getCurrentApplicationInfo();
  }

  /** Returns the editor with an id, or null. */
  public AssetEditorInfo getEditorInfo(String pUID) throws RemoteOperationException {
    return getApplicationInfo().getAssetEditorInfo(pUID);
  }

  /**
   * Used by the operations that need an editor already opened; a stale or unknown UID becomes a
   * remote error rather than a null.
   */
  AssetEditorInfo requireEditorInfo(String pUID) throws RemoteOperationException {
    AssetEditorInfo info = getEditorInfo(pUID);
    if (info == null)
      throw new RemoteOperationException("No asset editor " + pUID);
    return info;
  }

  /** Closes an editor; true if it was open. */
  public boolean removeEditor(String pUID) throws RemoteOperationException {
    // Removes only the session's entry for the UID; the editor's services are left as they are.
    return getApplicationInfo().getInfoPerAssetEditor().remove(pUID) != null;
  }

  /** Returns the asset service of a type of a container. */
  protected AssetService getAssetService(String pContainerPath, String pType) {
    // Example: for path P and type T, the key P, delimiter, T is tried first, then P alone. The
    // path-only lookup happens only when the full key has no entry at all, so a full-key entry
    // that is not an AssetService goes straight to the default.
    Object service = mAssetServices.get(pContainerPath + ServiceUtils.TYPE_DELIMITER + pType);
    if (service == null)
      service = mAssetServices.get(pContainerPath);
    // The result is null only when the default asset service is also unset.
    return (service instanceof AssetService) ? (AssetService) service : mDefaultAssetService;
  }

  /** Returns the service of a view. */
  protected AssetViewService getAssetViewService(String pViewName) {
    Object service = mAssetViewServices.get(pViewName);
    return (service instanceof AssetViewService) ? (AssetViewService) service : mDefaultAssetViewService;
  }

  AssetEditorInfo openEditor(String pUID, String pContainerPath, String pType) throws RemoteOperationException {
    AssetEditorInfo info = new AssetEditorInfo(pUID);
    info.setAssetContainerPath(pContainerPath);
    info.setAssetType(pType);
    AssetService service = getAssetService(pContainerPath, pType);
    // The service is checked before the editor is registered, so a failed lookup leaves the
    // session unchanged.
    if (service == null)
      throw new RemoteOperationException("No asset service for " + pContainerPath + ServiceUtils.TYPE_DELIMITER + pType);
    info.setAssetService(service);
    // Registered before any asset is set; getAsset and createAsset fill in the asset afterwards.
    getApplicationInfo().addAssetEditorInfo(pUID, info);
    return info;
  }

  void initializeViews(AssetEditorInfo pInfo) throws RemoteOperationException {
    try {
      // Mapping errors are rethrown as remote errors that wrap the cause.
      pInfo.initializeItemMapping(null);
    }
    catch (ItemMappingException e) {
      throw new RemoteOperationException(e);
    }
    // LinkedHashMap keeps the views in the mapping's order; a view with no service at all, not
    // even the default one, is left out.
    Map<String, AssetViewService> views = new LinkedHashMap<String, AssetViewService>();
    for (MappedItemView view : pInfo.getItemMapping().getViewMappings()) {
      AssetViewService service = getAssetViewService(view.getName());
      if (service != null)
        views.put(view.getName(), service);
    }
    // Replaces the editor's whole view-service map, discarding the services of any earlier
    // mapping.
    pInfo.setAssetViewServices(views);
  }

  //-------------------------------------
  // Operations
  //-------------------------------------

  /** Opens an editor on an asset and returns its state with the first view. */
  public AssetEditorReturnState getAsset(String pUID, String pAssetURI) throws RemoteOperationException {
    AssetWrapper asset;
    try {
      asset = ServiceUtils.getAsset(pAssetURI);
    }
    catch (AssetResolverException e) {
      // Only the resolver error's message is passed on to the client.
      throw new RemoteOperationException(e.getMessage());
    }
    AssetEditorInfo info = openEditor(pUID, asset.getContainerPath(), asset.getType());
    // Set before initializeViews, because the item mapping is read from the asset whenever one is
    // present.
    info.setAssetWrapper(asset);
    initializeViews(info);
    // Cleared before validation so that the returned state shows only this call's messages.
    info.getAssetService().clearMessages();
    info.getAssetService().validateGetAsset(info);
    return createReturnState(info, 0);
  }

  /**
   * Opens an editor on a new asset of a type (under a parent asset when
   * pParentAssetURI is given) and returns its state with the first view.
   */
  public AssetEditorReturnState createAsset(String pUID, String pContainerPath, String pTypeName, String pParentAssetURI,
                                            String pLinkPropertyName, boolean pReverseLink)
    throws RemoteOperationException
  {
    AssetEditorInfo info = openEditor(pUID, pContainerPath, pTypeName);
    info.getAssetService().clearMessages();
    info.getAssetService().createAsset(info, pContainerPath, pTypeName, pParentAssetURI, pLinkPropertyName, pReverseLink);
    // The asset service is expected to set the wrapper. When it has not, no views are read and
    // index -1 returns a state with no current view, while the editor stays registered.
    if (info.getAssetWrapper() == null)
      return createReturnState(info, -1);
    initializeViews(info);
    return createReturnState(info, 0);
  }

  /** Returns the state of an editor with one of its views. */
  public AssetEditorReturnState getAssetView(String pUID, int pViewIndex) throws RemoteOperationException {
    AssetEditorInfo info = requireEditorInfo(pUID);
    info.getAssetService().clearMessages();
    // An index outside the views yields a state with the view names but no current view.
    return createReturnState(info, pViewIndex);
  }

  /** Validates the views' updates and, when they are valid, saves them to the asset. */
  public AssetEditorReturnState updateAsset(String pUID, Collection pUpdates) throws RemoteOperationException {
    AssetEditorInfo info = requireEditorInfo(pUID);
    AssetService service = info.getAssetService();
    service.clearMessages();
    service.validateUpdateAsset(info, pUpdates);
    // Saves only when validation raised no errors and the service reports that the updates change
    // the asset; otherwise the asset is left as it is and the state carries the validation
    // messages.
    if (!service.hasErrors() && service.isModifiedAsset(info, pUpdates))
      service.updateAsset(info, pUpdates);
    return createReturnState(info, 0);
  }

  /** Validates the views' updates of a new asset and, when they are valid, adds the asset. */
  public AssetEditorReturnState addAsset(String pUID, Collection pUpdates) throws RemoteOperationException {
    AssetEditorInfo info = requireEditorInfo(pUID);
    AssetService service = info.getAssetService();
    service.clearMessages();
    service.validateNewAsset(info, pUpdates);
    // Validation errors block the add and come back in the returned state.
    if (!service.hasErrors())
      service.addAsset(info, pUpdates);
    return createReturnState(info, 0);
  }

  /**
   * Keeps a file that the client uploads (multipart POST) for a property of
   * an editor's asset until the property is updated: its content goes into
   * the editor's property service data as a FileUploadPropertyServiceInfo.
   *
   * @param pUploadSessionId the client's upload session (the upload comes
   *   with the session of the request)
   */
  public void performFileUpload(DynamoHttpServletRequest pRequest, String pUID, String pUploadSessionId,
                                String pPropertyName)
    throws ServletException
  {
    AssetEditorInfo info = requireEditorInfo(pUID);
    // Uses the wrapped container request when there is one, so the multipart body is parsed from
    // the underlying servlet request rather than from the wrapper.
    HttpServletRequest request = (pRequest.getRequest() != null) ? pRequest.getRequest() : pRequest;
    if (!ServletFileUpload.isMultipartContent(request))
      throw new ServletException("The upload is not a multipart request");
    try {
      // DiskFileItemFactory with its defaults keeps small items in memory and larger ones in
      // temporary files; item.get below loads the whole content into memory.
      List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
      for (FileItem item : items) {
        if (item.isFormField())
          continue;
        FileUploadPropertyServiceInfo upload = new FileUploadPropertyServiceInfo();
        upload.setContent(item.get());
        upload.setFileSize((int) item.getSize());
        // Only the first file item is stored, under the property name, and it replaces any earlier
        // upload for that property; the return below means any further files are ignored.
        info.getAssetPropertyServiceData().put(pPropertyName, upload);
        if (isLoggingDebug())
          logDebug("Uploaded " + item.getSize() + " bytes for " + pPropertyName + " of editor " + pUID);
        return;
      }
      // Reached only when every part was a plain form field.
      throw new ServletException("The upload holds no file");
    }
    catch (FileUploadException e) {
      throw new ServletException(e);
    }
  }

  //-------------------------------------
  // Multi-edit
  //-------------------------------------

  private String mWorkbenchServicePath = "/atg/remote/assetmanager/workbench/service/WorkbenchService";
  /**
   * Defaults to -1 and is passed as it is to every multi-edit operation.
   */
  private int mMultiEditTransactionBatchSize = -1;

  /** The Nucleus path of the session's workbench service. */
  public String getWorkbenchServicePath() { return mWorkbenchServicePath; }
  public void setWorkbenchServicePath(String pPath) { mWorkbenchServicePath = pPath; }

  /** How many assets a multi-edit changes in one transaction; -1 for no transactions of its own. */
  public int getMultiEditTransactionBatchSize() { return mMultiEditTransactionBatchSize; }
  public void setMultiEditTransactionBatchSize(int pSize) { mMultiEditTransactionBatchSize = pSize; }

  WorkbenchService getWorkbenchService() throws RemoteOperationException {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Resolved in the current request's scope, so this works only on a request thread; without a
    // request the lookup gives null and the call fails.
    Object service = (request == null) ? null : request.resolveName(mWorkbenchServicePath);
    if (!(service instanceof WorkbenchService))
      throw new RemoteOperationException("No workbench service " + mWorkbenchServicePath);
    return (WorkbenchService) service;
  }

  /**
   * Multi-edit: gives the same property updates to several assets of a type
   * of a container. An editor pUID is opened over them; the assets are
   * changed in the background as the workbench tile pTileId's operation,
   * whose outcome getMultiEditReport answers.
   */
  public void multiEdit(String pUID, String pContainerPath, String pType, String pTileId,
                        List<SimpleAsset> pItems, Collection pUpdates) throws RemoteOperationException {
    WorkbenchService workbenchService = getWorkbenchService();
    // Checked first, so a busy tile rejects the call before any editor is created or registered.
    if (workbenchService.isOperationRunning(pTileId))
      throw new RemoteOperationException("An operation already runs on " + pTileId);
    AssetEditorInfo info = new MultiEditEditorInfo(pUID);
    info.setAssetContainerPath(pContainerPath);
    info.setAssetType(pType);
    AssetService service = getAssetService(pContainerPath, pType);
    if (service == null)
      throw new RemoteOperationException("No asset service for " + pContainerPath + ServiceUtils.TYPE_DELIMITER + pType);
    info.setAssetService(service);
    // No asset is set, so the views come from the mapping of the type and container.
    initializeViews(info);
    getApplicationInfo().addAssetEditorInfo(pUID, info);

    MultiEditBackgroundable operation = createMultiEditBackgroundable();
    operation.setTileId(pTileId);
    // Editability is judged for the container's repository and this one type.
    boolean editable = ServiceUtils.isDataEditable(ServiceUtils.getRepositoryFromNameOrPath(pContainerPath),
                                                   java.util.Collections.singletonList(pType));
    initializeMultiEditBackgroundable(operation, workbenchService, pUID, info, pItems, pUpdates, editable,
                                      ThreadSecurityManager.currentUser());
    try {
      // If the start fails, the editor stays registered under pUID.
      workbenchService.startOperation(pTileId, operation);
    }
    catch (WorkbenchException e) {
      throw new RemoteOperationException(e);
    }
  }

  /** The report of the multi-edit last run on a tile; null while it runs or if none ran. */
  public MultiEditReport getMultiEditReport(String pTileId) throws RemoteOperationException {
    WorkbenchService workbenchService = getWorkbenchService();
    Backgroundable operation = workbenchService.getOperation(pTileId);
    // Null while the tile's operation is running, and also when the tile has no operation or its
    // operation is not a multi-edit.
    if (!(operation instanceof MultiEditBackgroundable) || workbenchService.isOperationRunning(pTileId))
      return null;
    return ((MultiEditBackgroundable) operation).getMultiEditReport();
  }

  /** Creates the multi-edit operation. */
  protected MultiEditBackgroundable createMultiEditBackgroundable() {
    return new MultiEditBackgroundable();
  }

  /** Gives the multi-edit operation what it works on and the caller's request, user and profile. */
  protected void initializeMultiEditBackgroundable(MultiEditBackgroundable pMultiEditBackgroundable,
      WorkbenchService pWorkbenchService, String pUID, AssetEditorInfo pEditorInfo, List<SimpleAsset> pItems,
      Collection pUpdates, boolean pIsDataEditable, User pUser) {
    // Every value, including the profile and the request, is taken from the caller's thread now,
    // so the background operation gets them as they are at start time.
    pMultiEditBackgroundable.setWorkbench(pWorkbenchService.getWorkbench());
    pMultiEditBackgroundable.setAssetEditorInfo(pEditorInfo);
    pMultiEditBackgroundable.setItems(pItems);
    pMultiEditBackgroundable.setUpdates(pUpdates);
    pMultiEditBackgroundable.setIsDataEditable(pIsDataEditable);
    pMultiEditBackgroundable.setUser(pUser);
    pMultiEditBackgroundable.setProfile(ServletUtil.getCurrentUserProfile());
    pMultiEditBackgroundable.setTransactionBatchSize(mMultiEditTransactionBatchSize);
    pMultiEditBackgroundable.setLoggingError(isLoggingError());
    pMultiEditBackgroundable.createFakeRequest(ServletUtil.getCurrentRequest());
  }

  //-------------------------------------
  /** The editor's state with a view (none when pViewIndex is out of range) and the call's messages. */
  protected AssetEditorReturnState createReturnState(AssetEditorInfo pInfo, int pViewIndex) {
    AssetService service = pInfo.getAssetService();
    AssetEditorState state = new AssetEditorState();
    // Asset and descriptor states exist only once the editor has an asset; a new asset that is not
    // yet created has neither.
    if (pInfo.getAssetWrapper() != null) {
      state.setAsset(service.createAssetState(pInfo));
      state.setAssetDescriptor(service.createAssetDescriptorState(pInfo));
    }
    List<String> names = new ArrayList<String>();
    if (pInfo.getItemMapping() != null) {
      List<MappedItemView> views = pInfo.getItemMapping().getViewMappings();
      for (MappedItemView view : views)
        names.add(view.getName());
      // Example: with three views, index 2 selects the third, while 3 or -1 selects none; the
      // names list always holds all three.
      if (pViewIndex >= 0 && pViewIndex < views.size()) {
        MappedItemView view = views.get(pViewIndex);
        AssetViewService viewService = pInfo.getAssetViewService(view.getName());
        // A view whose service was left out by initializeViews gets no current view, even when the
        // index is valid.
        if (viewService != null) {
          state.setCurrentViewIndex(pViewIndex);
          state.setCurrentAssetView(viewService.createAssetViewState(pInfo, view, pViewIndex));
        }
      }
    }
    state.setViewDisplayNames(names);
    // Refresh info comes only from AssetServiceImpl; with other services it stays unset.
    if (service instanceof AssetServiceImpl)
      state.setRefreshInfo(((AssetServiceImpl) service).getRefreshInfo());
    AssetEditorReturnState result = new AssetEditorReturnState();
    result.setAssetEditorState(state);
    // Also set on its own; it is null when no current view was chosen.
    result.setAssetViewState(state.getCurrentAssetView());
    result.setErrorState(messageState(service.getErrors()));
    result.setWarningState(messageState(service.getWarnings()));
    result.setSuccessState(messageState(service.getSuccessMessages()));
    result.setInformationState(messageState(service.getInformationMessages()));
    return result;
  }

  /** Gathers messages: those with a key (a property) by key, the others as general messages. */
  static MessageState messageState(List<MessageInfo> pMessages) {
    MessageState state = new MessageState();
    List<String> general = new ArrayList<String>();
    Map<String, String> specific = new HashMap<String, String>();
    Map<String, String> displayNames = new HashMap<String, String>();
    // A null list or null entries yield empty collections, never null ones.
    if (pMessages != null) {
      for (MessageInfo m : pMessages) {
        if (m == null)
          continue;
        // Example: messages (null, Saved) and (name, Required) give general [Saved] and specific
        // {name: Required}; a second message with the key name would replace Required.
        if (m.getMessageKey() == null)
          general.add(m.getMessage());
        else {
          specific.put(m.getMessageKey(), m.getMessage());
          if (m.getMessageKeyDisplayName() != null)
            displayNames.put(m.getMessageKey(), m.getMessageKeyDisplayName());
        }
      }
    }
    state.setGeneralMessages(general);
    state.setSpecificMessages(specific);
    state.setSpecificMessageDisplayNames(displayNames);
    return state;
  }
}
