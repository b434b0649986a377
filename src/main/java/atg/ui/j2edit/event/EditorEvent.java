/*
 * Carries only its source; EventObject rejects a null source with IllegalArgumentException.
 */
package atg.ui.j2edit.event;

import java.util.EventObject;

/**
 * Tells an <code>EditorListener</code> that the buffer of pSource was edited.
 */
public class EditorEvent extends EventObject
{
  public EditorEvent(Object pSource)
  {
    super(pSource);
  }
}
