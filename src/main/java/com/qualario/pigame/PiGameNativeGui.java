/*
 * Holds the game activity given at construction and does nothing more.
 */
package com.qualario.pigame;

public class PiGameNativeGui
{
	PiGame m_Context;

	public PiGameNativeGui(PiGame context)
	{
		m_Context = context;
	}
}
