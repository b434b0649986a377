/*
 * Describes one asset view: module name, id, view class name, and a map of free-form attributes.
 * The attribute map starts as an empty HashMap, and the setter can replace it with any map,
 * including null.
 */
package atg.remote.assetmanager.editor.model;

import java.util.HashMap;
import java.util.Map;

public class AssetViewState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetViewState.java#2 $$Change: 768697 $";
  private String mModuleName;
  private String mId;
  private String mViewClass;

  public void setModuleName(String pModuleName)
  {
    this.mModuleName = pModuleName;
  }

  public String getModuleName() {
    return this.mModuleName;
  }

  public void setId(String pId) {
    this.mId = pId;
  }

  public String getId() {
    return this.mId;
  }

  public void setViewClass(String pViewClass) {
    this.mViewClass = pViewClass;
  }

  public String getViewClass() {
    return this.mViewClass;
  }

  /**
   * A raw Map, so keys and values are not typed. Callers add entries straight into the returned
   * map.
   */
  private Map mAttributes = new HashMap();

  public void setAttributes(Map pAttributes) {
    this.mAttributes = pAttributes; }

  public Map getAttributes() {
    return this.mAttributes;
  }
}
