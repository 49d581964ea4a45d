/*
 * Decodes a hex string into tag-length-value records: hexToBytes turns the text into bytes, then
 * parse walks them, using countTagBytes and readBigEndian to read each tag and a length header to
 * size each value. Parsed records are appended to the public records list, which is never cleared,
 * so a second parse on the same instance also returns the earlier records.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TlvParser
{
	private static char HEX_CHARS[] = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
			'B', 'C', 'D', 'E', 'F' };

	public List<TlvRecord> records = new ArrayList<TlvRecord>();

	/* 转为byte */
	public static byte hexCharToByte(char hexChar) {
		String HEXSTRING = "0123456789ABCDEF";
		return (byte) HEXSTRING.indexOf(hexChar);
	}

	/* byte作为无符号整数  */
	public static int unsignedByte(byte b) { 
		return b&0xFF; 
	}

	/* 字节数组转为十六进制  */
	public static String bytesToHex(byte[] hex) { 
		final String HEXSTRING = "0123456789ABCDEF"; 
		if (hex == null) { 
			return null; 
			} 
		StringBuilder sb = new StringBuilder(hex.length * 2); 
		for (byte b : hex) { 
			sb.append(HEXSTRING.charAt((b & 0xF0) >> 4)); 
			sb.append(HEXSTRING.charAt((b & 0x0F))); 
			} 
		return sb.toString(); 
	} 

	/* 由字节数组转化为十六进制字符串  */
	public static String bytesToHexFast(byte[] bytes) { 
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) { 
			// Masking after the shift drops sign extension, e.g. (byte)0xAB >> 4 is 0xFFFFFFFA and
			// & 0xF leaves 0xA.
			sb.append(HEX_CHARS[(b >> 4) & 0xF]);
			sb.append(HEX_CHARS[b & 0xF]); 
			} 
		return sb.toString(); 
	} 

	/* 记录TAG所占字节    */
	public int countTagBytes(byte[] input, int offset) { 
		// A tag is one byte unless the low five bits of the first byte are all set, and a second
		// byte whose low nibble is 0xF adds a third, e.g. 9F 02 gives 2 and DF 8F 01 gives 3; the
		// result is at most 3.
		int i = 1; 
		for (int j = 0; j < 2 && (j == 0 ? (0x1F&input[offset]) == 0x1F : (0xF&input[offset + j]) == 0xF); i++){
			j++;	
		}
		return i; 
	} 
	
	/* 计算一个大端的数   */
	public int readBigEndian(byte[] input, int offset, int len) { 
		int bytesInInt = Math.min(len, 4); 
		int result = 0; 
		for (int i = 0; i < bytesInInt; i++) { 
			result |= ((input[offset + i])&0xff) << ((bytesInInt - 1 - i) << 3); 
		} 
		return result; 
	}

	public List<TlvRecord> parse(String hexStr){ 
		byte[] input = hexToBytes(hexStr);
		int offset; 
		int length = 0; 
		int tagLength; 
		for (offset = 0; offset < input.length;) {
			TlvRecord record = new TlvRecord();
			tagLength = countTagBytes(input, offset);
			// The tag text is lowercase hex without leading zeros, so tag bytes 9F 02 become
			// "9f02" and 05 becomes "5".
			record.setTag(Integer.toHexString(readBigEndian(input, offset, tagLength)));
			if ((Integer.toHexString(readBigEndian(input, offset, tagLength)).toUpperCase().equals("C2") 
					&& Integer.toHexString(unsignedByte(input[offset + tagLength])).equals("81"))
					|| Integer.toHexString(unsignedByte(input[offset + tagLength])).equals("82")) { 
				String v  = Integer.toHexString(unsignedByte(input[offset + tagLength])); 
				offset += tagLength; 
				if (v.equals("81")) {   
					length = unsignedByte(input[offset + 1]);
					offset += 2;    
				} else if (v.equals("82")) {
					byte[] bytes = new byte[2];
					for (int i = 0; i < 2; i++) 
						bytes[i] = input[offset + 1 + i];
					length =Integer.parseInt(bytesToHex(bytes), 16); 
					offset += 3; 
					}
				} else if ((input[offset + tagLength] & 0x80) == 0x80) {
					int logical_len = input[offset + tagLength] & 0x7F; 
					if (logical_len == 2) 
						length = ((input[offset + tagLength + 1] << 8) & ((input[offset + tagLength + 2]&0xFF) + 0xFF00));
					else if (logical_len == 1) length = input[offset + tagLength + 1]&0xFF;
					offset += logical_len + 1 + tagLength;
					} else { 
						// Short form: for input 5A0412345678 the tag 5A takes one byte, 04 is the
						// length, offset moves to 2 and the value is 12345678.
						length = (input[offset + tagLength] & 0xFF); 
						offset += 1 + tagLength; 
						} 
				record.setLength(length); 
				byte[] value = new byte[length];
				System.arraycopy(input, offset, value, 0, length);
				record.setValue(value); 
				offset += length; 
				records.add(record); 
			}
		return records;
	} 

	/* s十六进制字符串合并成字节   */
	public byte[] hexToBytes(String inhex) {
		if (inhex == null || "".equals(inhex))return null;
		// Each pair of uppercase hex digits becomes one byte; an odd trailing character is dropped
		// by the integer division.
		byte[] bt = new byte[inhex.length() / 2];
		char[] data = inhex.toCharArray();
		for (int i = 0; i < bt.length; i++) {
			int temp = TlvParser.hexCharToByte(data[i * 2]) << 4; 
			temp = temp | TlvParser.hexCharToByte(data[i * 2 + 1]); 
			bt[i] = (byte) temp; 
			} 
		return bt; 
		}
}
