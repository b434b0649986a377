/*
 * Serializable holder of a mailing's identity and message content; the persister fills it from a
 * repository item, and reads it when it stores a new mailing. The mailing id stays null until
 * persistEmailInfo stores the mailing and sets the id. The setters do no checks, so null values
 * pass straight into the stored item.
 */
package atg.userprofiling.email;

import java.io.Serializable;

/**
 * What identifies a mailing: its id and name, and the batch run it belongs to when batched; and
 * the message it sends: subject, sender and text.
 */
public abstract class TemplateEmailInfo implements Serializable
{
  String mMailingId;
  String mMailingName;
  /**
   * Stored in the batched property; it decides which restartable lookups and migrations include
   * the mailing.
   */
  boolean mBatched;
  /**
   * Mailings that share this id form one group in the admin view; null means the mailing stands
   * alone.
   */
  String mBatchExecutionId;
  String mMessageSubject;
  String mMessageFrom;
  String mMessageText;

  public String getMailingId() { return mMailingId; }
  public void setMailingId(String pMailingId) { mMailingId = pMailingId; }

  public String getMailingName() { return mMailingName; }
  public void setMailingName(String pMailingName) { mMailingName = pMailingName; }

  public boolean isBatched() { return mBatched; }
  public void setBatched(boolean pBatched) { mBatched = pBatched; }

  public String getBatchExecutionId() { return mBatchExecutionId; }
  public void setBatchExecutionId(String pBatchExecutionId) { mBatchExecutionId = pBatchExecutionId; }

  public String getMessageSubject() { return mMessageSubject; }
  public void setMessageSubject(String pMessageSubject) { mMessageSubject = pMessageSubject; }

  public String getMessageFrom() { return mMessageFrom; }
  public void setMessageFrom(String pMessageFrom) { mMessageFrom = pMessageFrom; }

  public String getMessageText() { return mMessageText; }
  public void setMessageText(String pMessageText) { mMessageText = pMessageText; }
}
