// Stand-in for the content source interface of the outside search engine's page assembler.
package com.endeca.infront.content.source;

import com.endeca.infront.content.ContentException;

/** Finds the content stored under a URI. */
public interface ContentSource
{
  ContentLocator resolveContent(String pContentUri) throws ContentException;
}
