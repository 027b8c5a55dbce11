package com.pelrorix.engine.android;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the rate file that BfgReports.rateDirect marks, through MainActivity.wtf.
 */
public class WriteToFile
{
	public void writeRate(String text, String path)
	{
		try (FileWriter writer = new FileWriter(path))
		{
			writer.write(text);
		}
		catch (IOException e)
		{
			Log.w("HoEngine", "Cannot write rate file " + path + ": " + e);
		}
	}
}
