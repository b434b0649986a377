package atg.userprofiling.endeca;

import atg.endeca.assembler.AssemblerTools;
import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.servlet.ServletUtil;

import com.endeca.infront.content.ContentException;
import com.endeca.infront.content.PreviewUserStateBuilder;
import com.endeca.infront.navigation.UserState;

import java.util.Set;

/**
 * ProfileUserState used for previewing Assemblies. Implementations, should
 * extend this and set their own {@link PreviewUserStateBuilder}
 */
public class PreviewProfileUserState extends ProfileUserState {

  protected static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/userprofiling/endeca/PreviewProfileUserState.java#2 $$Change: 768647 $";

  private PreviewUserStateBuilder mPreviewUserStateBuilder = null;

  /**
   * Sets the builder used to create the preview UserState.
   *
   * @param pPreviewUserStateBuilder
   */
  public void setPreviewUserStateBuilder(PreviewUserStateBuilder pPreviewUserStateBuilder) {

    mPreviewUserStateBuilder = pPreviewUserStateBuilder;
  }

  /**
   * Returns the builder used to create the preview UserState.
   *
   * @return the preview UserState builder
   */
  public PreviewUserStateBuilder getPreviewUserStateBuilder() {

    return mPreviewUserStateBuilder;
  }

  /**
   * Compute the user segments the user belongs to. This method initializes the
   * {@link UserState} for the given preview request. It then sets the user
   * segments the preview creator set via the preview. The method
   * {@link PreviewProfileUserState#addUserSegments(Set)} is used to add the
   * segments as well.
   */
  @Override
  public void computeSegments() {

    UserState userState = null;
    try {
      // A builder must be set before this runs. Only ContentException is caught here, so any other
      // failure from the builder reaches the caller.
      userState = getPreviewUserStateBuilder().createUserState(ServletUtil.getCurrentRequest());
    } catch (final ContentException ce) {
      // When the UserState cannot be built, the error is logged and the preview segments and date
      // are skipped. super.computeSegments() still runs, so profile group segments are still
      // added.
      VariableArgumentApplicationLogging logger = AssemblerTools.getApplicationLogging();
      if (logger.isLoggingError()) {
        logger.logError("There was a problem creating the UserState object.", ce);
      }
    }

    if (userState != null) {
      // Add the previewed segments.
      addUserSegments(userState.getUserSegments());

      // Set the preview date.
      super.setDate(userState.getDate());
    }

    // Runs after the preview segments and date are applied. ProfileUserState then adds the
    // profile's group segments before calling its own super.
    super.computeSegments();
  }

  /**
   * Adds the specified segments to the UserState. It appends the prefix to each
   * segment.
   * 
   * @param pPreviewUserSegments
   */
  protected void addUserSegments(Set<String> pPreviewUserSegments) {

    // A null or empty set adds nothing. The delimiter is added only when a prefix is set. With
    // prefix "p", delimiter "_" and segment "gold", this adds "p_gold".
    if (pPreviewUserSegments != null && pPreviewUserSegments.size() > 0) {
      for (String userSegment : pPreviewUserSegments) {
        final StringBuilder buffer = new StringBuilder();
        if (getUserSegmentPrefix() != null) {
          buffer.append(getUserSegmentPrefix());
          if (getPrefixDelimiter() != null) {
            buffer.append(getPrefixDelimiter());
          }
        }
        buffer.append(userSegment);
        // Calls the inherited single-String overload, not this Set method, so there is no
        // recursion.
        addUserSegments(buffer.toString());
      }
    }
  }

}
