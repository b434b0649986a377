package atg.repository.search.indexing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The content gathered for one output document: property names to their
 * values, in the order they were added.
 */
public class OutputDocumentContent
{
  protected Map<String, List<Object>> mPropertyValues = new LinkedHashMap<String, List<Object>>();

  /** Replaces this content with a copy of pOther's. */
  public void copyFrom(OutputDocumentContent pOther)
  {
    mPropertyValues = new LinkedHashMap<String, List<Object>>();
    for (Map.Entry<String, List<Object>> entry : pOther.mPropertyValues.entrySet())
      mPropertyValues.put(entry.getKey(), new ArrayList<Object>(entry.getValue()));
  }
}
