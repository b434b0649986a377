/*
 * Creates the terminal assistant that helps edit a given terminal expression.
 */
package atg.ui.expreditor;

public interface TerminalAssistantFactory
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalAssistantFactory.java#2 $$Change: 768647 $";

  public TerminalAssistant createTerminalAssistant(TerminalExpression pExpression);
}
