// Stand-in for the assembler factory interface of the outside search engine's page assembler.
package com.endeca.infront.assembler;

public interface AssemblerFactory
{
  Assembler createAssembler() throws AssemblerException;
}
