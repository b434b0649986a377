// Stand-in for the user state of the outside search engine's page assembler.
package com.endeca.infront.navigation;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/** What the content shown may depend on: the user's segments and the date to show content for. */
public class UserState
{
  private final Set<String> mUserSegments = new LinkedHashSet<String>();
  private Date mDate;

  public Set<String> getUserSegments()
  {
    return mUserSegments;
  }

  public void addUserSegments(String... pSegments)
  {
    for (String segment : pSegments)
      mUserSegments.add(segment);
  }

  public Date getDate()
  {
    return mDate;
  }

  public void setDate(Date pDate)
  {
    mDate = pDate;
  }
}
