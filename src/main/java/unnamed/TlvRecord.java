/*
 * Mutable holder for one parsed entry; TlvParser fills in the lowercase hex tag, the decoded
 * length and a copy of the value bytes.
 */
package unnamed;

public class TlvRecord {
	public String tag; 
	public int length; 
	public byte[] value; 
	public String getTag() { 
		return tag; 
		}

	public void setLength(int length) { 
		this.length = length; 
		} 

	public void setTag(String tag) { 
		this.tag = tag; 
		} 
		public void setValue(byte[] value) { 
			this.value = value; 
			} 
			public int getLength() {
				return length; 
			} 
			public byte[] getValue() { 
				return value;
			} 
}
