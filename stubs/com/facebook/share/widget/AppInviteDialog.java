package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for Facebook's app invite dialog, a service that is not rebuilt: showing it starts an
 * ACTION_SEND activity for result with the invite.
 */
public class AppInviteDialog
{
  static final int REQUEST_CODE = 64207;

  public static boolean canShow()
  {
    return true;
  }

  public static void show(Activity activity, AppInviteContent content)
  {
    activity.startActivityForResult(new Intent(Intent.ACTION_SEND).putExtras(content.extras), REQUEST_CODE);
  }
}
