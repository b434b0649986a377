// Stand-in for the record store of the outside search engine's record store client. The store
// lives in this JVM (one per host, port and name, see RecordStoreLocator): it keeps the records
// written in committed read-write transactions and gives them back through getRecords(), and
// with -Drecordstore.dir=DIR also in the file DIR/NAME.records.
package com.endeca.itl.recordstore;

import com.endeca.itl.record.PropertyValue;
import com.endeca.itl.record.Record;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordStore
{
  private final String mName;
  private RecordStoreConfiguration mConfiguration = new RecordStoreConfiguration();
  /** Committed records by id */
  private final Map<String, Record> mRecords = new LinkedHashMap<String, Record>();
  private long mGeneration;
  private long mNextTransaction = 1;
  private final Map<TransactionId, TransactionInfo> mActive = new LinkedHashMap<TransactionId, TransactionInfo>();
  /** The records each active transaction wrote, in order */
  private final Map<TransactionId, List<Record>> mWritten = new LinkedHashMap<TransactionId, List<Record>>();

  RecordStore(String pName)
  {
    mName = pName;
  }

  public String getName() { return mName; }

  public synchronized void setConfiguration(RecordStoreConfiguration pConfiguration)
  {
    mConfiguration = pConfiguration;
  }

  /** @throws RecordStoreException if a read-write transaction is already active */
  public synchronized TransactionId startTransaction(TransactionType pType) throws RecordStoreException
  {
    if (pType == TransactionType.READ_WRITE) {
      for (TransactionInfo info : mActive.values()) {
        if (info.getTransactionType() == TransactionType.READ_WRITE)
          throw new RecordStoreException("Record store " + mName + " already has an active read-write transaction " + info.getTransactionId());
      }
    }
    TransactionId id = new TransactionId(mNextTransaction++);
    mActive.put(id, new TransactionInfo(id, pType, TransactionStatus.ACTIVE));
    mWritten.put(id, new ArrayList<Record>());
    return id;
  }

  public synchronized List<TransactionInfo> listActiveTransactions() throws RecordStoreException
  {
    return new ArrayList<TransactionInfo>(mActive.values());
  }

  /** Applies what the transaction wrote, in order, as a new generation. */
  public synchronized void commitTransaction(TransactionId pId) throws RecordStoreException
  {
    List<Record> written = end(pId);
    String idName = mConfiguration.getIdPropertyName();
    for (Record record : written) {
      if (record.isDelete()) {
        if (record.getPropertyValues().isEmpty()) {
          mRecords.clear();
        }
        else {
          mRecords.values().removeIf(r -> matches(r, record));
        }
      }
      else {
        List<String> ids = record.getValues(idName);
        mRecords.put(ids.isEmpty() ? "#" + mRecords.size() + "-" + System.identityHashCode(record) : ids.get(0), record);
      }
    }
    mGeneration++;
    save();
  }

  /**
   * With the system property recordstore.dir set, writes the committed records, one a line,
   * to DIR/NAME.records, so that they can be read outside this JVM too.
   */
  void save() throws RecordStoreException
  {
    String dir = System.getProperty("recordstore.dir");
    if (dir == null)
      return;
    java.io.File file = new java.io.File(dir, mName + ".records");
    file.getParentFile().mkdirs();
    StringBuilder text = new StringBuilder();
    for (Record record : mRecords.values())
      text.append(record).append('\n');
    try {
      java.nio.file.Files.write(file.toPath(), text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
    catch (java.io.IOException e) {
      throw new RecordStoreException("Unable to write " + file + ": " + e);
    }
  }

  public synchronized void rollbackTransaction(TransactionId pId) throws RecordStoreException
  {
    end(pId);
  }

  /** @return the generation a commit of the transaction will create */
  public synchronized GenerationId getWriteGenerationId(TransactionId pId) throws RecordStoreException
  {
    if (!mActive.containsKey(pId))
      throw new RecordStoreException("No active transaction " + pId);
    return new GenerationId(mGeneration + 1);
  }

  /** @return the last committed generation */
  public synchronized GenerationId getLastCommittedGenerationId()
  {
    return new GenerationId(mGeneration);
  }

  /** @return the records of the last committed generation */
  public synchronized List<Record> getRecords()
  {
    return new ArrayList<Record>(mRecords.values());
  }

  synchronized void write(TransactionId pId, List<Record> pRecords) throws RecordStoreException
  {
    List<Record> written = mWritten.get(pId);
    if (written == null)
      throw new RecordStoreException("No active transaction " + pId);
    if (mActive.get(pId).getTransactionType() != TransactionType.READ_WRITE)
      throw new RecordStoreException("Transaction " + pId + " is read-only");
    written.addAll(pRecords);
  }

  private List<Record> end(TransactionId pId) throws RecordStoreException
  {
    if (mActive.remove(pId) == null)
      throw new RecordStoreException("No active transaction " + pId);
    return mWritten.remove(pId);
  }

  private static boolean matches(Record pRecord, Record pDelete)
  {
    for (PropertyValue value : pDelete.getPropertyValues()) {
      if (!pRecord.getValues(value.getName()).contains(value.getValue()))
        return false;
    }
    return true;
  }
}
