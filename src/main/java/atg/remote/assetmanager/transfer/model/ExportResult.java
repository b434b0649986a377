/*
 * Carries the output of an export: the bytes written into an in-memory stream, their content type
 * and a name for the result.
 */
package atg.remote.assetmanager.transfer.model;

import java.io.ByteArrayOutputStream;

public class ExportResult
{
  /**
   * CLASS_VERSION identifies the version of this class.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/model/ExportResult.java#2 $$Change: 768697 $";

  private ByteArrayOutputStream mBuffer;

  /**
   * Returns the stream object itself, not a copy of its bytes, so further writes show up in this
   * result.
   */
  public ByteArrayOutputStream getBuffer()
  {
    return mBuffer;
  }

  public void setBuffer( ByteArrayOutputStream pBuffer )
  {
    mBuffer = pBuffer;
  }

  private String mContentType;

  public String getContentType()
  {
    return mContentType;
  }

  public void setContentType( String pContentType )
  {
    mContentType = pContentType;
  }

  private String mName;

  public String getName()
  {
    return mName;
  }

  public void setName( String pName )
  {
    mName = pName;
  }

  public ExportResult( )
  {
  }

  /**
   * Leaves the buffer null, so callers must supply one with setBuffer before reading from
   * getBuffer.
   */
  public ExportResult( String pContentType, String pName )
  {
    mContentType = pContentType;
    mName = pName;
  }

  public ExportResult( String pContentType, String pName, ByteArrayOutputStream pBuffer )
  {
    mBuffer = pBuffer;
    mContentType = pContentType;
    mName = pName;
  }
}
