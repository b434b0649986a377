package atg.cim.worker.databaseconfig;

import atg.cim.CimRuntimeException;
import atg.cim.util.Util;
import atg.cim.worker.Validator;
import atg.cim.worker.ValidatorException;
import atg.cim.worker.datasource.DatasourceFactory;
import atg.cim.worker.datasource.DatasourceValue;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.DataSource;

/**
 * A Validator for a test DB connection. Users supply a jdbc driver path, connect URL, Database
 * Type, and username and password and this object attempts to initialize a connection and
 * closes it. If it succeeds then it's deemed success.
 */
public class TestJdbcConnectionValidator extends Validator {

    public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/databaseconfig/TestJdbcConnectionValidator.java#3 $$Change: 788278 $";

    /**
     * Replaced on every validate call, built from the current field values.
     */
    DataSource mBasicDataSource;

    String mDatabaseType;

    String mUsername;
    String mPassword;
    /**
     * directly provide the connect URL
     */
    String mUrl;
    List < String > mDriverPath;
    /**
     * @return the jdbcConnectUrl
     */
    public String getUrl () {
        return mUrl;
    }

    /**
     * @param pConnectionURL
     *            the jdbcConnectUrl to set
     */
    public void setUrl (String pConnectionURL) {
        mUrl = pConnectionURL;
    }

    /**
     * @return the password
     */
    public String getPassword () {
        return mPassword;
    }

    /**
     * @param pPassword
     *            the password to set
     */
    public void setPassword (String pPassword) {
        mPassword = pPassword;
    }

    /**
     * @return the userName
     */
    public String getUsername () {
        return mUsername;
    }

    /**
     * @param pUserName
     *            the userName to set
     */
    public void setUsername (String pUserName) {
        mUsername = pUserName;
    }

    /**
     * @return the databaseType
     */
    public String getDatabaseType () {
        return mDatabaseType;
    }

    /**
     * @param pDatabaseType
     *            the databaseType to set
     */
    public void setDatabaseType (String pDatabaseType) {
        mDatabaseType = pDatabaseType;
    }

    /**
     * @return the driverPath
     */
    public List < String > getDriverPath () {
        return mDriverPath;
    }

    /**
     * @param pDriverPath
     *            the driverPath to set
     */
    public void setDriverPath (List < String > pDriverPath) {
        mDriverPath = pDriverPath;
    }

    /**
     * @return the basic data source
     */
    public DataSource getBasicDataSource () {
        return mBasicDataSource;
    }

    /**
     * @param pFakeXADataSource
     *            the basic data source to set
     */
    public void setBasicDataSource (DataSource pFakeXADataSource) {
        mBasicDataSource = pFakeXADataSource;
    }

    /**
     * @see atg.cim.worker.Validator#canValidate()
     */
    @Override
    public boolean canValidate () {

        // The password is checked together with the type, URL and username. A connection test is
        // not attempted until these are filled in.
        if (Util.isNullOrBlank(mDatabaseType, mUrl, mUsername, mPassword)) {
            return false;
        }

        // At least one driver path entry is required. An empty list is rejected the same way as
        // null.
        if (mDriverPath == null || mDriverPath.size() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * assign data source properties that allow us to provide a basic datasource
     * 
     * @param pDatasourceValue
     */
    public void setDatasourceValue (DatasourceValue pDatasourceValue) {
        // All five fields are overwritten from the argument, so a null argument fails on this
        // first call.
        setDatabaseType(pDatasourceValue.getDatabaseType());

        setDriverPath(pDatasourceValue.getDriverPaths());

        setPassword(pDatasourceValue.getPassword());

        setUrl(pDatasourceValue.getUrl());

        setUsername(pDatasourceValue.getUsername());
    }

    /**
     * get data source properties that allow us to provide a basic datasource
     * 
     * @return a new datasource value built from the current settings
     */
    public DatasourceValue getDatasourceValue () {
        // A fresh value is built on each call from the five fields. Other DatasourceValue
        // properties keep their defaults.
        DatasourceValue dsVal = new DatasourceValue();

        dsVal.setDatabaseType(getDatabaseType());

        dsVal.setDriverPaths(getDriverPath());

        dsVal.setPassword(getPassword());

        dsVal.setUrl(getUrl());

        dsVal.setUsername(getUsername());

        return dsVal;
    }

    /*
     * @see atg.cim.worker.Worker#validate()
     */
    public boolean validate () throws ValidatorException {

        try {
            logDebug("Going to perform a test for jdbc connection");

            // The data source is rebuilt on every call, so setter changes made between calls take
            // effect.
            mBasicDataSource = DatasourceFactory.
                                        getInstance().getBasicDataSource(getDatasourceValue());
          

            // Attempt to open a connection and close it, and return the result.
            if (performTestConnection()) {
                logDebug("Test is successful");
                mMessage = getMsgResource("TestDBConnectionValidator.success", mUsername, mUrl);
                return true;
            }

            // This is reached when no connection was obtained. If performTestConnection caught an
            // exception, its message is replaced by the one set below.
            logError(getMsgResource("TestJdbcConnectionValidator.error.init.connect.from.params"));
            mMessage = getMsgResource("TestDBConnectionValidator.errInitializingConnection",
                                      mUrl, mUsername);
            return false;

        } catch (NullPointerException npe) {
            mMessage = getMsgResource("TestDBConnectionValidator.errNullPointerException");
            getLogger().logError(mMessage, npe, this);
            throw new ValidatorException(mMessage, npe);
        }
        catch(CimRuntimeException e) {            
            mMessage = getMsgResource("TestDBConnectionValidator.errInLoadingDriver", mDriverPath);
            return false;
        }
        catch (Throwable e) {
            mMessage = getMsgResource("TestJdbcConnectionValidator.error.testing.dbconnect", e.getMessage());
            getLogger().logError(mMessage, e, this);
            return false;
        }
    }// validate

    /**
     * Opens a connection from the basic data source and closes it again.
     * 
     * @return true if a connection could be obtained
     */
    boolean performTestConnection () {
        Connection connection = null;
        try {
            connection = mBasicDataSource.getConnection();
            if(connection == null){
                return false;
            }
            // Success means only that a non-null connection was returned. No statement is
            // executed.
            return true;
        }
        catch (Exception e) {
            
            mMessage = getMsgResource("TestDBConnectionValidator.expInitializingConnection", mUrl, e.getMessage());
            getLogger().logError(mMessage, e, this);
            return false;
        } finally {
            try {
                // The finally block runs after either return, so an obtained connection is always
                // closed.
                if (null != connection) {
                    connection.close();
                }
            }
            catch(SQLException se) {
                // A failure to close is logged only and does not change the returned result.
                getLogger().logError(se, this);
            }
        }
    }

}
