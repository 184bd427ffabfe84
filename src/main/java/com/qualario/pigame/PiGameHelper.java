package com.qualario.pigame;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PiGameHelper
{
	// Picks the largest pack that fits the screen (long side against long side, short against
	// short), else the smallest pack, else the screen's own size as long x short like the packs.
	public static Resolution AscertainBestTexturePack(PiGame game, int width, int height)
	{
		ArrayList<Resolution> packs = PiGame.m_ExpansionFiles.isEmpty() ? ReadRawResolutionList(game) : game.GetDownloaderResolutionList();
		int screenLong = Math.max(width, height);
		int screenShort = Math.min(width, height);
		Resolution best = null, smallest = null;
		for(Resolution pack : packs)
		{
			long area = (long)pack.Width * pack.Height;
			if(Math.max(pack.Width, pack.Height) <= screenLong && Math.min(pack.Width, pack.Height) <= screenShort && (best == null || area > (long)best.Width * best.Height))
				best = pack;
			if(smallest == null || area < (long)smallest.Width * smallest.Height)
				smallest = pack;
		}
		if(best != null)
			return best;
		if(smallest != null)
			return smallest;
		return new Resolution(screenLong, screenShort);
	}

	// One pack per line, "WIDTHxHEIGHT"; blank lines are skipped
	private static ArrayList<Resolution> ReadRawResolutionList(PiGame game)
	{
		ArrayList<Resolution> packs = new ArrayList<Resolution>();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(game.getResources().openRawResource(game.GetResourceRawResolutionList())));
			String line;
			while((line = reader.readLine()) != null)
			{
				line = line.trim();
				if(line.length() == 0)
					continue;
				String[] size = line.split("x");
				packs.add(new Resolution(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim())));
			}
			reader.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		return packs;
	}
}
