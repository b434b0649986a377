package atg.cim.model;

import atg.cim.ProductContext;
import atg.cim.SessionContext;
import atg.cim.database.DatasourcePropertiesTask;
import atg.cim.util.Util;
import atg.cim.worker.datasource.DatasourceFactory;
import atg.cim.worker.datasource.DatasourceValue;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.sql.DataSource;

/**
 * <p> CIMDatasource 
 * A datasource is a resource (Database connection) that may be either 
 * bound to a JNDI name or hard wired locations or files in the 
 * Configuration. The datasource may be aliased by alias (e.g. shared in 
 * multiple place in the configuration) via the &lt;variable&gt; entry, that 
 * associates it with a variable name.
 *
 */
public abstract class CIMDatasource
                   implements Serializable
{
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/model/CIMDatasource.java#3 $$Change: 788278 $";

  public String getId() { 
    return mId; 
  }
  
  public void setId(String id) {
    mId = id;
  }
  
  public String getModuleListServerInstanceTypeId(){
    return mModuleListServerInstanceTypeId;
  }
  
  public void setModuleListServerInstanceTypeId(String moduleListServerInstanceTypeId){
    mModuleListServerInstanceTypeId = moduleListServerInstanceTypeId;
  }

  public Title getTitle() { return mTitle; }
  public void setTitle(Title pTitle) { 
    mTitle = pTitle;
  }
  
  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { 
    mDetail = pDetail;
  }
  
  /**
   * Clearing the cached DataSource makes the next getDataSource build from this new value.
   */
  public void setDatasourceValue(DatasourceValue pDatasourceValue) {
    mDatasourceValue = pDatasourceValue;
    mDataSource = null;
  }
  
  public DatasourceValue getDatasourceValue() {
    // With a parent id set, the value is re-read on every call, keyed by this datasource's own id,
    // and replaces any value set earlier. Without a parent it is read only when none is cached.
    if (!Util.isNullOrBlank(getParentId()) || mDatasourceValue == null){
      DatasourcePropertiesTask dsPropTask = new DatasourcePropertiesTask();
      dsPropTask.setKey(mId);
      mDatasourceValue = dsPropTask.getDatasourceValue();
    }
    return mDatasourceValue;
  }

  /**
   * Returns a datasource built from the configuration {@link DatasourceValue},
   * or the parent datasource's one if a parent is set
   * @return a DataSource containing the database login
   */
  public DataSource getDataSource() {
    // With a parent, every call delegates to the parent and stores the result. A missing parent
    // returns null and leaves the earlier cached DataSource in place.
    if(!Util.isNullOrBlank(getParentId())){
      CIMDatasource parentDS = ProductContext.getProductSelection().getNamedDatasource(getParentId());
      if (parentDS == null){
        return null;
      }
      mDataSource= parentDS.getDataSource();
    } else if (mDataSource == null && getDatasourceValue() != null){
      mDataSource = DatasourceFactory.getInstance().getBasicDataSource(getDatasourceValue());
    }
    return mDataSource;
  }  
  
  /**
   * Sets a pooled datasource connection
   * @param pDataSource
   */
  public void setDataSource(DataSource pDataSource) {
    mDataSource = pDataSource;
  }

  /**
   * Returns default JNDI binding if the physical address of the datasource is to 
   * the application server instance
   * @return Default JNDI to bind the datasource to in the application server
   */
  public String getDefaultJndi() {
    return mDefaultJndi;
  }

  /**
   * Sets default JNDI to bind the datasource to in the application server
   * @param pDefaultJndi
   */
  public void setDefaultJndi(String pDefaultJndi) {
    this.mDefaultJndi = pDefaultJndi;
  }
  
  public String getParentId() {
    return mParentId;
  }  
  
  /**
   * @return this datasource's most parent datasource id. 
   */
  public String getMostParentId() {
    // Only a null parent id returns at once. A blank one enters the loop, which exits at once and
    // returns this datasource's id.
    if (getParentId() == null){
      return getId();
    } else {
      CIMDatasource datasource = this;
      // Follows parent links until one has no parent. A missing link logs a warning and returns
      // this datasource's own id instead of the root's.
      while (!Util.isNullOrBlank(datasource.getParentId())){
        datasource = ProductContext.getProductSelection().getNamedDatasource(datasource.getParentId());
        if (datasource == null){
          SessionContext.getLogger().logWarning(Util.getMsgResource("CIMDatasource.parent.ds.not.found", getId()), this);
          return getId();
        }           
      }
      return datasource.getId();
    }    
}
  
  /**
   * Sets the parent datasource.
   * @param parentId
   */
  public void setParentId(String parentId) {
    mParentId = parentId;
  }

  public  Set<String> getRequiredDatasourceIds() {
    return mRequiredDatasourceIds;
  }

  public  void setRequiredDatasourceIds(Set<String> pRequiredDatasourceIds) {
    mRequiredDatasourceIds = pRequiredDatasourceIds;
  }
  
  /**
   * Adds the id of the most parent datasource of the given datasource.
   *
   * @param pDatasourceId Datasource-id to add
   * @return <code>true</code>, if the id was added
   */
  public boolean addRequiredDatasourceId (String pDatasourceId)
  {
    if (mRequiredDatasourceIds == null)
      mRequiredDatasourceIds = new HashSet<String>();
    // get the owner of this datasource.
    CIMDatasource datasource = ProductContext.getProductSelection().getNamedDatasource(pDatasourceId);
    if (datasource == null){
      SessionContext.getLogger().logDebug(Util.getMsgResource("CIMDatasource.ds.not.found", pDatasourceId), this);
      return false;
    }
    // Stores the root of the chain. For example, if A's parent is B and B's parent is C, adding
    // "A" stores "C". Returns false when that root is already present.
    while (!Util.isNullOrBlank(datasource.getParentId())){
      datasource = ProductContext.getProductSelection().getNamedDatasource(datasource.getParentId());
      if (datasource == null){
        SessionContext.getLogger().logWarning(Util.getMsgResource("CIMDatasource.parent.ds.not.found", pDatasourceId), this);
        return false;
      }
    }  
    return mRequiredDatasourceIds.add(datasource.getId());
  }

  /**
   * @param pDatasourceIds Datasource-ids to add
   */
  public void addAllRequiredDatasourceIds (Collection<String> pDatasourceIds)
  {
    // Initialised here so that even an empty collection leaves the set non-null.
    if (mRequiredDatasourceIds == null)
      mRequiredDatasourceIds = new HashSet<String>();
    for(String dsId : pDatasourceIds){
      addRequiredDatasourceId(dsId);  
    }     
  }

  /**
   * @return <code>TRUE</code>, if there are any datasources
   * required by this configuration 
   */
  public boolean hasRequiredDatasources ()
  {
    if (mRequiredDatasourceIds == null){
      mRequiredDatasourceIds = new HashSet<String>();
    }
    return mRequiredDatasourceIds.size() > 0;
  }
  
  String mId;
  String mParentId;
  String mModuleListServerInstanceTypeId; 
  Title mTitle;
  Detail mDetail;
  private String mDefaultJndi;  
  /**
   * These three fields are not serialized. After deserialization the value and the DataSource are
   * rebuilt lazily, and getRequiredDatasourceIds returns null until an add or
   * hasRequiredDatasources call creates the set.
   */
  private transient DatasourceValue mDatasourceValue = null;  
  private transient DataSource mDataSource = null;
  private transient  Set<String> mRequiredDatasourceIds = null;
  
}
