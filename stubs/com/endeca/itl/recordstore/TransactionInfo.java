// Stand-in for the transaction info of the outside search engine's record store client.
package com.endeca.itl.recordstore;

public class TransactionInfo
{
  private final TransactionId mTransactionId;
  private final TransactionType mTransactionType;
  private final TransactionStatus mTransactionStatus;

  public TransactionInfo(TransactionId pId, TransactionType pType, TransactionStatus pStatus)
  {
    mTransactionId = pId;
    mTransactionType = pType;
    mTransactionStatus = pStatus;
  }

  public TransactionId getTransactionId() { return mTransactionId; }
  public TransactionType getTransactionType() { return mTransactionType; }
  public TransactionStatus getTransactionStatus() { return mTransactionStatus; }
}
