package atg.ui.common;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list in the tools' default font.
 */
public class DevList extends JList
{
  public DevList()
  {
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(ListModel pModel)
  {
    super(pModel);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(Object [] pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public DevList(Vector pItems)
  {
    super(pItems);
    setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }
}
