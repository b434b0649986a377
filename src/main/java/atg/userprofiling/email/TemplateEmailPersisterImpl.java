package atg.userprofiling.email;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * Keeps mailings in a repository: one item of type <code>mailingItemType</code> per mailing,
 * with its status, counts, times and recipients in properties whose names are configurable.
 * A mailing is restartable while its status is "pending" or "running" and it belongs to this
 * server (<code>uniqServerId</code>).
 */
public class TemplateEmailPersisterImpl extends TemplateEmailPersister
{
  public static final String STATUS_PENDING = "pending";
  public static final String STATUS_RUNNING = "running";

  MutableRepository mRepository;
  TransactionManager mTransactionManager;
  String mMailingItemType = "mailing";
  String mUniqServerId;

  String mNamePropertyName = "name";
  String mStatusPropertyName = "status";
  String mBatchedPropertyName = "batched";
  String mStartTimePropertyName = "startTime";
  String mEndTimePropertyName = "endTime";
  String mNumToSendPropertyName = "numToSend";
  String mNumSentPropertyName = "numSent";
  String mNumErrorsPropertyName = "numErrors";
  String mNumSkippedPropertyName = "numSkipped";
  String mNumBouncesPropertyName = "numBounces";
  String mNumSoftBouncesPropertyName = "numSoftBounces";
  String mBatchExecutionIdPropertyName = "batchExecutionId";
  String mUniqServerIdPropertyName = "uniqServerId";
  String mRecipientsPropertyName = "recipients";

  //-------------------------------------
  // Properties
  //-------------------------------------
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  public String getMailingItemType() { return mMailingItemType; }
  public void setMailingItemType(String pType) { mMailingItemType = pType; }

  /** The id of this server, stored with the mailings it sends */
  public String getUniqServerId() { return mUniqServerId; }
  public void setUniqServerId(String pId) { mUniqServerId = pId; }

  public String getNamePropertyName() { return mNamePropertyName; }
  public void setNamePropertyName(String pName) { mNamePropertyName = pName; }
  public String getStatusPropertyName() { return mStatusPropertyName; }
  public void setStatusPropertyName(String pName) { mStatusPropertyName = pName; }
  public String getBatchedPropertyName() { return mBatchedPropertyName; }
  public void setBatchedPropertyName(String pName) { mBatchedPropertyName = pName; }
  public String getStartTimePropertyName() { return mStartTimePropertyName; }
  public void setStartTimePropertyName(String pName) { mStartTimePropertyName = pName; }
  public String getEndTimePropertyName() { return mEndTimePropertyName; }
  public void setEndTimePropertyName(String pName) { mEndTimePropertyName = pName; }
  public String getNumToSendPropertyName() { return mNumToSendPropertyName; }
  public void setNumToSendPropertyName(String pName) { mNumToSendPropertyName = pName; }
  public String getNumSentPropertyName() { return mNumSentPropertyName; }
  public void setNumSentPropertyName(String pName) { mNumSentPropertyName = pName; }
  public String getNumErrorsPropertyName() { return mNumErrorsPropertyName; }
  public void setNumErrorsPropertyName(String pName) { mNumErrorsPropertyName = pName; }
  public String getNumSkippedPropertyName() { return mNumSkippedPropertyName; }
  public void setNumSkippedPropertyName(String pName) { mNumSkippedPropertyName = pName; }
  public String getNumBouncesPropertyName() { return mNumBouncesPropertyName; }
  public void setNumBouncesPropertyName(String pName) { mNumBouncesPropertyName = pName; }
  public String getNumSoftBouncesPropertyName() { return mNumSoftBouncesPropertyName; }
  public void setNumSoftBouncesPropertyName(String pName) { mNumSoftBouncesPropertyName = pName; }
  public String getBatchExecutionIdPropertyName() { return mBatchExecutionIdPropertyName; }
  public void setBatchExecutionIdPropertyName(String pName) { mBatchExecutionIdPropertyName = pName; }
  public String getUniqServerIdPropertyName() { return mUniqServerIdPropertyName; }
  public void setUniqServerIdPropertyName(String pName) { mUniqServerIdPropertyName = pName; }
  public String getRecipientsPropertyName() { return mRecipientsPropertyName; }
  public void setRecipientsPropertyName(String pName) { mRecipientsPropertyName = pName; }

  //-------------------------------------
  // Items
  //-------------------------------------
  MutableRepositoryItem getMailingItem(String pMailingId) throws TemplateEmailException {
    try {
      MutableRepositoryItem item = mRepository.getItemForUpdate(pMailingId, mMailingItemType);
      if (item == null)
        throw new TemplateEmailException("No mailing " + pMailingId);
      return item;
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  void update(MutableRepositoryItem pItem) throws TemplateEmailException {
    try {
      mRepository.updateItem(pItem);
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  void setProperty(String pMailingId, String pPropertyName, Object pValue) throws TemplateEmailException {
    MutableRepositoryItem item = getMailingItem(pMailingId);
    item.setPropertyValue(pPropertyName, pValue);
    update(item);
  }

  Integer getCount(String pMailingId, String pPropertyName) throws TemplateEmailException {
    Object value = getMailingItem(pMailingId).getPropertyValue(pPropertyName);
    return (value == null) ? Integer.valueOf(0) : Integer.valueOf(((Number) value).intValue());
  }

  void increment(String pMailingId, String pPropertyName) throws TemplateEmailException {
    MutableRepositoryItem item = getMailingItem(pMailingId);
    Object value = item.getPropertyValue(pPropertyName);
    item.setPropertyValue(pPropertyName, Integer.valueOf((value == null) ? 1 : ((Number) value).intValue() + 1));
    update(item);
  }

  /**
   * The info of a mailing item.
   */
  public TemplateEmailInfoImpl createEmailInfoFromRepositoryItem(RepositoryItem pItem) {
    TemplateEmailInfoImpl info = new TemplateEmailInfoImpl();
    info.setMailingId(pItem.getRepositoryId());
    info.setMailingName((String) pItem.getPropertyValue(mNamePropertyName));
    info.setBatched(Boolean.TRUE.equals(pItem.getPropertyValue(mBatchedPropertyName)));
    info.setBatchExecutionId((String) pItem.getPropertyValue(mBatchExecutionIdPropertyName));
    return info;
  }

  //-------------------------------------
  // TemplateEmailPersister
  //-------------------------------------
  /**
   * Store a new mailing with its recipients; the info gets the new mailing's id.
   */
  public boolean persistEmailInfo(TemplateEmailInfo pEmailInfo, Collection pRecipients)
    throws TemplateEmailException
  {
    try {
      MutableRepositoryItem item = mRepository.createItem(mMailingItemType);
      item.setPropertyValue(mNamePropertyName, pEmailInfo.getMailingName());
      item.setPropertyValue(mStatusPropertyName, STATUS_PENDING);
      item.setPropertyValue(mBatchedPropertyName, Boolean.valueOf(pEmailInfo.isBatched()));
      item.setPropertyValue(mBatchExecutionIdPropertyName, pEmailInfo.getBatchExecutionId());
      item.setPropertyValue(mUniqServerIdPropertyName, mUniqServerId);
      List recipients = new ArrayList();
      for (Iterator i = pRecipients.iterator(); i.hasNext(); ) {
        Object recipient = i.next();
        recipients.add((recipient instanceof RepositoryItem)
                       ? ((RepositoryItem) recipient).getRepositoryId() : String.valueOf(recipient));
      }
      item.setPropertyValue(mRecipientsPropertyName, recipients);
      item.setPropertyValue(mNumToSendPropertyName, Integer.valueOf(recipients.size()));
      mRepository.addItem(item);
      pEmailInfo.setMailingId(item.getRepositoryId());
      return true;
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  public String getStatus(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    return (String) getMailingItem(pEmailInfo.getMailingId()).getPropertyValue(mStatusPropertyName);
  }

  public void setStatus(TemplateEmailInfo pEmailInfo, String pStatus) throws TemplateEmailException {
    setProperty(pEmailInfo.getMailingId(), mStatusPropertyName, pStatus);
  }

  public Integer getNumToSend(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumToSendPropertyName);
  }

  public Integer getNumSent(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumSentPropertyName);
  }

  public Integer getNumErrors(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumErrorsPropertyName);
  }

  public Integer getNumBounces(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumBouncesPropertyName);
  }

  public Integer getNumSoftBounces(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumSoftBouncesPropertyName);
  }

  public Integer getNumSkipped(String pMailingId) throws TemplateEmailException {
    return getCount(pMailingId, mNumSkippedPropertyName);
  }

  public void incrementNumSent(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    increment(pEmailInfo.getMailingId(), mNumSentPropertyName);
  }

  public void incrementNumErrors(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    increment(pEmailInfo.getMailingId(), mNumErrorsPropertyName);
  }

  public void incrementNumSkipped(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    increment(pEmailInfo.getMailingId(), mNumSkippedPropertyName);
  }

  public void setStartTime(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    setProperty(pEmailInfo.getMailingId(), mStartTimePropertyName, new Timestamp(System.currentTimeMillis()));
  }

  public void setEndTime(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    setProperty(pEmailInfo.getMailingId(), mEndTimePropertyName, new Timestamp(System.currentTimeMillis()));
  }

  /**
   * This server's mailings that are pending or running.
   */
  public TemplateEmailInfo[] getRestartableMailings() throws TemplateEmailException {
    return getRestartableMailings(null);
  }

  public TemplateEmailInfo[] getRestartableMailings(boolean pBatched) throws TemplateEmailException {
    return getRestartableMailings(Boolean.valueOf(pBatched));
  }

  TemplateEmailInfo[] getRestartableMailings(Boolean pBatched) throws TemplateEmailException {
    RepositoryItem[] items = queryServerMailings(mUniqServerId);
    List infos = new ArrayList();
    for (int i = 0; items != null && i < items.length; i++) {
      Object status = items[i].getPropertyValue(mStatusPropertyName);
      boolean batched = Boolean.TRUE.equals(items[i].getPropertyValue(mBatchedPropertyName));
      if ((STATUS_PENDING.equals(status) || STATUS_RUNNING.equals(status)) &&
          (pBatched == null || pBatched.booleanValue() == batched))
        infos.add(createEmailInfoFromRepositoryItem(items[i]));
    }
    return (TemplateEmailInfo[]) infos.toArray(new TemplateEmailInfo[infos.size()]);
  }

  RepositoryItem[] queryServerMailings(String pUniqServerId) throws TemplateEmailException {
    try {
      RepositoryView view = mRepository.getView(mMailingItemType);
      QueryBuilder qb = view.getQueryBuilder();
      if (pUniqServerId == null)
        return view.executeQuery(qb.createIsNullQuery(qb.createPropertyQueryExpression(mUniqServerIdPropertyName)));
      return view.executeQuery
        (qb.createComparisonQuery(qb.createPropertyQueryExpression(mUniqServerIdPropertyName),
                                  qb.createConstantQueryExpression(pUniqServerId),
                                  QueryBuilder.EQUALS));
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  public List getRecipients(String pMailingId) throws TemplateEmailException {
    List recipients = (List) getMailingItem(pMailingId).getPropertyValue(mRecipientsPropertyName);
    return (recipients == null) ? new ArrayList() : new ArrayList(recipients);
  }

  /**
   * Make the given mailing one of this server's.
   */
  public void migrateMailings(String pMailingId) throws TemplateEmailException {
    setProperty(pMailingId, mUniqServerIdPropertyName, mUniqServerId);
  }

  /**
   * Move the mailings of one server (batched ones only if asked) to another.
   */
  public void migrateMailings(String pFromUniqServerId, String pToUniqServerId, boolean pMigrateBatched)
    throws TemplateEmailException
  {
    RepositoryItem[] items = queryServerMailings(pFromUniqServerId);
    for (int i = 0; items != null && i < items.length; i++) {
      if (!pMigrateBatched && Boolean.TRUE.equals(items[i].getPropertyValue(mBatchedPropertyName)))
        continue;
      setProperty(items[i].getRepositoryId(), mUniqServerIdPropertyName, pToUniqServerId);
    }
  }
}
