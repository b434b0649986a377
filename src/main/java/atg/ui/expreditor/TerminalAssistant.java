package atg.ui.expreditor;

/**
 * Provides help when editing a terminal.
 *
 */
public interface TerminalAssistant
  extends Assistant
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalAssistant.java#2 $$Change: 768647 $";

  /**
   * Set the expression for this assistant.
   *
   * @param pExpression the expression
   */
  public void setExpression(TerminalExpression pExpression);

  /**
   * Takes no arguments, so any state it needs comes from setExpression or the Assistant interface.
   */
  public void initialize();
}
