package atg.userprofiling.email;

import atg.core.i18n.LayeredResourceBundle;
import atg.nucleus.GenericService;
import atg.service.dynamo.LangLicense;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.ResourceBundle;

//--------------------------------------------------------------------------------


/**
 * Manages persistence of email messages that exist in the system.
 * A sub-class of this should be used to store and retrieve info
 * about mailings that are stored in a persistent, shared location.
 * <p>
 * The relative order that methods are usually called in is as follows:
 * <pre>
 *     constructor
 *     setStatus(pending) (actually, let persistEmailInfo do this)
 *     persistEmailInfo();
 *     setStartTime();
 *     setStatus(sending)
 *     ...
 *     incrementNumSent()
 *     incrementNumErrors()
 *     setStatus(done/interrupted)
 *     setEndTime()
 *     getRestartableMailings()
 * </pre>
 *
 */



@SuppressWarnings("unchecked")
public abstract class TemplateEmailPersister extends GenericService {

  // ----------------------------------------
  // CONSTANTS

  /** Class version **/
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/email/TemplateEmailPersister.java#2 $$Change: 768647 $";

  /** In the resource bundle, these are keys to strings we'll use in error messages **/
  final static String MY_RESOURCE_NAME = "atg.userprofiling.ProfileResources";

  /** Cache of the resources. **/
  static ResourceBundle sResourceBundle = LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // ----------------------------------------
  // ABSTRACT METHODS

  /**
   * Store the email data so that it's always accessible and up-to-date.
   * pRecipients contains a list of the profiles to send to.
   * @returns true upon success.
   */
  public abstract boolean persistEmailInfo(TemplateEmailInfo pEmailInfo, Collection pRecipients) throws TemplateEmailException;

  /**
   * Returns the status of the mailing.
   * @return a String representing the current status of the mailing.
   */
  public abstract String getStatus(TemplateEmailInfo pEmailInfo) throws TemplateEmailException;

  /**
   * Indicate whether the specified mailing is waiting to run, currently running,
   * completed, or interrupted.
   */
  public abstract void setStatus(TemplateEmailInfo pEmailInfo, String pStatus) throws TemplateEmailException;

  /**
   * Gets the number of messages we intend to send.
   * @param pMailingId the mailingId associated with the query count
   */
  public abstract Integer getNumToSend(String pMailingId) throws TemplateEmailException;

  /**
   * Gets the number of messages that have successfully been sent;
   * @param pMailingId the mailingId associated with the query count
   */
  public abstract Integer getNumSent(String pMailingId) throws TemplateEmailException;

  /**
   * Get the number of errors encountered while sending.
   * @param pMailingId the mailingId associated with the query count
   */
  public abstract Integer getNumErrors(String pMailingId) throws TemplateEmailException;

  /**
   * Get the number of permanent bounces (also known as hard bounces) encountered
   * while sending.
   * @param pMailingId the mailingId associated with the query count
   */
  public abstract Integer getNumBounces(String pMailingId) throws TemplateEmailException;

   /**
   * Get the number of transient bounces (also known as soft bounces) encountered
   * while sending, such as those caused by a full mailbox.
   * @param pMailingId the mailingId associated with the query count
   */
  public abstract Integer getNumSoftBounces(String pMailingId) throws TemplateEmailException;

  // ----------------------------------------
  // METHODS



  /**
   * Get the number of messages that have not been sent.
   * This default implementation always returns 0.
   * @param pMailingId the mailingId associated with the query count
   */
  public Integer getNumSkipped(String pMailingId) throws TemplateEmailException {
    // The restarter adds this value to the sent and error counts to find where to resume.
    // Returning 0 means a persister that does not override this resumes right after the sent and
    // errored recipients.
    return new Integer(0);
  }

  /**
   * Increment the number of messages that have successfully been sent.
   * @param pEmailInfo the TemplateEmailInfo for the email that has just been sent.
   */
  public abstract void incrementNumSent(TemplateEmailInfo pEmailInfo) throws TemplateEmailException;

  /**
   * Increment the number of errors that have occurred;
   * @param pEmailInfo the TemplateEmailInfo for the email that just had an error.
   */
  public abstract void incrementNumErrors(TemplateEmailInfo pEmailInfo) throws TemplateEmailException;

  /**
   * Increment the number of messages that were skipped.
   * @param pEmailInfo the TemplateEmailInfo for the email that was just skipped.
   */
  public void incrementNumSkipped(TemplateEmailInfo pEmailInfo) throws TemplateEmailException {
    // Callers get a TemplateEmailException unless a subclass overrides this. Override it together
    // with getNumSkipped, so the count the restart offset reads is the one that gets incremented.
    throw new TemplateEmailException("Not implemented.");
  }

  /**
   * Sets the start time on this template email.<br>.
   * @param pEmailInfo the TemplateEmailInfo for the email that just has had its startTime set.
   */
  public abstract void setStartTime(TemplateEmailInfo pEmailInfo) throws TemplateEmailException;

  /**
   * Sets the end time on this template email.<br>.
   * @param pEmailInfo the TemplateEmailInfo for the email that just has had its endTime set.
   */
  public abstract void setEndTime(TemplateEmailInfo pEmailInfo) throws TemplateEmailException;

  /**
   * Get mailings that should be restarted, based on whether status is Sending or
   * Interrupted.
   * @return an array of TemplateEmailInfos as they currently exist in the database.
   */
  public abstract TemplateEmailInfo[] getRestartableMailings() throws TemplateEmailException;


  /**
   * Get mailings that should be restarted, based on whether status is Sending or
   * Interrupted and if they are batch mailings or not
   * @param pBatched
   * @return an array of TemplateEmailInfos as they currently exist in the database.
   */
  public TemplateEmailInfo[] getRestartableMailings(boolean pBatched) throws TemplateEmailException {
    // The restarter calls only the no-argument getRestartableMailings. This filtered form always
    // throws until a subclass provides it.
    throw new TemplateEmailException("Not implemented");
  }

  /**
   * Get the list of recipients we will send to.
   * @return a <code>List</code> of the recipients of the mailing.
   */
  public abstract List getRecipients(String pMailingId) throws TemplateEmailException ;

  /**
   * Migrate mailings identified by the given id.
   */
  public abstract void migrateMailings(String pMailingId) throws TemplateEmailException;

  /**
   * Migrate email info from the from server to the to server, the batched flag determines
   * whether we migrate batched or non batched mailings.
   * @param pFromUniqServerId
   * @param pToUniqServerId
   * @param pMigrateBatched
   * @throws TemplateEmailException
   */
  public void migrateMailings(String pFromUniqServerId, String pToUniqServerId, boolean pMigrateBatched) throws TemplateEmailException {
    // Unlike the abstract migrateMailings(String), this server-to-server form has a body that
    // always throws. A subclass needs to override it only if some caller uses it.
    throw new TemplateEmailException("Not Implemented");
  }

  /**
   * Get the mailing info
   * @param pMailingId
   * @return TemplateEmailInfo for the associated mailing
   * @throws TemplateEmailException
   */
  public TemplateEmailInfo getMailing(String pMailingId) throws TemplateEmailException {
    throw new TemplateEmailException("Not implemented.");
  }

  /**
   * increment counts for a TemplateEmailInfo based on the values of the MailCountable
   * @param pMailingId
   * @param pCounts
   * @throws TemplateEmailException
   */
  public void incrementCounts(String pMailingId, CountsInfo pCounts) throws TemplateEmailException {
    // incrementCounts, getCounts and setCounts all throw here. A persister that supports
    // CountsInfo must override all three; otherwise a getCounts call after incrementCounts still
    // fails.
    throw new TemplateEmailException("Not implemented.");
  }
  /**
   * get the counts for a given mailing
   * @param pMailingId
   * @return the counts for the mailing
   * @throws TemplateEmailException
   */
  public CountsInfo getCounts(String pMailingId) throws TemplateEmailException {
    throw new TemplateEmailException("Not implemented.");
  }

  /**
   * set the counts for a given TemplateEmailInfo, the bounces value fromMailCountable are only
   * used if pSetBounces is true
   * @param pMailingId
   * @param pCounts
   * @param pSetBounces
   * @throws TemplateEmailException
   */
  public void setCounts(String pMailingId, CountsInfo pCounts, boolean pSetBounces) throws TemplateEmailException {
    throw new TemplateEmailException("Not implemented.");
  }

  /**
   * Wrapper class that implements <code>MailCountable</code> and <code>Serializable</code>.
   * Is also a simple data container for mailing counts.
   */
  public static class CountsInfo implements MailCountable,Serializable {

    /**
     * The fields default to 0, so a new CountsInfo starts as an all-zero set of counts. Being a
     * static nested class, it holds no reference to an enclosing persister, so it serializes on
     * its own.
     */
    int mNumSent;
    int mNumBounces;
    int mNumSoftBounces;
    int mNumErrors;
    int mNumSkipped;

    public void setNumSent(int pNumSent) {
      mNumSent = pNumSent;
    }

    public int getNumSent() {
      return mNumSent;
    }

    public void setNumBounces(int pNumBounces) {
      mNumBounces = pNumBounces;
    }

    public int getNumBounces() {
      return mNumBounces;
    }

    public void setNumSoftBounces(int pNumSoftBounces) {
      mNumSoftBounces = pNumSoftBounces;
    }

    public int getNumSoftBounces() {
      return mNumSoftBounces;
    }

    public void setNumErrors(int pNumErrors) {
      mNumErrors = pNumErrors;
    }

    public int getNumErrors() {
      return mNumErrors;
    }

    public void setNumSkipped(int pNumSkipped) {
      mNumSkipped = pNumSkipped;
    }

    public int getNumSkipped() {
      return mNumSkipped;
    }

    /**
     * Overwrites all five counts with pCounts' values instead of adding to them. A null pCounts
     * throws NullPointerException on the first read, before any field changes.
     */
    public void setFromCounts(MailCountable pCounts) {
      setNumSkipped(pCounts.getNumSkipped());
      setNumErrors(pCounts.getNumErrors());
      setNumBounces(pCounts.getNumBounces());
      setNumSoftBounces(pCounts.getNumSoftBounces());
      setNumSent(pCounts.getNumSent());
    }

    /**
     * Adds field by field, so sent 3 plus sent 2 gives 5. The int sums wrap around past
     * Integer.MAX_VALUE. A null pCounts throws before any field changes.
     */
    public void addFromCounts(MailCountable pCounts) {
      setNumSkipped(getNumSkipped()+pCounts.getNumSkipped());
      setNumErrors(getNumErrors()+pCounts.getNumErrors());
      setNumBounces(getNumBounces()+pCounts.getNumBounces());
      setNumSoftBounces(getNumSoftBounces()+pCounts.getNumSoftBounces());
      setNumSent(getNumSent()+pCounts.getNumSent());
    }

    /**
     * Equal only to another CountsInfo whose five counts all match. Null and any other
     * MailCountable type compare unequal.
     */
    public boolean equals(Object pObject) {
      if (!(pObject instanceof CountsInfo)) return false;
      CountsInfo other = (CountsInfo)pObject;
      if (getNumSkipped()!=other.getNumSkipped()) return false;
      if (getNumErrors()!=other.getNumErrors()) return false;
      if (getNumBounces()!=other.getNumBounces()) return false;
      if (getNumSoftBounces()!=other.getNumSoftBounces()) return false;
      if (getNumSent()!=other.getNumSent()) return false;
      return true;
    }

    /**
     * Zero counts are left out, so an all-zero CountsInfo prints as the Object identity string
     * followed by "[]".
     */
    public String toString() {
      StringBuffer strbuf = new StringBuffer(super.toString());
      strbuf.append("[");
      // Records that an earlier count was already written, which decides whether a separator goes
      // before the next one.
      boolean bAppended = false;
      if (getNumSent()!=0) {
        bAppended = true;
        strbuf.append("numSent=").append(getNumSent()).append(",");
      }
      if (getNumBounces()!=0) {
        if (bAppended) {
          strbuf.append(",");
        } else {
          bAppended = true;
        }
        strbuf.append("numBounces=").append(getNumBounces()).append(",");
      }
      if (getNumSoftBounces()!=0) {
        if (bAppended) {
          strbuf.append(",");
        } else {
          bAppended = true;
        }
        strbuf.append("numSoftBounces=").append(getNumSoftBounces()).append(",");
      }
      if (getNumErrors()!=0) {
        if (bAppended) {
          strbuf.append(",");
        } else {
          bAppended = true;
        }
        strbuf.append("numErrors=").append(getNumErrors()).append(",");
      }
      if (getNumSkipped()!=0) {
        if (bAppended) {
          strbuf.append(",");
        } else {
          bAppended = true;
        }
        strbuf.append("numSkipped=").append(getNumSkipped()).append(",");
      }
      strbuf.append("]");
      return strbuf.toString();
    }
  }

} // end of TemplateEmailPersister
