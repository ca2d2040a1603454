package com.jalrorel.sdk;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Stand-in for the maker's SDK profile type: only the hooks a game's Profile overrides.
 */
public abstract class YourCraftProfile
{
  protected abstract void onLoad(DataInputStreamEx dis, int version) throws IOException;
  protected abstract boolean canApplyProduct(int product);
  protected abstract void onPurchaseStateChanged(int product, int state, int monetizationType);
  protected abstract void onEarnStateChanged(int walletId, int amount, int state, int paymentId);
  protected abstract void onSave(DataOutputStreamEx dos) throws IOException;
  protected abstract void onReceiveBonuses(Hashtable receivedBonuses);
  protected abstract void onActivate();
  protected abstract void onProfileSynchronization(YourCraftProfile serverProfile);
  protected abstract void onDemoDialog(String title, String text, String smsNum, String smsText, String url);
}
