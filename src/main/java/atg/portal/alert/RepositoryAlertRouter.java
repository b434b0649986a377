/*
 * Turns one alert into per-user repository items. sendAlert picks the TargetHandler for the target
 * type from targetHandlers and asks it for the users of each target id. It removes duplicates and
 * adds one item per user inside one transaction. A missing handler or an empty target list is
 * logged and nothing is stored; storage errors are logged, not thrown. mAlertCount tallies the
 * items added across calls.
 */
package atg.portal.alert;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Delivers alerts: the target handler of the target type (targetHandlers, by type such as
 * alert_user, alert_role, alert_organization) names the users of each target id, and each
 * of them gets one item of alertItemDescriptorName in alertRepository, holding the user's
 * id, the message type, the message and the time.
 */
public class RepositoryAlertRouter extends GenericService implements AlertRouter
{
  private ServiceMap mTargetHandlers;
  public void setTargetHandlers(ServiceMap pTargetHandlers) { mTargetHandlers = pTargetHandlers; }
  public ServiceMap getTargetHandlers() { return mTargetHandlers; }

  private MutableRepository mAlertRepository;
  public void setAlertRepository(MutableRepository pAlertRepository) { mAlertRepository = pAlertRepository; }
  public MutableRepository getAlertRepository() { return mAlertRepository; }

  private String mAlertItemDescriptorName = "alert";
  public void setAlertItemDescriptorName(String pName) { mAlertItemDescriptorName = pName; }
  public String getAlertItemDescriptorName() { return mAlertItemDescriptorName; }

  private TransactionManager mTransactionManager;
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }
  public TransactionManager getTransactionManager() { return mTransactionManager; }

  /**
   * Guarded by this object's lock; raised once per item added.
   */
  private long mAlertCount;
  /** The number of alerts stored since the start */
  public synchronized long getAlertCount() { return mAlertCount; }

  public void sendAlert(String pTargetType, String[] pTargetIds, Serializable pMessage, String pMessageType) {
    // A null map or a null type gives no handler, rather than a lookup with a null key.
    TargetHandler handler = (mTargetHandlers == null || pTargetType == null) ? null
      : (TargetHandler) mTargetHandlers.get(pTargetType);
    if (handler == null) {
      if (isLoggingError())
        logError("No target handler for target type " + pTargetType + "; alert " + pMessageType + " not sent");
      return;
    }
    if (pTargetIds == null || pTargetIds.length == 0) {
      if (isLoggingWarning())
        logWarning("Alert " + pMessageType + " of type " + pTargetType + " names no target");
      return;
    }
    // LinkedHashSet keeps first-seen order and drops repeats, so a user reached through two listed
    // roles gets one alert.
    Set<String> userIds = new LinkedHashSet<String>();
    for (String target : pTargetIds) {
      RepositoryItem[] users = handler.getUserList(target);
      // Null user arrays and null users from the handler are skipped.
      if (users == null)
        continue;
      for (RepositoryItem user : users) {
        if (user != null)
          userIds.add(user.getRepositoryId());
      }
    }
    TransactionDemarcation td = new TransactionDemarcation();
    try {
      // REQUIRED joins the caller's transaction if one is active, otherwise it starts one, so all
      // users' items share it.
      td.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
      for (String userId : userIds) {
        MutableRepositoryItem alert = getAlertRepository().createItem(getAlertItemDescriptorName());
        alert.setPropertyValue("userId", userId);
        alert.setPropertyValue("messageType", pMessageType);
        // The message is stored as its String.valueOf text; a null message is stored as "null".
        alert.setPropertyValue("message", String.valueOf(pMessage));
        alert.setPropertyValue("creationDate", new java.sql.Timestamp(System.currentTimeMillis()));
        getAlertRepository().addItem(alert);
        synchronized (this) {
          mAlertCount++;
        }
        if (isLoggingDebug())
          logDebug("Alert " + pMessageType + " for user " + userId);
      }
    }
    catch (RepositoryException | TransactionDemarcationException e) {
      // A failure stops the loop, so users after it get no item; nothing is thrown to the caller.
      if (isLoggingError())
        logError("Unable to store alert " + pMessageType, e);
    }
    finally {
      try {
        // end always runs, finishing whatever begin started, even after a failure.
        td.end();
      }
      catch (TransactionDemarcationException e) {
        if (isLoggingError())
          logError(e);
      }
    }
  }
}
