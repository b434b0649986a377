// Stand-in for the preview user state builder of the outside search engine's page assembler:
// it reads the user state that a preview link carries in request parameters, "previewSegments"
// (comma-separated segment names) and "previewDate" (milliseconds since 1970).
package com.endeca.infront.content;

import com.endeca.infront.navigation.UserState;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class PreviewUserStateBuilder
{
  public static final String SEGMENTS_PARAM = "previewSegments";
  public static final String DATE_PARAM = "previewDate";

  public UserState createUserState(HttpServletRequest pRequest) throws ContentException
  {
    if (pRequest == null)
      throw new ContentException("No request to read the preview user state from");
    UserState state = new UserState();
    String segments = pRequest.getParameter(SEGMENTS_PARAM);
    if (segments != null) {
      for (String segment : segments.split(",")) {
        if (segment.trim().length() > 0)
          state.addUserSegments(segment.trim());
      }
    }
    String date = pRequest.getParameter(DATE_PARAM);
    if (date != null) {
      try {
        state.setDate(new Date(Long.parseLong(date.trim())));
      }
      catch (NumberFormatException e) {
        throw new ContentException("Bad " + DATE_PARAM + ": " + date, e);
      }
    }
    return state;
  }
}
