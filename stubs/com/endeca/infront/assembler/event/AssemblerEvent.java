// Stand-in for the event of the outside search engine's page assembler.
package com.endeca.infront.assembler.event;

import com.endeca.infront.assembler.ContentItem;

import java.util.EventObject;

/** Tells of an assembly: the content item it started with or produced, and any error. */
public class AssemblerEvent extends EventObject
{
  private final ContentItem mContentItem;
  private final Throwable mError;

  public AssemblerEvent(Object pSource, ContentItem pContentItem, Throwable pError)
  {
    super(pSource);
    mContentItem = pContentItem;
    mError = pError;
  }

  public ContentItem getContentItem() { return mContentItem; }
  public Throwable getError() { return mError; }
}
