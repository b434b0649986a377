// Stand-in for the generation id of the outside search engine's record store client.
package com.endeca.itl.recordstore;

/** The number of the generation (committed version) of a record store. */
public final class GenerationId
{
  private final long mId;

  public GenerationId(long pId) { mId = pId; }

  public long getId() { return mId; }

  public boolean equals(Object pOther) { return pOther instanceof GenerationId && ((GenerationId) pOther).mId == mId; }
  public int hashCode() { return Long.hashCode(mId); }
  public String toString() { return "GenerationId(" + mId + ")"; }
}
