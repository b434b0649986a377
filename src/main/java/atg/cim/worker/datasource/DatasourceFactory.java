/*
 * Builds a pooled, monitored JDBC data source at runtime from the driver jars and connection
 * settings held in a DatasourceValue. getInstance lazily creates one shared factory.
 * getBasicDataSource checks the driver paths and builds a child class loader over those jars, with
 * the CIM class loader as parent. It loads BasicDataSource through that loader and sets its
 * connection properties by name. The result is wrapped in a FakeXADataSource, then in a
 * CimMonitoredDataSource bound to the session's transaction manager and started.
 */
package atg.cim.worker.datasource;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.cim.CimRuntimeException;
import atg.cim.SessionContext;
import atg.cim.util.Util;
import atg.nucleus.ServiceException;
import atg.service.jdbc.FakeXADataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.util.ArrayList;

import javax.sql.DataSource;

/**
 * Factory Class to Create Non-XA Datasource.
 */
public class DatasourceFactory {

  /** Version header string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/datasource/DatasourceFactory.java#3 $$Change: 788278 $";

  /** Singleton DatasourceFactory */
  private static DatasourceFactory sInstance = null;

  /**
   * private constructor to enforce singleton
   */
  private DatasourceFactory() {
  }

  /**
   * Method to obtain the one instance available to the system (singleton)
   * @return the one object available in the system for DatasourceFactory
   */
  public static DatasourceFactory getInstance() {
    // The instance is created on the first call and the same object is returned on every later
    // call.
    if (sInstance == null) {
      sInstance = new DatasourceFactory();
    }
    return sInstance;
  }

  /**
   * Method to get a BasicDataSource for the Datasource Value given
   * @param pDatasourceValue
   * @return Non-XADatasource based on the Datasource value passed
   */
  public DataSource getBasicDataSource(DatasourceValue pDatasourceValue) throws CimRuntimeException {
    // A null value, or a value with a null driver path list, yields null rather than an exception,
    // so callers must check the result.
    if (pDatasourceValue == null) {
      return null;
    }
    else {
      if (pDatasourceValue.getDriverPaths() == null) {
        return null;
      }
    }

    SessionContext.getLogger().logDebug(Util.getMsgResource("DatasourceFactory.initializing.ds"),this);

    ArrayList<File> dirverJars = new ArrayList<File>();
    // Each path must name an existing file; the first missing one aborts with a wrapped
    // FileNotFoundException before any class loader is built.
    for (String driverPath : pDatasourceValue.getDriverPaths()) {
      File driverJar = new File(driverPath);
      if ( ! driverJar.exists()) {
        throw new CimRuntimeException(new FileNotFoundException(Util.getMsgResource("DatasourceFactory.driver.not.found")));
      }
      dirverJars.add(driverJar);
    }

    //Creating a ClassLoader over the driver jars
    SessionContext.AddableFileClassLoader childClassLoader = new SessionContext.AddableFileClassLoader(dirverJars.toArray(new File[0]), SessionContext.getCimClassLoader());

    Object basicXADS = null;
    CimMonitoredDataSource monitoredDS = null;
    // ***************** Loading Class BasicDataSource***********************
    try {
      // The class is looked up by name through the child loader, and a ClassNotFoundException here
      // is rethrown as a CimRuntimeException.
      Class<?> dsClass = childClassLoader.loadClass("atg.service.jdbc.BasicDataSource");
      basicXADS = dsClass.newInstance();
      if ( basicXADS != null) {
        // Properties are set by name through DynamicBeans. An unknown name raises
        // PropertyNotFoundException, which is reported with the same class-loading message.
        DynamicBeans.setPropertyValue(basicXADS,"needsSeparateUserInfo",true);
        DynamicBeans.setPropertyValue(basicXADS,"database",pDatasourceValue.getDatabaseType());
        DynamicBeans.setPropertyValue(basicXADS,"driver",pDatasourceValue.getNonXAClassName());
        DynamicBeans.setPropertyValue(basicXADS,"uRL",pDatasourceValue.getUrl());
        DynamicBeans.setPropertyValue(basicXADS,"user",pDatasourceValue.getUsername());
        DynamicBeans.setPropertyValue(basicXADS,"password",pDatasourceValue.getPassword());

        // Passing the child loader lets the data source resolve the driver class named by
        // getNonXAClassName from the supplied jars.
        DynamicBeans.setPropertyValue(basicXADS,"driverClassLoader",childClassLoader);

        if (SessionContext.getLogger().isLoggingDebug()) {
          SessionContext.getLogger().logDebug(Util.getMsgResource("DatasourceFactory.configured.datasource"),this);
          // For example, a driver named x.y.Driver becomes "/x/y/Driver.class". This lookup only
          // feeds the debug message and does not change the data source.
          String classFile = "/"+pDatasourceValue.getNonXAClassName().replace('.', '/')+".class";
          URL classURL = childClassLoader.findResource(classFile);
          if( classURL != null) {
             SessionContext.getLogger().logDebug(Util.getMsgResource("DatasourceFactory.driver.loaded", pDatasourceValue.getNonXAClassName(), classURL.toString()),this);
          }
          else {
            SessionContext.getLogger().logDebug(Util.getMsgResource("DatasourceFactory.driver.class.not.found", pDatasourceValue.getNonXAClassName()),this);
          }
        }

        // The raw source is wrapped in a FakeXADataSource, and that wrapper, not the raw source,
        // is what the monitored data source receives.
        FakeXADataSource fakeXA = new FakeXADataSource();
        fakeXA.setDataSource((DataSource)basicXADS);

        monitoredDS = new CimMonitoredDataSource();
        monitoredDS.setDataSource(fakeXA);
        monitoredDS.setTransactionManager(SessionContext.getTransactionManager());
        // Starting comes last, after the data source and transaction manager are set. A
        // ServiceException here is reported with the creating-datasource message rather than the
        // loading one.
        monitoredDS.doStartService();
      }
    } catch (ClassNotFoundException e) {
      throw new CimRuntimeException(Util.getMsgResource("DatasourceFactory.error.loading.class"),e);
    } catch (InstantiationException e) {
      throw new CimRuntimeException(Util.getMsgResource("DatasourceFactory.error.loading.class"),e);
    } catch (IllegalAccessException e) {
      throw new CimRuntimeException(Util.getMsgResource("DatasourceFactory.error.loading.class"),e);
    } catch (PropertyNotFoundException e) {
      throw new CimRuntimeException(Util.getMsgResource("DatasourceFactory.error.loading.class"),e);
    } catch (ServiceException e) {
      throw new CimRuntimeException(Util.getMsgResource("DatasourceFactory.error.creating.datasource"), e);
    }

    return monitoredDS;
  }
}
