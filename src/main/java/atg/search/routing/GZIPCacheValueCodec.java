package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.SearchResponse;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A cache value is a gzip stream holding a 4-byte big-endian length followed by the response XML
 * bytes.
 */
public class GZIPCacheValueCodec implements CacheValueCodec {

  public static String CLASS_VERSION =
      "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/GZIPCacheValueCodec.java#2 $" +
      "$Change: 768669 $";

  /**
   * This method is used to compress the xml response 
   * to byte array using gzip.
   */
  public Object encode(SearchResponse pResponse) throws IncompleteCommandException {
    // getBytes and decode's new String both use the platform default charset, so encoder and
    // decoder must share it.
    return gzip(pResponse.getXmlString().getBytes());
  }

  /**
   * This method is used to uncompress the given byte array.
   */
  public String decode(Object pCacheValue) {
    if (pCacheValue != null) {
      try {
        return new String(gunzip((byte[]) pCacheValue));
      } catch (java.io.IOException ioe) {
        // On failure the error is printed and null is returned.
        System.err.println("Error decoding cache value: " + ioe.toString());
      }
    }
    return null;
  }

  /**
   * This helper method is used to convert an integer to a
   * byte array.
   */
  protected byte[] intToBytes(int integer) {
    byte[] bytes = new byte[4];
    bytes[0] = (byte) (integer >> 24);
    // Each shift isolates one byte, high byte first. For example, 0x01020304 gives 01, 02, 03, 04.
    bytes[1] = (byte) (integer << 8 >> 24);
    bytes[2] = (byte) (integer << 16 >> 24);
    bytes[3] = (byte) (integer << 24 >> 24);
    return bytes;
  }

  /**
   * This helper method is used to convert an byte array
   * to an integer.
   */
  protected int bytesToInt(byte[] pBytes) {
    int res = 0;
    // The & 0xFF stops sign extension, so byte 0x80 adds 128 rather than -128.
    res |= (pBytes[0] & 0xFF);
    res <<= 8;
    res |= (pBytes[1] & 0xFF);
    res <<= 8;
    res |= (pBytes[2] & 0xFF);
    res <<= 8;
    res |= (pBytes[3] & 0xFF);
    return res;
  }

  /** 
   * This method is used to encode the incoming byte array to 
   * smaller size byte array using gzip.
   * This is implemented based on the java.util.zip.GZipOutputStream
   */
  protected byte[] gzip(byte[] pBytes) {

    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    BufferedOutputStream out = null;

    try {
      out = new BufferedOutputStream(new GZIPOutputStream(bos));
      // The length prefix goes first; gunzip reads it to size its buffer.
      out.write(intToBytes(pBytes.length));
      out.write(pBytes);
    } catch (java.io.IOException ioe) {
      System.out.println(ioe);
    } finally {
      try {
        // close writes the gzip trailer, so bos is complete only after the finally block.
        out.close();
      } catch (java.io.IOException ioe) {
        System.out.println("Error closing output stream: " + ioe);
      }
    }
    
    return bos.toByteArray();
  }

  /** 
   * This method is used to uncompress the incoming gzip byte array.
   * This is implemented based on the java.util.zip.GZIPInputStream
   */
  protected byte[] gunzip(byte[] pBytes) throws java.io.IOException {

    ByteArrayInputStream bis = new ByteArrayInputStream(pBytes);
    GZIPInputStream in = new GZIPInputStream(bis, 2048);

    byte[] buff;
    int length;

    byte[] lengthBytes = new byte[4];
    // This assumes all 4 length bytes arrive in one read.
    in.read(lengthBytes, 0, lengthBytes.length);
    length = bytesToInt(lengthBytes);
    
    buff = new byte[length];
    int read1=0, start=0;
    
    read1=in.read(buff, 0, length);
    start += read1;
    // The loop ends when read returns 0 because the buffer is full, or -1 at end of stream.
    while (read1 > 0) {
      read1=in.read(buff, start, length-start);
      start += read1;
    }
    
    return buff;
  }
}
