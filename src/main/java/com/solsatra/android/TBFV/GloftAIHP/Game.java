/*
 * Runs a full-screen landscape game whose logic lives in a native library, passing Android
 * lifecycle, key, sensor, call-state and Wi-Fi display events to native methods. onCreate reads
 * two native configuration flags first, then builds a GL surface view and its external-display
 * view, a call-state listener, a wake lock, the accelerometer and a progress dialog. Key presses
 * and sensor readings go to native code, while public static helpers report device details,
 * texture compression, Wi-Fi state and language, and show or hide the dialog. Much state is static
 * and set from the live instance held in m_sInstance, so helpers that use it or mWifiManager
 * depend on onCreate and onResume having run first.
 */
package com.solsatra.android.TBFV.GloftAIHP;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class Game extends Activity 
  implements SensorEventListener{
	
	/**
	 * Registered in onResume and unregistered in onPause, so Wi-Fi display events arrive only
	 * while the activity is in the foreground.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {        	
        	if (i.getAction().equals(ANDROID_INTENT_ACTION_WIFI_DISPLAY)) {
        		int wfdstate = i.getIntExtra("state", -1);
        		// A state extra of 1 always switches rendering to the external display; 0 switches
        		// back unless always-dual-view is configured; any other value, including the -1
        		// default for a missing extra, changes nothing.
        		if (wfdstate == 1)
        			mGLView.onWfdConnected();
        		else if (wfdstate == 0) {
        			if (mAlwaysDualViewMode)
        				mGLView.onWfdConnected();
        			else
        				mGLView.onWfdDisconnected();
        		}
        		// The resolution bit mask is only logged; -1 means the intent carried no such
        		// extra.
        		int wfdResBitMask = i.getIntExtra("resBitMask", -1);
        		Log.i("GAME-WFD", "resBitMask = " + wfdResBitMask);
        	}
        }
    };
		
	public static final String LogTag = "GAME";
	
    static  {
        // Runs once when the class is loaded, before any native method is called, including the
        // configuration reads made from onCreate.
        System.loadLibrary("Asphalt");
    }
	

    public static native void nativeInit();
    
    public static native void nativeGetInfo(String x, String y, String z, String t);
    
    public static native void nativeRender(int n);
    
    /**
     * Polled by onPause, which blocks until this returns a non-zero value.
     */
    private static native int nativeCanInterrupt();
    
    public static native boolean nativeGetConfigurationBool(String str);
    
    public static native int nativeGetConfigurationInt(String str);
    
    
    private static native void nativeAccelerator(float x, float y, float z);
	private static native void nativeOrientation(float x, float y, float z);
	
	private static native void nativeOnKeyUp(int keyCode);
	private static native void nativeOnKeyDown(int keyCode);

    /**
     * Created in onCreate and used by keepScreenOn; calling keepScreenOn before onCreate
     * dereferences a null field.
     */
    static PowerManager.WakeLock fullWakeLock;
    static int lastRotation;
    public static ProgressDialog mProgressDialog;
    

    	public static int mLastGlliveLanguage = 0;
    	public static int mLastIGPLanguage = 0;
    
    public static Object Lock = new Object();
    public static Game m_sInstance;
    /**
     * True when the display is at 90 degrees rotation; onSensorChanged sets it on every reading
     * and uses it to choose whether to negate the x and y axes.
     */
    boolean reverse;
    /**
     * Updated by the phone listener; onResume skips its Wi-Fi and sensor setup while this equals
     * CALL_STATE_OFFHOOK.
     */
    static int m_callState = TelephonyManager.CALL_STATE_IDLE;
    public static boolean hasInitMediaPlayer = false;
    
    private static GLSurfaceView mGLView = null;
    public static TelephonyManager m_TelephonyManager = null;
    private PhoneStateListener mPhoneStateListener;

    public static String m_sManufacture = "";
    public static String m_sModel = "";
    public static String m_sProduct = "";
    public static String m_sVersion = "";
    
    //Wi-Fi display intent action
    private static final String ANDROID_INTENT_ACTION_WIFI_DISPLAY = "android.intent.action.WIFI_DISPLAY";
    
    //GL texture compress
    public static int iTextureFormat = 0;
    public static String sManufacturer = "";
    public static String sModel = "";
    public static String sCPU = "";
    public static float fBogoMIPS = 0;
    public static float fCPUFreq = 0;
    public static String sGPU = "";
    
    // wifi connection interface instance
    private static WifiManager mWifiManager;
        
    private IntentFilter mFilter;
    
    public static int UIMessageType = 0;
    /**
     * Created along with the activity on its main thread, so show and dismiss run on the UI thread
     * even when requested from another thread; what 1 shows, 2 dismisses, and any other value is
     * ignored.
     */
    Handler h = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case 1:
				mProgressDialog.show();
				break;
			case 2:
				mProgressDialog.dismiss();
				break;
			}
		} 
	};
	
	/**
	 * Finishes the activity on back instead of passing the event to native code.
	 */
	public void onBackPressed() {
		finish();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /* Load configuration from native side */
        LoadConfigurationFromFile();
               
        // Starts as if the display were at 90 degrees; the first sensor reading replaces this from
        // the actual rotation.
        reverse = true;
        Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        lastRotation = d.getRotation();
        
        m_sManufacture = Build.MANUFACTURER.toLowerCase();
        m_sModel = Build.MODEL.toLowerCase();
        m_sProduct = Build.PRODUCT.toLowerCase();
        
        // requestWindowFeature must be called before setContentView or Android throws, so both
        // window settings come before the content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Set before getVersionName, the wake lock and the progress dialog, which all go through
        // m_sInstance.
        m_sInstance = this;
        
        m_sVersion = getVersionName(Game.m_sInstance, this.getClass());
        Log.i(LogTag, "version " + m_sVersion);
        
    	// Create the intent filter for WFD event
    	mFilter = new IntentFilter();
    	mFilter.addAction(ANDROID_INTENT_ACTION_WIFI_DISPLAY);
        
        Log.e(LogTag, "***Creating device surface view");
        
        // Built after LoadConfigurationFromFile so the RGBA8888 flag and always-dual-view mode
        // read from native code are already set.
        mGLView = new GameGLSurfaceView(this, mUseRGBA8888, 24, 8);
        mGLView.setKeepScreenOn(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        
        if (mAlwaysDualViewMode)
        	mGLView.onWfdConnected();
        
        // The main GL view and its external-display view are stacked vertically, each forced to
        // 1280 by 720 pixels regardless of the screen size.
        LinearLayout l1 = new LinearLayout(this);
    	l1.setOrientation(LinearLayout.VERTICAL);
    	mGLView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
    	mGLView.getLayoutParams().height = 720;
    	mGLView.getLayoutParams().width = 1280;
    	mGLView.mExternalSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
    	mGLView.mExternalSurfaceView.getLayoutParams().height = 720;
    	mGLView.mExternalSurfaceView.getLayoutParams().width = 1280;
    	l1.addView(mGLView);
    	l1.addView(mGLView.mExternalSurfaceView);
    	setContentView(l1);

        m_TelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        //---listen of telephone
        mPhoneStateListener = new PhoneStateListener()
        {
            public void onCallStateChanged(int state,String incomingNumber)
            {
                String sState = "UNKNOWN";
                
                switch( state )
                {
                    case TelephonyManager.CALL_STATE_IDLE:
                        sState = "IDLE";
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        sState = "Ringing (" + incomingNumber + ")";
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        sState = "Offhook";
                        break;
                }
                m_callState  = state;
                Log.i( LogTag , "****************onCallStateChanged(), state = " + sState); 
                super.onCallStateChanged(state, incomingNumber);
            }               
        }; 
        
		// Call-state callbacks start now and continue until onDestroy or CleanUp passes
		// LISTEN_NONE.
		m_TelephonyManager.listen(mPhoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        /*	Get phone detail
        */
        String IMEI = m_TelephonyManager.getDeviceId();
        
        // Makes the hardware volume keys, which onKeyDown and onKeyUp leave unhandled, adjust the
        // music stream.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        //------- wakelock ---------
        fullWakeLock = ((PowerManager) m_sInstance.getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.FULL_WAKE_LOCK 
                | PowerManager.ON_AFTER_RELEASE, "Game");
        
        //------- accelerometer ---------
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    
        mProgressDialog = new ProgressDialog(Game.m_sInstance);  //create
        mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog.setMessage("Loading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
         
    }
	
    /**
     * Both flags are read from native code, so the native library must already be loaded; the
     * static initializer guarantees that.
     */
    private void LoadConfigurationFromFile() {
        mAlwaysDualViewMode = nativeGetConfigurationBool("ALWAYS_RENDER_TO_TV");
        Log.i(LogTag, "NativeConfiguration response " + mAlwaysDualViewMode);
        mUseRGBA8888 = nativeGetConfigurationBool("FBO_USE_RGBA8888");       
	}

	/**
	 * Returns true only when the wake lock's state actually changed: acquiring one already held or
	 * releasing one not held returns false.
	 */
	public  static boolean keepScreenOn(boolean keep){
		Log.i(LogTag,"------- keepScreenOn ------ keep="+keep);
        if (keep) {
        	
            if (!fullWakeLock.isHeld()) {
                if (fullWakeLock != null) {
                	Log.i(LogTag,"fullWakeLock.acquire();");
                    fullWakeLock.acquire();
                    return true;
                }
            }
            
        } else {
        	
            if (fullWakeLock.isHeld()) {
                if (fullWakeLock != null) {
                	Log.i(LogTag,"fullWakeLock.release();");
                    fullWakeLock.release();
                    return true;
                }
            }
            
        }
        return false;
	}
	
	public static String getSDFolder() {
        return "/sdcard/solsatra/games/GloftAIHP";
    }
    
	/**
	 * Returns null when the package manager cannot find the package of the given class.
	 */
	public static String getVersionName(Context context, Class<?> cls) {
		String versionName = null;
		try {
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * The result is inverted from a boolean: 0 means external storage is mounted, read-write or
	 * read-only, and 1 means it is not.
	 */
	public int hasSDCard() {
        boolean sdCardExist = false;
        Environment.getExternalStorageDirectory();
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
        	sdCardExist = true;
        } else {
            sdCardExist = false;
        }   

        return sdCardExist ? 0 : 1;
	}
	
    /**
     * Unregistering here balances the registration in onResume; unregistering a receiver that is
     * not registered throws.
     */
    @Override
    protected void onPause() {
    	Log.i(LogTag, "onPause");
    	unregisterReceiver(mIntentReceiver);
    	//wait for the game to be ready to be interrupted
        while (nativeCanInterrupt() == 0) {
            try {
                Thread.sleep(20);
            } catch (Exception e) {
               
            }
        }

    	super.onPause();
    	if(mSensorManager != null)
          {
              Log.i(LogTag, "Unregister accelerometer");
          }
    	mGLView.onPause();
    }
    
    @Override
    protected void onResume() {
    	Log.i(LogTag, "onResume");
    	super.onResume();
    	
    	// A null result is logged as an error, although registerReceiver also returns null when no
    	// sticky broadcast matches the filter.
    	if (registerReceiver(mIntentReceiver, mFilter) == null)
    		Log.i(LogTag, "onResume registerReceiver ERROR!!!");
    	else
    		Log.i(LogTag, "onResume registerReceiver OK!");
        
        mGLView.onResume();
        
        // While a call is off-hook, resuming does not refetch the Wi-Fi manager, so after onStop
        // has cleared it, getWifiIP returns 0 and enableWifi does nothing until a later resume.
        if(m_callState != TelephonyManager.CALL_STATE_OFFHOOK)
        {
            if(mWifiManager == null)
            {
                mWifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
            }
            if(mSensorManager != null)
            {
                Log.i(LogTag, "Register accelerometer");
            }
            System.gc();
        }
        
    }

    @Override
    protected void onRestart()
    {
          Log.i(LogTag, "onRestart");
          super.onRestart();
    }

    @Override
    protected void onStart()
    {
          Log.i(LogTag, "onStart");
          super.onStart();
          //--------sensor----------------
          if(mSensorManager != null)
          {
              // Paired with the unregisterListener call in onStop, so readings arrive only between
              // start and stop.
              mSensorManager.registerListener(this, mAccelerometer,SensorManager.SENSOR_DELAY_NORMAL);
          }
    }
    
    @Override
    protected void onStop() {
    	Log.i(LogTag, "onStop");
    	if(mSensorManager != null)
             mSensorManager.unregisterListener(this);
        // Cleared here and refetched in onResume; static helpers that read mWifiManager in between
        // see null.
        mWifiManager = null;
    	super.onStop();
      
    }
    
    @Override
	protected void onDestroy() {
		if (m_TelephonyManager != null)
			m_TelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		this.mPhoneStateListener = null;
		super.onDestroy();
    }
    
    
    //-----sensor ---------------
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    
    @Override 
    public void onSensorChanged(SensorEvent sensorEV)
    {
        // Locks on the activity instance so the rotation check and the native call happen as one
        // step.
        synchronized (this)
        {
            Display d = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = d.getRotation();
            if (rotation == Surface.ROTATION_90)
            	reverse = true;
            else
            	reverse = false;
        
              // At 90 degrees rotation the values pass through unchanged; at any other rotation x
              // and y are negated, so a reading of (3, -2, 9) reaches native code as (-3, 2, 9); z
              // is never changed.
              if(sensorEV.sensor.getType() == Sensor.TYPE_ACCELEROMETER  && sensorOk){
        		if (reverse)
          			nativeAccelerator(sensorEV.values[0], sensorEV.values[1], sensorEV.values[2]);
        		else
        			nativeAccelerator(-sensorEV.values[0], -sensorEV.values[1], sensorEV.values[2]);
              }
              else if(sensorEV.sensor.getType() == Sensor.TYPE_ORIENTATION   && sensorOk )
              {
            	  if (reverse)
            		  nativeOrientation(sensorEV.values[0], sensorEV.values[1], sensorEV.values[2]);
            	  else
            		  nativeOrientation(-sensorEV.values[0], -sensorEV.values[1], sensorEV.values[2]);
          		Log.i(LogTag, "Sensor Orientation name " + sensorEV.sensor.getName());
              }
              else
              {
          		Log.i(LogTag, "Sensor name " + sensorEV.sensor.getName());
              }
        }
    }
    
    /**
     * Starts false, so no reading reaches native code until an accuracy callback reports medium or
     * high.
     */
    private boolean sensorOk = false;
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) 
    {
    	// Readings are forwarded to native code only while the last reported accuracy is medium or
    	// high.
    	if(accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH || accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
    		sensorOk = true;
    	else 
    		sensorOk = false;
    }
    //end sensor
    
    public static void openBrowser(String sUrl)
    {
    	// Null or empty URLs are ignored; a failure to start the viewer, such as no app for the
    	// URL, is printed and swallowed.
    	if(sUrl != null && (sUrl.length() > 0))
    	{
    	try{ 
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
    		GameRenderer.mContext.startActivity(intent);
    		}catch(Exception e){ e.printStackTrace();}
    	}
    }

    public static void sendAppToBackground() {
        // Manufacturer code 5 from getManufacture launches the home screen through an intent;
        // every other code moves this task to the back.
        if(getManufacture() == 5)
        {
             Intent myIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);  
                                 
             GameRenderer.mContext.startActivity(myIntent);
        }
        else 
        {
            m_sInstance.moveTaskToBack(true);
        }
    }

    /**
     * The order matters: the view reference is dropped, the app is sent to the background while
     * m_sInstance is still set, listeners are removed, and only then is the instance cleared and
     * the process killed.
     */
    public static void Exit() {
        mGLView = null;
        sendAppToBackground();
        m_sInstance.CleanUp();
        m_TelephonyManager = null;
        m_sInstance = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    //Suppress the default search behaviour
    @Override
    public boolean onSearchRequested() {
        return false;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        boolean bEventHandled = true;

        // Volume and camera keys return false so the system handles them; every other key,
        // including menu and search, is consumed and passed to native code.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                bEventHandled = false;
                break;
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_SEARCH:
            	// Tracking the menu and search keys lets the system report a long press to
            	// onKeyLongPress.
            	msg.startTracking();
                break;
            default:
                break;
        }

       
        
        if(bEventHandled){
        	nativeOnKeyDown(keyCode); 
        }

        return bEventHandled;
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {

        // Mirrors onKeyDown: the same three keys are left to the system and every other key
        // release goes to native code.
        boolean bEventHandled = true;
        
        switch (keyCode) {

            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
            	bEventHandled = false;
            	break;
                            
            default:
                break;
        }
        
        
        if(bEventHandled){
        	nativeOnKeyUp(keyCode); 
        }

        return bEventHandled;
    }
   /**
    * Consumes every long press so the system takes no default long-press action.
    */
   public boolean onKeyLongPress (int keyCode, KeyEvent msg) {
     return true;
}
   /**
    * Returns 1 when Wi-Fi is enabled and 0 when it is not.
    */
   public static int isWifiEnabled() {
	    
	    if(mWifiManager.isWifiEnabled())
	    {
	    	return 1;
	    }
	    
	    return 0;
	    
	}

   /**
    * Any non-zero value enables Wi-Fi and zero disables it; a null manager or a failed call leaves
    * the state unchanged.
    */
   public static void enableWifi(int bEnable) {
	    
	    try
	    {
	    	if(mWifiManager != null)
	        {
	    		if(bEnable!=0)
	    			mWifiManager.setWifiEnabled(true);
	    		else
	    			mWifiManager.setWifiEnabled(false);
	        }
	    	
	    }catch (Exception e) {
	    	
		}
	    
	}
   /**
    * Returns the address as the int from WifiInfo, or 0 when there is no manager or no connection
    * info.
    */
   public static int getWifiIP() {
	    
	    if(mWifiManager != null)
	    {
	    	WifiInfo wifi = mWifiManager.getConnectionInfo();
	    	if(wifi != null)
	    	{
	    		return wifi.getIpAddress();
	    	}
	    }
	    
	    return 0;
	}
   /**
    * Set from native configuration before the GL view is built; when true, rendering stays on the
    * external display even after a disconnect event.
    */
   private boolean mAlwaysDualViewMode = false;
   private boolean mUseRGBA8888 = false;   
   
    public static void Pause()
	{
	Intent myIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
	GameRenderer.mContext.startActivity(myIntent);
	}
   
   	/**
   	 * Returns 1 when the lowercased model name contains any of four listed model substrings,
   	 * otherwise 0.
   	 */
   	public static int DisablePlaylist()
	{
   	    if(m_sModel.indexOf("sgh-t959")!=-1 || m_sModel.indexOf("gt-i9000")!=-1 || m_sModel.indexOf("sc-02b")!=-1 || m_sModel.indexOf("shw-m110s") !=-1)
		   return 1;
	    else
	       return 0;

	}
   	/**
   	 * A negative language index is stored as 0; for example, -1 becomes 0 and 3 stays 3.
   	 */
   	public static void launchIGP(int language)
   	{
   		mLastIGPLanguage = (language < 0) ? 0 : language;
   	}
   	
	/**
	 * Compares the three-letter ISO 639-2 code of the default locale with the LangDefines strings;
	 * two different codes map to the same Portuguese index, and any unmatched code falls back to
	 * the English index.
	 */
	public static int GetPhoneLanguage() {
		Log.i(LogTag, "------- GetPhoneLanguage");
    	Locale loc = Locale.getDefault(); 
    	String currentLang = loc.getISO3Language();
    	Log.i(LogTag, "------- GetPhoneLanguage currentLang="+currentLang);
    	int langIdx = LangDefines.LANG_EN_IDX;
		if(currentLang.equals(LangDefines.LANG_EN_STR))
		{   
			langIdx = LangDefines.LANG_EN_IDX;//english
		}    	
		else if(currentLang.equals(LangDefines.LANG_FR_STR))
		{ 
			langIdx = LangDefines.LANG_FR_IDX;//french
		}    	
		else if(currentLang.equals(LangDefines.LANG_DE_STR))
		{
			langIdx = LangDefines.LANG_DE_IDX;//german
		}    	
		else if(currentLang.equals(LangDefines.LANG_IT_STR))
		{ 
			langIdx = LangDefines.LANG_IT_IDX;//italian
		}    	
		else if(currentLang.equals(LangDefines.LANG_SP_STR))
		{ 
			langIdx = LangDefines.LANG_SP_IDX;//spanish
		}    	
    	else if(currentLang.equals(LangDefines.LANG_KR_STR))
		{
    		langIdx = LangDefines.LANG_KR_IDX;//korean
    	}
		else if(currentLang.equals(LangDefines.LANG_JP_STR))
		{ 
			langIdx = LangDefines.LANG_JP_IDX;//japanese
		}    	
		else if(currentLang.equals(LangDefines.LANG_BR_STR) || currentLang.equals(LangDefines.LANG_PO_STR))
		{
			langIdx = LangDefines.LANG_BR_IDX;//portuguese
		}
		else if(currentLang.equals(LangDefines.LANG_CN_STR))
		{ 
			langIdx = LangDefines.LANG_CN_IDX;//Simple chinese
		}  
		else
		{
		  langIdx = LangDefines.LANG_EN_IDX;//english
		}
		Log.i(LogTag, "------- GetPhoneLanguage langIdx="+langIdx);
		return langIdx;
    }
		
    /**
     * Safe to call more than once: each step checks for null first, and a failure to stop the
     * phone listener is swallowed.
     */
    public void CleanUp() {
        if(mSensorManager != null){
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
         }
        if(mWifiManager != null){
            mWifiManager = null;
        };
        
        try {
        	// LISTEN_NONE stops all callbacks to the phone listener.
        	if (m_TelephonyManager != null)
        		m_TelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		} catch (Exception e) {
		}
    }
    
	public static boolean isNeedGcOnFrame() {
		return false;
	}

	public static boolean isNeedUsedTouchZone() {
		// True for every model that needs an inverted touch zone, plus one more model that uses
		// the zone without inversion.
		return isNeedInvertTouchZone() || (m_sModel.indexOf("mb525")!=-1);
	}

	public static boolean isNeedInvertTouchZone() {
	    
	    return (m_sModel.indexOf("droid2")!=-1)||(m_sModel.indexOf("milestone2")!=-1)||(m_sModel.indexOf("motoa953")!=-1);
	}

	/**
	 * Matches substrings of the lowercased manufacturer and model names, so the order of checks
	 * decides the code: the two special models of the first manufacturer give 7 or 8 before its
	 * default 1, and one special model of the third manufacturer gives 6 before its default 3; an
	 * unmatched manufacturer gives 0.
	 */
	public static int getManufacture() {
	    Log.i(LogTag, "getManufacture() m_sModel " + m_sModel);
		//Motorola
	    if (m_sManufacture.indexOf("motorola")!=-1)
	    {
	        
	        //Models needing inverted touch zones, handled specially
	    	if(isNeedInvertTouchZone())
	    	    return 7;
	    	if(m_sModel.indexOf("mb525")!=-1)
	    	    return 8;
	    return 1;
	    }
	    //Samsung
	    else if (m_sManufacture.indexOf("samsung")!=-1)
	    	return 2;
	    //Htc
	    else if (m_sManufacture.indexOf("htc")!=-1){
	        
	        if(m_sModel.indexOf("t-mobile g2")!=-1 && m_sProduct.indexOf("htc_vision")!=-1 )
	        {
	            return 6;
	        }
	    	return 3;
	    }
	    //Sony
	    else if (m_sManufacture.indexOf("sony")!=-1)
	    	return 4;
	    //Sharp
	    else if (m_sManufacture.indexOf("sharp")!=-1)
	    	return 5;
		
		return 0;
	}

	public static long GetCurrentTime() {
		return System.currentTimeMillis();
	}
	    
    //	GPU
    public static int GetTextureFormat() {
   		Log.i( LogTag, "GetTextureCompress " + iTextureFormat);
    	return iTextureFormat;
    }

    public static void PrintDebug(String data) {
   		Log.i( LogTag, data);
    }

    public static String GetPhoneManufacturer() {
    	return sManufacturer;
    }

    public static String GetPhoneModel() {
    	return sModel;
    }

    public static String GetPhoneCPUName() {
    	return sCPU;
    }

    public static float GetPhoneCPUFreq() {
    	return fCPUFreq;
    }

    public static String GetPhoneGPUName() {
    	return sGPU;
    }

    /**
     * The GL queries read the context current on the calling thread, and the file reads take /proc
     * and /sys values as plain text.
     */
    public static void GetPhoneInfo() {
   		Log.i( LogTag, "GetPhoneInfo");
        // Texture format: PVR 1, ATC 2, DXT 3, ETC1 4
        try {
            String glExt = GLES10.glGetString(GL10.GL_EXTENSIONS);
            Log.i( LogTag, glExt );
            // Checks run in a fixed priority, so a driver listing both the PVR and ETC1 extensions
            // gets 1; with none matched iTextureFormat keeps its previous value, 0 at start.
            if (glExt.indexOf("GL_IMG_texture_compression_pvrtc", 0) >= 0) {
				Log.i( LogTag, "Using PVR compress" );
            	iTextureFormat = 1;
            } else if (glExt.indexOf("GL_AMD_compressed_ATC_texture", 0) >= 0) {
				Log.i( LogTag, "Using ATC compress" );
            	iTextureFormat = 2;
            } else if (glExt.indexOf("GL_EXT_texture_compression_dxt1", 0) >= 0) {
   				Log.i( LogTag, "Using DXT compress" );
            	iTextureFormat = 3;
            } else if (glExt.indexOf("GL_OES_compressed_ETC1_RGB8_texture", 0) >= 0) {
   				Log.i( LogTag, "Using EXT compress" );
            	iTextureFormat = 4;
            } else {
   				Log.i( LogTag, "Using Unknown compress" );
            }
        }catch (Exception e) {
			Log.i( LogTag, "GetPhoneTextureCompress Error " + e.getMessage());
        }

   		sManufacturer = Build.MANUFACTURER;
		Log.i( LogTag, "Manufacturer: " + sManufacturer);
		sModel = Build.MODEL;
		Log.i( LogTag, "Model: " + sModel);
		Log.i( LogTag, "Device: " + Build.DEVICE);
		sGPU = GLES10.glGetString(GL10.GL_RENDERER);
		Log.i( LogTag, "GL_RENDERER: " + sGPU);
		Log.i( LogTag, "GL_VENDOR: " + GLES10.glGetString(GL10.GL_VENDOR));
		Log.i( LogTag, "GL_VERSION: " + GLES10.glGetString(GL10.GL_VERSION));

        String line;
        try {
            FileReader fileReader = new FileReader(new File("/proc/cpuinfo"));
            LineNumberReader lineReader = new LineNumberReader(fileReader);
            while ((line = lineReader.readLine()) != null) {
                // A line counts only when it starts with the key, and its value is everything
                // after the first colon, trimmed; a line reading "BogoMIPS : 13.53" gives 13.53.
                if (line.indexOf("Processor") == 0) {
                	sCPU = line.substring(line.indexOf(":") + 1).trim();
    				Log.i( LogTag, "CPU: " + sCPU);
                } else if (line.indexOf("BogoMIPS") == 0) {
                	fBogoMIPS = Float.parseFloat(line.substring(line.indexOf(":") + 1).trim());
    				Log.i( LogTag, "BogoMIPS: " + fBogoMIPS);
                }
            }
            lineReader.close();
            fileReader.close();
        }catch (IOException e) {
			Log.i( LogTag, e.getMessage() );
        }

        try {
            FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
            LineNumberReader lineReader = new LineNumberReader(fileReader);
            Log.i( LogTag, "scaling_cur_freq: " + fCPUFreq );
            lineReader.close();
            fileReader.close();
        }catch (IOException e) {
			Log.i( LogTag, e.getMessage() );
        }

        try {
            FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
            LineNumberReader lineReader = new LineNumberReader(fileReader);
            Log.i( LogTag, "cpuinfo_min_freq: " + lineReader.readLine() );
            lineReader.close();
            fileReader.close();
        }catch (IOException e) {
			Log.i( LogTag, e.getMessage() );
        }

        try {
            FileReader fileReader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            LineNumberReader lineReader = new LineNumberReader(fileReader);
            // Reads the maximum frequency from the first line of the file, as the kernel reports
            // it; a value that fails to parse throws NumberFormatException, which the IOException
            // handler does not catch.
            fCPUFreq = Float.parseFloat(lineReader.readLine().trim());
            Log.i( LogTag, "cpuinfo_max_freq: " + lineReader.readLine() );
            lineReader.close();
            fileReader.close();
        }catch (IOException e) {
			Log.i( LogTag, e.getMessage() );
        }

        try {
            FileReader fileReader = new FileReader(new File("/proc/meminfo"));
            LineNumberReader lineReader = new LineNumberReader(fileReader);
            while ((line = lineReader.readLine()) != null)
				Log.i( LogTag, line );
            lineReader.close();
            fileReader.close();
        }catch (IOException e) {
			Log.i( LogTag, e.getMessage() );
        }
    }

	/**
	 * Synchronized on the class, so concurrent render calls from different threads run one at a
	 * time.
	 */
	public static synchronized void CallNativeRender(int n) {
		nativeRender(n);
	}

    /**
     * Unlike getWifiIP, this turns Wi-Fi on when it is off before reading the connection info, and
     * it dereferences mWifiManager without a null check.
     */
    public static int GetWifiIP() {
        if(!mWifiManager.isWifiEnabled())
        {
            mWifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
	    if (wifiInfo == null) {
	    	return 0;
	    }
	    return wifiInfo.getIpAddress();
    }
     
    class UIThread extends Thread
    {
    	@Override
    	public void run()
    	{
    		Message msg = new Message();
    		// UIMessageType is read when this thread runs; createUIThread waits for it, so each
    		// call posts its own type, in call order.
    		msg.what = UIMessageType;
    		h.sendMessage(msg);
    	}
    }
    /**
     * Joins the thread, so the caller waits until the message has been posted, though not until
     * the UI thread has shown or dismissed the dialog.
     */
    public void createUIThread()
    {
    	UIThread t = new UIThread();
    	t.start();
    	try {
    		t.join();
    	} catch (InterruptedException e) {
    	}
    } 
    /**
     * Sets the shared message type before starting the thread that reads it, so the two must not
     * run at once with different types.
     */
    public static void ShowProcessDialog() {
		UIMessageType = 1;
		m_sInstance.createUIThread();
		
	}

	public static void HideProcessDialog() {
		UIMessageType = 2;
		m_sInstance.createUIThread();
	}
    
}
