// Stand-in for the PlayHaven/Upsight SDK's PlayHavenException: a failed marketing call.
package com.playhaven.android;

public class PlayHavenException extends Exception
{
}
