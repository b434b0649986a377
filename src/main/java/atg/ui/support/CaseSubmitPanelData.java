package atg.ui.support;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A place to store user and system information for a case. Use the getters/setters to
 * simply save info.
 */

//--------------------------------------------------------------------------
public class CaseSubmitPanelData
  implements Serializable
{
 
  /**
   * Static fields are not part of the serialized state.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/support/CaseSubmitPanelData.java#2 $$Change: 768621 $";
  
  /**
   * Class Version
   */
  static final long serialVersionUID = 8916136519685129627L;

  /**
   * Default constructor
   */
  public CaseSubmitPanelData() {

  }

  /** Customer email address field to store a value of **/
  private String mCustomerEmail;
  /** Customer name field to store a value of **/
  private String mName;
  /** Customer company field to store a value of **/
  private String mCompany;
  /** Customer phone field to store a value of **/
  private String mPhone;

  /** whether platform information is collected automatically **/
  private boolean mAutoDetectPlatformInfo;
  /**
   * Whether Dynamo information is sent with the case. Defaults to false.
   */
  private boolean mSendDynamoInfo;

  /** platform details **/
  private String mOSName;
  /**
   * All platform fields stay null until set. Nothing here fills them in automatically.
   */
  private String mOSVersion;
  private String mJVMVendor;
  private String mJavaVersion;
  private String mHTTPServer;
  private String mHTTPVersion;
  private String mDatabaseServer;
  private String mDatabaseVersion;
  
  /** keep a map of collapsed states **/
  private HashMap mCollapsedStates = new HashMap();

  /**
   * Get the customer's EMail address 
   * @return <tt>String</tt> Customer EMail address
   */
  public String getCustomerEmail() {
    return mCustomerEmail;
  }

  /**
   * Set the customers's EMail address
   * @param pCustomerEmail <tt>String</tt> Customer EMail address 
   */
  public void setCustomerEmail(String pCustomerEmail) {
    mCustomerEmail=pCustomerEmail;
  }

  /**
   * Get the customer's name
   * @return <tt>String</tt> customer's name
   */
  public String getName() {
    return mName;
  }

  /**
   * Set the customer's name
   * @param pName <tt>String</tt> customer's name
   */
  public void setName(String pName) {
    this.mName = pName;
  }

  /**
   * Get the customer's company
   * @return <tt>String</tt> customer's company
   */
  public String getCompany() {
    return mCompany;
  }

  /**
   * Set the customers's company
   * @param pCompany <tt>String</tt> customer's company
   */
  public void setCompany(String pCompany) {
    this.mCompany = pCompany;
  }

  /**
   * Get the customer's phone number
   * @return <tt>String</tt> customer's phone number
   */
  public String getPhone() {
    return mPhone;
  }

  /**
   * Set the customers's phone number
   * @param pPhone <tt>String</tt> customer's phone number
   */
  public void setPhone(String pPhone) {
    this.mPhone = pPhone;
  }

  /**
   * Determine whether platform information is detected automatically
   * @return <tt>boolean</tt> auto-detect setting
   */
  public boolean isAutoDetectPlatformInfo() {
    return mAutoDetectPlatformInfo;
  }

  /**
   * Set automation for information collection
   * @param pAutoDetectPlatformInfo <tt>boolean</tt> auto-detect setting
   */
  public void setAutoDetectPlatformInfo(boolean pAutoDetectPlatformInfo) {
    this.mAutoDetectPlatformInfo = pAutoDetectPlatformInfo;
  }

  /**
   * Determine whether Dynamo information should be sent
   * @return <tt>boolean</tt>
   */
  public boolean isSendDynamoInfo() {
    return mSendDynamoInfo;
  }

  /**
   * Set Dynamo app info collection flag
   * @param pSendDynamoInfo <tt>boolean</tt> 
   */
  public void setSendDynamoInfo(boolean pSendDynamoInfo) {
    this.mSendDynamoInfo = pSendDynamoInfo;
  }

  /**
   * Get the OS name
   * @return <tt>String</tt> OS name
   */
  public String getOSName() {
    return mOSName;
  }

  /**
   * Set the OS name
   * @param pOSName <tt>String</tt> OS name
   */
  public void setOSName(String pOSName) {
    this.mOSName = pOSName;
  }

  /**
   * Get the OS version
   * @return <tt>String</tt> OS version
   */
  public String getOSVersion() {
    return mOSVersion;
  }

  /**
   * Set the OS version
   * @param pOSVersion <tt>String</tt> OS version
   */
  public void setOSVersion(String pOSVersion) {
    this.mOSVersion = pOSVersion;
  }

  /**
   * Get the JVM vendor
   * @return <tt>String</tt> JVM vendor
   */
  public String getJVMVendor() {
    return mJVMVendor;
  }

  /**
   * Set the JVM vendor
   * @param pJVMVendor <tt>String</tt> JVM vendor
   */
  public void setJVMVendor(String pJVMVendor) {
    this.mJVMVendor = pJVMVendor;
  }

  /**
   * Get the Java version
   * @return <tt>String</tt> Java version
   */
  public String getJavaVersion() {
    return mJavaVersion;
  }

  /**
   * Set the Java version
   * @param pJavaVersion <tt>String</tt> java version
   */
  public void setJavaVersion(String pJavaVersion) {
    this.mJavaVersion = pJavaVersion;
  }

  /**
   * Get the HTTP server
   * @return <tt>String</tt> HTTP server
   */
  public String getHTTPServer() {
    return mHTTPServer;
  }

  /**
   * Set the HTTP server
   * @param pHTTPServer <tt>String</tt> HTTP server
   */
  public void setHTTPServer(String pHTTPServer) {
    this.mHTTPServer = pHTTPServer;
  }

  /**
   * Get the HTTP version
   * @return <tt>String</tt> HTTP version
   */
    public String getHTTPVersion() {
      return mHTTPVersion;
    }

  /**
   * Set the HTTP version
   * @param pHTTPVersion <tt>String</tt> HTTP version
   */
  public void setHTTPVersion(String pHTTPVersion) {
    this.mHTTPVersion = pHTTPVersion;
  }

  /**
   * Get the database server
   * @return <tt>String</tt> database server
   */
  public String getDatabaseServer() {
    return mDatabaseServer;
  }

  /**
   * Set the database server
   * @param pDatabaseServer <tt>String</tt> database server
   */
  public void setDatabaseServer(String pDatabaseServer) {
    this.mDatabaseServer = pDatabaseServer;
  }

  /**
   * Get the database version
   * @return <tt>String</tt> database version
   */
    public String getDatabaseVersion() {
    return mDatabaseVersion;
  }

  /**
   * Set the database version
   * @param pDatabaseVersion <tt>String</tt> Database version
   */
  public void setDatabaseVersion(String pDatabaseVersion) {
    this.mDatabaseVersion = pDatabaseVersion;
  }

  public HashMap getCollapsedStates() {
    // Returns the live map, not a copy, so callers' changes affect this object directly.
    return mCollapsedStates;
  }

  public void setCollapsedStates(HashMap pCollapsedStates) {
    // Stores the given map as-is. Passing null makes getCollapsedStates return null.
    mCollapsedStates = pCollapsedStates;
  }
  
}
