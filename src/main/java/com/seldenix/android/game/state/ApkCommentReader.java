/*
 * Finds a zip file's end-of-central-directory record by scanning backward from the end of the file
 * for its four-byte signature. It then reads the comment length stored 20 bytes past the signature
 * and returns that many bytes. readComment opens the file read-only and returns null when the file
 * is missing, an I/O error occurs, no signature is found, or the length is zero.
 */
package com.seldenix.android.game.state;

import com.seldenix.android.game.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ApkCommentReader {
	// zip end-of-central-directory signature
	protected final static SignatureBytes signature = new SignatureBytes(0x06054B50);

	private final static class LittleEndianShort implements Cloneable {
		private int value;

		public LittleEndianShort(byte[] bytes) {
			this(bytes, 0);
		}

		public LittleEndianShort(byte[] bytes, int offset) {
			// Builds an unsigned 16-bit value, low byte first. The 0xff masks stop negative bytes
			// from sign-extending. For example, bytes {0x10, 0x02} give 0x0210 = 528.
			this.value = bytes[offset + 1] << 8 & 0xff00;
			this.value += (bytes[offset]) & 0xff;
		}

		public int getValue() {
			return this.value;
		}

		public boolean equals(Object o) {
			return o != null && o instanceof LittleEndianShort && this.value == ((LittleEndianShort) o).getValue();
		}

		public int hashCode() {
			return this.value;
		}
	}

	private final static class SignatureBytes implements Cloneable {
		private long value;

		public SignatureBytes(long value) {
			this.value = value;
		}

		/**
		 * Splits the value into four bytes, least significant first, to match the little-endian
		 * zip layout. 0x06054B50 becomes 0x50, 0x4B, 0x05, 0x06.
		 */
		public byte[] toBytes() {
			return new byte[] {
					(byte) (this.value & 0x00FF),
					(byte) ((this.value & 0xFF00) >> 8),
					(byte) ((this.value & 0xFF0000) >> 16),
					(byte) ((this.value & 0xFF000000L) >> 24)
			};
		}

		public long getValue() {
			return this.value;
		}
		public boolean equals(Object o) {
			return o != null && o instanceof SignatureBytes && this.value == ((SignatureBytes) o).getValue();
		}

		public int hashCode() {
			return (int) this.value;
		}
	}

	private static byte[] findComment(RandomAccessFile raf) throws IOException {
		// A file shorter than four bytes cannot hold the signature.
		if (raf.length() < 4) {
			return null;
		}

		// Starts at the last offset where four bytes still fit.
		long position = raf.length() - 4;
		raf.seek(position);
		boolean found = false;
		byte[] sigBytes = signature.toBytes();

		// Each pass reads four bytes at the current position. On a mismatch it steps back one byte
		// and seeks there again. The loop stops at end of file or once position reaches 0, so
		// offset 0 itself is never compared.
		while (true) {
			int first = raf.read();
			if (first == -1 || position <= 0) {
				break;
			}
			byte second = (byte) (raf.read() & 0xFF);
			byte third = (byte) (raf.read() & 0xFF);
			byte fourth = (byte) (raf.read() & 0xFF);
			if ((byte) (first & 0xFF) == sigBytes[0] &&
					second == sigBytes[1] &&
					third == sigBytes[2] &&
					fourth == sigBytes[3]) {
				found = true;
				break;
			} else {
				position--;
				raf.seek(position);
			}
		}

		if (found) {
			// The comment length sits at offset 20 in the record: the 4-byte signature, four
			// 2-byte fields and two 4-byte fields (4 + 8 + 8 = 20).
			raf.seek(position + 20);

			byte[] lengthBytes = new byte[2];
			raf.readFully(lengthBytes);

			LittleEndianShort length = new LittleEndianShort(lengthBytes);
			if (length.getValue() == 0) {
				return null;
			} else {
				byte[] bytes = new byte[length.getValue()];
				raf.read(bytes);
				return bytes;
			}
		} else {
			return null;
		}
	}

	public static byte[] readComment(String path) {
		byte[] result = null;
		RandomAccessFile raf = null;
		try {
			// Exceptions are printed and result stays null. The finally block calls
			// StreamUtil.close on every path, including when the constructor failed and raf is
			// still null.
			raf = new RandomAccessFile(path, "r");
			result = findComment(raf);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtil.close(raf);
		}
		return result;
	}
}
