/*
 * The name is fixed at construction, and only the value changes afterwards.
 */
package atg.eclipse.jsp.droplet;

/**
 * The name and the value of a droplet parameter, as the user fills it in the insertion dialog.
 */
public class Param
{
  private String mName;
  private String mValue;

  public Param(String pName, String pValue)
  {
    mName = pName;
    mValue = pValue;
  }

  public String getName()
  {
    return mName;
  }

  public String getValue()
  {
    return mValue;
  }

  /**
   * A null value is kept, and the label provider shows it as an empty cell.
   */
  public void setValue(String pValue)
  {
    mValue = pValue;
  }
}
