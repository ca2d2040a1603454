package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Facebook's callback manager: an activity result with a dialog's request code goes
 * to the callback registered for it, OK as a success, anything else as a cancel.
 */
public class CallbackManager
{
  public final Map<Integer, FacebookCallback<Sharer.Result>> callbacks = new HashMap<>();

  public static class Factory
  {
    public static CallbackManager create()
    {
      return new CallbackManager();
    }
  }

  public boolean onActivityResult(int requestCode, int resultCode, Intent data)
  {
    FacebookCallback<Sharer.Result> callback = callbacks.get(requestCode);
    if(callback == null)
      return false;
    // Here onError is never called; Facebook's SDK reports a failed share through onError.
    if(resultCode == Activity.RESULT_OK)
      callback.onSuccess(new Sharer.Result());
    else
      callback.onCancel();
    return true;
  }
}
