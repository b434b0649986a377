package atg.ui.common;

/**
 * This Exception is thrown if a String in a MenuFactory does not produce
 * a known DevAction.
 *
 */
public class MenuKeyNotFoundException  extends Exception {
	
    public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/ui/common/MenuKeyNotFoundException.java#2 $$Change: 768621 $";



  /**
   * Creates a MenuKeyNotFoundException.
   */
  public MenuKeyNotFoundException (){
    super();
  }

  /**
   * Creates a MenuKeyNotFoundException.
   */
  public MenuKeyNotFoundException (String pMessage){
    // Thrown by MenuFactory.getActionForKey when no set or resolver yields an action for the key.
    super (pMessage);
  }
}
