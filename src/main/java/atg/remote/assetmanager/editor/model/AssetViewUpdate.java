/*
 * Carries only the id of an asset view.
 */
package atg.remote.assetmanager.editor.model;

public class AssetViewUpdate
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetViewUpdate.java#2 $$Change: 768697 $";
  private String mId;

  public void setId(String pId)
  {
    this.mId = pId;
  }

  public String getId() {
    return this.mId;
  }
}
