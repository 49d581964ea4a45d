package com.pax.mposapi.util;

import java.util.Random;

/**
 * Byte array and hex conversion helpers
 */
public class ByteUtils {

	private static final String TAG = "Utils";

	/**
	 * a ring buffer
	 */
	public static class RingBuffer {
		private byte buffer[];
		private int writeIndex = 0; // point to free space where write data to
		private int readIndex = 0; // point to data where read data from

		/**
		 * constructor
		 * 
		 * @param size  the size of buffer
		 */
		public RingBuffer(int size) {
			buffer = new byte[size];
		}

		/**
		 * @return {@link int[]} 
		 *                      int[0]: total free bytes <br>
		 *                      int[1]: sequential free bytes.start at writeIndex int[2]: sequential free bytes.start at 0
		 */
		private synchronized int[] writableRegions() {
			int[] freeSpace = new int[3];

			if (writeIndex >= readIndex) {
				freeSpace[1] = buffer.length - writeIndex; // freeSpace[1]: sequential free bytes from writeIndex
				if (0 == readIndex) {
					// With readIndex at 0, filling to the end would wrap writeIndex onto readIndex
					// and make a full buffer look empty.
					freeSpace[1]--; // readIndex==writeIndex means buffer is empty, avoid this, reserve one byte
				}
				freeSpace[2] = 0; // freeSpace[2]: sequential free bytes from 0
				if (readIndex > 0) {
					freeSpace[2] = readIndex - 1; // avoid readIndex==writeIndex, reserve one byte
				}
			} else {
				// Writer is behind the reader, so free space is only the gap, less the reserved
				// slot.
				freeSpace[1] = readIndex - writeIndex - 1;
				freeSpace[2] = 0;
			}
			freeSpace[0] = freeSpace[1] + freeSpace[2];

			return freeSpace;
		}

		/**
		 * @return {@link int[]} 
		 *                      int[0]: total available bytes <br>
		 *                      int[1]: sequential available bytes.start at readIndex int[2]: sequential available bytes.start at 0
		 */
		private synchronized int[] readableRegions() {
			int[] available = new int[3];

			if (writeIndex >= readIndex) {
				available[1] = writeIndex - readIndex; // available[1]: sequential available bytes from readIndex
				available[2] = 0; // available[2]: sequential available bytes from 0
			} else {
				available[1] = buffer.length - readIndex;
				available[2] = writeIndex;
			}
			available[0] = available[1] + available[2];

			return available;
		}

		/**
		 * write data to ring buffer
		 * 
		 * @param data  the data to write
		 * @param len  the length to write
		 * @return  the actual number of bytes written,may less than len
		 */
		public synchronized int write(byte[] data, int len) {
			int nhave = 0;
			int[] freeSpace = writableRegions();
			int freeSpaceSum = freeSpace[0];

			if (len > freeSpaceSum) {
				PosApiLogger.w(TAG,
						String.format("len %d too long, free space %d not enough, only %d will be saved!",
								len, freeSpaceSum, freeSpaceSum));
				len = freeSpaceSum;
				nhave = freeSpaceSum;
			} else {
				nhave = len;
			}
			if (len <= freeSpace[1]) {
				System.arraycopy(data, 0, buffer, writeIndex, len);
				writeIndex += len;
				// Wraps writeIndex to 0 when the write ends exactly at the buffer end.
				writeIndex = writeIndex % buffer.length;
			} else {
				// wrap around: fill up to the end of the buffer, then continue from 0
				System.arraycopy(data, 0, buffer, writeIndex, freeSpace[1]);
				System.arraycopy(data, freeSpace[1], buffer, 0, len - freeSpace[1]);
				// After the head part, writeIndex equals the count written from 0.
				writeIndex = len - freeSpace[1];
			}

			return nhave;
		}

		/**
		 * @param data  the data to read
		 * @param offset  the start position
		 * @param len  the length to read
		 * @return  the actual number of bytes read,may less than len
		 */
		public synchronized int read(byte[] data, int offset, int len) {
			int nread = 0;
			int[] availables = readableRegions();
			int availableSum = availables[0]; // total available bytes to read

			if (len <= availableSum) {
				// enough data to read the length "len"
				nread = len;
			} else {
				// available bytes not enough,then read to the total "availableSum" bytes available
				nread = availableSum;
			}

			if (nread <= availables[1]) {
				// all requested bytes lie in one sequential region starting at readIndex
				System.arraycopy(buffer, readIndex, data, offset, nread);
				readIndex += nread;
				readIndex = readIndex % buffer.length;
			} else {
				// wrap around: read up to the end of the buffer, then continue from 0
				System.arraycopy(buffer, readIndex, data, offset, availables[1]);
				System.arraycopy(buffer, 0, data, offset + availables[1],
						min(nread - availables[1],
								availables[2]));
				readIndex = nread - availables[1];
				// nread never exceeds availables[0], so this clamp is not expected to change the
				// value.
				readIndex = min(readIndex, availables[2]); // readIndex must not pass the data available from 0
				// Recomputes the count from the clamped index so the return matches the bytes
				// copied.
				nread = availables[1] + readIndex;
			}

			return nread;
		}

		/**
		 * reset the buffer,set zero pos
		 */
		public synchronized void reset() {
			writeIndex = 0;
			readIndex = 0;
		}
	}

	/* return smaller */
	public static int min(int i1, int i2) {
		return i1 < i2 ? i1 : i2;
	}

	/**
	 * convert hex string to byte array, each 2 chars in string is a byte
	 * such as:  "010A" convert to [0x01,0x0A]
	 * 
	 * @param bytes_str should be like: ABDF999132
	 * @return {@link byte[]} 
	 */
	public static byte[] hexStringToBytes(String bytes_str) {
		if (bytes_str.length() % 2 != 0) {
			bytes_str = '0' + bytes_str;
		}

		byte[] dest = new byte[bytes_str.length()];
		// An empty string yields an empty array.
		byte[] ret = new byte[dest.length >= 2 ? dest.length / 2 : dest.length];

		dest = bytes_str.getBytes();
		for (int i = 0; i < bytes_str.length() / 2; i++) {
			int pos = 2 * i;
			if (dest[pos] >= 'a' && dest[pos] <= 'z') {
				dest[pos] -= 'a';
				dest[pos] += 10;
			} else if (dest[pos] >= 'A' && dest[pos] <= 'Z') {
				dest[pos] -= 'A';
				dest[pos] += 10;
			} else {
				dest[pos] -= '0';
			}

			if (dest[pos + 1] >= 'a' && dest[pos + 1] <= 'z') {
				dest[pos + 1] -= 'a';
				dest[pos + 1] += 10;
			} else if (dest[pos + 1] >= 'A' && dest[pos + 1] <= 'Z') {
				dest[pos + 1] -= 'A';
				dest[pos + 1] += 10;
			} else {
				dest[pos + 1] -= '0';
			}

			// Example: "7F" gives (7 << 4) + 15 = 0x7F.
			ret[i] = (byte) ((dest[pos] << 4) + dest[pos + 1]);
		}

		return ret;
	}

	/**
	 * byte array to hex string,each 4 bits is a char in result string
	 * such as: byte array[0xf1,0xfb] convert to "F1FB"
	 * 
	 * @param array      byte array to convert
	 * @return {@link String}
	 */
	public static String bytesToHexChars(byte[] array) {
		StringBuffer toString = new StringBuffer(array.length * 2);
		for (int i = 0; i < array.length; i++) {
			// The mask is applied before the shift so negative bytes give 0..15. Example: 0xF1
			// gives high 15 and low 1, printed "F1".
			byte high = (byte) ((array[i] & 0xF0) >>> 4);
			byte low = (byte) (array[i] & 0x0F);
			if (high >= 10 && high <= 15) {
				high -= 10;
				high += 'A';
			} else {
				high += '0';
			}
			if (low >= 10 && low <= 15) {
				low -= 10;
				low += 'A';
			} else {
				low += '0';
			}
			toString.append(String.format("%c", high));
			toString.append(String.format("%c", low));
		}
		return toString.toString();
	}

	/**
	 * dump a byte array region as hex, bytes separated by spaces, 16 bytes per line
	 * 
	 * @param array    the byte array to dump
	 * @param offset  the offset to dump
	 * @param len  the length to dump
	 * @return {@link String}
	 */
	public static String toHexDump(byte[] array, int offset, int len) {
		if (offset > array.length || offset + len > array.length) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("\n");

		for (int i = 0; i < len; i++) {
			// The OR fills the upper bytes so the hex is always 8 digits, and substring(6) keeps
			// the last two. Example: byte -1 gives "ffffffff" and "ff"; byte 5 gives "ff000005"
			// and "05".
			sb.append(Integer.toHexString(0xff000000 | array[offset + i])
					.substring(6));
			sb.append(" ");
			// printer line break
			if ((i + 1) % 16 == 0) {
				sb.append("\n");
			}
		}

		return sb.toString();
	}

	/**
	 * convert byte array to hex string,such as "01a0"
	 * 
	 * @param array    the byte array to dump
	 * @param offset  the offset to dump
	 * @param len  the length to dump
	 * @return {@link String}
	 */
	public static String toHexString(byte[] array, int offset, int len) {
		if (offset > array.length || offset + len > array.length) {
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < len; i++) {
			sb.append(Integer.toHexString(0xff000000 | array[offset + i])
					.substring(6));
		}
		return sb.toString();
	}

	/**
	 * read 32bits int at the offset of a byte array.use Big-Endian encoding, high byte at low address
	 * 
	 * @param array  the byte array ,such as byte a[]={0xf1,0xff,0xef,0xff};
	 * @param offset  the offset to read
	 * @return  the int value read from byte array
	 */
	public static int readInt(byte[] array, int offset) {
		// The masks strip sign extension from each byte. Example: {0x00,0x00,0x01,0xFF} gives 511.
		int ret = (array[offset] << 24) & (0xff000000)
				| (array[offset + 1] << 16) & (0x00ff0000)
				| (array[offset + 2] << 8) & (0x0000ff00)
				| (array[offset + 3] << 0) & (0x000000ff);

		return ret;
	}

	/**
	 * read 16bits short at the offset of a byte array.
	 * @param array  the byte array ,such as byte a[]={0xf1,0xff,0xef,0xff};
	 * @param offset  the offset to read
	 * @return  the short value read from byte array
	 */
	public static short readShort(byte[] array, int offset) {
		return (short) (((array[offset] << 8) & 0xff00) | (array[offset + 1] & 0xff));
	}

	/**
	 * write short to buffer
	 * 
	 * @param value     the value to write
	 * @param array     buffer to write
	 * @param offset    write from
	 */
	public static void writeShort(short value, byte[] array, int offset) {
		array[offset] = (byte) ((value >>> 8) & 0xff); //high byte at low memory
		array[offset + 1] = (byte) (value & 0xff); //low byte at high memory
	}

	/**
	 * return if 2 byte array regions are same
	 * 
	 * @param srcArray     the src byte array
	 * @param srcOffset    the offset to compare src byte array
	 * @param destArray    the dest byte array, that is used to compare
	 * @param destOffset   the offset to compare dest byte array
	 * @param len          the length to compare
	 * @return  true if 2 arrays are equal on region ,of false  if not equal
	 */
	public static boolean regionEquals(byte[] srcArray, int srcOffset,
									   byte[] destArray, int destOffset, int len) {
		// An out-of-range region compares unequal instead of throwing.
		if (srcOffset + len > srcArray.length) {
			return false;
		}
		if (destOffset + len > destArray.length) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (srcArray[srcOffset + i] != destArray[destOffset + i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * return XOR result: result=(array1 xor array2)
	 * 
	 *
	 * @param array1						the first array to XOR
	 * @param array2						the second array to XOR
	 * @param len								the length to XOR
	 * @return {@link byte[]} 
	 */
	public static byte[] xor(byte[] array1, byte[] array2, int len) {
		// Both arrays must hold at least len bytes.
		byte result[] = new byte[len];
		for (int i = 0; i < len; i++) {
			result[i] = (byte) (array1[i] ^ array2[i]);
		}
		return result;
	}

	/**
	 * fill buffer with random data
	 * 
	 * @param buffer						the buffer to fill
	 */
	public static void fillRandom(byte[] buffer) {
		// java.util.Random is not a cryptographic generator.
		Random random = new Random();
		random.nextBytes(buffer);
	}

	/**
	 * to write int value into byte[]
	 * 
	 * @param value						the value to write
	 * @param array						buffer where to write data
	 * @param offset					start to write at from this position
	 */
	public static void writeInt(int value, byte[] array, int offset) {
		// Big-endian, the same order readInt uses.
		array[offset] = (byte) ((value >>> 24) & 0xff); //high byte at low memory
		array[offset + 1] = (byte) ((value >>> 16) & 0xff);
		array[offset + 2] = (byte) ((value >>> 8) & 0xff);
		array[offset + 3] = (byte) (value & 0xff); //low byte at high memory
	}
}
