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
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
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

  private ServiceMap mAssetServices = new ServiceMap();
  private AssetService mDefaultAssetService;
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
    SessionInfo session = ServiceUtils.getSessionInfo();
    if (session == null)
      throw new RemoteOperationException("No session information for the asset editor");
    return session.getCurrentApplicationInfo();
  }

  /** Returns the editor with an id, or null. */
  public AssetEditorInfo getEditorInfo(String pUID) throws RemoteOperationException {
    return getApplicationInfo().getAssetEditorInfo(pUID);
  }

  AssetEditorInfo requireEditorInfo(String pUID) throws RemoteOperationException {
    AssetEditorInfo info = getEditorInfo(pUID);
    if (info == null)
      throw new RemoteOperationException("No asset editor " + pUID);
    return info;
  }

  /** Closes an editor; true if it was open. */
  public boolean removeEditor(String pUID) throws RemoteOperationException {
    return getApplicationInfo().getInfoPerAssetEditor().remove(pUID) != null;
  }

  /** Returns the asset service of a type of a container. */
  protected AssetService getAssetService(String pContainerPath, String pType) {
    Object service = mAssetServices.get(pContainerPath + ServiceUtils.TYPE_DELIMITER + pType);
    if (service == null)
      service = mAssetServices.get(pContainerPath);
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
    if (service == null)
      throw new RemoteOperationException("No asset service for " + pContainerPath + ServiceUtils.TYPE_DELIMITER + pType);
    info.setAssetService(service);
    getApplicationInfo().addAssetEditorInfo(pUID, info);
    return info;
  }

  void initializeViews(AssetEditorInfo pInfo) throws RemoteOperationException {
    try {
      pInfo.initializeItemMapping(null);
    }
    catch (ItemMappingException e) {
      throw new RemoteOperationException(e);
    }
    Map<String, AssetViewService> views = new LinkedHashMap<String, AssetViewService>();
    for (MappedItemView view : pInfo.getItemMapping().getViewMappings()) {
      AssetViewService service = getAssetViewService(view.getName());
      if (service != null)
        views.put(view.getName(), service);
    }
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
      throw new RemoteOperationException(e.getMessage());
    }
    AssetEditorInfo info = openEditor(pUID, asset.getContainerPath(), asset.getType());
    info.setAssetWrapper(asset);
    initializeViews(info);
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
    if (info.getAssetWrapper() == null)
      return createReturnState(info, -1);
    initializeViews(info);
    return createReturnState(info, 0);
  }

  /** Returns the state of an editor with one of its views. */
  public AssetEditorReturnState getAssetView(String pUID, int pViewIndex) throws RemoteOperationException {
    AssetEditorInfo info = requireEditorInfo(pUID);
    info.getAssetService().clearMessages();
    return createReturnState(info, pViewIndex);
  }

  /** Validates the views' updates and, when they are valid, saves them to the asset. */
  public AssetEditorReturnState updateAsset(String pUID, Collection pUpdates) throws RemoteOperationException {
    AssetEditorInfo info = requireEditorInfo(pUID);
    AssetService service = info.getAssetService();
    service.clearMessages();
    service.validateUpdateAsset(info, pUpdates);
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
    HttpServletRequest request = (pRequest.getRequest() != null) ? pRequest.getRequest() : pRequest;
    if (!ServletFileUpload.isMultipartContent(request))
      throw new ServletException("The upload is not a multipart request");
    try {
      List<FileItem> items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
      for (FileItem item : items) {
        if (item.isFormField())
          continue;
        FileUploadPropertyServiceInfo upload = new FileUploadPropertyServiceInfo();
        upload.setContent(item.get());
        upload.setFileSize((int) item.getSize());
        info.getAssetPropertyServiceData().put(pPropertyName, upload);
        if (isLoggingDebug())
          logDebug("Uploaded " + item.getSize() + " bytes for " + pPropertyName + " of editor " + pUID);
        return;
      }
      throw new ServletException("The upload holds no file");
    }
    catch (FileUploadException e) {
      throw new ServletException(e);
    }
  }

  //-------------------------------------
  /** The editor's state with a view (none when pViewIndex is out of range) and the call's messages. */
  protected AssetEditorReturnState createReturnState(AssetEditorInfo pInfo, int pViewIndex) {
    AssetService service = pInfo.getAssetService();
    AssetEditorState state = new AssetEditorState();
    if (pInfo.getAssetWrapper() != null) {
      state.setAsset(service.createAssetState(pInfo));
      state.setAssetDescriptor(service.createAssetDescriptorState(pInfo));
    }
    List<String> names = new ArrayList<String>();
    if (pInfo.getItemMapping() != null) {
      List<MappedItemView> views = pInfo.getItemMapping().getViewMappings();
      for (MappedItemView view : views)
        names.add(view.getName());
      if (pViewIndex >= 0 && pViewIndex < views.size()) {
        MappedItemView view = views.get(pViewIndex);
        AssetViewService viewService = pInfo.getAssetViewService(view.getName());
        if (viewService != null) {
          state.setCurrentViewIndex(pViewIndex);
          state.setCurrentAssetView(viewService.createAssetViewState(pInfo, view, pViewIndex));
        }
      }
    }
    state.setViewDisplayNames(names);
    if (service instanceof AssetServiceImpl)
      state.setRefreshInfo(((AssetServiceImpl) service).getRefreshInfo());
    AssetEditorReturnState result = new AssetEditorReturnState();
    result.setAssetEditorState(state);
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
    if (pMessages != null) {
      for (MessageInfo m : pMessages) {
        if (m == null)
          continue;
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
