/*
 * A branch that follows a pipeline link, labelled by an integer level that is the processor's
 * return value for which this branch is taken. The display name is produced by formatting that
 * level into the shared transition text.
 */
package atg.ui.pipelineditor.model;

import atg.ui.pipelineditor.common.PipelineConstants;
import atg.ui.seqeditor.model.BranchNode;
import java.text.MessageFormat;

//--------------------------------------------------------------------------------
/**
 * One branch after a link: the links that run when the link's processor
 * returns the value given by this transition's level.
 */
public class TransitionNode extends BranchNode
  implements PipelineConstants
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * The processor return value that selects this branch. It is set in the constructor and can be
   * changed with setLevel.
   */
  private int mLevel;

  //--------------------------------------------------------------------------------
  public TransitionNode(int pLevel)
  {
    mLevel = pLevel;
  }

  //--------------------------------------------------------------------------------
  /** Returns the processor return value this transition is taken on. */
  public int getLevel()
  {
    return mLevel;
  }

  //--------------------------------------------------------------------------------
  public void setLevel(int pLevel)
  {
    mLevel = pLevel;
  }

  //--------------------------------------------------------------------------------
  public String getDisplayName()
  {
    // The level is boxed and fills the first argument of the format string, so level 2 is inserted
    // as 2.
    return MessageFormat.format(TRANSITION_FORMAT_STRING, new Object[] { Integer.valueOf(mLevel) });
  }
}
