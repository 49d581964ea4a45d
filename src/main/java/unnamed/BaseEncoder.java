/*
 * Turns bytes into text through a fixed template. Input is read in blocks of getBytesPerBlock()
 * bytes, and each block is split into atoms of at most getBytesPerLine() bytes that the subclass
 * writes in encodeAtom, framed by the prefix, suffix and end hooks. The encode and encodeBuffer
 * families share that loop and differ only in line suffixes: encode writes a suffix only after a
 * full block, while encodeBuffer writes one after every block, including a final short one. Each
 * stream entry point calls setOutput first, so encodeLineSuffix has a printStream to write to.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;

public abstract class BaseEncoder {
	/**
	 * Replaced by setOutput on each stream encode call. The default encodeLineSuffix writes
	 * through it, so it must be set before that hook runs.
	 */
	public PrintStream printStream;

	/**
	 * When the backing array is exactly the remaining content (its length equals both capacity and
	 * remaining), that same array is returned with no copy; otherwise the remaining bytes are
	 * copied. Both paths leave position at limit, so the buffer reads as consumed.
	 */
	private byte[] toByteArray(ByteBuffer buffer) {
		byte[] dst = buffer.hasArray() ? buffer.array() : null;

		if (dst != null && dst.length == buffer.capacity()
				&& dst.length == buffer.remaining()) {
			buffer.position(buffer.limit());
		} else {
			dst = new byte[buffer.remaining()];
			buffer.get(dst);
		}
		return dst;
	}

	public abstract int getBytesPerLine();

	public String encode(ByteBuffer bb) {
		byte[] array = toByteArray(bb);
		return encode(array);
	}

	public String encode(byte[] aBuffer) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
		try {
			encode(inStream, outStream);
			// ISO-8859-1 maps each byte to one char, so the string holds exactly the bytes the
			// subclass wrote. Any failure, including the checked charset exception, is rethrown as
			// an Error.
			return outStream.toString("8859_1");
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encode internal error");
		}
	}

	public void encode(InputStream inStream, OutputStream outStream)
			throws IOException {
		int j;
		int numberBytes;
		byte tmpbuffer[] = new byte[getBytesPerBlock()];

		setOutput(outStream);

		for (;;) {
			// A count below the block size means the stream ended inside this block; zero means
			// nothing was left.
			numberBytes = readBytes(inStream, tmpbuffer);
			if (numberBytes == 0) {
				break;
			}
			encodeLinePrefix(outStream, numberBytes);
			// Example: with 10 bytes read and getBytesPerLine() of 3, atoms start at offsets 0, 3,
			// 6 and 9 with lengths 3, 3, 3 and 1.
			for (j = 0; j < numberBytes; j += getBytesPerLine()) {
				encodeAtom(outStream, tmpbuffer, j,
						(j + getBytesPerLine() <= numberBytes) ? getBytesPerLine()
								: (numberBytes - j));
			}
			// A short block is the last one, so encode stops with no suffix after it. Input whose
			// length is an exact multiple of the block size therefore ends with a suffix.
			if (numberBytes < getBytesPerBlock()) {
				break;
			} else {
				encodeLineSuffix(outStream);
			}
		}
		encodeEnd(outStream);
	}

	public void encode(ByteBuffer bb, OutputStream outStream)
			throws IOException {
		encode(toByteArray(bb),  outStream);
	}

	public void encode(byte[] aBuffer, OutputStream aStream) throws IOException {
		ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
		encode(inStream, aStream);
	}

	/**
	 * Fills the buffer one byte at a time and stops only when it is full or the stream ends,
	 * returning how many bytes were stored.
	 */
	public int readBytes(InputStream inStream, byte[] tmpbuffer)
			throws IOException {
		int j;
		int room;
		int numberBytes;
		int offset;
		numberBytes = 0;
		offset = 0;
		room = tmpbuffer.length;

		while (room > 0) {
			j = inStream.read();
			if (j == -1) {
				return (numberBytes);
			}
			tmpbuffer[offset++] = (byte) j;
			numberBytes++;
			room--;
		}
		return (numberBytes);
	}

	public String encodeBuffer(ByteBuffer bb) {
		byte[] array = bb.hasArray() ? bb.array() : null;

		if (array != null && array.length == bb.capacity()
				&& array.length == bb.remaining()) {
			bb.position(bb.limit());
		} else {
			array = new byte[bb.remaining()];
			bb.get(array);
		}
		return encodeBuffer(array);
	}

	public String encodeBuffer(byte[] aBuffer) {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
		try {
			encodeBuffer(inStream, outStream);
		} catch (Exception e) {
			throw new Error("CharacterEncoder.encodeBuffer internal error");
		}
		// Unlike encode, this converts with the platform default charset.
		return outStream.toString();
	}

	public void encodeBuffer(InputStream inStream, OutputStream outStream)
			throws IOException {
		int j;
		int numBytes;
		byte[] tmpbuffer = new byte[getBytesPerBlock()];

		setOutput(outStream);

		for (;;) {
			numBytes = readBytes(inStream, tmpbuffer);
			if (numBytes == 0) {
				break;
			}
			encodeLinePrefix(outStream, numBytes);
			for (j = 0; j < numBytes; j += getBytesPerLine()) {
				encodeAtom(outStream, tmpbuffer, j,
						(j + getBytesPerLine() <= numBytes) ? getBytesPerLine()
								: (numBytes - j));
			}
			// The suffix is written before the short-block check, so every block, the last partial
			// one included, ends with a line suffix.
			encodeLineSuffix(outStream);
			if (numBytes < getBytesPerBlock()) {
				break;
			}
		}
		encodeEnd(outStream);
	}

	public void encodeBuffer(ByteBuffer bb, OutputStream outStream)
			throws IOException {
		byte[] array = bb.hasArray() ? bb.array() : null;
		
		if (array != null && array.length == bb.capacity()
				&& array.length == bb.remaining()) {
			bb.position(bb.limit());
		} else {
			array = new byte[bb.remaining()];
			bb.get(array);
		}
		encodeBuffer(array, outStream);
	};

	public void encodeBuffer(byte[] aBuffer, OutputStream aStream)
			throws IOException {
		ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
		encodeBuffer(inStream, aStream);
	}

	public void setOutput(OutputStream out) {
		this.printStream = new PrintStream(out);
	}

	public void encodeLinePrefix(OutputStream outStream, int length) {
	}

	public abstract void encodeAtom(OutputStream outStream, byte tmpbuffer[],
			int offset, int length) throws IOException;

	public abstract int getBytesPerBlock();

	public void encodeLineSuffix(OutputStream outStream) {
		printStream.println();
	}

	public void encodeEnd(OutputStream outStream) {
	}

}
