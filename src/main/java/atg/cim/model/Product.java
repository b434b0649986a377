/*
 * Serializable model of a product read from product.xml. It holds the ids of required,
 * incompatible and mutually exclusive products and add-ons, its named datasources, add-on groups,
 * combos, server instance types and server instances. The plugin path is derived from the location
 * of product.xml. It is used both to find the product's help content, which is loaded on first
 * request and cached, and by the title getter, which falls back to the id. The copy constructor
 * gives the copy its own lists and copies the model objects in them, so a copy can be edited
 * without touching the source.
 */
package atg.cim.model;

import atg.cim.Constants;
import atg.cim.help.EmbeddedAssistance;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A product as read from a plugin's product.xml: its id, the product it extends, the products and
 * add-ons it requires or cannot be combined with, its named datasources, add-on groups and combos,
 * server instance types and server instances. The plugin path is the folder of product.xml, which
 * holds the product's wizards, tasks, classes and help content.
 */
public class Product implements Serializable {

  String mId;
  String mSuperProductId;
  Title mTitle;
  Detail mDetail;
  File mProductXmlFile;
  List<String> mRequiredProductIds = new ArrayList<String>();
  List<String> mIncompatibleProductIds = new ArrayList<String>();
  List<String> mRequiredAddOnIds = new ArrayList<String>();
  List<String> mIncompatibleAddonIds = new ArrayList<String>();
  /**
   * Each array is one group of product ids, stored trimmed by addExclusiveOrProducts.
   */
  List<String[]> mExclusiveOrProducts = new ArrayList<String[]>();
  List<NamedDatasource> mNamedDatasources = new ArrayList<NamedDatasource>();
  List<AddOnGroup> mAddOnGroups = new ArrayList<AddOnGroup>();
  List<AddOnCombo> mAddOnCombos = new ArrayList<AddOnCombo>();
  List<ServerInstanceType> mServerInstanceTypes = new ArrayList<ServerInstanceType>();
  List<ServerInstance> mServerInstances = new ArrayList<ServerInstance>();
  /**
   * Transient, so the help content is not serialized. After deserialization it is null and
   * getEmbeddedAssistance loads it again.
   */
  transient EmbeddedAssistance mEmbeddedAssistance;

  public Product() {
  }

  /**
   * Copy constructor: the lists are new, their elements are copied.
   */
  public Product(Product pProduct) {
    this();
    // A null source leaves the copy empty instead of throwing.
    if (pProduct != null) {
      mId = pProduct.getId();
      mSuperProductId = pProduct.getSuperProductId();
      // The field is read directly instead of through getTitle, which would create and store a
      // title on the source. A source without a title gives a copy without one, and the copy's
      // getTitle later builds it from the id.
      if (pProduct.mTitle != null)
        mTitle = new Title(pProduct.mTitle);
      if (pProduct.getDetail() != null)
        mDetail = new Detail(pProduct.getDetail());
      // The copy refers to the same File as the source, so both share one plugin path.
      mProductXmlFile = pProduct.getProductXmlFile();
      mRequiredProductIds.addAll(pProduct.getRequiredProductIds());
      mIncompatibleProductIds.addAll(pProduct.getIncompatibleProductIds());
      mRequiredAddOnIds.addAll(pProduct.getRequiredAddOnIds());
      mIncompatibleAddonIds.addAll(pProduct.getIncompatibleAddonIds());
      // Only the list is new. The String arrays inside are the same objects as the source's, so
      // changing an element of one array shows in both products.
      mExclusiveOrProducts.addAll(pProduct.getExclusiveOrProducts());
      // Datasources, add-on groups, combos, server instance types and server instances are each
      // rebuilt through their copy constructors.
      for (NamedDatasource ds : pProduct.getNamedDatasources())
        mNamedDatasources.add(new NamedDatasource(ds));
      for (AddOnGroup group : pProduct.getAddOnGroups())
        mAddOnGroups.add(new AddOnGroup(group));
      for (AddOnCombo combo : pProduct.getAddOnCombos())
        mAddOnCombos.add(new AddOnCombo(combo));
      for (ServerInstanceType type : pProduct.getServerInstanceTypes())
        mServerInstanceTypes.add(new ServerInstanceType(type));
      for (ServerInstance instance : pProduct.getServerInstances())
        mServerInstances.add(new ServerInstance(instance));
    }
  }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * @return the id of the product this one extends, or null
   */
  public String getSuperProductId() { return mSuperProductId; }
  public void setSuperProductId(String pSuperProductId) { mSuperProductId = pSuperProductId; }

  public Title getTitle() {
    // Built from the id on first read and kept, so a later setId does not change a title already
    // read.
    if (mTitle == null)
      mTitle = new Title(mId);
    return mTitle;
  }
  public void setTitle(Title pTitle) { mTitle = pTitle; }

  public Detail getDetail() { return mDetail; }
  public void setDetail(Detail pDetail) { mDetail = pDetail; }

  public File getProductXmlFile() { return mProductXmlFile; }
  public void setProductXmlFile(File pProductXmlFile) { mProductXmlFile = pProductXmlFile; }

  /**
   * @return the folder of this product's product.xml
   */
  public String getPluginPath() {
    // Without a product.xml file there is no plugin path, and the help lookup then passes a null
    // file.
    if (mProductXmlFile == null)
      return null;
    // Resolving against the absolute file makes a relative product.xml path yield a full folder
    // path, based on the working directory. A bare file name with no folder part would otherwise
    // give a null parent.
    return mProductXmlFile.getAbsoluteFile().getParent();
  }

  public List<String> getRequiredProductIds() { return mRequiredProductIds; }
  public void addRequiredProductId(String pId) { mRequiredProductIds.add(pId); }

  public List<String> getIncompatibleProductIds() { return mIncompatibleProductIds; }
  public void addIncompatibleProductId(String pId) { mIncompatibleProductIds.add(pId); }

  public List<String> getRequiredAddOnIds() { return mRequiredAddOnIds; }
  public void addRequiredAddOnId(String pId) { mRequiredAddOnIds.add(pId); }

  public List<String> getIncompatibleAddonIds() { return mIncompatibleAddonIds; }
  public void addIncompatibleAddonId(String pId) { mIncompatibleAddonIds.add(pId); }

  /**
   * @return groups of product ids of which at most one may be selected together with this product
   */
  public List<String[]> getExclusiveOrProducts() { return mExclusiveOrProducts; }

  /**
   * Adds a group of mutually exclusive products, given as a comma separated list of ids.
   */
  public void addExclusiveOrProducts(String pIds) {
    // Example: " A, B ,C" becomes the group {"A", "B", "C"}. An empty string gives a group holding
    // one empty id, and null throws.
    String[] ids = pIds.split(",");
    for (int i = 0; i < ids.length; i++)
      ids[i] = ids[i].trim();
    mExclusiveOrProducts.add(ids);
  }

  public List<NamedDatasource> getNamedDatasources() { return mNamedDatasources; }
  public void addNamedDatasource(NamedDatasource pDatasource) { mNamedDatasources.add(pDatasource); }

  public List<AddOnGroup> getAddOnGroups() { return mAddOnGroups; }
  public void addAddOnGroup(AddOnGroup pGroup) { mAddOnGroups.add(pGroup); }

  public List<AddOnCombo> getAddOnCombos() { return mAddOnCombos; }
  public void addAddOnCombo(AddOnCombo pCombo) { mAddOnCombos.add(pCombo); }

  public List<ServerInstanceType> getServerInstanceTypes() { return mServerInstanceTypes; }
  public void addServerInstanceType(ServerInstanceType pType) { mServerInstanceTypes.add(pType); }

  /**
   * @return the server instance type with the given id, or null
   */
  public ServerInstanceType getServerInstanceType(String pId) {
    // Returns the first type in list order whose id matches. A null pId never matches, because
    // equals(null) is false.
    for (ServerInstanceType type : mServerInstanceTypes) {
      if (type.getId() != null && type.getId().equals(pId))
        return type;
    }
    return null;
  }

  public List<ServerInstance> getServerInstances() { return mServerInstances; }
  public void addServerInstance(ServerInstance pInstance) { mServerInstances.add(pInstance); }

  /**
   * @return the help content of this product's plugin folder (helpContent.js); empty when the
   * folder has none
   */
  public EmbeddedAssistance getEmbeddedAssistance() {
    // Loaded only on the first call; later calls return the cached object.
    if (mEmbeddedAssistance == null) {
      File helpFile = null;
      // The file name comes from Constants.CIM_EAFILE_NAME, looked up in the plugin folder.
      if (getPluginPath() != null)
        helpFile = new File(getPluginPath(), Constants.CIM_EAFILE_NAME);
      mEmbeddedAssistance = new EmbeddedAssistance();
      // The object is kept even when the load finds nothing, so a missing help file is not looked
      // for again.
      mEmbeddedAssistance.loadFile(helpFile, null);
    }
    return mEmbeddedAssistance;
  }

  public String toString() {
    return mId;
  }
}
