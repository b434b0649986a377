/*
 * Holds the result of parsing: the process name, the migrate-subjects flag and the segments in
 * document order. Only code in this package adds segments, and getSegments returns the live list
 * rather than a copy.
 */
package atg.process.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed process definition: its name and its segments.
 */
public class ProcessDefinition
{
  String mName;
  boolean mMigrateSubjects;
  List mSegments = new ArrayList();

  public ProcessDefinition(String pName) {
    mName = pName;
  }

  public String getName() { return mName; }

  public boolean isMigrateSubjects() { return mMigrateSubjects; }
  public void setMigrateSubjects(boolean pMigrateSubjects) { mMigrateSubjects = pMigrateSubjects; }

  public List getSegments() { return mSegments; }

  void addSegment(ProcessSegment pSegment) { mSegments.add(pSegment); }

  public String toString() {
    return "process[" + mName + " " + mSegments + "]";
  }
}
