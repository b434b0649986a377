/*
 * Names a workflow asset; toString uses the runtime class name, e.g.
 * "atg.workflow.FileAssetDescriptor[logo]", so subclasses print their own type.
 */
package atg.workflow;

/**
 * Describes an asset that a workflow works on, under the name the workflow knows it by.
 */
public class AssetDescriptor
{
  String mName;

  public AssetDescriptor(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }

  public String toString() { return getClass().getName() + "[" + mName + "]"; }
}
