// Stand-in for the record writer of the outside search engine's record store client: it buffers
// records and sends them to the store's transaction every batch size records, on flush and on
// close.
package com.endeca.itl.recordstore;

import com.endeca.itl.record.Record;
import com.endeca.itl.record.RecordHelper;

import java.util.ArrayList;
import java.util.List;

public class RecordStoreWriter
{
  private final RecordStore mStore;
  private final TransactionId mTransactionId;
  private final int mBatchSize;
  private final List<Record> mBuffer = new ArrayList<Record>();
  private boolean mClosed;

  private RecordStoreWriter(RecordStore pStore, TransactionId pTransactionId, int pBatchSize)
  {
    mStore = pStore;
    mTransactionId = pTransactionId;
    mBatchSize = Math.max(1, pBatchSize);
  }

  public static RecordStoreWriter createWriter(RecordStore pStore, TransactionId pTransactionId, int pBatchSize)
  {
    return new RecordStoreWriter(pStore, pTransactionId, pBatchSize);
  }

  public void write(Record pRecord) throws RecordStoreException
  {
    if (mClosed)
      throw new RecordStoreException("Writer is closed");
    mBuffer.add(pRecord);
    if (mBuffer.size() >= mBatchSize)
      flush();
  }

  /** Deletes every record of the store (when the transaction commits). */
  public void deleteAll() throws RecordStoreException
  {
    write(RecordHelper.createDeleteAllRecord());
  }

  public void flush() throws RecordStoreException
  {
    if (!mBuffer.isEmpty()) {
      mStore.write(mTransactionId, new ArrayList<Record>(mBuffer));
      mBuffer.clear();
    }
  }

  public void close() throws RecordStoreException
  {
    if (!mClosed) {
      flush();
      mClosed = true;
    }
  }
}
