package atg.ui.expreditor;

import atg.ui.common.DevButton;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;

/**
 * A ButtonAssistant displays a button labelled with the description of
 * its TerminalExpression.  When the expression is selected the button
 * is enabled, and clicking it lets the user edit a
 * MutableTerminalExpression.
 *
 * Subclasses must implement editExpression() to perform the editing.
 */

public abstract class ButtonAssistant
    extends JPanel
    implements TerminalAssistant,
               ExpressionSwingConstants
{
    //---------------------------------------------------------------------
    // constants
    //---------------------------------------------------------------------

    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ButtonAssistant.java#2 $$Change: 768647 $";

    static final Insets BUTTON_MARGINS = new Insets( 2, 2, 2, 2 );

    //---------------------------------------------------------------------
    // members
    //---------------------------------------------------------------------

    private DevButton mButton;
    private AssistantContainer mContainer;
    private TerminalExpression mExpression;
    private TerminalExpressionEditor mEditor;

    //---------------------------------------------------------------------
    // constructors
    //---------------------------------------------------------------------

    /**
     * Creates a new ButtonAssistant with a disabled button.
     */
    public ButtonAssistant()
    {
        super();
        setLayout( new BorderLayout( 0, 0 ) );
        setBackground( ASSISTANT_BACKGROUND_COLOR );
        setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

        // Create the button.  Make sure that it isn't enabled by default
        // and prevent focus from being painted around it.  Cache 
        // the margins in a constant as well, so that we don't reset them.
        // We need to reset the input and action maps to not allow ENTER
        // and SPACE to cause the button to be clicked if we aren't able
        // to edit...
        mButton = new DevButton();
        mButton.setEnabled( false );
        mButton.setFocusPainted( false );
        mButton.setMargin( BUTTON_MARGINS );
        mButton.resetKeyboardActions();

        // Add an action listener to the button for clicks.
        mButton.addActionListener ( new ActionListener() {
                public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/ButtonAssistant.java#2 $$Change: 768647 $";
                public void actionPerformed( ActionEvent e ) {
                    // Clicks go through buttonClicked so subclasses can override how a click is
                    // handled.
                    buttonClicked();
                }
            });

        // Add the button to the middle...
        add( mButton, BorderLayout.CENTER );

    } // end of ButtonAssistant()


    //---------------------------------------------------------------------
    // subclass methods
    //---------------------------------------------------------------------
    

    /**
     * Set the expression used by this assistant.  Should be called before the
     * |initialize| method.
     */
    public void setExpression( TerminalExpression pExpression ) 
    {
        mExpression = pExpression;
        // Requires a non-null expression with a construct. The label set here is what
        // matchSearchPrefix compares against.
        mButton.setText( mExpression.getConstruct().getDescription() );
    }

    public void initialize()
    {
    }

    /**
     * Edits the expression referenced.  (Guaranteed not to be null.)  This
     * should manipulate the contents of the expression in any way necessary,
     * displaying it to the user for modification, then calling initialize()/
     * setExpression() to replace the current contents of the assistant.
     */
    public abstract void editExpression( MutableTerminalExpression pExpression );


    //---------------------------------------------------------------------
    // Event processing methods
    //---------------------------------------------------------------------

    /**
     * Processes the click on the button to modify the terminal
     * expression.  Should not be called unless the button is enabled and the
     * current expression is mutable.  At this point we tell the editor
     * to suspend the editing operation so that we have access to the
     * entire amount of space in the window to fulfill our ambitions.
     */
    protected void buttonClicked()
    {
        // Stop the terminal editor from editing, close any open menus
        // and then call editExpression() to make modifications.
        if ( mExpression instanceof MutableTerminalExpression ) {
            // setEditor must have been called before such a click. Clicks on non-mutable
            // expressions do nothing.
            mEditor.stopEditing();
            MenuSelectionManager.defaultManager().clearSelectedPath();
            editExpression( (MutableTerminalExpression) mExpression );
        }
    }


    //---------------------------------------------------------------------
    // TerminalAssistant methods
    //---------------------------------------------------------------------

    /**
     * Is passed a reference to the AssistantContainer that it works with.
     */
    public void setAssistantContainer( AssistantContainer pContainer )
    {
        mContainer = pContainer;
        // The container must be set before any selection method runs, because they all call back
        // into it. The button takes the container's font.
        mButton.setFont( mContainer.getFont() );
    }


    /**
     * Selects the given terminal expression if it is the one held by this
     * assistant, enabling the button.  Returns true if it could perform the
     * selection, false otherwise.
     */
    public boolean selectTerminal( TerminalExpression pExpression )
    {
        // Identity comparison: an equal but distinct expression is rejected and disables the
        // button.
        if ( pExpression == mExpression ) {
            mButton.setEnabled( true );
            // The button is enabled before the callback, so the container sees this assistant as
            // active with an enabled button.
            mContainer.terminalSelected( this, mExpression );
            return true;
        } else {
            mButton.setEnabled( false );
            return false;
        }
    }


    /**
     * Used by the TerminalExpressionEditor, this provides the 
     * TerminalAssistant with a reference to the editor that
     * invoked it.
     */
    public void setEditor( TerminalExpressionEditor pEditor )
    {
        mEditor = pEditor;
    }



    /**
     * We have no selection items, so return false.
     */
    public boolean selectNext()
    {
        // Returning false means navigation is a no-op when this is the container's first
        // assistant.
        return false;
    }


    /**
     * We have no selection items, so return false.
     */
    public boolean selectPrevious()
    {
        return false;
    }


    public void selectFirst()
    {
        // The single item is both first and last. Unlike selectTerminal, this does not enable the
        // button.
        mContainer.terminalSelected( this, mExpression );
    }


    public void selectLast()
    {
        mContainer.terminalSelected( this, mExpression );
    }


    /**
     * Check to see whether the prefix matches the beginning of the
     * button label.
     */
    public boolean matchSearchPrefix( String pPrefix )
    {
        // The check is case-sensitive, and an empty prefix matches any label.
        if ( mButton.getText().startsWith( pPrefix ) ) {
            mContainer.terminalSelected( this, mExpression );
            return true;
        }

        return false;
    }


} // end of class ButtonAssistant
