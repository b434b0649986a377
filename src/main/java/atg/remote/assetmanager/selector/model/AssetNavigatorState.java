package atg.remote.assetmanager.selector.model;

import atg.remote.assetmanager.toolbar.model.ToolbarState;

/**
 * This bean represents the state of a single navigator
 */
public class AssetNavigatorState {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/model/AssetNavigatorState.java#2 $$Change: 768697 $";
    
    //-------------------------------------
    // member variables
    
    /**
     * component for this navigator state
     */
    private String mComponentClass;
    
    /**
     * toolbar state for this navigator state
     */
    private ToolbarState mToolbarState;
    
    //-------------------------------------
    // properties
    
    /**
     * @return the componentClass
     */
    public String getComponentClass() {
        return mComponentClass;
    }

    /**
     * @param pComponentClass the component class for this state to set
     */
    public void setComponentClass(String pComponentClass) {
        // Held only as a class name string. Nothing here loads or checks the class.
        mComponentClass = pComponentClass;
    }

    /**
     * @return the toolbar state for this navigator state
     */
    public ToolbarState getToolbarState() {
        // The ToolbarState is returned as held, not copied. Changes made through it become part of
        // this navigator's state.
        return mToolbarState;
    }

    /**
     * @param pToolbarState the toolbar state for this navigator state to set
     */
    public void setToolbarState(ToolbarState pToolbarState) {
        mToolbarState = pToolbarState;
    }

   
}
