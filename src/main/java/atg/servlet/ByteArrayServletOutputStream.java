/*
 * Collects servlet output in a growing in-memory buffer instead of sending it: both write forms
 * append to the buffer, toByteArray returns a copy, reset empties it for reuse, and toString
 * decodes with the platform default charset.
 */
package atg.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * A ServletOutputStream that keeps what is written in memory.
 */
public class ByteArrayServletOutputStream extends ServletOutputStream
{
  ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

  public void write(int pByte) throws IOException {
    mBytes.write(pByte);
  }

  public void write(byte[] pBytes, int pOffset, int pLength) throws IOException {
    mBytes.write(pBytes, pOffset, pLength);
  }

  /** Returns what was written. */
  public byte[] toByteArray() {
    return mBytes.toByteArray();
  }

  /** Drops what was written. */
  public void reset() {
    mBytes.reset();
  }

  public String toString() {
    return mBytes.toString();
  }
}
