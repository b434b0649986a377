package atg.ui.common;

import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemFilter;
import atg.ui.common.menu.ItemList;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;

/**
 * MenuFactory collects commands from DevActionSet(s) and displays them to the user.
 */
public class MenuFactory {
	
    /**
     * Version identifier string; the code in this class never reads it.
     */
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/MenuFactory.java#2 $$Change: 768621 $";

  /**
   * Marker used to mark the left boundary of a shortcut key in the
   * text of a menu item.
   */
  static final String ACCEL_MARKER_LEFT =
                      DevApp.getResourceString ("accelMarkerLeft");

  /**
   * Marker used to mark the right boundary of a shortcut key in the
   * text of a menu item.
   */
  static final String ACCEL_MARKER_RIGHT =
                      DevApp.getResourceString ("accelMarkerRight");

  /**
   * Order matters: merging walks these sets first to last, while key lookup walks them last to
   * first.
   */
  private Vector mActionSets;
  private Hashtable mDevActionMap;
  /**
   * Null until a merge runs, after reset, or after any merge that fails.
   */
  private ItemList mRootItemList;




  /** 
   * Zero argument constructor
   */
  public MenuFactory () {
    initialize();
  }

  /**
   * Drops all added sets and the merged root; nothing is rebuilt until the next merge.
   */
  private void initialize(){

    mActionSets  = new Vector();
    mDevActionMap     = new Hashtable();
    mRootItemList = null;
  }


  
  /**
   * Reset the factory with no mActionSets previously added to this class.
   */
  public void reset(){
    initialize();
  }


  /**
   * Add a DevActionSet to this MenuFactory. Each DevActionSet in the 
   * factory will modifiy the structure of the factory.
   * 
   * <p> MenuFactory will not add a null DevActionSet.
   *
   * @param das DevActionSet to adds
   *
   */
  public void addActionSet(DevActionSet das){

    // A null set is ignored, so every element of mActionSets is non-null.
    if(null == das)  // Add nothing
      return;

    mActionSets.addElement(das);
    // The set is stored before it is told its factory, so the set is already in the list when it
    // learns of this factory.
    das.setMenuFactory(this);
  }

  /**
   * Build a user interface by calling {@link #createMenu(MenuBuilder, ItemFilter)}. 
   * All DevAction(s) will be used to create the GUI.
   * @param mb a menu used to build user interface. MenuBuilder implements a Factory method
   * pattern. 
   * @return the root component of user interface. 
   */
  public Component createMenu(MenuBuilder mb){
    return createMenu(mb, null);
  }
  

  /**
   * Build a user interface by merging each DevActionSet and use the {@link MenuBuilder} to
   * build a GUI.
   * <p>
   * Each DevActionSet has an ordered list of DevAction(s). The DevAction's are held within an
   * ItemList hierarchy. Not all DevAction(s) need to be used to create the final 
   * user interface. A DevAction that is not valid for a given operation can be 
   * removed using the pFilter object.
   * @param mb a menu used to build user interface. MenuBuilder implements a Factory method
   * pattern. 
   * @param pFilter an object used to remove a DevAction based on a policy.
   * @return the root component of user interface.
   */
  public Component createMenu(MenuBuilder mb, ItemFilter pFilter){

    // Get the root object from the builder
    //
    Component rootComponent = mb.getRootComponent();

    // Walk through the hierarchy and render the 
    // items.
    //
    mRootItemList = mergeHierarchies();

    // A failed merge leaves the root component empty but still returns it.
    if( null != mRootItemList )
      mRootItemList.buildSubItems(rootComponent, mb, pFilter);
    return rootComponent;
  }


  
  /**
   * Merge all ItemList(s) from  previously added DevAction(s) to this factory.
   * @return A ItemList that is the merger of all ItemList(s) from the DevActionSet(s). 
   */
  public ItemList mergeActionSets(){
    // Re-merges every call, replacing any earlier root, so sets added since then are included.
    mRootItemList = mergeHierarchies();
    return mRootItemList;
  }


  
  /**
   * Get root of hierarchy from DevAction(s).
   * @return root ItemList.
   */
  public ItemList getRootItemList(){
    return  mRootItemList;
  }


  /**
   * Builds a user interface using the root ItemList of the factory.
   * @param pBuilder a menu used to build user interface. MenuBuilder implements a Factory method
   * pattern. 
   * @param pFilter an object used to remove a DevAction based on a policy.
   * @return An Object that can be render as a user interface.
   */
  public Component buildMenu(MenuBuilder pBuilder, ItemFilter pFilter){
    
    // Get the root from the builder
    //
    Component rootComponent = pBuilder.getRootComponent();

    // Now build the menu
    //
    if(mRootItemList != null ){

         // Reuses the last merged root without re-merging, so sets added after that merge do not
         // appear.
         mRootItemList.buildSubItems(rootComponent, pBuilder, pFilter);
    }

     return rootComponent;
  }



  /**
   * Creates a JMenuBar from DevAction(s).
   * @return A JMenuBar to render in a user interface.
   */
  public JMenuBar createFrameMenu(){

    return createFrameMenu((ItemFilter ) null );
  }
  
  /**
   * Creates a JMenuBar from DevAction(s). This method used a ItemFilter 
   * to filter out undesired DevAction(s).
   * @param filter An object that will filter out undesired DevAction(s).
   * @return A JMenuBar to render in a user interface.
   */
  public JMenuBar createFrameMenu(ItemFilter filter){
      
    // The cast holds because FrameMenuBuilder's root component is always a JMenuBar.
    return (JMenuBar ) createMenu(new FrameMenuBuilder(), filter);
  }


  /**
   * Add DevAction(s) to a given JMenuBar.
   * @param menuBar Adds DevAction(s) to JMenuBar
   * @return the JMenuBar passed in.
   */
  public JMenuBar createFrameMenu(JMenuBar menuBar){
    return createFrameMenu(menuBar, null);
  }

  /**
   * Add DevAction(s) to a given JMenuBar.
   * @param menuBar Adds DevAction(s) to JMenuBar
   * @return the JMenuBar passed in.
   */
    public JMenuBar createFrameMenu(JMenuBar menuBar, ItemFilter filter){
	// FrameMenuBuilder is an inner class, so it is bound to this factory instance.
	FrameMenuBuilder fmb = new FrameMenuBuilder(menuBar);
	return (JMenuBar ) createMenu(fmb, filter);
  }




  /**
   * Search through the list of DevActionSet(s) to find an DevAction object assoicated
   * with an input String. The last DevActionSet added will be the first queried. 
   * @param pResourceKey String used to search and find a given DevAction.
   * @return DevAction found in DevActionSet-s.
   * @exception MenuKeyNotFoundException An Exception if no DevAction object is found.
   */
  public DevAction getActionForKey(String pResourceKey)
       throws MenuKeyNotFoundException{

    return getActionForKey(pResourceKey, null );
  }

  /**
   * Search through the list of DevActionSet(s) to find an DevAction object assoicated
   * with an input String. The last DevActionSet added will be the first queried. 
   * @param pResourceKey String used to search and find a given DevAction.
   * @param pActionSet If given, the search starts at this DevActionSet and goes on
   * towards the first one added.
   * @return DevAction found in DevActionSet(s).
   * @exception MenuKeyNotFoundException An Exception if no DevAction object is found.
   */
  public DevAction getActionForKey(String pResourceKey, DevActionSet pActionSet)
       throws MenuKeyNotFoundException{

    DevAction da;
    DevActionResolver dar;
    DevActionSet das;

    // Default is to  search entire factory.
    int index = mActionSets.size() - 1;

    // Search thru the last DevActionSet added to the first. Start at the given
    // DevActionSet if provided.
    if( null != pActionSet)
      index = mActionSets.indexOf(pActionSet);

    // A pActionSet not in the list gives index -1, so nothing is searched and the exception is
    // thrown. With three sets, passing the one at index 1 searches index 1, then 0.
    for( ;  index >= 0;  index--) {
       das  = (DevActionSet ) mActionSets.elementAt(index);
       // The direct lookup comes first and the resolver is only a fallback. The first non-null hit
       // wins, so later sets shadow earlier ones for the same key.
       da = das.getAction(pResourceKey);
       if(null == da){  // Lookup failed
         dar = das.getResolver();
         if(null != dar)
              da = dar.resolveDevActionForKey(pResourceKey);
       }
       if(null != da)
         return da;
    }


    // None of the DevActionSet objects found the key.
    throw new MenuKeyNotFoundException("No DevAction found for key \"" + pResourceKey + "\"");
  }


 /**
  * Merge's all DevActionSet(s) into one hierachy and return. This can fail
  * in which case the returned value is null.
  */
  private ItemList mergeHierarchies(){

    DevActionSet das;
    ItemList root;

    // A fresh root each time, so repeated merges never duplicate items.
    root = new ItemList();

    for(int i = 0; i < mActionSets.size(); i++) {
       das  = (DevActionSet ) mActionSets.elementAt(i);
       // One failing set aborts the whole merge; no partial hierarchy is returned.
       if(!das.mergeHierarchy(root)){
         return null;
       }
    }
    if(Item.sDebug)
      root.dump();

    return root;
  }


  /**
   * Builds Swing menus into a JMenuBar. Parents passed in are either that bar or a DevMenu from
   * addMenu.
   */
  public class FrameMenuBuilder implements MenuBuilder {

    JMenuBar mRootComponent;

    public FrameMenuBuilder(){

      mRootComponent = new DevMenuBar();
    }

    public FrameMenuBuilder(JMenuBar rootComponent){
      mRootComponent = rootComponent;
    }

    public Component getRootComponent(){

      return mRootComponent;
    }

    public Object addMenu(Object parent, DevAction da){

      DevMenu newMenu = new DevMenu(da);

      // Any parent other than a JMenuBar is cast to DevMenu, so another type throws
      // ClassCastException.
      if(parent instanceof JMenuBar){
         JMenuBar bar = (JMenuBar ) parent;
         bar.add(newMenu);
      }
      else {
        DevMenu menu = (DevMenu ) parent;
        menu.add(newMenu);
      }
      return newMenu;
    }
	   
    public void addMenuItem(Object parent, DevAction da){

      // Plain items cannot sit directly on the bar; they are logged and dropped.
      if(!(parent instanceof JMenuBar)){
        DevMenu menu = (DevMenu ) parent;
        menu.add(da);
      }
      else {
	      System.err.println ("(Frame)MenuBuilder -  No support for adding items to root, \"" +
			 da.getKey() + "\"");
      }
    }

    public void addMenuSeparator(Object aParent){
      // Separators under a non-JMenu parent, including the bar, are silently skipped.
      if(aParent instanceof JMenu){
      	JMenu menu = (JMenu) aParent;
      	menu.add(new JSeparator());
      }      
    }
  }

  /**
   * Returns null for null text, for no left marker, or when the marker is not followed by a
   * character.
   */
  public static Character getMnemonic (String pText) {
        
    if (pText == null)
      return null;

    if (ACCEL_MARKER_LEFT == null ||
        ACCEL_MARKER_LEFT.length() == 0)
      return null;

    int accelIndexLeft;
    int accelIndexRight;
    char mnemonic;
    
    // Without a right marker, the character after the left marker
    // is the mnemonic.
    //
    if (ACCEL_MARKER_RIGHT == null ||
        ACCEL_MARKER_RIGHT.length() == 0) {
    
      // Only the first occurrence of the left marker counts.
      accelIndexLeft = pText.indexOf (ACCEL_MARKER_LEFT);
      
      if (accelIndexLeft != -1) {
        try{ 
          // The mnemonic is at the marker's index plus one; a marker at index 2 yields the
          // character at index 3. A marker at the end of the text throws, and the catch turns that
          // into null.
          mnemonic = pText.charAt (accelIndexLeft + 1);
          return new Character (mnemonic);
        }
        catch(Exception e){ 
          return null; 
        }
      }
      
      return null;
    }
    
    accelIndexLeft  = pText.indexOf (ACCEL_MARKER_LEFT);
    accelIndexRight = pText.indexOf (ACCEL_MARKER_RIGHT);

    // Bracketed form: the right marker must start exactly two positions after the left one. With
    // left at 4 and right at 6, the mnemonic is at 5. Only the first occurrence of each marker
    // counts.
    if (accelIndexLeft == -1 ||
        accelIndexRight == -1 ||
        accelIndexRight - accelIndexLeft != 2) {
      return null;
    }

    try {  
      mnemonic = pText.charAt (accelIndexLeft + 1);
      return new Character (mnemonic);
    }
    catch(Exception e){
      return null; 
    }
  }

  /**
   * Null text becomes an empty string, never null.
   */
  public static String getTextMinusMnemonic (String pText) {

    if (pText == null)
      return "";
    if (ACCEL_MARKER_LEFT == null ||
        ACCEL_MARKER_LEFT.length() == 0)
      return pText;

    // Only the single left marker form is removed here.
    if (ACCEL_MARKER_RIGHT == null ||
        ACCEL_MARKER_RIGHT.length() == 0) {
      // Only the first left marker is removed. When a right marker is configured, the text is
      // returned unchanged here.
      int accelIndex = pText.indexOf (ACCEL_MARKER_LEFT);
      if (accelIndex != -1) {
        try {
          String newText = pText.substring (0, accelIndex);
        
          // Removes the single character at the marker index and keeps the mnemonic. A 5-character
          // text with the marker at 2 keeps characters 0-1 and 3-4.
          newText = newText + pText.substring (accelIndex + 1);
        
          pText = newText;
        }
        catch (Exception e) {
        }
      }
    }
    
    return pText;
  }

  /**
   * Removes the whole bracket, from the left marker through the character at the right marker's
   * index. It falls back to the single-marker form when either marker is unset.
   */
  public static String getTextMinusExtendedMnemonic (String pText) {
    int accelIndexLeft, accelIndexRight;
 
    if (pText == null)
      return "";
    if (ACCEL_MARKER_LEFT == null ||
        ACCEL_MARKER_LEFT.length () == 0 ||
        ACCEL_MARKER_RIGHT == null ||
        ACCEL_MARKER_RIGHT.length () == 0)
      return getTextMinusMnemonic (pText);

    accelIndexLeft = pText.indexOf (ACCEL_MARKER_LEFT);
    accelIndexRight = pText.indexOf (ACCEL_MARKER_RIGHT);

    if (accelIndexLeft != -1 &&
        accelIndexRight != -1 &&
        accelIndexLeft < accelIndexRight) {
      try {
        String newText = pText.substring (0, accelIndexLeft);
        
        // With left at 4 and right at 6, characters 0-3 are kept plus everything from 7 on.
        newText = newText + pText.substring (accelIndexRight + 1);
        
        pText = newText;
      }
      catch (Exception e) {
      }
    }

    return pText;
  }

}
