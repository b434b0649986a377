/*
 * Stateless helpers for the mailing admin: they decide which actions a status allows, print, sort
 * and group mailings by batch run, and run repository work inside a transaction. The status
 * literals here must stay equal to the persister's STATUS_PENDING and STATUS_RUNNING values, or
 * the tests stop matching stored mailings.
 */
package atg.userprofiling.email;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * What may be done with a mailing of a status, and how a mailing prints. A mailing is
 * "pending", "inprogress", "completed" or "canceled".
 */
public class TemplateEmailAdminUtil
{
  /** A pending or running mailing may be canceled. */
  public static boolean canCancelStatus(String pStatus) {
    // The literal sits on the left of equals, so a null status gives false rather than an
    // exception.
    return "pending".equals(pStatus) || "inprogress".equals(pStatus);
  }

  /** A finished or canceled mailing may be deleted. */
  public static boolean canDeleteStatus(String pStatus) {
    return "completed".equals(pStatus) || "canceled".equals(pStatus);
  }

  /** A canceled mailing may be resumed. */
  public static boolean canResumeStatus(String pStatus) {
    return "canceled".equals(pStatus);
  }

  public static String mailingItemToString(AdminMailingItem pItem) {
    StringBuffer buf = new StringBuffer();
    buf.append(pItem.isGroup() ? "mailing group[" : "mailing[");
    buf.append("id=").append(pItem.getMailingId());
    buf.append(",name=").append(pItem.getMailingName());
    buf.append(",status=").append(pItem.getStatus());
    buf.append(",toSend=").append(pItem.getNumToSend());
    buf.append(",sent=").append(pItem.getNumSent());
    buf.append(",errors=").append(pItem.getNumErrors());
    buf.append(",skipped=").append(pItem.getNumSkipped());
    buf.append(",bounces=").append(pItem.getNumBounces());
    // Only groups print the mailings count. A single mailing prints as, for example,
    // mailing[id=m1,name=N,status=pending,toSend=3,sent=0,errors=0,skipped=0,bounces=0].
    if (pItem.isGroup())
      buf.append(",mailings=").append(pItem.getNumMailings());
    buf.append(']');
    return buf.toString();
  }

  /** Orders the mailings by the id of the batch run they belong to. */
  public static SortDirectives getBatchExecIdSortDirectives(TemplateEmailPersisterImpl pPersister) {
    // The property name comes from the persister, so the sort still works when that property has
    // been renamed in the configuration.
    SortDirectives directives = new SortDirectives();
    directives.addDirective(new SortDirective(pPersister.getBatchExecutionIdPropertyName(),
                                              SortDirective.DIR_ASCENDING));
    return directives;
  }

  /**
   * Groups mailings by their batch run: the mailings of one batch run make one group, in the
   * order their first mailing comes in; a mailing of no batch run is a group of its own.
   */
  public static AdminMailingGroup[] groupMailings(TemplateEmailInfoImpl[] pInfos) {
    // A LinkedHashMap keeps the groups in the order in which their first mailing appears.
    Map groups = new LinkedHashMap();
    for (int i = 0; pInfos != null && i < pInfos.length; i++) {
      String batchId = pInfos[i].getBatchExecutionId();
      // A mailing without a batch run is keyed by its own info object, which is equal only to
      // itself, so it forms a group of one. For example, batch ids b1, null, b1 give two groups:
      // the first and third mailings, then the second.
      Object key = (batchId == null) ? (Object) pInfos[i] : batchId;
      List members = (List) groups.get(key);
      if (members == null) {
        members = new ArrayList();
        groups.put(key, members);
      }
      members.add(new AdminMailingItemImpl(pInfos[i]));
    }
    // A null or empty input gives an empty array.
    AdminMailingGroup[] result = new AdminMailingGroup[groups.size()];
    int n = 0;
    for (Iterator i = groups.values().iterator(); i.hasNext(); ) {
      List members = (List) i.next();
      result[n++] = new AdminMailingGroup((AdminMailingItem[]) members.toArray(new AdminMailingItem[members.size()]));
    }
    return result;
  }

  /** Orders mailings by start time, the earliest first; mailings not started yet come last. */
  public static class AdminMailingItemStartTimeComparator implements Comparator {
    public int compare(Object pFirst, Object pSecond) {
      Timestamp first = ((AdminMailingItem) pFirst).getStartTime();
      Timestamp second = ((AdminMailingItem) pSecond).getStartTime();
      // Null start times sort after all others and tie with each other; otherwise Timestamp order
      // applies.
      if (first == null)
        return (second == null) ? 0 : 1;
      if (second == null)
        return -1;
      return first.compareTo(second);
    }
  }

  /**
   * Work on the mailing repository done in one transaction: the one of the calling thread, or a
   * new one that ends (commits, or rolls back on an exception) when the work is done.
   */
  public static abstract class TemplateEmailTransactionAction {
    protected abstract Object doInTransaction() throws TemplateEmailException;

    public Object doWithTransaction(TransactionManager pTransactionManager) throws TemplateEmailException {
      TransactionDemarcation td = new TransactionDemarcation();
      // Starts as true so that any exception from the work, checked or unchecked, ends in a
      // rollback in finally; it becomes false only after the work has returned.
      boolean rollback = true;
      try {
        // REQUIRED joins the calling thread's transaction if there is one, and otherwise begins a
        // new one.
        td.begin(pTransactionManager, TransactionDemarcation.REQUIRED);
        Object result = doInTransaction();
        rollback = false;
        return result;
      }
      catch (TransactionDemarcationException e) {
        throw new TemplateEmailException(e);
      }
      finally {
        try {
          // An exception thrown here replaces any exception already in flight from the work.
          td.end(rollback);
        }
        catch (TransactionDemarcationException e) {
          throw new TemplateEmailException(e);
        }
      }
    }
  }
}
