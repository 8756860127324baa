/*
 * Loads a statement configuration from an app asset and runs it through executeAll, leaving the
 * SQL calls to subclasses. loadAndExecute opens the asset, parses it, closes the stream, and only
 * then executes.
 */
package com.cyvotia.app347272.statement;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.error.WrappedAppException;

public abstract class AssetStatementExecutor extends StatementExecutor
{
	private String assetPath;

	public AssetStatementExecutor(String assetPath)
	{
		this.assetPath = assetPath;
	}

	public final int loadAndExecute(Context context) throws WrappedAppException
	{
		// Stays -1 only if parsing yields no config; otherwise it becomes the count from
		// executeAll.
		int executed = -1;

		InputStream in = null;
		StatementConfig config = null;

		try
		{
			in = context.getAssets().open(assetPath);
			config = StatementConfig.parse(in);
		}
		catch (Exception ex)
		{
			// Open and parse failures are rethrown wrapped, after finally has closed the stream.
			throw new WrappedAppException(ex);
		}
		finally
		{

			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
					ErrorReporter.reportError(e);
				}
			}

		}

		if (config != null)
		{
			executed = executeAll(config.getStatements());
		}

		return executed;

	}
}
