package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds values as one tag byte followed by a big-endian payload. readValue understands tags 1 to
 * 8; writeInt, writeBoolean and writeString emit tags 2, 3 and 5 in the same layout.
 */
public final class ByteBuffer {

   /**
    * The bytes in the buffer
    */
   public byte data[];
   
   /** represents the buffer capacity
    */
   private int capacity;

   /** represents the buffer length
    */
   private int length;

   /** represents the read pointer
    */
   private int readPos;

   /**
    * create from an input stream
    * @param in input stream
    * @param size length to read
    */
   public ByteBuffer(InputStream in, int size) {
	  data = new byte[size];
	  // length is the requested size even when the stream ends early or fails, so any bytes not
	  // delivered stay zero and are still readable.
	  length = size;
	  capacity = size;
	  readPos = 0;
	  try
	  {
		 // a stream may hand over fewer bytes a call: read until size or its end
		 int got = 0;
		 int n;
		 // read returns -1 at the end of the stream; stopping on anything not positive ends the
		 // loop there.
		 while (got < size && (n = in.read(data, got, size - got)) > 0) {
			got += n;
		 }
	  }
	  catch (IOException e)
	  {
	  }
   }

   /**
    * create tiny buffer
    */
   public ByteBuffer() {
	  data = new byte[16];
	  length = 0;
	  capacity = 16;
	  readPos = 0;
   }

   /**
    * reads a chunk from the buffer
    * @return a tag read from the buffer
    */
   public final TextToken readValue() {
	  // An unknown tag or a payload too short for the bytes left yields this token unfilled.
	  TextToken val = new TextToken();
	  // did we hit the end?
	  if (readPos < length) {
		 // The tag byte is always consumed, even when its payload is then skipped.
		 switch (data[readPos++]) {
		 case 1:
			// single byte, skipped
			if (readPos < length) {
			   readPos++;
			}
			break;
		 case 2:
			// 32-bit integer
			if (readPos + 3 < length) {
			   // The masks undo sign extension of Java's signed bytes. For example, 00 00 01 2C
			   // gives 300.
			   val.count = (((int) data[readPos + 0] << 24) & 0xff000000)
					   | (((int) data[readPos + 1] << 16) & 0x00ff0000)
					   | (((int) data[readPos + 2] << 8) & 0x0000ff00) | ((int) data[readPos + 3] & 0x000000ff);
			   readPos += 4;
			}
			break;
		 case 3:
			// boolean
			if (readPos < length) {
			   val.flagged = data[readPos] != 0;
			   readPos++;
			}
			break;
		 case 4:
			// integer array with a 32-bit count
			if (readPos + 3 < length) {
			   int arrLen = (((int) data[readPos + 0] << 24) & 0xff000000)
					   | (((int) data[readPos + 1] << 16) & 0x00ff0000)
					   | (((int) data[readPos + 2] << 8) & 0x0000ff00) | ((int) data[readPos + 3] & 0x000000ff);
			   readPos += 4;
			   // A count of zero or below, including counts whose top bit is set, leaves values
			   // untouched.
			   if (arrLen > 0) {
				  val.values = new int[arrLen];
				  for (int i = 0; i < arrLen; i++) {
					 // Elements past the end of the data stay 0, and readPos stops moving.
					 if (readPos + 3 < length) {
						val.values[i] = (((int) data[readPos + 0] << 24) & 0xff000000)
								| (((int) data[readPos + 1] << 16) & 0x00ff0000)
								| (((int) data[readPos + 2] << 8) & 0x0000ff00) | ((int) data[readPos + 3] & 0x000000ff);
						readPos += 4;
					 }
				  }
			   }
			}
			break;
		 case 5:
			// string with a 32-bit length, one byte per char
			if (readPos + 3 < length) {
			   int strLen = (((int) data[readPos + 0] << 24) & 0xff000000)
					   | (((int) data[readPos + 1] << 16) & 0x00ff0000)
					   | (((int) data[readPos + 2] << 8) & 0x0000ff00) | ((int) data[readPos + 3] & 0x000000ff);
			   readPos += 4;
			   if (strLen > 0) {
				  char strData[] = new char[strLen];
				  for (int i = 0; i < strLen; i++) {
					 if (readPos < length) {
						strData[i] = (char) data[readPos];
						readPos++;
					 }
				  }
				  val.label = new String(strData);
			   }
			}
			break;
		 case 6:
			// string array with 16-bit counts and lengths
			if (readPos + 1 < length) {
			   // Counts and lengths here are unsigned 16-bit, so each is at most 65535.
			   int arrLen = (((int) data[readPos + 0] << 8) & 0x0000ff00) | ((int) data[readPos + 1] & 0x000000ff);
			   readPos += 2;
			   if (arrLen > 0) {
				  String arrData[] = new String[arrLen];
				  for (int i = 0; i < arrLen; i++) {
					 if (readPos + 1 < length) {
						int strLen = (((int) data[readPos + 0] << 8) & 0x0000ff00)
								| ((int) data[readPos + 1] & 0x000000ff);
						readPos += 2;
						if (strLen > 0) {
						   char arrStrData[] = new char[strLen];
						   for (int j = 0; j < strLen; j++) {
							  if (readPos < length) {
								 arrStrData[j] = (char) data[readPos];
								 readPos++;
							  }
						   }
						   // Strings of length zero leave a null entry in the array.
						   arrData[i] = new String(arrStrData);
						}
					 }
				  }
				  val.labels = arrData;
			   }
			}
			break;
		 case 7:
			// char array with a 16-bit count, two bytes per char
			if (readPos + 1 < length) {
			   int arrLen = (((int) data[readPos + 0] << 8) & 0x0000ff00) | ((int) data[readPos + 1] & 0x000000ff);
			   readPos += 2;
			   if (arrLen > 0) {
				  val.chars = new char[arrLen];
				  for (int i = 0; i < arrLen; i++) {
					 if (readPos + 1 < length) {
						int charVal = (((int) data[readPos + 0] << 8) & 0x0000ff00)
								| ((int) data[readPos + 1] & 0x000000ff);
						val.chars[i] = (char) charVal;
						readPos += 2;
					 }
				  }
			   }
			}
			break;
		 case 8:
			// single two-byte char
			if (readPos + 1 < length) {
			   int charVal = (((int) data[readPos + 0] << 8) & 0x0000ff00) | ((int) data[readPos + 1] & 0x000000ff);
			   val.separator = (char) charVal;
			   readPos += 2;
			}
			break;
		 }
	  }

	  return val;
   }

   /**
    * set the data into the array byte buffer
    * @param data buffer to write
    */
   public final void setData(byte data[]) {
	  // The array is kept as given, and readPos is not reset.
	  this.data = data;
	  this.capacity = data.length;
	  this.length = data.length;
   }

   /**
    * write a string to the buffer
    * @param val value
    */
   public final void writeString(String val) {
	  writeByte((byte) 5);
	  // The length goes out as four big-endian bytes, matching what case 5 reads. Each character
	  // then contributes only its low 8 bits.
	  writeByte((byte) ((val.length() >> 24) & 0x000000ff));
	  writeByte((byte) ((val.length() >> 16) & 0x000000ff));
	  writeByte((byte) ((val.length() >> 8) & 0x000000ff));
	  writeByte((byte) (val.length() & 0x000000ff));
	  for (int i = 0; i < val.length(); i++) {
		 writeByte((byte) ((int) val.charAt(i) & 0x000000ff));
	  }
   }

   /**
    * write a boolean buffer
    * @param val value
    */
   public final void writeBoolean(boolean val) {
	  writeByte((byte) 3);
	  if (val) {
		 writeByte((byte) 1);
	  } else {
		 writeByte((byte) 0);
	  }
   }

   /**
    * write an integer
    * @param val value
    */
   public final void writeInt(int val) {
	  writeByte((byte) 2);
	  // The bytes go out most significant first. For example, 300 is written as 02 00 00 01 2C.
	  writeByte((byte) ((val >> 24) & 0x000000ff));
	  writeByte((byte) ((val >> 16) & 0x000000ff));
	  writeByte((byte) ((val >> 8) & 0x000000ff));
	  writeByte((byte) (val & 0x000000ff));
   }

   /**
    * write a byte
    * @param val values
    */
   public final void writeByte(byte val) {
	  if (length < capacity) {
		 data[length] = val;
		 length++;
	  } else {
		 // Growing by 16 always leaves room for this one byte.
		 grow(16);
		 data[length] = val;
		 length++;
	  }
   }

   /**
    * grow the buffer an additional array of bytes
    * @param newsize additional size needed
    */
   private void grow(int newsize) {
	  // All capacity bytes are copied, so every written byte survives the move.
	  byte newBuf[] = new byte[capacity + newsize];
	  for (int i = 0; i < capacity; i++) {
		 newBuf[i] = data[i];
	  }
	  capacity += newsize;
	  data = newBuf;
   }

}
