// Stand-in for the event listener interface of the outside search engine's page assembler.
package com.endeca.infront.assembler.event;

import java.util.EventListener;

public interface AssemblerEventListener extends EventListener
{
  void assemblyStarting(AssemblerEvent pEvent);

  void assemblyComplete(AssemblerEvent pEvent);

  void assemblyError(AssemblerEvent pEvent);
}
