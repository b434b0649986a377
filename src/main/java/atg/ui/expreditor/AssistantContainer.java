package atg.ui.expreditor;

import java.awt.Font;

/**
 * An Assistant object can choose a TerminalExpression and tell the
 * container to select it by calling the terminalSelected method.
 */

public interface AssistantContainer
{
    public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/AssistantContainer.java#2 $$Change: 768647 $";

    /**
     * Called by an Assistant after |selectTerminal| is invoked on it.
     */
    public void terminalSelected( Assistant pAssistant, 
                                  TerminalExpression pExpression );

    /**
     * Asks the container to select the specified TerminalExpression.
     */
    public boolean selectTerminal( TerminalExpression pExpression );

    /**
     * Updates the displayed editor (used by assistants to pass their
     * editor into the assistant container).
     */
    public void setEditor( TerminalExpressionEditor pEditor );

    /**
     * Returns the font used for the terminal expression editors to use
     * in the ExpressionPanel.  Assistant objects should match this to
     * the font being used in the expression editor panel above.
     */
    public Font getFont();

} // end of interface AssistantContainer
