package atg.userprofiling.email;

import java.io.Serializable;

/** What identifies a mailing: its id and name, and the batch run it belongs to when batched. */
public abstract class TemplateEmailInfo implements Serializable
{
  String mMailingId;
  String mMailingName;
  boolean mBatched;
  String mBatchExecutionId;

  public String getMailingId() { return mMailingId; }
  public void setMailingId(String pMailingId) { mMailingId = pMailingId; }

  public String getMailingName() { return mMailingName; }
  public void setMailingName(String pMailingName) { mMailingName = pMailingName; }

  public boolean isBatched() { return mBatched; }
  public void setBatched(boolean pBatched) { mBatched = pBatched; }

  public String getBatchExecutionId() { return mBatchExecutionId; }
  public void setBatchExecutionId(String pBatchExecutionId) { mBatchExecutionId = pBatchExecutionId; }
}
