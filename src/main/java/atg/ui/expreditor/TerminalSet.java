package atg.ui.expreditor;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Terminals are kept in insertion order, and duplicates by equals are dropped. An index is a
 * position in add order.
 */
public class TerminalSet
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/TerminalSet.java#2 $$Change: 768647 $";

  /**
   * The terminals
   */
  private Vector pTerminals = new Vector();

  /**
   * Create a new TerminalSet.
   */
  public TerminalSet()
  {
  }

  /**
   * Add a terminal to this set.
   *
   * @param pExpression the terminal to add
   */
  public void add(TerminalExpression pExpression)
  {
    // Uses a linear contains check, so adding n terminals takes about n squared comparisons.
    if (!pTerminals.contains(pExpression))
      pTerminals.addElement(pExpression);
  }

  /**
   * Add a set of terminals to this set.
   *
   * @param pTerminals the set of terminals
   */
  public void add(TerminalSet pTerminals)
  {
    // Keeps the order of the added set and skips terminals already present.
    for (int i = 0; i < pTerminals.size(); i++)
      add(pTerminals.terminalAt(i));
  }

  /**
   * Get the terminals.
   *
   * @return an iterator for the terminals
   */
  public Enumeration terminals()
  {
    return pTerminals.elements();
  }

  /**
   * Get the terminals.
   *
   * @return an iterator for the terminals
   */
  public Enumeration getTerminals()
  {
    return terminals();
  }

  /**
   * Get the number of terminals in this set.
   *
   * @return the set size
   */
  public int size()
  {
    return pTerminals.size();
  }

  /**
   * Get the number of terminals in this set.
   *
   * @return the set size
   */
  public int getSize()
  {
    return size();
  }

  /**
   * Get the index for a terminal.
   *
   * @param pTerminal the terminal
   *
   * @return the index or -1 if terminal is not in this set
   */
  public int indexOf(TerminalExpression pTerminal)
  {
    return pTerminals.indexOf(pTerminal);
  }

  /**
   * Check to see if this set contains the given terminal.
   *
   * @param pTerminal the terminal
   *
   * @return true if terminal is in this set
   */
  public boolean contains(TerminalExpression pTerminal)
  {
    return pTerminals.contains(pTerminal);
  }
    
  /**
   * Get the terminal at index number pIndex.
   *
   * @param pIndex the index
   *
   * @return the terminal
   */
  public TerminalExpression terminalAt(int pIndex)
  {
    return (TerminalExpression) pTerminals.elementAt(pIndex);
  }

  public String toString()
  {
    return pTerminals.toString();
  }
}
