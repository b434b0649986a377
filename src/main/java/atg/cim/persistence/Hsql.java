/*
 * Manages an embedded HSQL database kept in files under
 * SessionContext.getCimPersistenceDirectory(). On service start the JDBC driver is loaded and
 * initDb creates each of six tables whose probe query fails. update, updateObject and query all
 * run through getConnection, which caches one connection in mConnection and reopens it once
 * closed. Those three methods are synchronized on the instance, so their calls on that connection
 * run one at a time. Stopping the service sends SHUTDOWN and closes the connection. SQL errors are
 * rethrown as CimRuntimeException for writes, PersistenceException for queries and
 * ServiceException for start and stop.
 */
package atg.cim.persistence;

import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/*
 * Thin wrapper over HSQL providing instance specific database management.
 */
public class Hsql
	extends GenericService
{
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/Hsql.java#3 $$Change: 788278 $";

	/**
	 * Loaded by name in doStartService so DriverManager can resolve the hsqldb URL that
	 * getConnection builds.
	 */
	static final String JDBC_DRIVER_CLASSNAME = "org.hsqldb.jdbcDriver"; //$NON-NLS-1$

	/** The Constant JDBC_USERNAME. */
	static final String JDBC_USERNAME = "sa"; //$NON-NLS-1$

	/** The Constant JDBC_PASSWORD. */
	static final String JDBC_PASSWORD = ""; //$NON-NLS-1$

	/** The m connection. */
	Connection mConnection;

	/**
	 * This update method wraps a Hsql connection around a JDBC update statement.
	 *
	 * @param pSqlExpression - SQL to execute
	 */
	protected synchronized void update(String pSqlExpression){
		// Only the statement is closed below; the connection is the shared cached one and stays
		// open for later calls.
		Connection conn = null;
		Statement st = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			// A returned count of -1 is reported as an error whose message carries both the SQL
			// and the count.
			int i = st.executeUpdate(pSqlExpression);
			if (i == -1) {
				throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
					pSqlExpression, i));
			}
		} catch (SQLException se) {
			// Wrapped in an unchecked exception, so callers of update need not declare
			// SQLException.
			throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
				pSqlExpression), se);
		} finally {
			// An exception thrown from this finally block replaces any exception already
			// propagating from the try block.
			try {
				if (st != null) {
					st.close();
				}
			} catch (SQLException se) {
				throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update1", //$NON-NLS-1$
					pSqlExpression), se);
			}
		}
	}

	/**
	 * This update method wraps a Hsql connection around a JDBC update statement.
	 *
	 * @param pKey the key
	 * @param pObj the obj
	 */
	protected synchronized void updateObject(String pKey,Serializable pObj){
		Connection conn = null;
		String sql = ""; //$NON-NLS-1$
		PreparedStatement ps = null;
		try {
			conn = getConnection();
			// Always inserts a new row; KEY has no unique constraint, so calling twice with the
			// same key leaves two rows.
			sql = "INSERT INTO LOOKUPOBJECT_TBL (KEY, OBJ) VALUES ( ? , ? )";	//$NON-NLS-1$
			ps = conn.prepareStatement(sql);
			ps.setString(1, pKey);
			// The object is stored in the OBJ column, which initDb declares with type OTHER.
			ps.setObject(2, pObj);
			int i = ps.executeUpdate();
			if (i == -1) {
				throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
					ps.toString(), i));
			}
		} catch (SQLException se) {
			throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update1", //$NON-NLS-1$
				sql), se);
		} finally {

			try {
				if (ps != null) {
					ps.close();
				}
			} catch (SQLException se) {
				throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update1", //$NON-NLS-1$
					sql), se);
			}
		}
	}

	/**
	 * The list returned from this method contains a list of Hashtables.
	 * Each hashtable represents a row of data.
	 *
	 * @param pSqlExpression the SQL
	 * @return - list of hash tables (see above).
	 * @throws PersistenceException the persistence exception
	 */
	protected synchronized List<Hashtable<String, Object>> query(String pSqlExpression)
		throws PersistenceException{
		Connection conn = null;
		Statement st = null;
		ResultSet rs = null;
		// Stays empty when the query matches no rows; each row becomes one Hashtable keyed by
		// column name.
		ArrayList<Hashtable<String, Object>> results = new ArrayList<Hashtable<String, Object>>();
		try {
			conn = getConnection();
			st = conn.createStatement();
			rs = st.executeQuery(pSqlExpression);
			ResultSetMetaData meta = rs.getMetaData();
			int colmax = meta.getColumnCount();
			Object o = null;
			while (rs.next()) {
				Hashtable<String, Object> row = new Hashtable<String, Object>();
				// JDBC columns are 1-based, hence 1+i; with colmax 3 the loop reads columns 1, 2
				// and 3.
				for (int i = 0; i < colmax;++i) {
					String columnName = meta.getColumnName(1+i);

					o = rs.getObject(1+i);
					// Hashtable rejects null values, so SQL NULLs are left out and callers see a
					// missing key rather than a null entry.
					if (o != null) {
						row.put(columnName, o);
					}
				}
				results.add(row);
			}
		} catch (SQLException se) {
			// Unlike the write methods, query failures surface as the checked
			// PersistenceException.
			throw new PersistenceException(Util.getMsgResource("HSQL.error.update1", //$NON-NLS-1$
				pSqlExpression), se);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (st != null) {
					st.close();
				}
			} catch (SQLException se) {
				throw new PersistenceException(Util.getMsgResource("HSQL.error.update1", //$NON-NLS-1$
					pSqlExpression), se);
			}
		}

		return results;
	}

	/**
	 * Returns the open connection to the CIM persistence database,
	 * opening a new one if none is open.
	 *
	 * @return the connection
	 * @throws SQLException the SQL exception
	 */
	private Connection getConnection()
		throws SQLException{
		// Reopens when the cached connection was never made or has been closed, for example by
		// doStopService.
		if(mConnection == null || mConnection.isClosed()) {
			// Uses a file URL, so the database persists in the persistence directory between runs.
			mConnection = DriverManager.getConnection(
				"jdbc:hsqldb:file:" + SessionContext.getCimPersistenceDirectory(), JDBC_USERNAME, JDBC_PASSWORD); //$NON-NLS-1$
		}

		return mConnection;
	}

	/**
	 * On start up of the database (HSQL) it check if the initial
	 * tables for the CIM are created. If not it create the tables.
	 *
	 * @throws SQLException the SQL exception
	 */
	private void initDb()
		throws SQLException{
		// Each table is probed with SELECT COUNT(*); any SQLException from the probe is taken to
		// mean the table is missing, and the table is created. A failure during creation
		// propagates out as SQLException.
		Connection conn = null ;

			conn = getConnection();
			Statement lookupStmt = null;
			Statement lookupCreateStmt = null;
			ResultSet lookupRs = null;
			String sql;
			try {
				lookupStmt = conn.createStatement();
				lookupRs = lookupStmt.executeQuery("SELECT COUNT(*) FROM LOOKUP_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating LOOKUP_TBL"); //$NON-NLS-1$
					sql = "CREATE TABLE LOOKUP_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), VAL VARCHAR(256))";    //$NON-NLS-1$
					lookupCreateStmt = conn.createStatement();
					int i = lookupCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
			} finally {
					if (lookupCreateStmt != null) {
						lookupCreateStmt.close();
					}
				}
			} finally {
				// Statements and result sets are closed per table so that the six probes do not
				// keep resources open.
				if(lookupStmt != null) {
					lookupStmt.close();
				}
				if(lookupRs != null) {
					lookupRs.close();
				}
			}

			Statement recentStmt = null;
			ResultSet recentRs = null;
			Statement recentCreateStmt = null;
			try {
				recentStmt = conn.createStatement();
				recentRs = recentStmt.executeQuery("SELECT COUNT(*) FROM RECENTVAL_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating RECENTVAL_TBL"); //$NON-NLS-1$
					// Same key/value layout as LOOKUP_TBL plus a timestamp column.
					sql = "CREATE TABLE RECENTVAL_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), VAL VARCHAR(256), TSTAMP TIMESTAMP )";   //$NON-NLS-1$
					recentCreateStmt = conn.createStatement();
					int i = recentCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
				} finally {
					if (recentCreateStmt != null) {
						recentCreateStmt.close();
					}
				}
			} finally {
				if(recentStmt != null) {
					recentStmt.close();
				}
				if(recentRs != null) {
					recentRs.close();
				}
			}


			Statement dataStmt = null;
			ResultSet dataRs = null;
			Statement dataCreateStmt = null;
			try {
				dataStmt = conn.createStatement();
				dataRs = dataStmt.executeQuery("SELECT COUNT(*) FROM DATASOURCEVAL_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating DATASOURCEVAL_TBL"); //$NON-NLS-1$
					// PORT is VARCHAR(5), which fits port numbers up to 65535.
					sql = "CREATE TABLE DATASOURCEVAL_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), ALIAS VARCHAR(256), DATABASETYPE VARCHAR(256), DRIVERPATH VARCHAR(256), DATABASEURL VARCHAR(256), USERNAME VARCHAR(256), PASSWORD VARCHAR(256) , JNDI VARCHAR(256), HOSTNAME VARCHAR(256), PORT VARCHAR(5), DATABASENAME VARCHAR(256), TSTAMP TIMESTAMP )";   //$NON-NLS-1$
					dataCreateStmt = conn.createStatement();
					int i = dataCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
			} finally {
					if (dataCreateStmt != null) {
						dataCreateStmt.close();
					}
				}
			} finally {
				if(dataStmt != null) {
					dataStmt.close();
				}
				if(dataRs != null) {
					dataRs.close();
				}
			}

			Statement objStmt = null;
			ResultSet objRs = null;
			Statement objCreateStmt = null;
			try {
				objStmt = conn.createStatement();
				objRs = objStmt.executeQuery("SELECT COUNT(*) FROM LOOKUPOBJECT_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating LOOKUPOBJECT_TBL"); //$NON-NLS-1$
					// OTHER lets the column hold the Serializable objects that updateObject
					// writes.
					sql = "CREATE TABLE LOOKUPOBJECT_TBL ( ID INTEGER IDENTITY, KEY VARCHAR(256), OBJ OTHER )";    //$NON-NLS-1$
					objCreateStmt = conn.createStatement();
					int i = objCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
				} finally {
					if (objCreateStmt != null) {
						objCreateStmt.close();
					}
				}
			} finally {
				if(objStmt != null) {
					objStmt.close();
				}
				if(objRs != null) {
					objRs.close();
				}
			}

			Statement statusMonStmt = null;
			Statement statusMonCreateStmt = null;
			ResultSet statusMonRs = null;
			try {
				statusMonStmt = conn.createStatement();
				statusMonRs = statusMonStmt.executeQuery("SELECT COUNT(*) FROM STATUSMONITOR_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating STATUSMONITOR_TBL"); //$NON-NLS-1$
					// ID is the primary key, so a second row with the same ID is rejected.
					sql = "CREATE TABLE STATUSMONITOR_TBL (ID VARCHAR(256) PRIMARY KEY, TOTALWORK INTEGER, WORKDONE INTEGER, STATUSMSG VARCHAR(256))";    //$NON-NLS-1$
					statusMonCreateStmt = conn.createStatement();
					int i = statusMonCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
				} finally {
					if (statusMonCreateStmt != null) {
						statusMonCreateStmt.close();
					}
				}
			} finally {
				if(statusMonStmt != null) {
					statusMonStmt.close();
				}
				if(statusMonRs != null) {
					statusMonRs.close();
				}
			}

			Statement statusMonChildStmt = null;
			Statement statusMonChildCreateStmt = null;
			ResultSet statusMonChildRs = null;
			try {
				statusMonChildStmt = conn.createStatement();
				statusMonChildRs = statusMonChildStmt.executeQuery("SELECT COUNT(*) FROM STATUSMONITORCHILD_TBL");	//$NON-NLS-1$
			} catch (SQLException se) {
				try {
					logDebug("creating STATUSMONITORCHILD_TBL"); //$NON-NLS-1$
					// The composite primary key allows each (ID, CHILDID) pair only once.
					sql = "CREATE TABLE STATUSMONITORCHILD_TBL (ID VARCHAR(256), CHILDID VARCHAR(256), CONSTRAINT statmom_pk PRIMARY KEY (ID,CHILDID))";    //$NON-NLS-1$
					statusMonChildCreateStmt = conn.createStatement();
					int i = statusMonChildCreateStmt.executeUpdate(sql);
					if (i == -1) {
						throw new CimRuntimeException(Util.getMsgResource("HSQL.error.update2", //$NON-NLS-1$
							sql, i));
					}
				} finally {
					if (statusMonChildCreateStmt != null) {
						statusMonChildCreateStmt.close();
					}
				}
			} finally {
				if(statusMonChildStmt != null) {
					statusMonChildStmt.close();
				}
				if(statusMonChildRs != null) {
					statusMonChildRs.close();
				}
			}

	}

	/**
	 * Open HSQL database conneciton and initialize tables. If tables already exist
	 * they are not re-initialized.
	 *
	 * @throws ServiceException the service exception
	 */
	@Override
	public void doStartService()
		throws ServiceException {
			try
			{
				// Loads the driver with this class's own loader and initializes it, which
				// registers it with DriverManager; this must happen before initDb opens a
				// connection.
				ClassLoader cl = getClass().getClassLoader();
				Class.forName(JDBC_DRIVER_CLASSNAME, true, cl);
			}
			catch (ClassNotFoundException e)
		    {
		    	throw new ServiceException(Util.getMsgResource("HSQL.error.unabletoloadjdbc",//$NON-NLS-1$
		    		JDBC_DRIVER_CLASSNAME), e);
		    }

			// Any table probe or creation failure aborts service start as a ServiceException.
			try {
				 initDb();
			} catch (SQLException e) {
				throw new ServiceException(Util.getMsgResource("HSQL.error.unabletoinitialize"), e); //$NON-NLS-1$
			}
		}

	/**
	 * Close database.
	 *
	 * @throws ServiceException the service exception
	 */
	@Override
	public void doStopService()
		throws ServiceException {

		Connection conn = null;
		Statement st = null;
		try {
			conn = getConnection();
			st = conn.createStatement();
			// SHUTDOWN makes HSQL close its database files; the following getConnection call
			// reopens them.
			st.execute("SHUTDOWN");	//$NON-NLS-1$
		} catch (SQLException se) {
			throw new ServiceException(Util.getMsgResource("HSQL.error.shutdown"), se); //$NON-NLS-1$
		} finally {
			try {
				if (st != null) {
					st.close();
				}
				// mConnection still references the closed connection afterward; getConnection
				// detects this through isClosed and reconnects.
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				throw new ServiceException(Util.getMsgResource("HSQL.error.shutdown"), e); //$NON-NLS-1$
			}
		}
	}
}
