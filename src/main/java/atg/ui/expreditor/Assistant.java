/*
 * Contract for a helper shown in an AssistantContainer, which passes itself in through
 * setAssistantContainer and then routes terminal selection, stepping and search-prefix matching to
 * it; boolean results report whether the request was handled.
 */
package atg.ui.expreditor;

public interface Assistant
{
    public static String CLASS_VERSION =  "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/Assistant.java#2 $$Change: 768647 $";

    public void setAssistantContainer( AssistantContainer pContainer );
    public boolean selectTerminal( TerminalExpression pExpression );
    public void setEditor( TerminalExpressionEditor pEditor );
    public boolean selectNext();
    public boolean selectPrevious();
    public void selectFirst();
    public void selectLast();
    public boolean matchSearchPrefix( String pPrefix );

} // end of interface Assistant
