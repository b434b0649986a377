package atg.ui.support.model;

import java.io.File;
import java.io.Serializable;

/**
 * A container for support case data to be submitted to Dynamo Technical
 * Support.
 */
public class SupportCaseData implements Serializable {


  /**
   * CLASS_VERSION is static, so it is not part of serialized state. Every instance field below is
   * a String, a String or File array, or a boolean, all of which serialize.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/model/SupportCaseData.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////
  //---------------------------------------
  // Case properties
  //---------------------------------------
  private String mCustomerEmail;
  /**
   * Stored as given by setEmailCC and may be null. toString prints a null array as "null".
   */
  private String[] mEmailCC;
  private String mName;
  private String mCompany;
  private String mPhone;
  private String mSeverity;
  private String mSummary;
  private String mDetails;

  // Form component list
  private File[] mComponents;

  // platform data
  private String mOSVendor;
  private String mOSVersion;
  private String mJVMVendor;
  private String mJavaVersion;

  // application data
  private String[] mDynamoProducts;
  private String mAppServer;
  private String mDynamoVersion;
  private String mDynamoPatchLevel;
  private String mClasspath;
  private String mConfigpath;

  // existing case data
  private boolean mExistingCase;
  /**
   * Meaningful only when mExistingCase is true, per the contract of setCaseNumber.
   */
  private String mCaseNumber;

  private String mHTTPServer;
  private String mHTTPVersion;
  private String mDatabaseServer;
  private String mDatabaseVersion;
  // auto detection flag
  private boolean mAutoDetect;

  // file attachments to be included with the case
  private File[] mFileAttachments;

  //------------------------------------
  // Property getter/setters
  //------------------------------------
  /**
   * @return customer's e-mail address
   */
  public String getCustomerEmail() {
    return mCustomerEmail;
  }

  /**
   * Set customer's e-mail address
   */
  public void setCustomerEmail(String pCustomerEmail) {
    this.mCustomerEmail = pCustomerEmail;
  }

  /**
   * @return e-mail addresses that must be copied on status
   *         e-mail
   */
  public String[] getEmailCC() {
    // Returns the stored array itself, so changes the caller makes alter this case.
    return mEmailCC;
  }

  /**
   * Set e-mail addresses that must be copied on status e-mail
   * notifications.
   */
  public void setEmailCC(String[] pEmailCC) {
    // Stores the caller's array without copying, so later changes to it show up here and in
    // toString.
    this.mEmailCC = pEmailCC;
  }

  /**
   * @return customer name
   */
  public String getName() {
    return mName;
  }

  /**
   * Set the name of the customer contact
   */
  public void setName(String pName) {
    this.mName = pName;
  }

  /**
   * @return customer company
   */
  public String getCompany() {
    return mCompany;
  }

  /**
   * Set the name of the customer's company.
   */
  public void setCompany(String pCompany) {
    this.mCompany = pCompany;
  }

  /**
   * @return customer telephone number
   */
  public String getPhone() {
    return mPhone;
  }

  /**
   * Set the customer's contact number
   */
  public void setPhone(String pPhone) {
    this.mPhone = pPhone;
  }

  /**
   * @return case number
   */
  public String getCaseNumber() {
    return mCaseNumber;
  }

  /**
   * Set the case number of the support request. This is required
   * if the isExistingCase property is true.
   */
  public void setCaseNumber(String pCaseNumber) {
    this.mCaseNumber = pCaseNumber;
  }

  /**
   * @return existing case flag
   */
  public boolean isExistingCase() {
    return mExistingCase;
  }

  /**
   * Set the request as an existing case submission request.
   */
  public void setExistingCase(boolean pExistingCase) {
    this.mExistingCase = pExistingCase;
  }

  /**
   * @return case severity
   */
  public String getSeverity() {
    return mSeverity;
  }

  /**
   * Set the case severity of the support request.
   */
  public void setSeverity(String pSeverity) {
    this.mSeverity = pSeverity;
  }

  /**
   * @return case summary
   */
  public String getSummary() {
    return mSummary;
  }

  /**
   * Set the case summary of the support request.
   */
  public void setSummary(String pSummary) {
    this.mSummary = pSummary;
  }

  /**
   * @return case details
   */
  public String getDetails() {
    return mDetails;
  }

  /**
   * Set the case details of the support request.
   */
  public void setDetails(String pDetails) {
    this.mDetails = pDetails;
  }

  /**
   * @return the OS vendor name
   */
  public String getOSVendor() {
    return mOSVendor;
  }

  /**
   * Set the OS vendor name where Dynamo is running.
   */
  public void setOSVendor(String pOSVendor) {
    this.mOSVendor = pOSVendor;
  }

  /**
   * @return the OS version of where Dynamo is running.
   */
  public String getOSVersion() {
    return mOSVersion;
  }

  /**
   * Set the OS version of the host where Dynamo is running.
   */
  public void setOSVersion(String pOSVersion) {
    this.mOSVersion = pOSVersion;
  }

  /**
   * @return the JVM vendor name
   */
  public String getJVMVendor() {
    return mJVMVendor;
  }

  /**
   * Set the JVM vendor name of the JVM running Dynamo.
   */
  public void setJVMVendor(String pJVMVendor) {
    this.mJVMVendor = pJVMVendor;
  }

  /**
   * @return the Java version of the Platform JVM.
   */
  public String getJavaVersion() {
    return mJavaVersion;
  }

  /**
   * Set the Java version of the JVM running Dynamo.
   */
  public void setJavaVersion(String pJavaVersion) {
    this.mJavaVersion = pJavaVersion;
  }

  /**
   * @return the Dynamo products installed on the host.
   */
  public String[] getDynamoProducts() {
    return mDynamoProducts;
  }

  /**
   * Set the Dynamo products installed on the host.
   */
  public void setDynamoProducts(String[] pDynamoProducts) {
    // Stored without copying, like the other array setters. A null array is allowed and prints as
    // "[ ]".
    this.mDynamoProducts = pDynamoProducts;
  }

  /**
   * @return the app server running Dynamo.
   */
  public String getAppServer() {
    return mAppServer;
  }

  /**
   * Set the app server running Dynamo.
   */
  public void setAppServer(String pAppServer) {
    this.mAppServer = pAppServer;
  }


  /**
   * @return the Dynamo version.
   */
  public String getDynamoVersion() {
    return mDynamoVersion;
  }

  /**
   * Set the Dynamo version number.
   */
  public void setDynamoVersion(String pDynamoVersion) {
    this.mDynamoVersion = pDynamoVersion;
  }

  /**
   * @return the Dynamo patch level.
   */
  public String getDynamoPatchLevel() {
    return mDynamoPatchLevel;
  }

  /**
   * Set the Dynamo patch level number.
   */
  public void setDynamoPatchLevel(String pDynamoPatchLevel) {
    this.mDynamoPatchLevel = pDynamoPatchLevel;
  }

  /**
   * @return the Dynamo classpath.
   */
  public String getClasspath() {
    return mClasspath;
  }

  /**
   * Set the Dynamo classpath.
   */
  public void setClasspath(String pClasspath) {
    this.mClasspath = pClasspath;
  }

  /**
   * @return the Dynamo configpath.
   */
  public String getConfigpath() {
    return mConfigpath;
  }

  /**
   * Set the Dynamo configpath.
   */
  public void setConfigpath(String pConfigpath) {
    this.mConfigpath = pConfigpath;
  }

  /**
   * @return the HTTP server name.
   */
  public String getHTTPServer() {
    return mHTTPServer;
  }

  /**
   * Set the HTTP server name.
   */
  public void setHTTPServer(String pHTTPServer) {
    this.mHTTPServer = pHTTPServer;
  }

  /**
   * @return the HTTP server version.
   */
  public String getHTTPVersion() {
    return mHTTPVersion;
  }

  /**
   * Set the HTTP server version.
   */
  public void setHTTPVersion(String pHTTPVersion) {
    this.mHTTPVersion = pHTTPVersion;
  }

  /**
   * @return the database server name.
   */
  public String getDatabaseServer() {
    return mDatabaseServer;
  }

  /**
   * Set the database server name.
   */
  public void setDatabaseServer(String pDatabaseServer) {
    this.mDatabaseServer = pDatabaseServer;
  }

  /**
   * @return the database server version.
   */
  public String getDatabaseVersion() {
    return mDatabaseVersion;
  }

  /**
   * Set the database server version.
   */
  public void setDatabaseVersion(String pDatabaseVersion) {
    this.mDatabaseVersion = pDatabaseVersion;
  }

  /**
   * @return an array of file attachments
   */
  public File[] getFileAttachments() {
    return mFileAttachments;
  }

  /**
   * Set the file attachments to be included with the support case.
   */
  public void setFileAttachments(File[] pFileAttachments) {
    // Stored without copying. Every element must be non-null, because toString calls toString on
    // each one.
    this.mFileAttachments = pFileAttachments;
  }

  /**
   * @return Dynamo components impacted by the support case
   */
  public File[] getComponents() {
    return mComponents;
  }

  /**
   * Set the Dynamo components to be listed on the support case.
   */
  public void setComponents(File[] pComponents) {
    // Stored without copying. Elements must be non-null for the same reason as the file
    // attachments.
    this.mComponents = pComponents;
  }

  /**
   * @return the auto detection flag
   */
  public boolean getAutoDetect() { return mAutoDetect; }

  /**
   * Set the auto detection flag.
   * @param pAutoDetect the auto detection flag
   */
  public void setAutoDetect(boolean pAutoDetect) {
    this.mAutoDetect = pAutoDetect;
  }
  //------------------------------------
  // Utility methods
  //------------------------------------
  /**
   * Converts this instance to a string representation.
   */
  public String toString() {
    // Create the string buffer
    StringBuffer sb = new StringBuffer();

    // Add the case metadata
    sb.append("Name: ");
    // Unset String fields print as "null" rather than being skipped, so every label always
    // appears.
    sb.append(mName);
    sb.append(", Email: ");
    sb.append(mCustomerEmail);
    sb.append(", Phone: ");
    sb.append(mPhone);
    sb.append(", Company: ");
    sb.append(mCompany);
    sb.append(", Email CC: [ ");
    
    // mEmailCC may be null
    if(mEmailCC != null)
    {
      // Each address is followed by a space, so {a, b} gives "[ a b ]".
      for (int i=0; i<mEmailCC.length; i++) {
        sb.append(mEmailCC[i] + " ");
      }
    }
    else
    {
      // A null array appends "null", giving "[ null]".
      sb.append(mEmailCC);
    }
    
    sb.append("]");
    sb.append(", Existing Caes: ");
    sb.append(mExistingCase);
    sb.append(", Case Number: ");
    sb.append(mCaseNumber);
    sb.append(", Severity: ");
    sb.append(mSeverity);
    sb.append(", Summary: ");
    sb.append(mSummary);
    sb.append(", Details: ");
    sb.append(mDetails);
    sb.append(", App Server: ");
    sb.append(mAppServer);
    sb.append(", Dynamo Version: ");
    // Version and patch are joined with " p", so "10.2" and "5" give "10.2 p5".
    sb.append(mDynamoVersion + " p" + mDynamoPatchLevel);
    sb.append(", Classpath: ");
    sb.append(mClasspath);
    sb.append(", Configpath: ");
    sb.append(mConfigpath);
    sb.append(", Dynamo Products: [ ");
    // A null product list prints as "[ ]", unlike a null CC list.
    if (mDynamoProducts != null) {
      for (int i=0; i<mDynamoProducts.length; i++) {
        sb.append(mDynamoProducts[i] + " ");
      }
    }
    sb.append("]");
    sb.append(", Auto-detect: ");
    sb.append(mAutoDetect);
    sb.append(", OS: ");
    // Vendor and version are separated by one space; when both are unset this prints "null null".
    sb.append(mOSVendor + " " + mOSVersion);
    sb.append(", JVM: ");
    sb.append(mJVMVendor + " " + mJavaVersion);
    sb.append(", HTTP Server: ");
    sb.append(mHTTPServer + " " + mHTTPVersion);
    sb.append(", Database Server: ");
    sb.append(mDatabaseServer + " " + mDatabaseVersion);
    sb.append(", File Attachments: [");
    if (mFileAttachments != null) {
      for (int j=0; j<mFileAttachments.length; j++) {
        // Calls toString on every element, so entries must be non-null. A null array prints "[]".
        sb.append(mFileAttachments[j].toString() + " ");
      }
    }
    sb.append("]");
    sb.append(", Components: [");
    if (mComponents != null) {
      for (int j=0; j<mComponents.length; j++) {
        sb.append(mComponents[j].toString() + " ");
      }
    }
    sb.append("]");
    
    // Return the string value
    return sb.toString();
  } // toString method


  
}
