package atg.ui.hub;

/**
 * This class represents the root <code>MenuComponent</code> for a <code>HubMenu</code>.  Each MenuRoot object 
 * adds menu components to itself and to the menu of the <code>Hub</code>.
 *
 * @see HubMenu 
 */
class MenuRoot extends MenuContainer {
    HubMenu mHubMenu; // Parent HubMenu.

    /**
     * Constructor for the root menus.
     */
    public MenuRoot(HubMenu pHubMenu) {
        super();
        mHubMenu = pHubMenu;
    }

    /**
     * This method adds a MenuComponent to both the root MenuContainer as well
     * as the <code>HubMenu</code> containing the menus.
     */
    @Override
    public void addMenuComponent(MenuComponent pMenuComponent) {
        // Registers the component here first and then with the Hub's menu, reached through
        // Hub.getMenu() rather than mHubMenu.
        super.addMenuComponent(pMenuComponent);
        Hub.getMenu().addRootMenuComponent(pMenuComponent);
    }
}
