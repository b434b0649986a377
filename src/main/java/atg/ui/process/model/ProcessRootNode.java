/*
 * Roots a process tree whose children are segments, and holds the name, author and times that
 * PDLBuilder writes on the document element. Validation runs each child on its own copy of the
 * scope the root receives, so no segment's status or event type reaches another.
 */
package atg.ui.process.model;

import atg.ui.seqeditor.model.SequenceNode;
import atg.ui.seqeditor.model.SequenceableNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.util.Collection;
import java.util.Vector;

/**
 * The root of a process tree; its children are the segments.
 */
public class ProcessRootNode
  extends SequenceNode
{
  private String mProcessName;
  private String mAuthor;
  /**
   * Zero means unset; the builder omits zero times.
   */
  private long mCreationTime;
  private long mModificationTime;

  public String getAuthor()
  {
    return mAuthor;
  }

  public void setAuthor(String pAuthor)
  {
    mAuthor = pAuthor;
  }

  public long getCreationTime()
  {
    return mCreationTime;
  }

  public void setCreationTime(long pCreationTime)
  {
    mCreationTime = pCreationTime;
  }

  public long getModificationTime()
  {
    return mModificationTime;
  }

  public void setModificationTime(long pModificationTime)
  {
    mModificationTime = pModificationTime;
  }

  public String getProcessName()
  {
    return mProcessName;
  }

  public void setProcessName(String pProcessName)
  {
    mProcessName = pProcessName;
  }

  /**
   * The segments run independently, so each is validated with its own copy of the scope;
   * a segment that stops does not make the next one unreachable.
   */
  protected Collection doValidate(TraversalInfo pTraversalInfo)
  {
    Collection exceptions = null;
    // The starting state is copied before any child runs, so every segment begins from the same
    // scope.
    TraversalInfo start = pTraversalInfo.createClone();
    for (int i = 0; i < getChildCount(); i++) {
      SequenceableNode child = (SequenceableNode)getChildAt(i);
      // Example: with three segments, if the second halts, the third still starts from a fresh
      // copy of start, not from the second's result.
      TraversalInfo info = start.createClone();
      child.validate(info);
      // Only invalidity is passed back into the caller's scope; status and event type are not.
      if (info.isInvalid())
        pTraversalInfo.setInvalid(true);
      Collection childExceptions = child.getValidationExceptions();
      if (childExceptions != null) {
        if (exceptions == null)
          exceptions = new Vector();
        exceptions.addAll(childExceptions);
      }
    }
    // Null when no segment reported exceptions.
    return exceptions;
  }
}
