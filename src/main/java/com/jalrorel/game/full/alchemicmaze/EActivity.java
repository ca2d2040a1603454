package com.jalrorel.game.full.alchemicmaze;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Display;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.plus.PlusShare;
import com.jalrorel.basegameutils.BaseGameActivity;
import com.jalrorel.sdk.Strings;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Locale;

public class EActivity extends BaseGameActivity implements SensorEventListener {

    private static final int GOOGLEPLUS_REQUEST_CODE = 5002;
    private static final int RC_UNUSED = 5001;

    // Orientation bits reported to ELib.didRotate and taken by setOrientation
    static final int OBOTTOM = 2;
    static final int OLEFT = 1;
    static final int ORIGHT = 4;
    static final int OTOP = 8;

    private static final String[] MARKET_URL = {
            "market://details?id=",
            "amzn://apps/android?p=",
            "samsungapps://ProductDetail/"
    };

    private static final String[] WEB_URL = {
            "http://play.google.com/store/apps/details?id=",
            "http://www.amazon.com/gp/mas/dl/android?p=",
            "http://www.samsungapps.com/appquery/appDetail.as?appId=",
    };

    public static EActivity mainapp = null;

    private static SensorManager mSensorManager = null;

    static boolean accelrot = false;

    private static int lastOrient = -1;
    private static int wasrot = -1;
    private static OrientationEventListener orientationListener = null;

    private EView mView = null;

    CallbackManager callbackManager;
    ShareDialog shareDialog;
    private static final int TWEET_COMPOSER_REQUEST_CODE = 5000;

    private Tracker mTracker = null;
    private static final int SN_FB = 0;
    private static final int SN_TWITTER = 1;
    private static final int SN_GPLUS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window win = getWindow();
        win.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideNavBar();

        mainapp = this;

        getGameHelper().setMaxAutoSignInAttempts(0);
        getGameHelper().setConnectOnStart(false);

        super.onCreate(savedInstanceState);

        initSDKs();

        ELib.setPaths(this.getDir("rms", Context.MODE_PRIVATE).getPath(), null);

        mView = new EView(this);
        setContentView(mView);

        sensor(true);

        int orientation;
        Display display = ((WindowManager) mainapp.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        // Getting width/height the naive way
        if (display.getWidth() < display.getHeight())
            orientation = Configuration.ORIENTATION_PORTRAIT;
        else if (display.getWidth() > display.getHeight())
            orientation = Configuration.ORIENTATION_LANDSCAPE;
        else
            orientation = Configuration.ORIENTATION_SQUARE;

        int rotation = display.getRotation();

        accelrot = ((orientation == Configuration.ORIENTATION_LANDSCAPE && (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) || (orientation == Configuration.ORIENTATION_PORTRAIT && (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)));

        if (orientationListener == null)
        {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                public void onOrientationChanged(int orientation) {
                    checkRotation();
                }
            };
        }

        checkRotation();
    }

    private void initSDKs() {
        TwitterAuthConfig authConfig = new TwitterAuthConfig(ELib.getIds(0, 2), ELib.getIds(0, 3));
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk(), new Twitter(authConfig));

        // **** FB ****//
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        ELib.emailCallback(false);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    private static void checkRotation() {
        Display disp = ((WindowManager) mainapp.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int r = disp.getRotation();
        if (r == wasrot)
            return;
        wasrot = r;
        int ort;
        switch (r) {
            case Surface.ROTATION_0:
                ort = accelrot ? ORIGHT : OTOP;
                break;
            case Surface.ROTATION_180:
                ort = accelrot ? OLEFT : OBOTTOM;
                break;
            case Surface.ROTATION_270:
                ort = accelrot ? OTOP : OLEFT;
                break;
            case Surface.ROTATION_90:
                ort = accelrot ? OBOTTOM : ORIGHT;
                break;
            default:
            return;
        }
        ELib.didRotate(ort);
    }

    public static void sensor(boolean start) {
        if (start) {
            if (mSensorManager == null) {
                mSensorManager = (SensorManager) mainapp.getSystemService(SENSOR_SERVICE);
                mSensorManager.registerListener(mainapp, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
            }
        } else {
            if (mSensorManager != null) {
                mSensorManager.unregisterListener(mainapp);
                mSensorManager = null;
            }
        }
    }

    private static double acceleration[] = new double[3];

    public static double[] getAccel() {
        return acceleration;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (accelrot) {
            acceleration[0] = -event.values[1] / SensorManager.GRAVITY_EARTH;
            acceleration[1] = -event.values[0] / SensorManager.GRAVITY_EARTH;
            acceleration[2] = event.values[2] / SensorManager.GRAVITY_EARTH;
        } else {
            acceleration[0] = -event.values[0] / SensorManager.GRAVITY_EARTH;
            acceleration[1] = event.values[1] / SensorManager.GRAVITY_EARTH;
            acceleration[2] = event.values[2] / SensorManager.GRAVITY_EARTH;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static void setOrientation(int n)
    {
        lastOrient = n;
        switch (n)
        {
            case OLEFT:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case ORIGHT:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case OBOTTOM:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case OTOP:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case OBOTTOM | OTOP:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case OLEFT | ORIGHT:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            default:
                mainapp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no instance state is saved.
    }

    @Override
    protected void onPause() {
        if (orientationListener != null)
        	orientationListener.disable();
    	sensor(false);
        if (mView != null) {
            mView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (lastOrient != -1)
            setOrientation(lastOrient);
        if (mView != null)
            mView.onResume();
    	if (orientationListener != null)
    		orientationListener.enable();
        sensor(true);

            executeDelayed();
    }

    private void executeDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNavBar();
            }
        }, 500);
    }

    private void hideNavBar()
    {
        try {
            // Immersive mode is available from KitKat on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (!ELib.key(keyCode, true))
    		return false;
    	
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (!ELib.key(keyCode, false))
    		return false;
    	
    	return super.onKeyUp(keyCode, event);
    }

    static public void openURL(String url)
    {
    	if (url != null)
    	{
    		try {
    			mainapp.startActivity(intentForUrl(url));
    		} catch (Exception ex) {
                Crashlytics.logException(ex);
    		}
    	}
    }

	public static void vibrate(int time) {
        Vibrator v = (Vibrator) mainapp.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(time); 
		
	}

	public long getFreeMem() {
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	    ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    activityManager.getMemoryInfo(mi);
	    return mi.availMem;
	}

	private static MediaPlayer mediaPlayers[] = null;
	private static boolean mediaLoops[];
	private static float mediaVols[];
	private static float mediaPls[];
	private static float mediaPrs[];
	private static float mediaPitches[];
	private static boolean mstate[];
	private static float mvol = 0.99f;
	private static int loaded = -1;
	private static int gsnum = 0; 
	private static String rscNames[];
	
	public static void mscinit(int numstreams, int maxstreams)
	{
		if (mediaPlayers == null)
		{
			gsnum = numstreams;
			mediaVols = new float[gsnum];
			mediaPls = new float[gsnum];
			mediaPrs = new float[gsnum];
			mediaPitches = new float[gsnum];
			mediaLoops = new boolean[gsnum];
			mstate = new boolean[gsnum];
			mediaPlayers = new MediaPlayer[gsnum];
			rscNames = new String[gsnum];
		}
	}

	public static void mscclear()
	{
		if (mediaPlayers != null)
		{
			for (int i = 0; i < gsnum; ++i)
				if (mediaPlayers[i] != null)
				{
					mediaPlayers[i].release();
					mediaPlayers[i] = null;
					mstate[i] = false;
				}
			mediaPlayers = null;
			mediaVols = null;
			mediaPls = null;
			mediaPrs = null;
			mediaPitches = null;
			mediaLoops = null;
		}
	}

	private static void reload(int n, boolean loop)
	{
		if ((mediaPlayers[n] != null) && (rscNames[n] != null))
		{
			mediaPlayers[n].release();
			mediaPlayers[n] = null;
			mscloadsound(n, rscNames[n], false, mediaVols[n]);
			mscplay(n, loop);
		}
	}
	
	public static int mscloadsound(int n, String res, boolean mono, float vol)
	{
		int size = 0;
		if (mediaPlayers != null)
		{
			mediaVols[n] = vol;
			mediaPitches[n] = 1;
			mediaPls[n] = mediaPrs[n] = 1;
			mediaLoops[n] = false;
			mstate[n] = false;
			rscNames[n] = res;
			mediaPlayers[n] = new MediaPlayer();
			AssetFileDescriptor f = null;
			try {
				f = mainapp.getAssets().openFd(res);
				mediaPlayers[n].setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayers[n].setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
	            mediaPlayers[n].prepare();
	            mediaPlayers[n].seekTo(0);
	            size = mediaPlayers[n].getDuration();
	            mstate[n] = true;
			}
			catch (Exception e) {
				size = 0;
				e.printStackTrace();
				if (mediaPlayers[n] != null)
				{
					mediaPlayers[n].release();
					mediaPlayers[n] = null;
					mstate[n] = false;
				}
			} finally {
				if (f != null)
					try {
						f.close();
					} catch (Exception e) {}
			}
			
		}
		return size;
	}

	public static void mscunload(int n)
	{
		if (mediaPlayers != null)
			if (mediaPlayers[n] != null)
			{
				if (mstate[n])
					mediaPlayers[n].stop();
				mediaPlayers[n].release();
				mediaPlayers[n] = null;
				mstate[n] = false;
			}
	}
	
	public static void mscplay(int n, boolean loop)
	{
        if (mediaPlayers != null)
        {
        	if (mediaPlayers[n] != null)
        	{
        		mediaLoops[n] = loop;
        		if (!mstate[n])
        		{
	        		try
	        		{
						mediaPlayers[n].prepare();
			            mediaPlayers[n].seekTo(0);
			            mstate[n] = true;
	        		}
	        		catch (Exception e)
	        		{
	        			e.printStackTrace();
	        			reload(n, loop);
	        			return;
	        		}
        		}
        		else
        		{
        			if (mediaPlayers[n].isPlaying())
        			{
        				mediaPlayers[n].pause();
        				mediaPlayers[n].seekTo(0);
        			}
				}
        		
        	    mediaPlayers[n].setVolume((mvol * mediaVols[n] * mediaPls[n]), (mvol * mediaVols[n] * mediaPrs[n]));
            	
        	    mediaPlayers[n].setLooping(loop);
        	    mediaPlayers[n].start();
        	}
        }
	}
	
	public static void mscstop(int n)
	{
		if ((mediaPlayers[n] != null) && mstate[n])
		{
			mediaPlayers[n].stop();
	        mstate[n] = false;
	        mediaLoops[n] = false;
		}
	}
	
	private static final float lim(float m)
	{
		if (m >= 1)
			m = 0.99f; 
		return m;
	}

	public static void mscvolume(int n, float vol) {
        if (mediaPlayers[n] != null)
        {
        	mediaVols[n] = vol;
            mediaPlayers[n].setVolume((mvol * vol * mediaPls[n]), (mvol * vol * mediaPrs[n]));
        }
		
	}

	public static void mscpitch(int n, float pitch) {
		if (mediaPlayers[n] != null)
		{
			if (pitch > 2)
				pitch = 2;
			else if (pitch < 0.5f)
				pitch = 0.5f;
			
			mediaPitches[n] = pitch;
		}
	}

	public static void mscpos(int n, float x, float y, float z)
	{
		if (mediaPlayers[n] != null)
		{
	        float dist = (float)Math.sqrt(x*x+y*y+z*z);
	        float k = 1 - dist*0.23f;
	        if (k < 0)
	        	k = 0;
	        else if (k > 1)
	        	k = 1;
	        if (x < 0)
	        {
	        	mediaPls[n] = 1;
	        	mediaPrs[n] = 1 + x * 1.7f;
	        	if (mediaPrs[n] < 0)
	        		mediaPrs[n] = 0;
	        }
	        else if (x > 0)
	        {
	        	mediaPls[n] = 1 - x * 1.7f;
	        	if (mediaPls[n] < 0)
	        		mediaPls[n] = 0;
	        	mediaPrs[n] = 1;
	        }
	        else
	        {
	        	mediaPls[n] = mediaPrs[n] = 1;
	        }
	        mediaPls[n] *= k;
	        mediaPrs[n] *= k;
	        
            mediaPlayers[n].setVolume((mvol * mediaVols[n] * mediaPls[n]), (mvol * mediaVols[n] * mediaPrs[n]));
        }
	}

	public static float mscgetdevice()
	{
        AudioManager mgr = (AudioManager) mainapp.getSystemService(Context.AUDIO_SERVICE);
        float curvol = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxvol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return curvol / maxvol;
	}

	public static void mscsetdevice(float vl)
	{
        AudioManager mgr = (AudioManager) mainapp.getSystemService(Context.AUDIO_SERVICE);
        int maxvol = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mgr.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxvol * vl), AudioManager.FLAG_SHOW_UI);
	}

	public static void mscmaster(float vl)
	{
		mvol = (vl > 0.99f) ? 0.99f : vl;
	}
	
	private static MediaPlayer mMediaPlayer;

	public static void bgstop()
	{
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}
	
	public static void bgplay(boolean loops, int startpos)
	{
        if(mMediaPlayer != null) {
            mMediaPlayer.setLooping(loops);
            if (startpos > 0) {
                mMediaPlayer.seekTo(startpos);
            }
            mMediaPlayer.start();
        }
	}

	public static int bgSeek(int pos) {
		int ret = 0;
        if(mMediaPlayer != null) {
        	if (pos == -1)
        		ret = mMediaPlayer.getCurrentPosition();
        	else
        		mMediaPlayer.seekTo(pos);
        }
		return ret;
	}
	
	public static boolean bgload(String res)
	{
		boolean ret = false;

        if(mMediaPlayer != null)
        {
        	return false;
        }
        mMediaPlayer = new MediaPlayer();
        AssetFileDescriptor fis = null;
        try {
            fis = mainapp.getAssets().openFd(res);
            mMediaPlayer.setDataSource(fis.getFileDescriptor(), fis.getStartOffset(), fis.getLength());
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            ret = true;
            fis.close();
            fis = null;
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
            if (mMediaPlayer != null)
            {
	            mMediaPlayer.release();
	            mMediaPlayer = null;
            }
        } finally {
            if (fis != null)
                try {
                    fis.close();
                } catch (Exception e) {
                }
        }
		return ret;
	}

	public static void bgvol(float vl)
	{
		if (mMediaPlayer != null)
			mMediaPlayer.setVolume(vl, vl);
	}

	public static boolean bgisplaying() {
		return (mMediaPlayer == null) ? false : mMediaPlayer.isPlaying();
	}
	
	public static void bgunload()
	{
		if (mMediaPlayer != null)
		{
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void finish()
	{
		if (GameThread.self != null)
		{
			GameThread.self.exitAndWait();
		}
		super.finish();

		/* to kill dalvik */
        System.exit(0);
	}
	
	public static void finishApp() {
		mainapp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mainapp.finish();
            }
        });
		
	}
	
	public static boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) mainapp.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;

        return false;
	}

	public static void httpPost(final String url, final long handle, final byte[] postdata, final int priority)
	{
		Thread myThread= new Thread(new Runnable() {
	        public void run() {
				HttpURLConnection c = null;
				InputStream in = null;
				DataInputStream d = null;
				byte[] data = null;
			    int resp = 0;

				try
				{
					URL u = toURL(url);
					c = (HttpURLConnection) u.openConnection();
	                c.setConnectTimeout(5000);
	                c.setReadTimeout(5000);
		            c.setUseCaches(false);
		            c.setDoInput(true);
		            if (postdata != null)
		            {
		            	c.setRequestProperty("Content-Type", "application/octet-stream");
		            	c.setRequestProperty("Content-Length", Integer.toString(postdata.length));
		            	c.setDoOutput(true);
		            	OutputStream out = null;
		            	try
		            	{
		            		out = c.getOutputStream();
		            		out.write(postdata);
			            }
		            	catch (Exception e)
		            	{
		            		e.printStackTrace();
		            	}
		            	finally
		            	{
							if (out != null)
								try
								{
									out.close();
								}
								catch (Exception e)
								{
								}
			            }
		            }
		            else
						c.setDoOutput(false);
					resp = c.getResponseCode();
					if (resp == HttpURLConnection.HTTP_OK)
	                {
		            	try
		            	{
			                in = c.getInputStream();
			                d = new DataInputStream(in);
			                int len = c.getContentLength();
			                if (len <= 0 && c.getHeaderField("Content-Length") != null)
			                	len = Integer.parseInt(c.getHeaderField("Content-Length"));
			                if (len > 0)
			                {
			                	data = new byte[len];
			                	d.readFully(data, 0, len);
			                }
			                else if (len < 0)
			                {
			                	// No length given, as in a chunked answer: read the body to its end.
			                	ByteArrayOutputStream body = new ByteArrayOutputStream();
			                	byte buf[] = new byte[1024];
			                	int count;
			                	while ((count = d.read(buf)) != -1)
			                		body.write(buf, 0, count);
			                	data = body.toByteArray();
			                }
	                	}
		            	catch (Exception e)
		            	{
		            		e.printStackTrace();
		            	}
		            	finally
						{
                            if (d != null)
                                try {
                                    d.close();
                                } catch (Exception e) {
                                }
		            		if (in != null)
		                		try
		                		{
		                			in.close();
		                		}
		            	        catch (Exception e)
		            			{
		                		}
						}
	                }
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				ELib.httpResponse(resp, data, handle);
	        }
	    });
		if (priority == 1)
			myThread.setPriority(Thread.MIN_PRIORITY);
		else if (priority == 2)
			myThread.setPriority(Thread.MAX_PRIORITY);
		else myThread.setPriority(Thread.NORM_PRIORITY);
	    myThread.start(); 
	}
	
	class NewThreadTask extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			ELib.newthread(params[0]);
			return null;
		}
	}

	public void newThread(final int obj)
	{
		mainapp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	new NewThreadTask().execute(obj);
            }
        });
	}
	
	public static void startThread(final int obj)
	{
		mainapp.newThread(obj);
	}

	public static int[] readApk(String fname)
	{
		int[] ret = new int[2];
		AssetFileDescriptor f = null;
		try {
			f = mainapp.getAssets().openFd(fname);
			if (f != null)
			{
				ret[0] = (int)f.getStartOffset();
				ret[1] = (int)f.getLength();
			}
		} catch (Exception e) {
		} finally {
			if (f != null)
				try {
					f.close();
				} catch (Exception e) {}
		}
		return ret;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWEET_COMPOSER_REQUEST_CODE || requestCode == GOOGLEPLUS_REQUEST_CODE)
        {
            ELib.emailCallback(false);
        }
    }

    private static URL toURL(String url)
    {
    	URL ret = null;

    	try
    	{
            String decodedURL = URLDecoder.decode(url, "UTF-8");
    		URL u = new URL(decodedURL);
    		URI ux = new URI( u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef());
    		ret = ux.toURL();
    	}
    	catch(Exception e)
    	{
    		try
    		{
    			ret = new URL(url);
    		}
    		catch(Exception e2){}
    	}

        return ret;
    }

	private static boolean downloadFile(String imageURL, File imageFile)
    {
		if (imageFile == null || imageURL == null)
		    return false;

        InputStream is = null;
        OutputStream os = null;
        try
        {
        	//creates resources
            URL urlObj = toURL(imageURL);
            URLConnection connection = urlObj.openConnection();
            connection.connect();

            is = new BufferedInputStream(urlObj.openStream());
            os = new FileOutputStream(imageFile);
            byte data[] = new byte[1024];
            int count;

            //overwrite the old image with the new one
            while ((count = is.read(data)) != -1)
            {
                os.write(data, 0, count);
            }
            os.flush();
            
        	return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            //finalizes
            try
            {
                if(os != null)
                    os.close();
            }
            catch (Exception e)
            {
            }
            try
            {
            	if(is != null)
                    is.close();
            }
            catch (Exception e)
            {
            }
        }
    }

	public static void share(final int socialnet, final String subject, final String txt, final String url, final String imgurl, final boolean isinvite)
	{
        if (socialnet == SN_FB) {
            if (isinvite) {
                if (AppInviteDialog.canShow()) {
                    AppInviteContent.Builder builder = new AppInviteContent.Builder();
                    if (url != null)
                        builder.setApplinkUrl(url);
                    if (imgurl != null)
                        builder.setPreviewImageUrl(imgurl);
                    AppInviteDialog.show(mainapp, builder.build());
                }
            } else {
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent.Builder content = new ShareLinkContent.Builder();
                    if (url != null)
                        content.setContentUrl(Uri.parse(url));
                    if (imgurl != null)
                        content.setImageUrl(Uri.parse(imgurl));
                    if (subject != null)
                        content.setContentTitle(subject);
                    if (txt != null)
                        content.setContentDescription(txt);
                    mainapp.shareDialog.show(content.build());
                }
            }
        } else if (socialnet == SN_TWITTER) {
		    if (imgurl != null)
			ELib.respond(1, 1, 0);

		Thread myThread= new Thread(new Runnable() {
	        public void run() {
	        	File f = null;
                try {
                    f = new File(Environment.getExternalStorageDirectory(), "tmp_alchemix.jpg");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                final Uri img = downloadFile(imgurl, f) ? Uri.fromFile(f) : null;

			    mainapp.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (imgurl != null)
                                ELib.respond(1, 0, 0);

                            TweetComposer.Builder builder = new TweetComposer.Builder(mainapp)
                                    .text(txt);

                            if (url != null)
                                builder.url(toURL(url));
                            if (img != null)
                                builder.image(img);

                            mainapp.startActivityForResult(builder.createIntent(), TWEET_COMPOSER_REQUEST_CODE);

                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            ELib.showError();
                        }
                    }
                });
	        }
	    });
	    myThread.start();

        } else if (socialnet == SN_GPLUS) {

            try {
                Intent shareIntent = new PlusShare.Builder(mainapp)
                        .setType("text/plain")
                        .setText(txt)
                        .setContentUrl(Uri.parse(url))
                        .getIntent();

                mainapp.startActivityForResult(shareIntent, GOOGLEPLUS_REQUEST_CODE);
            }
            catch (Exception e)
			{
                Crashlytics.logException(e);
				ELib.showError();
			}
        } else {
		    if (imgurl != null)
			ELib.respond(1, 1, 0);

		    Thread myThread=new Thread(new Runnable(){
	        public void run(){
	        	File f = null;
                try {
                    f = new File(Environment.getExternalStorageDirectory(), "tmp_alchemix.jpg");
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }

                final Uri img = downloadFile(imgurl, f) ? Uri.fromFile(f) : null;

			    mainapp.runOnUiThread(new Runnable() {
                    public void run() {
			if (imgurl != null)
			    ELib.respond(1, 0, 0);

			String toSend = txt;

			if (url != null)
			    toSend = toSend + "\n" + url;

			Intent emailIntent = new Intent(Intent.ACTION_SEND);

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(Intent.EXTRA_TEXT, toSend);
			if (img != null) {
				emailIntent.putExtra(Intent.EXTRA_STREAM, img);
				emailIntent.setType("image/jpeg");
			} else    emailIntent.setType("text/plain");

			String title = "Share via";
			Intent chooser = Intent.createChooser(emailIntent, title);
			mainapp.startActivity(chooser);
			
			ELib.emailCallback(false);
                    }
                });
	        }
	    });
	    myThread.start();

        }
	}

    public static void logEvent(final String s, final String[] params)
    {
    }
    
    public static String getLocale()
    {
        return Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH);
    }
    
    public static String getCountry()
    {
        return Locale.getDefault().getCountry();
    }

    public void onSignInFailed() {
        ELib.respond(0, 0, 0);
    }

    public void onSignInSucceeded() {
        ELib.respond(0, 1, 0);
    }

    public static int GPS(final int act, final int n, final int val)
	{
        if (act == 8) {
            mainapp.getGameHelper().setMaxAutoSignInAttempts(3);
            mainapp.getGameHelper().setConnectOnStart(true);
            mainapp.mHelper.onStart(mainapp);
            return 0;
        }

		boolean ret = mainapp.isSignedIn();
        if (act == 0)
            return ret ? 1 : 0;

        // Sign-in (6) runs only when signed out, everything else only when signed in
        if (act == 6 ? !ret : ret)
		{
			mainapp.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
		        	switch (act) {
		        	case 1 : Games.Achievements.unlock(mainapp.getApiClient(), ELib.getIds(n, 1));  break; // achi
		        	case 2 :
						try {
							mainapp.startActivityForResult(Games.Achievements.getAchievementsIntent(mainapp.getApiClient()), RC_UNUSED);
						} catch (Exception e) {

							Crashlytics.logException(e);
							ELib.showError();
						}
		        		break;
		        	case 3 :
                        PendingResult<Achievements.LoadAchievementsResult> p = Games.Achievements.load(mainapp.getApiClient(), false);
                        p.setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
                            public void onResult(Achievements.LoadAchievementsResult r) {

                                if (r != null &&
                                        r.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                    final AchievementBuffer achiBuffer = r.getAchievements();
                                    if (achiBuffer != null) {
                                        ELib.achiIsUnlocked(null, 1);
                                        for (Achievement a : achiBuffer) {
                                            if (a.getState() == Achievement.STATE_UNLOCKED) {
                                                ELib.achiIsUnlocked(a.getAchievementId(), 0);
                                            }
                                        }
                                        achiBuffer.close();
                                        ELib.achiIsUnlocked(null, 2);
                                    }
                                }
                            }
                        });
		        		break;
		        	case 4 :
                        try {
                            Intent result = Games.Leaderboards.getAllLeaderboardsIntent(
                                    mainapp.getApiClient());
                            mainapp.startActivityForResult(result, RC_UNUSED);
                        }
                        catch (Exception e)
                        {
                            Crashlytics.logException(e);
                            ELib.showError();
                        }
		        		break;
		        	case 5 : Games.Leaderboards.submitScore(mainapp.getApiClient(), ELib.getIds(n, 0), val); break; // score
		        	case 6 : mainapp.beginUserInitiatedSignIn(); break; // login
		        	case 7 :
                    {
                        mainapp.signOut();
                        ELib.respond(0, 0, 0);
                    }
                        break;
	        	}
	            }
	        });
		}

		return 0;
	}

    public static int getVersion()
    {
        int versionNumber = 0;
        try {
            String versionName = mainapp.getPackageManager().getPackageInfo(mainapp.getPackageName(), 0).versionName;
            versionName = versionName.replace(".", "");
            versionNumber = Integer.parseInt(versionName);
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            ex.printStackTrace();
        }
        return versionNumber;
    }

    // -------------------------------------------------
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static void MCrashlytics(int task, String name, String attrName, String attrVal, int attrValInt)
    {
        if (task == 0)
        {
            Crashlytics.getInstance().core.setUserIdentifier(Integer.toString(attrValInt));
        }
        else if (task == 1)
        {
            Answers.getInstance().logCustom(new CustomEvent(name));
        }
        else if (task == 2)
        {
            Answers.getInstance().logCustom(new CustomEvent(name).putCustomAttribute(attrName, attrVal));
        }
        else if (task == 3)
        {
            Answers.getInstance().logCustom(new CustomEvent(name).putCustomAttribute(attrName, attrValInt));
        }
    }
    public static void MGoogleAnalytics(int task, String category, String action, String label, int value)
    {
        if (task == 0)
        {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mainapp);
            mainapp.mTracker = analytics.newTracker(category);
        }
        else if (task == 1)
        {
            if (mainapp.mTracker != null)
            {
                mainapp.mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setValue(value)
                        .build());
            }
        }
        else if (task == 2)
        {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(mainapp);

            googleAnalytics.setDryRun(value == 1);
        }
    }
    public static int helper(final int n, final int i, final int obj) {
        switch (n) {
        case 2 :
        case 3 : rateApp(); break;
        case 11 : System.gc(); break;
        case 13 :
                try {
                    SharedPreferences.Editor editor = mainapp.getSharedPreferences("alxprfs", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("alxprevsr", true);
                    editor.putBoolean("alxpostvsr", true);
                    editor.commit();
                }
                catch (Exception ev)
                {
                }
            break; // reset preferences
            case 14:
                return accelrot ? 1 : 0;
        }
        return 0;
    }

    /**
     * Opens the store page of this app, falling back to the web page.
     */
    public static void rateApp() {
        int choice = 0;
        if (choice < 0 || choice >= MARKET_URL.length) {
            choice = 0;
        }

        final String pkg = mainapp.getPackageName();
        try {
            Intent intent = intentForUrl(MARKET_URL[choice] + pkg);
            mainapp.startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = intentForUrl(WEB_URL[choice] + pkg);
                mainapp.startActivity(intent);
            } catch (Exception ee) {
                Crashlytics.logException(e);
            }
        }
    }

    private static Intent intentForUrl(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;

        } else {

            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    public static void defGo() {
        String url = Strings.getProperty("UMGD");

        openURL(url);
        finishApp();
    }
}
