package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog, a service that is not rebuilt: showing it starts an
 * ACTION_SEND activity for result with the content; the result reaches the registered callback.
 */
public class ShareDialog
{
  static final int REQUEST_CODE = 64206;

  private final Activity activity;

  public ShareDialog(Activity activity)
  {
    this.activity = activity;
  }

  /**
   * True for any type; Facebook's checks whether that content type can be shared on the device.
   */
  public static boolean canShow(Class<?> contentType)
  {
    return true;
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback)
  {
    callbackManager.callbacks.put(REQUEST_CODE, callback);
  }

  public void show(ShareLinkContent content)
  {
    activity.startActivityForResult(new Intent(Intent.ACTION_SEND).putExtras(content.extras), REQUEST_CODE);
  }
}
