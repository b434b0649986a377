/*
 * Describes one server instance: its id, title, detail, instance type id, EAR file name, server
 * names and occurrence counts, plus three collections of configuration directory steps,
 * post-deployment options and configuration property files. Getters return the live collections,
 * and add methods append to them. The copy constructor makes a deep copy by passing each title,
 * detail, step, option and property file through that type's own copy constructor, so a copied
 * instance can be changed without affecting its source. toString shows the instance name through a
 * message resource.
 */
package atg.cim.model;

import atg.cim.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerInstance  implements Serializable {
// -------------------------------------
//  Constants
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/ServerInstance.java#3 $$Change: 788278 $";
  public void setId(String id) { this.mId = id; }
  String mId;
  public void setDetail(Detail detail) { mDetail = detail; }
  Detail mDetail;
  public Title getTitle() { return mTitle; }
  public void setTitle(Title title) { this.mTitle = title; }
  Title mTitle;
  public String getServerInstanceTypeId() { return mServerInstanceTypeId; }
  public void setServerInstanceTypeId(String serverInstanceType) { this.mServerInstanceTypeId = serverInstanceType; }
  String mServerInstanceTypeId;
  public String getEarFileName() { return mEarFileName; }
  public void setEarFileName(String earFileName) { this.mEarFileName = earFileName; }
  String mEarFileName;

  // -------------------------------------
  //  Variables
  String mServerInstanceName;
  String mAppServerServerName;
  /**
   * The occurrence counts start at 1 and -1, and the copy constructor carries both over unchanged.
   */
  private int mMinOccurs = 1; 
  private int mMaxOccurs = -1;
  
// -------------------------------------
//  constructors
  public ServerInstance() {
    
  }
  
  
  public String getId() { return mId; }
  public Detail getDetail() { return mDetail; }

  /**
   * Copy constructor; title, detail, steps, options and property files are copied deeply.
   * @param pServerInstance the server instance to copy, may be null
   */
  public ServerInstance(ServerInstance pServerInstance) {
    // Field initializers run before this body, including those for the step and property file
    // lists declared further down. Those lists therefore already exist when the loops below fill
    // them.
    this();
    if (pServerInstance != null) {
      
      // Title and detail are copied into new objects, while the string fields are shared because
      // Java strings are immutable.
      if (pServerInstance.getTitle() != null) mTitle = new Title(pServerInstance.getTitle());
      if (pServerInstance.getDetail() != null) mDetail = new Detail(pServerInstance.getDetail());
      if (pServerInstance.getId() != null) mId = pServerInstance.getId();
      if (pServerInstance.getServerInstanceTypeId() != null) mServerInstanceTypeId = pServerInstance.getServerInstanceTypeId();
      if (pServerInstance.getEarFileName() != null) mEarFileName = pServerInstance.getEarFileName();
      if (pServerInstance.getServerInstanceName() != null) mServerInstanceName = pServerInstance.getServerInstanceName();
      if (pServerInstance.getAppServerServerName() != null) mAppServerServerName = pServerInstance.getAppServerServerName();
      if (pServerInstance.getConfigDirectorySteps() != null) {
        for (Step configDirectoryStep: pServerInstance.getConfigDirectorySteps()) {
          mConfigDirectorySteps.add(new Step(configDirectoryStep));
        }
      }
      if (pServerInstance.getPostDeploymentOptions() != null) {
        for (PostDeploymentOption postDeploymentOpt: pServerInstance.getPostDeploymentOptions()) {
          // Options go through addPostDeploymentOption, so the copy's list is created only when
          // the source has at least one option. A source with an empty list yields a copy whose
          // list is still null.
          addPostDeploymentOption(new PostDeploymentOption(postDeploymentOpt));
        }
      }
      if (pServerInstance.getConfigPropertyFiles() != null) {
        for (PropertyFile configPropertyFile: pServerInstance.getConfigPropertyFiles()) {
          mConfigPropertyFiles.add(new PropertyFile(configPropertyFile));
        }
      }
      // The counts are primitives, so they are copied without a null check. For example, a source
      // with max set to 3 gives a copy with max 3.
      mMaxOccurs = pServerInstance.getMaxOccurs();
      mMinOccurs = pServerInstance.getMinOccurs();
    };
  }
  
  public ServerInstance(String pId){
    mId = pId;
  };

// -------------------------------------
//  Steps, options and property files

  private final transient List<Step> mConfigDirectorySteps = new ArrayList<Step>();
  public void addConfigDirectoryStep(Step step) { mConfigDirectorySteps.add(step); }
  public List<Step> getConfigDirectorySteps() { return mConfigDirectorySteps; }
  
  @Deprecated
  public void addPostDeploymentStep(Step step) { }
  
  /**
   * Created lazily, so getPostDeploymentOptions returns null until the first option is added, and
   * callers must check for null.
   */
  private List<PostDeploymentOption> mPostDeploymentOptions = null;
  public void addPostDeploymentOption(PostDeploymentOption pPostDeploymentOption) {
    if (mPostDeploymentOptions == null) mPostDeploymentOptions = new ArrayList<PostDeploymentOption>();
    mPostDeploymentOptions.add(pPostDeploymentOption);
  }
  public List<PostDeploymentOption> getPostDeploymentOptions() { return mPostDeploymentOptions; }
  
  private final transient List<PropertyFile> mConfigPropertyFiles = new ArrayList<PropertyFile>();
  public List<PropertyFile> getConfigPropertyFiles() { return mConfigPropertyFiles; }
  public boolean addConfigPropertyFiles(PropertyFile pPropertyFile) { return mConfigPropertyFiles.add(pPropertyFile); }
  
  /**
   * gets the <tt>String</tt> value for this server instance.
   * 
   * @return the string value for this server instance
   */
  public String toString() {
    // Only the instance name feeds the message, so two instances with the same name print the same
    // way.
    return Util.getMsgResource("ServerInstance.name", mServerInstanceName);
  }



  public String getServerInstanceName() { return mServerInstanceName; }
  public void setServerInstanceName(String pServerInstanceName) { this.mServerInstanceName = pServerInstanceName; }

  public String getAppServerServerName() { return mAppServerServerName; }
  public void setAppServerServerName(String pAppServerServerName) { this.mAppServerServerName = pAppServerServerName; }



  public int getMinOccurs() { return mMinOccurs; }
  public void setMinOccurs(int pMinOccurs) { this.mMinOccurs = pMinOccurs; }
  public int getMaxOccurs() { return mMaxOccurs; }
  public void setMaxOccurs(int pMaxOccurs) { this.mMaxOccurs = pMaxOccurs; }

}
