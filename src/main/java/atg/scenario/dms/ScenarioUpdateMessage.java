package atg.scenario.dms;

import java.io.Serializable;

/**
 *  This class is used in notifying a node that a scenario has changed.
 */

public class ScenarioUpdateMessage implements Serializable {

    public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/dms/ScenarioUpdateMessage.java#2 $$Change: 768666 $";

    //---------------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------------
    public ScenarioUpdateMessage (String pScenarioName) {
        // The message carries only the scenario name, none of the changed scenario itself. A null
        // name is accepted and stored as given.
        setScenarioName(pScenarioName);
    } // end constructor

    //---------------------------------------------------------------------------
    // property: ScenarioName
    //---------------------------------------------------------------------------
    String mScenarioName;

    /**
     * Gets the name of the scenario that has changed.
     *
     */

    public String getScenarioName() {
        return mScenarioName;
    } // end method

    /**
     * Sets the name of the scenario that has changed.
     *
     */
  
    public void setScenarioName (String pScenarioName) {
        mScenarioName=pScenarioName;
    } // end method

    //---------------------------------------------------------------------------
    // method: toString
    //---------------------------------------------------------------------------
  
    /**
     * Returns a string representation of this object;
     */

    public String toString() {
        // String concatenation prints a null name as the word null instead of throwing.
        return "ScenarioUpdateMessage[" + getScenarioName() + "]";
    } // end method: toString

} // end class
