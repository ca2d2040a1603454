package com.google.android.gms.common.api;

/** Stand-in for Play Games' pending result: the result is ready, and handed on at once. */
public class PendingResult<R>
{
  private final R result;

  public PendingResult(R result)
  {
    this.result = result;
  }

  public void setResultCallback(ResultCallback<R> callback)
  {
    // Called at once on this thread; Google's calls back on the main thread.
    callback.onResult(result);
  }
}
