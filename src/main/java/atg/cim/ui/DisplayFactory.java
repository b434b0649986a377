/*
 * Looks up a Nucleus display component by UI mode and initialises it before returning it.
 */
package atg.cim.ui;

import atg.cim.Constants;
import atg.nucleus.GenericService;

/**
 *
 * Factory class to create a display (Graphical, non graphical)
 *
 */
public class DisplayFactory extends GenericService {
	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/ui/DisplayFactory.java#2 $$Change: 768683 $";

  public IUIDisplay createDisplay(int pMode) {
  	IUIDisplay display = null;
  	
    // Any mode other than Swing or headless, including unknown values, falls back to the text
    // display.
    switch (pMode) {
	    case Constants.SWING_MODE:
	    	display = create("/cim/framework/ui/SwingDisplay");
	    	break;
	    case Constants.HEADLESS_MODE:
	    	display = create("/cim/framework/ui/HeadlessDisplay");
	    	break;
	    default:				
	    	display = create("/cim/framework/ui/TextDisplay");
    }

    return display;
  }

 private IUIDisplay create(String pDisplayType) {
   IUIDisplay display = (IUIDisplay)getNucleus().resolveName(pDisplayType);
   // When the name resolves to nothing, init is skipped and null is returned to the caller.
   if (display != null) {
     display.init();
   } 	
   return display;
 }  
  
  
}
