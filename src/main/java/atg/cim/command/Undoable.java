/*
 * Declares a single method, undo, that returns a Command to the caller.
 */
package atg.cim.command;

import atg.cim.model.Command;

public interface Undoable
{
public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/command/Undoable.java#2 $$Change: 768683 $";

  public Command undo();
}
