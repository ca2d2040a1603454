package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.games.GamesStatusCodes;

/**
 * Stand-in for Play Games' client, a sign-in service that is not rebuilt: connecting signs the
 * player in at once when the device is online, else fails with a network error, and calls back.
 */
public class GoogleApiClient
{
  private static final int NETWORK_ERROR = 7;

  private final Context context;
  private boolean connected;

  public GoogleApiClient(Context context)
  {
    this.context = context;
  }

  /**
   * Decided at once from network state; Google's connects asynchronously and may need the player
   * to sign in.
   */
  public void connect(ResultCallback<Status> callback)
  {
    NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    connected = net != null && net.isConnected();
    callback.onResult(new Status(connected ? GamesStatusCodes.STATUS_OK : NETWORK_ERROR));
  }

  public void disconnect()
  {
    connected = false;
  }

  public boolean isConnected()
  {
    return connected;
  }
}
