// Stand-in for the transaction id of the outside search engine's record store client.
package com.endeca.itl.recordstore;

public final class TransactionId
{
  private final long mId;

  public TransactionId(long pId) { mId = pId; }

  public long getId() { return mId; }

  public boolean equals(Object pOther) { return pOther instanceof TransactionId && ((TransactionId) pOther).mId == mId; }
  public int hashCode() { return Long.hashCode(mId); }
  public String toString() { return "TransactionId(" + mId + ")"; }
}
