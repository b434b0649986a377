// Stand-in for the cartridge handler interface of the outside search engine's page assembler.
package com.endeca.infront.assembler;

/**
 * Assembles content items of one type: initialize gets the configured item, preprocess may
 * prepare, process returns the assembled item.
 */
public interface CartridgeHandler<T extends ContentItem>
{
  ContentItem initialize(T pContentItem) throws CartridgeHandlerException;

  void preprocess(ContentItem pContentItem) throws CartridgeHandlerException;

  ContentItem process(ContentItem pContentItem) throws CartridgeHandlerException;
}
