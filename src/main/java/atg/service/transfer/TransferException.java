/*
 * Unchecked exception holding a message and a caller-supplied map of details; the map is kept as
 * passed, not copied, so later changes by the caller show through getExceptionInfo.
 */
package atg.service.transfer;

import java.util.Map;

/**
 * Thrown while assets are written to or read from a transfer file, with
 * details of where (for example the column header and the item id).
 */
public class TransferException extends RuntimeException
{
  private final Map<String, Object> mExceptionInfo;

  public TransferException(String pMessage, Map<String, Object> pExceptionInfo)
  {
    super(pMessage);
    mExceptionInfo = pExceptionInfo;
  }

  /** @return the details of the failure, or null */
  public Map<String, Object> getExceptionInfo()
  {
    return mExceptionInfo;
  }
}
