package atg.ui.workflow.model;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class is used to represent the list of assets accessible at a given
 * point in the Workflow.
 *
 */
public class AssetScope
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/AssetScope.java#2 $ $Change: 768666 $";

  /**
   * Member variable holding the set of all assets that are accessible
   * at this point in the workflow.
   */
  private HashSet mDeclaredAssets;

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Creates a new <code>AssetScope</code>.
   */
  public AssetScope()
  {
    super();

    // AssetDeclaration does not override equals or hashCode, so the set only ignores the same
    // object added twice. Two declarations with the same name are both kept, so callers check
    // names with containsAsset first.
    mDeclaredAssets = new HashSet();
  }

  //---------------------------------------------------------------------
  // method: addAsset
  //---------------------------------------------------------------------

  /**
   * Adds a new <code>AssetDeclaration</code> to the list of accessible assets.
   *
   * @param pAsset The <code>AssetDeclaration</code> to be added to the list
   * of assets accessible at this point in the Workflow.
   */
  public void addAsset(AssetDeclaration pAsset)
  {
    // Declarations without a name are dropped silently. This keeps every stored name non-null,
    // which the comparator in listAssets relies on.
    if (pAsset != null && pAsset.getName() != null)
      mDeclaredAssets.add(pAsset);
  }

  //---------------------------------------------------------------------
  // method: containsAsset
  //---------------------------------------------------------------------

  /**
   * Determines if the provided <code>AssetDeclaration</code> is
   * part of the list of accessible assets at this point in the
   * Workflow.
   *
   * @param pAsset The <code>AssetDeclaration</code> to be searched
   * in the list of assets accessible at this point in the Workflow.
   *
   * @return True, if the provided asset has been declared in the list
   * of assets accessible at this point in the Workflow.
   */
  public boolean containsAsset(AssetDeclaration pAsset)
  {
    boolean retval = false;

    // Matches by name only, so a different declaration with an equal name, type or source aside,
    // counts as contained.
    if (pAsset != null)
      retval = containsAssetName(pAsset.getName());

    return retval;
  }

  //---------------------------------------------------------------------
  // method: containsAssetName
  //---------------------------------------------------------------------

  /**
   * Determines if an asset with the provided name has been declared
   * as part of the list of accessible assets at this point in
   * the Workflow.
   *
   * @param pAssetName The name of the asset being searched in the
   * set of accessible assets.
   *
   * @return True, if an asset with the provided name is in the list
   * of assets accessible at this point in the Workflow.
   */
  public boolean containsAssetName(String pAssetName)
  {
    boolean retval = false;

    // A null name never matches. The lookup is linear because the set is not keyed by name.
    if (pAssetName != null)
    {
      Iterator i = mDeclaredAssets.iterator();
      while (i.hasNext())
      {
        AssetDeclaration decl = (AssetDeclaration) i.next();
        if (pAssetName.equals(decl.getName()))
        {
          retval = true;
          break;
        }
      }
    }

    return retval;
  }

  //---------------------------------------------------------------------
  // method: getAssetByName
  //---------------------------------------------------------------------

  /**
   * Returns the AssetDeclaration with the provided name.
   *
   * @param pAssetName The name of an asset.
   * @return The AssetDeclaration with the provided name, or <code>null</code>
   * if an AssetDeclaration with the provided name is not in the set of
   * accessible assets.
   */
  public AssetDeclaration getAssetByName(String pAssetName)
  {
    // If several declarations share the name, the one returned depends on HashSet iteration order.
    if (pAssetName != null)
    {
      Iterator i = mDeclaredAssets.iterator();
      while (i.hasNext())
      {
        AssetDeclaration decl = (AssetDeclaration) i.next();
        if (pAssetName.equals(decl.getName()))
          return decl;
      }
    }

    return null;
  }

  //---------------------------------------------------------------------
  // method: listAssets
  //---------------------------------------------------------------------

  /**
   * Returns a sorted array of <code>AssetDeclaration</code> objects with the
   * set of accessible assets at the point in the Workflow managed by this
   * <code>AssetScope</code> object.
   *
   * @return A sorted array of <code>AssetDeclaration</code> objects with the
   * set of accessible assets at the point in the Workflow managed by
   * this <code>AssetScope</code>.
   */
  public AssetDeclaration[] listAssets()
  {
    Object[] objects = mDeclaredAssets.toArray();
    // Sorts by name ignoring case. For example, "beta", "Alpha" and "gamma" become "Alpha",
    // "beta", "gamma". Names that differ only in case keep the order the set iterated them in.
    Arrays.sort(objects, new Comparator()
      {
        public static final String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/AssetScope.java#2 $$Change: 768666 $";
        public int compare(Object o1, Object o2)
        {
          AssetDeclaration decl1 = (AssetDeclaration) o1;
          AssetDeclaration decl2 = (AssetDeclaration) o2;
          return decl1.getName().compareToIgnoreCase(decl2.getName());
        }
      });

    // Copies into a typed array because toArray on the raw set returns Object[], which cannot be
    // cast to AssetDeclaration[].
    AssetDeclaration[] assets = new AssetDeclaration[objects.length];
    System.arraycopy(objects, 0, assets, 0, objects.length);

    return assets;
  }

  //---------------------------------------------------------------------
  // method: listAssetNames
  //---------------------------------------------------------------------

  /**
   * Returns a sorted array of <code>String</code> objects with the
   * set of accessible assets names in the point of the Workflow managed
   * by this <code>AssetScope</code> object.
   *
   * @return A sorted array of <code>String</code> objects with the
   * set of accessible assets names in the point of the Workflow managed by
   * this <code>AssetScope</code> object.
   */
  public String[] listAssetNames()
  {
    // Names come out in the same case-insensitive order as listAssets.
    AssetDeclaration[] assets = listAssets();
    String[] names = new String[assets.length];
    for (int i = 0; i < assets.length; i++)
      names[i] = assets[i].getName();

    return names;
  }

  //---------------------------------------------------------------------
  // method: withParallelScope
  //---------------------------------------------------------------------

  /**
   * Adds all the assets in the provided <code>AssetScope</code> to the
   * list of accessible assets in the point of the Workflow managed
   * by this <code>AssetScope</code> object.
   *
   * @param pAssetScope The <code>AssetScope</code> containing more
   * assets (in different branches) that will be accessible at a given
   * point of the Workflow.
   *
   * @return This same <code>AssetScope</code> object, with the list of
   * assets modified.
   */
  public AssetScope withParallelScope(AssetScope pAssetScope)
  {
    // The other scope's declarations already have non-null names. That scope is left unchanged,
    // while this one is changed in place and returned for chaining.
    if (pAssetScope != null)
      mDeclaredAssets.addAll(pAssetScope.mDeclaredAssets);

    return this;
  }

  //---------------------------------------------------------------------
  // method: createClone
  //---------------------------------------------------------------------

  /**
   * Creates a clone of this <code>AssetScope</code> with the same set
   * of assets.
   *
   * @return A clone of this <code>AssetScope</code> with the same set
   * of assets.
   */
  public AssetScope createClone()
  {
    AssetScope clone = new AssetScope();
    // HashSet.clone copies the set but not its elements. Both scopes share the AssetDeclaration
    // objects, but adding to one set does not affect the other.
    clone.mDeclaredAssets = (HashSet) mDeclaredAssets.clone();
    return clone;
  }

}
