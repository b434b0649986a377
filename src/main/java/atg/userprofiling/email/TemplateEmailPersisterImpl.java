/*
 * Stores each mailing as one repository item and answers the sender, the batch service and the
 * admin code about it: status, counts, times, recipients and owning server. Every property name
 * can be configured, and every read or write by id goes through getMailingItem, which loads the
 * item for update. Each status change, time stamp or count increment is therefore a separate fetch
 * followed by updateItem. Queries are ANDs of equality or is-null tests on the mailing view. Each
 * mailing belongs to one server through its server id, and restartable lookups and migrations
 * select mailings by that id.
 */
package atg.userprofiling.email;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.transaction.TransactionManager;

/**
 * Keeps mailings in a repository: one item of type <code>mailingItemType</code> per mailing,
 * with its status, counts, times and recipients in properties whose names are configurable.
 * A mailing is restartable while its status is "pending" or "inprogress" and it belongs to this
 * server (<code>uniqServerId</code>).
 */
public class TemplateEmailPersisterImpl extends TemplateEmailPersister
{
  /**
   * The status of every newly stored mailing, and the only status from which the batch service
   * starts a thread.
   */
  public static final String STATUS_PENDING = "pending";
  /**
   * The status of a mailing being sent; together with pending, it makes a mailing restartable.
   */
  public static final String STATUS_RUNNING = "inprogress";

  MutableRepository mRepository;
  TransactionManager mTransactionManager;
  /**
   * The item descriptor used for every lookup, query and creation in this class.
   */
  String mMailingItemType = "mailing";
  /**
   * Written on new mailings and used to select this server's mailings; when it is null, both kinds
   * of query look for mailings with no server id.
   */
  String mUniqServerId;

  /**
   * Defaults that can be changed to match a repository schema with other names; every read, write
   * and query here uses the configured name, not these literals.
   */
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
  String mSubjectPropertyName = "subject";
  String mFromPropertyName = "messageFrom";
  String mMessageTextPropertyName = "messageText";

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
  public String getSubjectPropertyName() { return mSubjectPropertyName; }
  public void setSubjectPropertyName(String pName) { mSubjectPropertyName = pName; }
  public String getFromPropertyName() { return mFromPropertyName; }
  public void setFromPropertyName(String pName) { mFromPropertyName = pName; }
  public String getMessageTextPropertyName() { return mMessageTextPropertyName; }
  public void setMessageTextPropertyName(String pName) { mMessageTextPropertyName = pName; }

  //-------------------------------------
  // Items
  //-------------------------------------
  MutableRepositoryItem getMailingItem(String pMailingId) throws TemplateEmailException {
    try {
      // A missing mailing becomes a TemplateEmailException rather than null, so callers never need
      // their own null check.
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
      // Writes the changed item back; repository failures are wrapped, as everywhere in this
      // class.
      mRepository.updateItem(pItem);
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  void setProperty(String pMailingId, String pPropertyName, Object pValue) throws TemplateEmailException {
    // One fetch, set and update per call, so two changes to one mailing cost two updates.
    MutableRepositoryItem item = getMailingItem(pMailingId);
    item.setPropertyValue(pPropertyName, pValue);
    update(item);
  }

  Integer getCount(String pMailingId, String pPropertyName) throws TemplateEmailException {
    Object value = getMailingItem(pMailingId).getPropertyValue(pPropertyName);
    // A missing count reads as 0, and any Number is narrowed to an int.
    return (value == null) ? Integer.valueOf(0) : Integer.valueOf(((Number) value).intValue());
  }

  void increment(String pMailingId, String pPropertyName) throws TemplateEmailException {
    MutableRepositoryItem item = getMailingItem(pMailingId);
    Object value = item.getPropertyValue(pPropertyName);
    // A read followed by a write: a null count becomes 1, and 4 becomes 5.
    item.setPropertyValue(pPropertyName, Integer.valueOf((value == null) ? 1 : ((Number) value).intValue() + 1));
    update(item);
  }

  /**
   * The info of a mailing item.
   */
  public TemplateEmailInfoImpl createEmailInfoFromRepositoryItem(RepositoryItem pItem) {
    // Copies only identity and message content; status, times and counts are left to the
    // transitory form.
    TemplateEmailInfoImpl info = new TemplateEmailInfoImpl();
    info.setMailingId(pItem.getRepositoryId());
    info.setMailingName((String) pItem.getPropertyValue(mNamePropertyName));
    // Only a stored Boolean TRUE marks the mailing as batched; null or any other value reads as
    // false.
    info.setBatched(Boolean.TRUE.equals(pItem.getPropertyValue(mBatchedPropertyName)));
    info.setBatchExecutionId((String) pItem.getPropertyValue(mBatchExecutionIdPropertyName));
    info.setMessageSubject((String) pItem.getPropertyValue(mSubjectPropertyName));
    info.setMessageFrom((String) pItem.getPropertyValue(mFromPropertyName));
    info.setMessageText((String) pItem.getPropertyValue(mMessageTextPropertyName));
    return info;
  }

  /**
   * The info of a mailing item; with <code>pTransitory</code> its status, times, counts and
   * server are copied into the info's transitory info too.
   */
  public TemplateEmailInfoImpl createEmailInfoFromRepositoryItem(RepositoryItem pItem, boolean pTransitory) {
    TemplateEmailInfoImpl info = createEmailInfoFromRepositoryItem(pItem);
    if (pTransitory) {
      // The info's existing transitory object is filled in place, not replaced.
      TemplateEmailTransitoryInfo t = info.getTransitoryInfo();
      t.setStatus((String) pItem.getPropertyValue(mStatusPropertyName));
      t.setStartTime((Timestamp) pItem.getPropertyValue(mStartTimePropertyName));
      t.setEndTime((Timestamp) pItem.getPropertyValue(mEndTimePropertyName));
      t.setUniqServerId((String) pItem.getPropertyValue(mUniqServerIdPropertyName));
      // Counts go through intValue, so a missing count becomes 0 rather than null.
      t.setNumToSend(intValue(pItem, mNumToSendPropertyName));
      t.setNumSent(intValue(pItem, mNumSentPropertyName));
      t.setNumErrors(intValue(pItem, mNumErrorsPropertyName));
      t.setNumSkipped(intValue(pItem, mNumSkippedPropertyName));
      t.setNumBounces(intValue(pItem, mNumBouncesPropertyName));
      t.setNumSoftBounces(intValue(pItem, mNumSoftBouncesPropertyName));
    }
    return info;
  }

  static int intValue(RepositoryItem pItem, String pPropertyName) {
    Object value = pItem.getPropertyValue(pPropertyName);
    // Null reads as 0; a stored value that is not a Number throws ClassCastException.
    return (value == null) ? 0 : ((Number) value).intValue();
  }

  /** The info of the mailing with the given id */
  public TemplateEmailInfo getInfoFromMailingId(String pMailingId, boolean pTransitory)
    throws TemplateEmailException
  {
    // Throws when the id matches no mailing, as getMailingItem does.
    return createEmailInfoFromRepositoryItem(getMailingItem(pMailingId), pTransitory);
  }

  //-------------------------------------
  // Queries
  //-------------------------------------
  /**
   * The mailings of a status (any status if null) whose property has the given value (no
   * condition if the name is null), batched or not (either if null), in the given order.
   */
  public RepositoryItem[] getMailings(String pStatus, String pPropertyName, Object pValue,
                                      Boolean pBatched, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    // Passing null as the second property name leaves that condition out.
    return getMailings(pStatus, pPropertyName, pValue, null, null, pBatched, pSortDirectives);
  }

  /** The same with a second property and value that the mailings must have */
  public RepositoryItem[] getMailings(String pStatus, String pPropertyName, Object pValue,
                                      String pPropertyName2, Object pValue2,
                                      Boolean pBatched, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    try {
      RepositoryView view = mRepository.getView(mMailingItemType);
      QueryBuilder qb = view.getQueryBuilder();
      // Each non-null filter adds one condition, so a call with every filter null matches every
      // mailing.
      List conditions = new ArrayList();
      if (pStatus != null)
        conditions.add(equalsQuery(qb, mStatusPropertyName, pStatus));
      if (pPropertyName != null)
        conditions.add(equalsQuery(qb, pPropertyName, pValue));
      if (pPropertyName2 != null)
        conditions.add(equalsQuery(qb, pPropertyName2, pValue2));
      if (pBatched != null)
        conditions.add(equalsQuery(qb, mBatchedPropertyName, pBatched));
      atg.repository.Query query;
      // No conditions matches all mailings, one condition is used on its own, and two or more are
      // joined with AND. For example, status pending with batched TRUE finds pending batched
      // mailings only.
      if (conditions.isEmpty())
        query = qb.createUnconstrainedQuery();
      else if (conditions.size() == 1)
        query = (atg.repository.Query) conditions.get(0);
      else
        query = qb.createAndQuery((atg.repository.Query[]) conditions.toArray(new atg.repository.Query[conditions.size()]));
      RepositoryItem[] items = (pSortDirectives == null) ? view.executeQuery(query)
        : view.executeQuery(query, pSortDirectives);
      // A null result from the view becomes an empty array, so callers can always read its length.
      return (items == null) ? new RepositoryItem[0] : items;
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  static atg.repository.Query equalsQuery(QueryBuilder pBuilder, String pPropertyName, Object pValue)
    throws RepositoryException
  {
    // A null value becomes an is-null test, so asking for the server id null finds the mailings
    // that have no server id.
    if (pValue == null)
      return pBuilder.createIsNullQuery(pBuilder.createPropertyQueryExpression(pPropertyName));
    return pBuilder.createComparisonQuery(pBuilder.createPropertyQueryExpression(pPropertyName),
                                          pBuilder.createConstantQueryExpression(pValue),
                                          QueryBuilder.EQUALS);
  }

  /** The mailings of one batch run */
  public RepositoryItem[] getMailingsByGroup(String pBatchExecId, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    // Batched or not; a null batch id selects the mailings of no batch run.
    return getMailings(null, mBatchExecutionIdPropertyName, pBatchExecId, null, pSortDirectives);
  }

  /** The infos of the mailings of one batch run */
  public TemplateEmailInfo[] getMailingInfosByGroup(String pBatchExecId, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    return toInfos(getMailingsByGroup(pBatchExecId, pSortDirectives));
  }

  /** The mailings of a status (all if null), batched or not (either if null) */
  public RepositoryItem[] getMailingsByStatus(String pStatus, Boolean pBatched, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    return getMailings(pStatus, null, null, pBatched, pSortDirectives);
  }

  /** How many mailings have a status (all if null), batched or not (either if null) */
  public int getNumMailingsByStatus(String pStatus, Boolean pBatched) throws TemplateEmailException {
    // Runs the full query and counts the items it returns.
    return getMailingsByStatus(pStatus, pBatched, null).length;
  }

  /**
   * The infos, with their transitory info, of the mailings of a status (all if null), of this
   * server only or of every server, batched or not (either if null).
   */
  public TemplateEmailInfo[] getMailingInfosByStatus(String pStatus, boolean pThisServerOnly,
                                                     Boolean pBatched, SortDirectives pSortDirectives)
    throws TemplateEmailException
  {
    // For this server only, the server id becomes the extra condition; a null server id then
    // matches mailings that have none.
    RepositoryItem[] items = pThisServerOnly
      ? getMailings(pStatus, mUniqServerIdPropertyName, mUniqServerId, pBatched, pSortDirectives)
      : getMailings(pStatus, null, null, pBatched, pSortDirectives);
    return toInfos(items);
  }

  TemplateEmailInfoImpl[] toInfos(RepositoryItem[] pItems) {
    TemplateEmailInfoImpl[] infos = new TemplateEmailInfoImpl[pItems.length];
    for (int i = 0; i < pItems.length; i++)
      infos[i] = createEmailInfoFromRepositoryItem(pItems[i], true);
    return infos;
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
      // The whole item is built before addItem, so a failure before that call stores nothing.
      MutableRepositoryItem item = mRepository.createItem(mMailingItemType);
      item.setPropertyValue(mNamePropertyName, pEmailInfo.getMailingName());
      // Every new mailing starts as pending and belongs to this server, whatever the info holds.
      item.setPropertyValue(mStatusPropertyName, STATUS_PENDING);
      item.setPropertyValue(mBatchedPropertyName, Boolean.valueOf(pEmailInfo.isBatched()));
      item.setPropertyValue(mBatchExecutionIdPropertyName, pEmailInfo.getBatchExecutionId());
      item.setPropertyValue(mUniqServerIdPropertyName, mUniqServerId);
      item.setPropertyValue(mSubjectPropertyName, pEmailInfo.getMessageSubject());
      item.setPropertyValue(mFromPropertyName, pEmailInfo.getMessageFrom());
      item.setPropertyValue(mMessageTextPropertyName, pEmailInfo.getMessageText());
      List recipients = new ArrayList();
      // A recipient that is a repository item is stored by its repository id; anything else is
      // stored as its String.valueOf text, so a null recipient becomes the text "null".
      for (Iterator i = pRecipients.iterator(); i.hasNext(); ) {
        Object recipient = i.next();
        recipients.add((recipient instanceof RepositoryItem)
                       ? ((RepositoryItem) recipient).getRepositoryId() : String.valueOf(recipient));
      }
      item.setPropertyValue(mRecipientsPropertyName, recipients);
      // numToSend is the size of the stored list, with duplicates included.
      item.setPropertyValue(mNumToSendPropertyName, Integer.valueOf(recipients.size()));
      mRepository.addItem(item);
      // The id exists only once the item has been added; the caller's info is updated so that
      // later calls by id reach this item.
      pEmailInfo.setMailingId(item.getRepositoryId());
      return true;
    }
    catch (RepositoryException e) {
      throw new TemplateEmailException(e);
    }
  }

  public String getStatus(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    // Read fresh from the repository on each call, not from any transitory info.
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
    // The time comes from this server's clock at the moment of the call.
    setProperty(pEmailInfo.getMailingId(), mStartTimePropertyName, new Timestamp(System.currentTimeMillis()));
  }

  public void setEndTime(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    setProperty(pEmailInfo.getMailingId(), mEndTimePropertyName, new Timestamp(System.currentTimeMillis()));
  }

  /**
   * This server's mailings that are pending or running.
   */
  public TemplateEmailInfo[] getRestartableMailings() throws TemplateEmailException {
    // The literal null can only bind to the Boolean form, since a boolean cannot be null, so both
    // batched and unbatched mailings are returned.
    return getRestartableMailings(null);
  }

  public TemplateEmailInfo[] getRestartableMailings(boolean pBatched) throws TemplateEmailException {
    return getRestartableMailings(Boolean.valueOf(pBatched));
  }

  TemplateEmailInfo[] getRestartableMailings(Boolean pBatched) throws TemplateEmailException {
    // Fetches every mailing of this server and filters status and the batched flag in memory,
    // while getMailings filters inside the query.
    RepositoryItem[] items = queryServerMailings(mUniqServerId);
    List infos = new ArrayList();
    for (int i = 0; items != null && i < items.length; i++) {
      Object status = items[i].getPropertyValue(mStatusPropertyName);
      // Only TRUE counts as batched, so with pBatched FALSE a mailing with no flag is included.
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
      // A null server id selects the mailings with no server id, not all mailings.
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
    // Returns a copy, so callers can change the list without touching the item; a mailing with no
    // recipients gives an empty list.
    return (recipients == null) ? new ArrayList() : new ArrayList(recipients);
  }

  /**
   * Make the given mailing one of this server's.
   */
  public void migrateMailings(String pMailingId) throws TemplateEmailException {
    // Moves one mailing to this server, whatever its status or its previous server.
    setProperty(pMailingId, mUniqServerIdPropertyName, mUniqServerId);
  }

  /**
   * Move the mailings of one server (batched ones only if asked) to another.
   */
  public void migrateMailings(String pFromUniqServerId, String pToUniqServerId, boolean pMigrateBatched)
    throws TemplateEmailException
  {
    // Every mailing of the old server moves, whatever its status; batched mailings stay behind
    // unless pMigrateBatched is true.
    RepositoryItem[] items = queryServerMailings(pFromUniqServerId);
    for (int i = 0; items != null && i < items.length; i++) {
      if (!pMigrateBatched && Boolean.TRUE.equals(items[i].getPropertyValue(mBatchedPropertyName)))
        continue;
      // Each move is a separate fetch and update, done in turn as the mailings are reached.
      setProperty(items[i].getRepositoryId(), mUniqServerIdPropertyName, pToUniqServerId);
    }
  }
}
