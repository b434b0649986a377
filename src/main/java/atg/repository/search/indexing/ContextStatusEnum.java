package atg.repository.search.indexing;

import atg.beans.LocalePropertyEditorManager;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of statii for contexts.
 */
public class ContextStatusEnum
  extends atg.core.util.Enum
{

  /**
   * The CLASS_VERSION of this class.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatusEnum.java#2 $"
    + "$Change: 768669 $";

  //-----------------------------------

  public static final ContextStatusEnum UNKNOWN     = new ContextStatusEnum( "unknown", -1 );
  /**
   * Ordinals are the values returned by getIntValue and accepted by getEnumFromInt, so changing
   * one changes how stored ints map back. They do not follow lifecycle order: STARTING, the
   * initial status of a Context, has the highest ordinal. UNKNOWN (-1) is also the instance that
   * both lookup methods go through.
   */
  public static final ContextStatusEnum RUNNING     = new ContextStatusEnum( "running", 0 );
  public static final ContextStatusEnum CANCELING   = new ContextStatusEnum( "canceling", 1 );
  public static final ContextStatusEnum COMMITTING  = new ContextStatusEnum( "committing", 2 );
  public static final ContextStatusEnum STARTING    = new ContextStatusEnum( "starting", 3 );

  // Register these property editors.
  static {
    // Standard form
    PropertyEditorManager.registerEditor( ContextStatusEnum.class, 
                                          PropertyTypeEditor.class );
    // Locale form
    LocalePropertyEditorManager.registerEditor( ContextStatusEnum.class,
                                                LocalePropertyTypeEditor.class );   
  } // static


  //-----------------------------------
  // Private constructor
  //-----------------------------------

  /**
   * Create a new ContextStatusEnum instance with the given name and ordinal.
   * Only ContextStatusEnums internal to this class can be created.
   *
   * @param name The name of this ContextStatusEnum.
   * @param ordinal the int ordinal that identifies the type. This
   *        value is static.
   */
  private ContextStatusEnum( String name, int ordinal) {
    // The constructor is private, so these five constants are the only instances this class
    // creates.
    super( name, ordinal );
  } // constructor


  //-----------------------------------
  // Helper Classes 
  //-----------------------------------
  
  /**
   * Public property editor
   */
  public static class PropertyTypeEditor
    extends atg.core.util.Enum.EnumEditor
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatusEnum.java#2 $$Change: 768669 $";
    /**
     * Return the class of this particular enum.
     *
     * @return Class
     **/
    public Class getEnumClass() {
      return ContextStatusEnum.class;
    } // getEnumClass()
  } // PropertyTypeEditor


  /**
   * Return the int value associated with this enum.
   *
   * @return int
   **/
  public int getIntValue() {
    return getOrdinal();
  } // getIntValue()

  /**
   * Public locale property editor
   */
  public static class LocalePropertyTypeEditor
    extends atg.core.util.Enum.LocaleEnumEditor
  {
    public static final String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextStatusEnum.java#2 $$Change: 768669 $";
    /**
     * Return the class of this particular enum.
     *
     * @return Class
     **/
    public Class getEnumClass() {
      return ContextStatusEnum.class;
    } // getEnumClass()
  } // class


  //-----------------------------------
  // enum lookup methods
  //-----------------------------------

  /**
   * Get the ContextStatusEnum with the given string
   */
  public static ContextStatusEnum getEnumFromString( String pString ) {
    // A null name returns null without a lookup.
    if (pString == null) return null;
    return( (ContextStatusEnum) UNKNOWN.lookup( pString ) );
  } // getEnumFromString()

  /**
   * Get the ContextStatusEnum with the given int
   */
  public static ContextStatusEnum getEnumFromInt( int pOrdinal ) {
    return( (ContextStatusEnum) UNKNOWN.lookup( pOrdinal ) );
  } // getEnumFromInt()


} // class
