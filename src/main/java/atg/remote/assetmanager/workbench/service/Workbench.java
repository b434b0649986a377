/*
 * Holds one client window's tiles by tile id and at most one running background operation, and
 * pushes that operation's life to the client. Tiles keep the order they were added in; adding a
 * tile whose id is already present replaces it but keeps its old position. startOperation records
 * the running tile and operation under the object's lock and sends a first progress message.
 * updateProgress stores a running Progress on the tile and sends it. sendComplete, sendCanceled
 * and sendError each end the operation first and then send their message. send looks up the
 * messaging service on every call, and its runtime failures become WorkbenchException.
 */
package atg.remote.assetmanager.workbench.service;

import atg.flex.messaging.services.FlexMessagingService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.common.model.Progress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The workbench of one client window: its tiles, in order, and the one
 * background operation (such as a multi-edit) that may run on a tile. The
 * operation's progress, end and errors are pushed to the client through the
 * messaging service, on the subtopic of the workbench's context id.
 */
public class Workbench {

  /** Path of the messaging service that pushes operation messages. */
  public static final String MESSAGING_SERVICE_PATH = "/atg/flex/messaging/services/FlexMessagingService";

  public static final String MESSAGE_PROGRESS = "progress";
  public static final String MESSAGE_COMPLETE = "complete";
  public static final String MESSAGE_CANCELED = "canceled";
  public static final String MESSAGE_ERROR = "error";
  public static final String MESSAGE_REPORT_COMPLETE = "reportComplete";

  private String mContextId;
  /**
   * Keyed by each tile's id as read when it was added, so changing a tile's id later leaves it
   * under the old key.
   */
  private Map<String, WorkbenchTile> mTiles = new LinkedHashMap<String, WorkbenchTile>();
  /**
   * mRunningTileId and mRunningOperation are set together in startOperation and cleared together
   * in endOperation, always under the object's lock.
   */
  private String mRunningTileId;
  private Backgroundable mRunningOperation;

  public Workbench(String pContextId) {
    mContextId = pContextId;
  }

  public String getContextId() { return mContextId; }

  /** The tiles, in the order they were added. */
  public List<WorkbenchTile> getTiles() {
    // A new list on each call, so callers can change it without touching the map.
    return new ArrayList<WorkbenchTile>(mTiles.values());
  }

  public void addTile(WorkbenchTile pTile) { mTiles.put(pTile.getTileId(), pTile); }

  public WorkbenchTile getTile(String pTileId) { return mTiles.get(pTileId); }

  public WorkbenchTile removeTile(String pTileId) { return mTiles.remove(pTileId); }

  /** The id of the tile an operation runs on, or null. */
  public synchronized String getRunningTileId() { return mRunningTileId; }

  /** The operation that runs, or null. */
  public synchronized Backgroundable getRunningOperation() { return mRunningOperation; }

  //-------------------------------------
  /** Starts an operation on a tile; only one operation runs at a time. */
  public synchronized void startOperation(String pTileId, Backgroundable pOperation) throws WorkbenchException {
    // The guard is on the tile id alone: a second start is refused until endOperation clears it.
    if (mRunningTileId != null)
      throw new WorkbenchException("An operation already runs on tile " + mRunningTileId);
    WorkbenchTile tile = getTile(pTileId);
    // If the tile's startOperation throws, the running fields are never set, so the workbench does
    // not treat the operation as running.
    if (tile != null)
      tile.startOperation();
    mRunningTileId = pTileId;
    mRunningOperation = pOperation;
    // The start is announced as 0 of 0. If sending fails, the running fields are already set and
    // stay set until an end call clears them.
    send(MESSAGE_PROGRESS, pTileId, 0, 0, null);
  }

  /** Reports that pDone of pTotal items of the running operation are done. */
  public void updateProgress(String pTileId, int pDone, int pTotal) throws WorkbenchException {
    WorkbenchTile tile = getTile(pTileId);
    if (tile != null) {
      // The tile keeps the latest counts, e.g. 3 of 10, so a client that reloads the tile sees
      // them; an unknown tile id skips this but the message is still sent.
      Progress progress = new Progress(pDone, pTotal);
      progress.setStatus(Progress.STATUS_RUNNING);
      tile.setProgress(progress);
    }
    send(MESSAGE_PROGRESS, pTileId, pDone, pTotal, null);
  }

  /** Ends the running operation: all of it was done. */
  public void sendComplete(String pTileId, int pDone, int pTotal) throws WorkbenchException {
    // Ending comes before sending, so the tile is already free when the client hears of the end;
    // if endOperation throws, no message is sent.
    endOperation(pTileId);
    send(MESSAGE_COMPLETE, pTileId, pDone, pTotal, null);
  }

  /** Ends the running operation: it was stopped after pDone of pTotal items. */
  public void sendCanceled(String pTileId, int pDone, int pTotal) throws WorkbenchException {
    endOperation(pTileId);
    send(MESSAGE_CANCELED, pTileId, pDone, pTotal, null);
  }

  /** Ends the running operation with an error (pMessage may be null). */
  public void sendError(String pTileId, String pMessage, Throwable pError) throws WorkbenchException {
    endOperation(pTileId);
    String message = pMessage;
    // The error's own message is used only when no message was passed; if both are null, the body
    // has no "message" entry at all.
    if (message == null && pError != null)
      message = pError.getMessage();
    send(MESSAGE_ERROR, pTileId, 0, 0, message);
  }

  /** Tells the client that the report of the operation on a tile can be read. */
  public void handleOperationReportComplete(String pTileId) {
    try {
      send(MESSAGE_REPORT_COMPLETE, pTileId, 0, 0, null);
    }
    catch (WorkbenchException e) {
      // the report stays readable; the client asks for it again
    }
  }

  /**
   * Resets the tile's progress and lets it end its operation. The running fields are cleared only
   * when pTileId is the tile recorded as running, so ending another tile leaves them as they are.
   */
  protected synchronized void endOperation(String pTileId) throws WorkbenchException {
    WorkbenchTile tile = getTile(pTileId);
    if (tile != null) {
      tile.setProgress(new Progress());
      tile.endOperation();
    }
    if (pTileId != null && pTileId.equals(mRunningTileId)) {
      mRunningTileId = null;
      mRunningOperation = null;
    }
  }

  /** Pushes a message about an operation to the client of this workbench. */
  protected void send(String pKind, String pTileId, int pDone, int pTotal, String pMessage)
    throws WorkbenchException
  {
    // When there is no global Nucleus, no messaging service at that path, or no message broker,
    // the message is dropped and no error is raised.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    Object service = (nucleus == null) ? null : nucleus.resolveName(MESSAGING_SERVICE_PATH);
    if (!(service instanceof FlexMessagingService)
        || ((FlexMessagingService) service).getMessageBroker() == null)
      return;
    // For updateProgress("t1", 3, 10) the body is {kind=progress, tileId=t1, done=3, total=10};
    // the message goes out on the subtopic named by the context id.
    Map<String, Object> body = new HashMap<String, Object>();
    body.put("kind", pKind);
    body.put("tileId", pTileId);
    body.put("done", Integer.valueOf(pDone));
    body.put("total", Integer.valueOf(pTotal));
    if (pMessage != null)
      body.put("message", pMessage);
    try {
      ((FlexMessagingService) service).sendMessage(this, mContextId, body);
    }
    catch (RuntimeException e) {
      // Only runtime failures of sending are caught and wrapped; the cause is kept.
      throw new WorkbenchException(e);
    }
  }
}
