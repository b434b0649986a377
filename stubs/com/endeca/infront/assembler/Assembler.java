// Stand-in for the assembler interface of the outside search engine's page assembler.
package com.endeca.infront.assembler;

import com.endeca.infront.assembler.event.AssemblerEventListener;

/** Turns a content item that describes content into the assembled content. */
public interface Assembler
{
  ContentItem assemble(ContentItem pContentItem);

  void addAssemblerEventListener(AssemblerEventListener pListener);
}
