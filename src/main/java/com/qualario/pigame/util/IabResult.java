/*
 * Pairs a response code with a message; only code 0 is success, so every negative helper code and
 * every other service code counts as failure.
 */
package com.qualario.pigame.util;

public class IabResult
{
	private int m_Response;
	private String m_Message;

	public IabResult(int response, String message)
	{
		m_Response = response;
		m_Message = message;
	}

	public int getResponse()
	{
		return m_Response;
	}

	public boolean isSuccess()
	{
		return m_Response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure()
	{
		return !isSuccess();
	}

	public String toString()
	{
		return "IabResult: " + m_Message + " (response: " + m_Response + ")";
	}
}
