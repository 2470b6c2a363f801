/*
 * Tracks whether a crash-report app is present and whether automatic sending is on, and caches
 * presence in the system property sys.ccr. init builds the single instance once, and the
 * constructor registers a package monitor, an auto-send config receiver and a boot receiver, all
 * of which write the shared static fields and the property. isCCRInstalled trusts the property
 * first and otherwise asks the package manager for an activity handling the settings action, so
 * that fallback needs init to have set the context. isAutoSend and isCCRTarget rest on that check,
 * while makeHash and the property getters stand alone.
 */
package com.samsung;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;

import com.android.internal.content.PackageMonitor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class CustomerCrashReport {

    public static final String ACTION_AUTO_SEND = "android.intent.action.SAMSUNG_CRASHREPORT_CONFIG";
    public static final String ACTION_START_SETTING = "android.intent.action.SAMSUNG_CRASHREPORT_SETTING";
    public static final String ACTION_REPORT = "android.intent.action.SAMSUNG_CRASHREPORT";
    
    public static final String TYPE_CRASH = "CRASH";
    public static final String TYPE_ANR = "ANR";
    public static final String TYPE_WATCHDOG = "WATCHDOG";
    public static final String TYPE_NATIVE_CRASH = "NATIVE_CRASH";
    public static final String TYPE_SYSTEM_CRASH = "SYSTEM_CRASH";    
    
    private static final String TAG = "CCR";
    private static final boolean DEBUG_CCR_NORMAL = false;
    private static final boolean DEBUG_CCR_INSTALL = false;
    private static final int AUTO_SEND_OFF = 0x87654321;
    private static final int AUTO_SEND_ON = 0x12345678;
    private static final String CCR_PKG_NAME = "com.samsung.ccr";
    
    /**
     * Non-null once init has run, which is also when the static mContext and mPm below get set.
     */
    private static CustomerCrashReport mCCR = null;
    private static Context mContext = null;
    /**
     * Starts false and is written only by the config receiver and the package monitor, so while
     * the app is present isAutoSend returns false until a config broadcast arrives.
     */
    private static boolean mAutoSend = false;
    private static PackageManager mPm = null;
    private static CCRPackageMonitor mPackageMonitor = null;   
    private static final String PROPERTY_CCR_INSTALL="sys.ccr";
    
    /**
     * Private so only init builds it; the receivers and monitor registered here stay registered,
     * so a second instance would register them twice.
     */
    private CustomerCrashReport(Context context){
    	mContext = context;
    	mPm = mContext.getPackageManager();
    	
        // Monitor CCR package installation and remove
        mPackageMonitor = new CCRPackageMonitor(mContext);
        mPackageMonitor.register(mContext, null, true);       
    	
        // Register Auto Send Intent Receiver
        IntentFilter filter = new IntentFilter(CustomerCrashReport.ACTION_AUTO_SEND);

        BroadcastReceiver receiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // A missing extra reads as off, so a broadcast without it turns sending off; any
                // value other than the two constants turns it on, e.g. an extra of 1 sets
                // mAutoSend to true.
                int auto_send = intent.getIntExtra("auto_send", AUTO_SEND_OFF);
                if (AUTO_SEND_ON == auto_send){
                    mAutoSend = true;
                } else if (AUTO_SEND_OFF == auto_send){
                    mAutoSend = false;
                } else {
                    mAutoSend = true;
                }
            }
        };
        // Only a sender that may change secure settings (the report app's settings) switches
        // auto-send.
        mContext.registerReceiver(receiver, filter, android.Manifest.permission.WRITE_SECURE_SETTINGS, null);
        
        IntentFilter bootFilter = new IntentFilter(Intent.ACTION_BOOT_COMPLETED);
        BroadcastReceiver bootReceiver = new BroadcastReceiver(){
        	@Override
        	public void onReceive(Context context, Intent intent) {
        		// Because isCCRInstalled returns early when the property already reads true, this
        		// only writes false when the property was not true and no settings activity
        		// resolves.
        		if (isCCRInstalled()){
        			SystemProperties.set(PROPERTY_CCR_INSTALL,"true");
        		} else {
                        SystemProperties.set(PROPERTY_CCR_INSTALL,"false");
                }
        	}
        };
        mContext.registerReceiver(bootReceiver, bootFilter);
    }
    
    /**
     * Synchronized so concurrent first calls build one instance; returns true only on the call
     * that created it and false on every later call.
     */
    public static synchronized boolean init(Context context){
        boolean retVal = false;
        if (null == mCCR){
            mCCR = new CustomerCrashReport(context);
            // Only ever writes true here; if the app is absent the property keeps whatever value
            // it had.
            if (isCCRInstalled()){
            	SystemProperties.set(PROPERTY_CCR_INSTALL, "true");
            } 
            retVal = true;
        }
        return retVal;
    }
    
    
    public static boolean isAutoSend(){
        if(!isCCRInstalled()){
            // If CCR is not installed, return true
            return true;
        }
        // Reached only when the app is present, so only then does the switch from the config
        // broadcast matter.
        return mAutoSend;
    }
    
    public static boolean isCCRTarget(){
        return isCCRInstalled();
    }
    
    /**
     * Returns lowercase hex of the digest of the input's default-charset bytes, two characters per
     * byte, so a 16-byte digest gives 32 characters; an unknown algorithm or any other throwable
     * yields the empty string.
     */
    public static String makeHash(String input, String algorithm){
        String result = "";
        try {
            try {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                md.update(input.getBytes());
                byte[] digest = md.digest();
                StringBuffer buff = new StringBuffer();
                for(byte b:digest){
                    // Masking turns a negative byte into 0 to 255, so byte -1 gives "ff" rather
                    // than "ffffffff"; byte 10 gives "a", which the padding below makes "0a".
                    String b_hex = Integer.toHexString(b & 0xff);
                    if(b_hex.length() < 2){
                        buff.append("0");
                    }
                    
                    buff.append(b_hex);
                }
                
                result = buff.toString();
            } catch (NoSuchAlgorithmException e) {
                System.out.println("no such algorithm " + algorithm);
                e.printStackTrace();
            }
        } catch(Throwable t){
            // do nothing
        }
        
        return result;
    }
    
    public static boolean isCCRInstalled(){
    	// With DEBUG_CCR_INSTALL false a property of "true" short-circuits; setting it true would
    	// force the package query on every call.
    	if("true".equals(SystemProperties.get(PROPERTY_CCR_INSTALL,"false")) && !DEBUG_CCR_INSTALL){
    		return true;
    	} else if (mContext == null) {
    		return false;
    	} 

    	Intent queryIntent = new Intent(CustomerCrashReport.ACTION_START_SETTING);
        queryIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // Any activity resolving the settings action with the default category counts, not only
        // the package named by CCR_PKG_NAME.
        List<ResolveInfo> resolveInfo = mPm.queryIntentActivities(queryIntent, PackageManager.GET_INTENT_FILTERS);
        
        return !resolveInfo.isEmpty();
    }

    public static String getModelName(){
        return SystemProperties.get("ro.product.model", "unkown");
    }
    
    public static String getSWVersion(){
        return SystemProperties.get("gsm.version.baseband", "unkown");
    }    
    
    
    /**
     * Keeps the property in step with install, update, enable, disable and availability events for
     * the package named by CCR_PKG_NAME.
     */
    class CCRPackageMonitor extends PackageMonitor {
    	Context mContext = null;
        public CCRPackageMonitor(Context context){
            mContext = context;
        }

        /**
         * Since isCCRInstalled returns true while the property reads true, a removal or disable
         * event still matches in that state, which is what lets those handlers clear it.
         */
        boolean isExactlyCCR(String name){
            return name.equals(CCR_PKG_NAME) && isCCRInstalled();
        }        
        
        @Override
        public void onPackageAdded(String packageName, int uid) {
            if(isExactlyCCR(packageName)){
            	SystemProperties.set(PROPERTY_CCR_INSTALL,"true");
            } 
        }

        @Override
        public boolean onHandleForceStop(Intent intent, String[] packages, int uid, boolean doit) {
            return false;
        }

        @Override
        public void onPackageRemoved(String packageName, int uid) {
            if(isExactlyCCR(packageName)){
            	SystemProperties.set(PROPERTY_CCR_INSTALL,"false");
                // Removal also turns auto-send off, so after a reinstall it stays off until a new
                // config broadcast.
                mAutoSend = false;
            }
        }
        
        @Override
        public void onPackageUpdateStarted(String packageName, int uid){
        }

        @Override
        public void onUidRemoved(int uid){
        	
        }

        @Override
        public void onPackageUpdateFinished(String packageName, int uid){
        	if(isExactlyCCR(packageName)){
            	SystemProperties.set(PROPERTY_CCR_INSTALL,"true");
            } 
        }
        
        @Override
        public boolean onPackageChanged(String packageName, int uid, String[] components){
        	// The default state counts as enabled; any other state leaves the property untouched,
        	// and the method always returns false.
        	switch (mContext.getPackageManager().getApplicationEnabledSetting(packageName)){
        		 case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
        		 case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
        			 if(isExactlyCCR(packageName)){
                     	SystemProperties.set(PROPERTY_CCR_INSTALL,"true");
                     } 
        			 break;
        		 case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
        			 if(isExactlyCCR(packageName)){
                     	SystemProperties.set(PROPERTY_CCR_INSTALL,"false");
                     } 
        			 break;
        		 default:
        			 break;
        	}
        	return false;
        }

        @Override
        public void onPackagesAvailable(String[] packages) {
        	// Sets the property once for each matching entry in the batch; entries with other
        	// names are ignored.
        	for(int i = 0; i < packages.length; i++){
        		if(isExactlyCCR(packages[i])){
        			SystemProperties.set(PROPERTY_CCR_INSTALL,"true");
        		}
        	}
        }
        	 
        @Override                  
        public void onPackagesUnavailable(String[] packages) {
        	for (int i = 0; i < packages.length; i++) {
        		if(isExactlyCCR(packages[i])){
        			SystemProperties.set(PROPERTY_CCR_INSTALL,"false");
        		}        		
        	}
        }
    
    }

    

}
