package com.dorlebex.drawpaintlib.cache_and_bmp_loader;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The loader's AsyncTask: android.os.AsyncTask, plus an executor of two threads so that two
 * images load side by side while the cache maintenance tasks keep the default serial executor.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result>
{
	public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2);
}
