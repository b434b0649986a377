package atg.ui.expreditor;

import atg.ui.common.VerticalBarLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * This class contains a number of Assistant components, one for each
 * terminal of a TerminalChoice, and passes selections on to the
 * ExpressionPanel.
 */

public class AssistantContainerPanel
    extends JPanel
    implements AssistantContainer, 
               javax.swing.Scrollable,
               ExpressionConstants
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/AssistantContainerPanel.java#2 $$Change: 768647 $";


    //---------------------------------------------------------------------
    // members
    //---------------------------------------------------------------------

    private Assistant[] mAssistants;
    private ExpressionPanel mExpressionPanel;
    private TerminalChoice mChoice;
    /**
     * Index of the assistant that made the last selection. -1 means none, and setEditor is ignored
     * while it is -1.
     */
    private int mCurrentAssistant;
    private StringBuffer mSearchPrefix = new StringBuffer();
    /**
     * False only while a typed prefix is being matched, so a selection caused by typing keeps the
     * prefix being built.
     */
    private boolean mResetPrefixOnSelect = true;
    private long mLastSearchTime = -1;
    /**
     * Viewport height cap in pixels. It is replaced by the height of seven token rows when token
     * terminals exist.
     */
    private int mMaxHeight = 100;

    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------

    public AssistantContainerPanel( ExpressionPanel pExpressionPanel, 
                                    TerminalChoice pChoice )
    {
        super( new VerticalBarLayout() );

        mExpressionPanel = pExpressionPanel;
        // The font must be set before the loop below, because ButtonAssistant copies the container
        // font in setAssistantContainer.
        setFont( mExpressionPanel.getFont() );
        mChoice = pChoice;

        /*
         * Create assistants for each terminal expression.  Group the
         * token assistants together
         */
        TerminalSet terminals = pChoice.getTerminals();
        TerminalSet tokenTerminals = new TerminalSet();
        Vector assistants = new Vector();

        for ( int i = 0; i < terminals.size(); i++ ) {

            TerminalExpression t = terminals.terminalAt( i );
            TerminalAssistant a = t.createTerminalAssistant();

            // Terminals without an assistant of their own are grouped into a single
            // TokenListAssistant, which is added after all the others.
            if ( a != null ) {
                assistants.addElement( a );
            }
            else {
                tokenTerminals.add( t );
            }

        } // end for i = 0

        if ( tokenTerminals.size() > 0 ) {
            TokenListAssistant tla = new TokenListAssistant( tokenTerminals );
            assistants.addElement( tla );
            tla.setVisibleRowCount( 7 );
            // The height is measured after setting seven visible rows, so the cap fits exactly
            // seven rows.
            mMaxHeight = tla.getPreferredScrollableViewportSize().height;
        }

        // convert the vector into an array, set up the containers and
        // add them to the panel.

        mAssistants = new Assistant[ assistants.size() ];
        // The array keeps the terminal order with the token list last, and selectTerminal asks the
        // assistants in this order.
        assistants.copyInto( mAssistants );
        
        for ( int i = 0; i < mAssistants.length; i++ ) {
            mAssistants[ i ].setAssistantContainer( this );
            add( (Component) mAssistants[ i ] );
        }

        // No assistant is current until a terminal is selected.
        mCurrentAssistant = -1;

    } // end of AssistantContainerPanel()


    //---------------------------------------------------------------------
    // methods
    //---------------------------------------------------------------------

    /**
     * Selects the next item in the first assistant
     */
    public void selectNext()
    {
        // Only the first assistant navigates. With no terminals the array is empty, and this
        // throws ArrayIndexOutOfBoundsException.
        mAssistants[ 0 ].selectNext();
    }


    /**
     * Selects the previous item in the first assistant
     */
    public void selectPrevious()
    {
        mAssistants[ 0 ].selectPrevious();
    }

    
    /**
     * Appends the typed key to the search prefix and tries to match the
     * prefix against the first assistant.
     */
    public boolean searchKeyTyped( KeyEvent evt )
    {
        long when = evt.getWhen();

        char c = evt.getKeyChar();

        // A lone letter typed again restarts the search. For example, "a" followed by "a" searches
        // "a" again instead of "aa".
        if ( mSearchPrefix.length() == 1 && 
             mSearchPrefix.charAt( 0 ) == c &&
             Character.isLetter( c ) ) {

            /* we have a duplicate character with no space following it.
             * Automatically reset so that we don't have to keep hitting
             * space to clear it.  (e.g. we have XX)...
             */
            resetSearchPrefix();
        }

        mLastSearchTime = when;
        
        mSearchPrefix.append( c );
        
        // The flag is off during the match, so terminalSelected, when triggered by the match, does
        // not wipe the prefix.
        mResetPrefixOnSelect = false;
        boolean matched = mAssistants[ 0 ].matchSearchPrefix( mSearchPrefix.toString() );
        mResetPrefixOnSelect = true;
        
        // An unmatched first character is dropped so it cannot block later keys. Longer prefixes
        // that fail to match are kept.
        if ( !matched && mSearchPrefix.length() == 1 ) {
            resetSearchPrefix();
        }

        return matched;
    }

    
    public String getSearchPrefix()
    {
        // Returns null rather than "" when nothing has been typed.
        return mSearchPrefix.length() > 0 ? mSearchPrefix.toString() : null;
    }


    public void resetSearchPrefix()
    {
        mSearchPrefix.setLength( 0 );
    }


    //---------------------------------------------------------------------
    // AssistantContainer methods
    //---------------------------------------------------------------------

    /**
     * Asks this Assistant to determine if it handles the specified terminal
     * expression.  If it can handle it, then it should select that terminal
     * and return true.  If not, then it should select nothing and return false.
     * The default implementation goes through the ordered list of assistants --
     * the first one that can select its contents will be picked up.
     */
    public boolean selectTerminal( TerminalExpression pExpression )
    {
        for ( int i = 0; i < mAssistants.length; i++ ) {
            if ( mAssistants[ i ].selectTerminal( pExpression ) ) {
                // The first assistant that accepts wins, and later assistants are not asked.
                mCurrentAssistant = i;
                return true;
            }
        }
        return false;
    }
        

    /**
     * Notifies the ExpressionPanel that a TerminalExpression should be
     * activated and then records which assistant made the selection.
     */
    public void terminalSelected( Assistant pAssistant, 
                                  TerminalExpression pExpression )
    {
        // Matches the selected terminal
        TerminalMatcher.match( pExpression );

        // Resets the search prefix (if requested)
        if ( mResetPrefixOnSelect ) {
            mSearchPrefix.setLength( 0 );
        }

        // Activates the terminal.
        mExpressionPanel.activateTerminal( pExpression );

        // Once we do that, we'll find that we no longer have an
        // assistant selected -- we'll need to be selected again
        // later on.
        mCurrentAssistant = -1;

        // Identify the selected assistant
        for ( int i = 0; i < mAssistants.length; i++ ) {
            // Identity comparison: an assistant not held by this panel leaves the index at -1.
            if ( mAssistants[ i ] == pAssistant ) {
                mCurrentAssistant = i;
                break;
            }
        }
        
    } // end of terminalSelected()

    
    /**
     * Updates the displayed editor (used by assistants to pass their
     * editor into the assistant container).
     */
    public void setEditor( TerminalExpressionEditor pEditor )
    {
        if ( mCurrentAssistant >= 0 ) {
            mAssistants[ mCurrentAssistant ].setEditor( pEditor );
        }
    }



    //---------------------------------------------------------------------
    // Scrollable methods
    //---------------------------------------------------------------------


    public Dimension getPreferredScrollableViewportSize()
    {
        Dimension d = getPreferredSize();
        // The height is capped at mMaxHeight, so a scroll pane shows at most that many pixels.
        return new Dimension( d.width, Math.min( d.height, mMaxHeight ) );
    }

    public int getScrollableUnitIncrement( Rectangle visibleRect,
                                           int orientation,
                                           int direction )
    {
        // The unit comes from the first assistant if it is Scrollable; otherwise it is 1 pixel.
        if ( mAssistants != null &&
             mAssistants.length > 0 &&
             mAssistants[ 0 ] instanceof javax.swing.Scrollable ) {
            return ((javax.swing.Scrollable) mAssistants[ 0 ]).getScrollableUnitIncrement( visibleRect, orientation, direction );
        } else {
            return 1;
        }
    }

    public int getScrollableBlockIncrement( Rectangle visibleRect,
                                            int orientation,
                                            int direction )
    {
        // Assures that we move whole numbers of units at a time
        int unit = getScrollableUnitIncrement( visibleRect, orientation, direction );
        // Returns the largest multiple of the unit that still leaves overlap, and at least one
        // unit. For example, a unit of 20 and a height of 100 give 60.
        if ( unit > 1 ) {
            int increment = unit * 2;
            while ( increment + unit < visibleRect.height ) {
                increment += unit;
            }
            return increment - unit;
        } else {
            // A unit of 1 means there is no row size, so a page is mMaxHeight.
            return mMaxHeight;
        }
    }

    public boolean getScrollableTracksViewportWidth()
    {
        // Tracking the width but not the height means only vertical scrolling occurs.
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return false;
    }


} // end of class AssistantContainerPanel
