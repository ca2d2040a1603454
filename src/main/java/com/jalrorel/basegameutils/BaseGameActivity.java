/*
 * Owns one GameHelper and forwards the activity's start and stop to it, so the Play Games
 * connection follows the activity's visible lifetime. The protected methods pass straight through
 * to the helper, and a subclass learns the outcome of each connect attempt through the two
 * abstract callbacks.
 */
package com.jalrorel.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that signs in to Play Games through its GameHelper; the helper reports the results to
 * onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity
{
  protected GameHelper mHelper;

  /**
   * Made on the first call, which may come before onCreate so that the helper can be set up first.
   */
  public GameHelper getGameHelper()
  {
    if(mHelper == null) {
      mHelper = new GameHelper(this);
    }
    return mHelper;
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    getGameHelper().onStart(this);
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    // Disconnects on every stop, so the next onStart may connect again.
    getGameHelper().onStop();
  }

  protected GoogleApiClient getApiClient()
  {
    return getGameHelper().getApiClient();
  }

  protected boolean isSignedIn()
  {
    return getGameHelper().isSignedIn();
  }

  protected void beginUserInitiatedSignIn()
  {
    getGameHelper().beginUserInitiatedSignIn();
  }

  protected void signOut()
  {
    getGameHelper().signOut();
  }

  public abstract void onSignInFailed();

  public abstract void onSignInSucceeded();
}
