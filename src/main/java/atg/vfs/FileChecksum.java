/*
 * Computes a CRC-32 of a byte array, so that contents read at different times can be compared by a
 * single number.
 */
package atg.vfs;

import java.util.zip.CRC32;

/** Checksums of file contents, to tell whether a file changed. */
public class FileChecksum
{
  /** @return the CRC-32 checksum of the bytes */
  public static long calculateChecksum(byte[] pBytes) {
    CRC32 crc = new CRC32();
    // A null array adds no bytes and so yields the checksum of empty input, 0.
    if (pBytes != null)
      crc.update(pBytes);
    return crc.getValue();
  }
}
