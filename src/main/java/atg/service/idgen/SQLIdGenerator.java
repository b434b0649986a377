/*
 * Hands out increasing numeric ids per id space, reserving them from a database table a batch at a
 * time and serving each batch from memory. Each reservation reads and raises the stored seed in
 * one transaction under a row lock, so generators sharing the table get disjoint batches. String
 * ids are the same numbers with a prefix.
 */
package atg.service.idgen;

import atg.nucleus.GenericService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

/**
 * An id generator keeping the next free id of each id space in a database table
 * (ID_SPACE_NAME, SEED), created when missing. Ids are reserved from the table in batches of
 * batchSize, each batch in its own connection, so they stay unique across restarts.
 */
public class SQLIdGenerator extends GenericService implements IdGenerator
{
  //-------------------------------------
  DataSource mDataSource;
  String mTableName = "ID_GENERATOR";
  int mBatchSize = 100;
  long mInitialSeed = 1;
  String mPrefix = "";
  /**
   * Set once the table is known to exist, so the metadata scan stops after the first successful
   * check.
   */
  boolean mTableChecked;

  /** per id space: { next id, end of the reserved batch (exclusive) } */
  Map<String, long[]> mBatches = new HashMap<String, long[]>();

  //-------------------------------------
  public DataSource getDataSource() {
    return mDataSource;
  }

  public void setDataSource(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  public String getTableName() {
    return mTableName;
  }

  public void setTableName(String pTableName) {
    mTableName = pTableName;
  }

  public int getBatchSize() {
    return mBatchSize;
  }

  public void setBatchSize(int pBatchSize) {
    mBatchSize = pBatchSize;
  }

  public long getInitialSeed() {
    return mInitialSeed;
  }

  public void setInitialSeed(long pInitialSeed) {
    mInitialSeed = pInitialSeed;
  }

  /** Put before the number of string ids. */
  public String getPrefix() {
    return mPrefix;
  }

  public void setPrefix(String pPrefix) {
    // A null prefix becomes empty, so string ids never start with "null".
    mPrefix = pPrefix == null ? "" : pPrefix;
  }

  //-------------------------------------
  public synchronized long generateLongId(String pIdSpace) throws IdGeneratorException {
    if (pIdSpace == null)
      throw new IdGeneratorException("No id space given");
    long[] batch = mBatches.get(pIdSpace);
    // A new batch is needed for an unseen id space or when the next id has reached the end: with
    // batchSize 100 and a stored seed of 1, calls return 1 to 100 and the 101st call reserves 101
    // to 200.
    if (batch == null || batch[0] >= batch[1]) {
      batch = reserveBatch(pIdSpace);
      mBatches.put(pIdSpace, batch);
    }
    // Returns the current id and advances it; the method is synchronized, so concurrent callers
    // never get the same id from one batch.
    return batch[0]++;
  }

  public String generateStringId(String pIdSpace) throws IdGeneratorException {
    return getPrefix() + generateLongId(pIdSpace);
  }

  //-------------------------------------
  /** Reserves the next batch of the id space in the table. */
  long[] reserveBatch(String pIdSpace) throws IdGeneratorException {
    if (mDataSource == null)
      throw new IdGeneratorException("No dataSource set on " + getAbsoluteName());
    Connection c = null;
    try {
      c = mDataSource.getConnection();
      checkTable(c);
      boolean autoCommit = c.getAutoCommit();
      // Auto-commit is switched off so that the locking select and the seed write commit together;
      // the caller's setting is restored afterwards.
      c.setAutoCommit(false);
      try {
        long seed;
        PreparedStatement ps = c.prepareStatement("SELECT SEED FROM " + mTableName + " WHERE ID_SPACE_NAME = ? FOR UPDATE");
        try {
          ps.setString(1, pIdSpace);
          ResultSet rs = ps.executeQuery();
          // -1 marks an id space that has no row yet.
          seed = rs.next() ? rs.getLong(1) : -1;
          rs.close();
        }
        finally {
          ps.close();
        }
        // A new space starts at initialSeed, and its row is written with the end of this first
        // batch, so the next reservation begins there.
        if (seed < 0) {
          seed = mInitialSeed;
          ps = c.prepareStatement("INSERT INTO " + mTableName + " (ID_SPACE_NAME, SEED) VALUES (?, ?)");
          try {
            ps.setString(1, pIdSpace);
            ps.setLong(2, seed + mBatchSize);
            ps.executeUpdate();
          }
          finally {
            ps.close();
          }
        }
        else {
          ps = c.prepareStatement("UPDATE " + mTableName + " SET SEED = ? WHERE ID_SPACE_NAME = ?");
          try {
            ps.setLong(1, seed + mBatchSize);
            ps.setString(2, pIdSpace);
            ps.executeUpdate();
          }
          finally {
            ps.close();
          }
        }
        c.commit();
        return new long[] { seed, seed + mBatchSize };
      }
      catch (SQLException exc) {
        // Rolled back on failure, so the row lock is released and the seed stays unchanged.
        c.rollback();
        throw exc;
      }
      finally {
        c.setAutoCommit(autoCommit);
      }
    }
    catch (SQLException exc) {
      throw new IdGeneratorException("Cannot reserve ids of id space " + pIdSpace, exc);
    }
    finally {
      if (c != null) {
        try {
          // The connection is closed even on failure; an error while closing is ignored so that it
          // cannot hide the real result.
          c.close();
        }
        catch (SQLException exc) {
        }
      }
    }
  }

  /**
   * Creates the table now when it is missing, so that the first id of a running transaction
   * does not wait for a table to be created while the transaction holds the database.
   */
  public void createTableIfMissing() throws SQLException {
    Connection c = mDataSource.getConnection();
    try {
      checkTable(c);
    }
    finally {
      c.close();
    }
  }

  /** Creates the table when it is missing. */
  void checkTable(Connection pConnection) throws SQLException {
    if (mTableChecked)
      return;
    boolean exists;
    // Lists every table and compares names case-insensitively, because databases differ in the
    // case they store names in.
    ResultSet rs = pConnection.getMetaData().getTables(null, null, null, new String[] { "TABLE" });
    try {
      exists = false;
      while (rs.next()) {
        if (mTableName.equalsIgnoreCase(rs.getString("TABLE_NAME")))
          exists = true;
      }
    }
    finally {
      rs.close();
    }
    if (!exists) {
      Statement st = pConnection.createStatement();
      try {
        st.executeUpdate("CREATE TABLE " + mTableName
                         + " (ID_SPACE_NAME VARCHAR(60) NOT NULL PRIMARY KEY, SEED BIGINT NOT NULL)");
      }
      finally {
        st.close();
      }
    }
    // Set only after the table exists or was created; a failed creation throws first, so the next
    // reservation checks again.
    mTableChecked = true;
  }
}
