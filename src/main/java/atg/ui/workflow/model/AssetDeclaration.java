package atg.ui.workflow.model;

/**
 * This class represents the declaration of an asset as part of a Workflow.
 *
 */
public class AssetDeclaration
{
  /**
   * Stored as given. pType is not checked against REPOSITORY_ASSET or VIRTUAL_FILE_ASSET, and any
   * of the strings may be null.
   */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/ui/workflow/model/AssetDeclaration.java#2 $ $Change: 768666 $";

  /**
   * Static constant identifying the type of assets that are Repository Items.
   */
  public final static int REPOSITORY_ASSET = 0;

  /**
   * Static constant identifying the type of assets that are Virtual Files.
   */
  public final static int VIRTUAL_FILE_ASSET = 1;

  //-------------------------------------
  // member variables
  //-------------------------------------

  /**
   * Member variable holding the name of this asset.
   */
  private String mName;

  /**
   * Member variable holding the type of this asset.
   */
  private int    mType;

  /**
   * Member variable holding the source of this asset.
   */
  private String mSource;

  /**
   * Member variable holding the type of the source for this asset.
   */
  private String mSourceType;

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Creates a new <code>AssetDeclaration</code> with the requested
   * parameters.
   *
   * @param pName The name of the asset.
   * @param pType The type of the asset.
   * @param pSource The source of the asset.
   * @param pSourceType The type of the source for the asset.
   */
  public AssetDeclaration(String pName, int pType, String pSource,
                          String pSourceType)
  {
    super();

    mName       = pName;
    mType       = pType;
    mSource     = pSource;
    mSourceType = pSourceType;
  }

  //-------------------------------------
  // property: Name
  //-------------------------------------

  /**
   * Returns the name of this asset.
   *
   * @return The name of this asset.
   */
  public String getName()
  {
    return mName;
  }

  //-------------------------------------
  // property: Type
  //-------------------------------------

  /**
   * Returns the type of this asset.
   *
   * @return The type of this asset.
   */
  public int getType()
  {
    return mType;
  }

  //-------------------------------------
  // property: Source
  //-------------------------------------

  /**
   * Returns the source of this asset.
   *
   * @return The source of this asset.
   */
  public String getSource()
  {
    // A null source makes WorkflowExpressionNode report the declaration as invalid.
    return mSource;
  }

  //-------------------------------------
  // property: SourceType
  //-------------------------------------

  /**
   * Returns the type of the source for this asset.
   *
   * @return The type of the source for this asset.
   */
  public String getSourceType()
  {
    // A null source type is rejected in the same way as a null source.
    return mSourceType;
  }

  //-------------------------------------
  // property: TypeClass
  //-------------------------------------

  /**
   * Retrieves the Class object that corresponds to the type of this
   * object.
   *
   * @return The Class object that corresponds to the type of this
   * object.
   */
  public Class getTypeClass()
  {
    // Maps the int type to a class: 0 gives RepositoryItem and 1 gives VirtualFile. Any other type
    // leaves cl null, so callers must handle a null result.
    Class cl = null;

    if (mType == REPOSITORY_ASSET)
      cl = atg.repository.RepositoryItem.class;
    else if (mType == VIRTUAL_FILE_ASSET)
      cl = atg.vfs.VirtualFile.class;

    return cl;
  }
}
