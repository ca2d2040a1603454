/*
 * Game profile built on YourCraftProfile. Its only behaviour is to record itself as the active
 * profile when activated and to accept every product. The other load, save, purchase, earning,
 * bonus, sync and demo-dialog hooks do nothing.
 */
package com.jalrorel.game.full.alchemicmaze;

import com.jalrorel.sdk.DataInputStreamEx;
import com.jalrorel.sdk.DataOutputStreamEx;
import com.jalrorel.sdk.YourCraftProfile;

import java.io.IOException;
import java.util.Hashtable;

public class Profile extends YourCraftProfile
{
  @Override
  protected void onLoad(DataInputStreamEx dis, int version) throws IOException
  {
  }

  @Override
  protected boolean canApplyProduct(int product) {
    // Every product id is accepted.
    return true;
  }
  
  @Override
  protected void onPurchaseStateChanged(int product, int state, int monetizationType) {
  }
  
  @Override
  protected void onEarnStateChanged(int walletId, int amount, int state, int paymentId) {
  }
        
  protected void onEarnStateChanged(int amount, int state, int paymentId) {
  }
	
  @Override
  protected void onSave(DataOutputStreamEx dos) throws IOException
  {
  }

  @Override
  protected void onReceiveBonuses(Hashtable receivedBonuses)
  {
  }

  @Override
  protected void onActivate()
  {
    active = this;
  }

  @Override
	protected void onProfileSynchronization(YourCraftProfile serverProfile)
	{
	}
	
  @Override
	protected void onDemoDialog(String title, String text, String smsNum, String smsText, String url)
	{
	}
	
	/**
	 * Stays null until some profile's onActivate runs; after that it holds the most recently
	 * activated profile.
	 */
	public static Profile active = null;
}
