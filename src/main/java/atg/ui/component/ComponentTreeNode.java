package atg.ui.component;

import atg.ui.common.DevApp;
import atg.ui.component.model.ComponentTreeObject;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * This is a DefaultMutableTreeNode that is used by the tree in the
 * ComponentBrowserFrame
 *
 */
public class ComponentTreeNode extends DefaultMutableTreeNode
{
    //-------------------------------------
    /**
     *
     * Static Variables
     *
     */
    //-------------------------------------

    static final long serialVersionUID = 8218304598650530130L;
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/component/ComponentTreeNode.java#2 $$Change: 768621 $";

    /** displayed when populate is in progress */
    final static String POPULATE_IN_PROGRESS = DevApp.getResourceString( "compBrowserReadInProgress" );


    //-------------------------------------
    /**
     *
     * Member Variables
     *
     */
    //-------------------------------------


    /** had this node been populated */
    boolean mPopulated = false;

    /** being populated */
    boolean mPopulateInProgress = false;

    //-------------------------------------
    /**
     *
     * Constructor(s)
     *
     */
    //-------------------------------------

    /**
     *
     * Default constructor
     */
    public ComponentTreeNode() { }

    /**
     *
     * Constructor that works like the parent class
     */
    public ComponentTreeNode( ComponentTreeObject pNode ) { super( pNode ); }

    //-------------------------------------
    /**
     *
     * Accessors
     *
     */
    //-------------------------------------

    /**
     * gets the user object from the node
     *
     * @return The component tree node object
     */
    public ComponentTreeObject getComponentTreeObject( ) { return ( ComponentTreeObject ) getUserObject( ); }

    /**
     * sets the user object in the node
     *
     * @param pObject new object for the user object portion of the node
     */
    public void setComponentTreeObject( ComponentTreeObject pObject ) { setUserObject( pObject ); }

    /**
     * are the children populated
     *
     * @return true if the children were populated
     */
    public synchronized boolean isPopulated( ) { return mPopulated; }

    /**
     * sets populated
     *
     * @param pPopulated
     */
    public synchronized void setPopulated( boolean pPopulated )
    {
        // Clears the in-progress flag together with setting the result, so toString stops showing
        // the in-progress text even when pPopulated is false.
        mPopulated = pPopulated;
        mPopulateInProgress = false;

        // Wakes every thread waiting on this node's monitor so it can re-check isPopulated; this
        // works only because the method holds the node's lock.
        notifyAll( );
    }

    /**
     * is being populated
     *
     * @return true if the population is in progress
     */
    public synchronized boolean isPopulateInProgress( ) { return mPopulateInProgress; }

    /**
     * set populate in progress
     *
     * @param pStarting true if population is starting
     */
    public synchronized void setPopulateInProgress( boolean pStarting )
    {
        // Waiting threads are also woken when population starts, not only when it ends.
        mPopulateInProgress = pStarting;

        notifyAll( );
    }


    //-------------------------------------
    /**
     * allows children only if the user object is a name context
     *
     * @return true if the user object is a name context
     */
    public boolean getAllowsChildren( ) { return getComponentTreeObject( ).isNameContext( ); }

    /**
     * returns a different string depending on the state of the node
     *
     * @return the string
     */
    public String toString( )
    {
        // get the regular string
        String r = super.toString( );

        // While population runs, the in-progress resource text is added after a space; for
        // example, "foo" shows as "foo " plus that text.
        return mPopulateInProgress ? r + " " + POPULATE_IN_PROGRESS : r;
    }

    //-------------------------------------
}
