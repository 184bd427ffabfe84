package com.qualario.pigame;

import java.nio.ByteBuffer;

public class PiMisc
{
	// Writes the string's bytes and a null char; a full buffer throws BufferOverflowException
	public static void WriteString(ByteBuffer byteBuffer, String string)
	{
		byteBuffer.put(string.getBytes());
		byteBuffer.putChar('\0');
	}
}
