/*
 * Keeps each user's mail settings for sending support cases, storing them as one HashMap keyed by
 * user name and serialized to data/mailconfig.ser under the Dynamo home directory, or under the
 * working directory when that property is unset. loadConfiguration must run first, because mConfig
 * and the map start null and every getter, setter, isConfigured and sendEmailMessage reads
 * mConfig. Setters change only the in-memory settings. saveConfiguration puts them back under the
 * current user and rewrites the whole map, so other users' entries survive.
 */
package atg.ui.support;

import atg.nucleus.DynamoEnv;
import atg.service.email.EmailException;
import atg.ui.hub.Hub;
import atg.ui.support.model.SupportCaseData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.mail.MessagingException;

//-----------------------------------------------
// SupportCaseManager
//-----------------------------------------------
/**
 * This is a class which manages support cases. It sends support case e-mail and loads and saves the mail
 * configuration.
 */

public class SupportCaseManager {
  // Version string for this class.
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/SupportCaseManager.java#2 $$Change: 768621 $"; //$NON-NLS-1$

  /** Dynamo home directory */
  public static final String DYN_HOME_PROPERTY = "atg.dynamo.home"; //$NON-NLS-1$

  /** Support data directory name */
  public static final String DATA_DIR_NAME = "data"; //$NON-NLS-1$

  /** configuration file name */
  public static final String CONFIG_FILENAME = "mailconfig.ser"; //$NON-NLS-1$

  //--------------------------------------------------
  // PUBLIC METHODS
  //--------------------------------------------------
  public boolean isConfigured() {
    // A blank charset also counts as unset: "  " trims to "", so the result is false, as it is for
    // a zero port or zero wait time.
    if (mConfig.getEmailHandlerHostName() == null || mConfig.getEmailHandlerPort() == 0
        || mConfig.getWaitForConnectionSec() == 0 || mConfig.getCharset() == null
        || mConfig.getCharset().trim().equals("")) {
      return false;
    }
    return true;
  }

  public String getEmailHandlerHostName() {
    return mConfig.getEmailHandlerHostName();
  }

  public void setEmailHandlerHostName(String pEmailHandlerHostName) {
    mConfig.setEmailHandlerHostName(pEmailHandlerHostName);
  }

  public int getEmailHandlerPort() {
    return mConfig.getEmailHandlerPort();
  }

  public void setEmailHandlerPort(int pEmailHandlerPort) {
    mConfig.setEmailHandlerPort(pEmailHandlerPort);
  }

  public int getWaitForConnectionSec() {
    return mConfig.getWaitForConnectionSec();
  }

  public void setWaitForConnectionSec(int pWaitForConnectionSec) {
    mConfig.setWaitForConnectionSec(pWaitForConnectionSec);
  }

  public String getCharset() {
    return mConfig.getCharset();
  }

  public void setCharset(String pCharset) {
    mConfig.setCharset(pCharset);
  }

  /** Send an email message with data taken from pData. */
  public void sendEmailMessage(SupportCaseData pData) throws EmailException, MessagingException,
      UnsupportedEncodingException {
    // The current settings are passed through without an isConfigured check, so callers decide
    // whether sending makes sense.
    mEmailSender.sendEmailMessage(pData, mConfig.getEmailHandlerHostName(), mConfig.getEmailHandlerPort(), mConfig
        .getWaitForConnectionSec(), mConfig.getCharset());
  }

  /** Load the configuration data. */
  public void loadConfiguration() {
    try {
      File dataDir;
      // With atg.dynamo.home unset, the relative "data" path resolves against the process working
      // directory.
      if (DynamoEnv.getProperty(DYN_HOME_PROPERTY) != null) {
        File homeDir = new File(DynamoEnv.getProperty(DYN_HOME_PROPERTY));
        dataDir = new File(homeDir, DATA_DIR_NAME);
      }
      else {
        dataDir = new File(DATA_DIR_NAME);
      }
      File configFile = new File(dataDir, CONFIG_FILENAME);

      // A missing file gives an empty map and default settings; nothing is written until
      // saveConfiguration runs.
      if (!configFile.exists()) {
        mStoredConfiguration = new HashMap();
        mConfig = new SupportCaseManagerConfig();
      }
      else {
        // On any read failure the exception is printed, and mConfig and the map keep their
        // previous values, or get defaults if they have none yet.
        ObjectInputStream is = new ObjectInputStream(new FileInputStream(configFile));
        mStoredConfiguration = (java.util.HashMap) is.readObject();
        is.close();
        // The whole map is read, but only the current user's entry becomes mConfig; the other
        // entries stay in the map so a later save writes them back unchanged.
        String userName = Hub.getHub().getProjectModel().getClient().getUserName();
        mConfig = (SupportCaseManagerConfig) mStoredConfiguration.get(userName);
        if (mConfig == null) {
          mConfig = new SupportCaseManagerConfig();
        }
      }
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (java.io.IOException e) {
      e.printStackTrace();
    }
    // These fallbacks cover the exception paths, so both fields are non-null after every call to
    // loadConfiguration.
    if (mStoredConfiguration == null) {
      mStoredConfiguration = new HashMap();
    }
    if (mConfig == null) {
      mConfig = new SupportCaseManagerConfig();
    }
  }

  /** Save the configuration info. */
  public void saveConfiguration() {
    try {
      String userName = Hub.getHub().getProjectModel().getClient().getUserName();
      // Storing the entry before writing means the file holds the latest edits. This needs a prior
      // loadConfiguration, since mStoredConfiguration starts null.
      mStoredConfiguration.put(userName, mConfig);

      File dataDir;
      if (DynamoEnv.getProperty(DYN_HOME_PROPERTY) != null) {
        File homeDir = new File(DynamoEnv.getProperty(DYN_HOME_PROPERTY));
        dataDir = new File(homeDir, DATA_DIR_NAME);
      }
      else {
        dataDir = new File(DATA_DIR_NAME);
      }
      // mkdir creates only the last directory level, so the home directory must already exist for
      // the write to succeed.
      if (!dataDir.exists()) {
        dataDir.mkdir();
      }

      File f = new File(dataDir, CONFIG_FILENAME);

      if (!f.exists()) {
      }
      f.createNewFile();
      // FileOutputStream truncates the file, so it ends up holding exactly the current map.
      ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(f));
      os.writeObject(mStoredConfiguration);
      os.close();
    }
    catch (FileNotFoundException e) {
      // Errors are printed, not rethrown, so a caller cannot tell that the save failed.
      e.printStackTrace();
    }
    catch (java.io.IOException e) {
      e.printStackTrace();
    }
  }

  //--------------------------------------------------
  // PRIVATE BUILDERS, ACCESSORS AND LIFE-CYCLE
  //--------------------------------------------------
  /** The object which sends email. */
  private SupportEmailSender mEmailSender = new SupportEmailSenderImpl();

  /** Mail configuration data for the current user. */
  private SupportCaseManagerConfig mConfig;

  /** Configuration data for each user. */
  private HashMap mStoredConfiguration;

}
