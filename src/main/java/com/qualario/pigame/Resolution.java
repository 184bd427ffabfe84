/*
 * A mutable width and height; the no-argument constructor leaves both zero.
 */
package com.qualario.pigame;

public class Resolution
{
	public int Width;
	public int Height;

	public Resolution()
	{
	}

	public Resolution(int width, int height)
	{
		Width = width;
		Height = height;
	}
}
