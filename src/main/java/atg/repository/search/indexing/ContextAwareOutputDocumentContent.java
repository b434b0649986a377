package atg.repository.search.indexing;

import java.io.IOException;
import java.io.Writer;

/**
 * An interface for "OutputDocumentContent" implementations that are
 * "context aware", i.e. that need the current Context to write their content.
 *
 * @see atg.repository.search.indexing.OutputDocumentContent
 */
interface ContextAwareOutputDocumentContent
{
  /**
   * The class version string.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/ContextAwareOutputDocumentContent.java#2 $" +
    "$Change: 768669 $";

  /**
   * Write the content of the document for the given Context to pWriter.
   */
  public void writeContent(Writer pWriter, Context pContext)
    throws IOException, XMLWriterException;

} // interface ContextAwareOutputDocumentContent
