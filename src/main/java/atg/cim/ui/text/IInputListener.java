package atg.cim.ui.text;

/**
 * Receives a line of input read from the console by an InputWaiter.
 */
public interface IInputListener {

  /**
   * Called with the line read, without its line terminator.
   *
   * @param pInput the input string
   */
  public void readInput(String pInput);
}
