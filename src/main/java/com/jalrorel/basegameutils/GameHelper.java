/*
 * Holds one GoogleApiClient for its activity and decides when it connects. onStart connects only
 * if auto-connect is on, fewer failures than the limit are counted and no connection is up; a user
 * sign-in connects with no checks. Every connect reports through the same callback, which counts
 * failures and then calls the activity's success or failure hook. onStop and signOut both
 * disconnect, but only signOut also turns auto-connect off.
 */
package com.jalrorel.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

/**
 * Play Games sign-in of a BaseGameActivity. Connecting on start, while it is on, signs in
 * automatically until that has failed the allowed number of times; a sign-in by the user always
 * tries; signing out turns connecting on start off.
 */
public class GameHelper
{
  private final BaseGameActivity mActivity;
  private final GoogleApiClient mGoogleApiClient;

  private boolean mConnectOnStart = true;
  private int mMaxAutoSignInAttempts = 3;
  /**
   * Only ever grows, in connect's callback. With the default limit of 3, onStart connects at
   * counts 0, 1 and 2 and skips from 3 on. beginUserInitiatedSignIn does not look at it.
   */
  private int mSignInFailures = 0;

  GameHelper(BaseGameActivity activity)
  {
    mActivity = activity;
    mGoogleApiClient = new GoogleApiClient(activity);
  }

  public void setMaxAutoSignInAttempts(int max)
  {
    mMaxAutoSignInAttempts = max;
  }

  public void setConnectOnStart(boolean connectOnStart)
  {
    mConnectOnStart = connectOnStart;
  }

  public void onStart(Activity act)
  {
    if(mConnectOnStart && mSignInFailures < mMaxAutoSignInAttempts && !mGoogleApiClient.isConnected()) {
      connect();
    }
  }

  public void onStop()
  {
    mGoogleApiClient.disconnect();
  }

  public GoogleApiClient getApiClient()
  {
    return mGoogleApiClient;
  }

  public boolean isSignedIn()
  {
    return mGoogleApiClient.isConnected();
  }

  public void beginUserInitiatedSignIn()
  {
    connect();
  }

  public void signOut()
  {
    mConnectOnStart = false;
    mGoogleApiClient.disconnect();
  }

  private void connect()
  {
    mGoogleApiClient.connect(new ResultCallback<Status>()
    {
      public void onResult(Status status)
      {
        if(status.getStatusCode() == GamesStatusCodes.STATUS_OK) {
          mActivity.onSignInSucceeded();
        }
        else {
          mSignInFailures++;
          mActivity.onSignInFailed();
        }
      }
    });
  }
}
