// Stand-in for the event adapter of the outside search engine's page assembler.
package com.endeca.infront.assembler.event;

/** A listener that does nothing; subclasses override what they need. */
public class AssemblerEventAdapter implements AssemblerEventListener
{
  public void assemblyStarting(AssemblerEvent pEvent) { }
  public void assemblyComplete(AssemblerEvent pEvent) { }
  public void assemblyError(AssemblerEvent pEvent) { }
}
