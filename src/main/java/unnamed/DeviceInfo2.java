/*
 * Holds device-wide state in static fields and derives per-phone audio settings from Build.BRAND
 * and Build.MODEL. init supplies the Context that adjustVolume and isNetworkConnected need; until
 * then both return false. getAudioConfig matches brand and model against a fixed list of phones to
 * choose decoder thresholds, a play-buffer coefficient and a parameter row. It fills a DeviceInfo3
 * record when networking is on and returns everything in a Hashtable. computeVolumeFactor gives
 * the share of maximum music volume that adjustVolume applies.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.gardazo.xnpos.A01Kernel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class DeviceInfo2 {
	private static String model = "";
	private static String brand = "";
	private static Context context = null;
	private static String serialNo = "";
	private static String appId = "";
	private static String jniVersion = "";
	private static String sessionId = "";
	private static String appVersion = "";
	private static String merchantId = "";
	private static String terminalId = "";
	private static boolean debugFlag = false;
	private static String extraInfo = "";
	private static boolean networkReady = false;
	/**
	 * Read into the "audioControl" entry of getAudioConfig. One device branch there turns it off,
	 * and because the field is static, that setting persists for later calls.
	 */
	private static boolean audioControlEnabled = true;	

    static {
    	model = Build.MODEL;
    	brand = Build.BRAND;
    }
	
	public static void init(Context context, String appId) {
		Logger.info("phone brand: " + brand + ",model: " + model);
		DeviceInfo2.context = context;
        DeviceInfo2.appId = appId;		
	}
	
	public static void setAudioControl(boolean enabled) {
		audioControlEnabled = enabled;
	}

	public static boolean getAudioControl() {
		return audioControlEnabled;
	}	
	
	public static boolean isNetworkEnabled() {
		return networkReady;
	}

    public static String getModel() {
    	return model;
    }

    public static String getBrand() {
    	return brand;
    }

    public static void setSerialNo(String serialNo) {
        DeviceInfo2.serialNo = serialNo;
    }
	
	/**
	 * When non-empty, this string is parsed as the volume factor in place of the brand table, and
	 * getAudioConfig also calls adjustVolume.
	 */
	private static String volumeFactorOverride = "";

	// Sets the music stream to the device's volume factor (tenths of the maximum volume).
	public static boolean adjustVolume() {
		if (context == null) {
			return false;
		}
		int volume;		
		AudioManager mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		volume = mAudioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int volumeFactor = computeVolumeFactor();
		// Integer division rounds down: with a maximum of 15 and a factor of 9, 135 / 10 gives 13.
		// A factor of 10 sets full volume.
		int needSetVolume = (volume * volumeFactor) / 10;
		Logger.debug("max volume = " + volume + ",current = " + currentVolume + " ,need set volume = " + needSetVolume + ",factor = " + volumeFactor);				
		// Writes only when the level differs; FLAG_PLAY_SOUND makes the system play a feedback
		// sound on the change.
		if (needSetVolume != mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, needSetVolume, AudioManager.FLAG_PLAY_SOUND);
		}
		return true;
    }
    
	public static boolean isNetworkConnected() {
        // The networkReady flag gates the check, so without it this returns false even when a
        // network is up.
        if (!isNetworkEnabled()) {
            return false;
        }
		if (context == null) {
			return false;
		}
		
		ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return false;
		}
		// Returns true at the first network in CONNECTED state, logging the state and type name of
		// each one examined. An empty or null list yields false.
		NetworkInfo[] networks = conMgr.getAllNetworkInfo();  
		if (networks != null && networks.length > 0) {
	        for (int i = 0; i < networks.length; i++) { 
	            Logger.info(i + "===状态===" + networks[i].getState());
	            Logger.info(i + "===类型===" + networks[i].getTypeName());
	            if (networks[i].getState() == NetworkInfo.State.CONNECTED){
	            	return true;
	            }
	        }
	        return false;
		} else {
			return false;
		}		
	}
    
    /**
     * Selected by audio_decode_config_index in getAudioConfig and returned as the "paras" entry;
     * each row holds ten bytes.
     */
    private static byte[][] parasTable = new byte[][] {
        {0x09,0x01,0x12,0x01,0x00,0x7f, 0x20, 0x02,0x09,0x10},
        {0x09,0x01,0x12,0x01,0x00,0x03, 0x03, 0x02,0x09,0x10},
        {0x09,0x01,0x12,0x01,0x01,0x7f, 0x7f, 0x02,0x09,0x10},
        {0x12,0x01,0x24,0x01,0x00,0x7f, 0x7f, 0x04,0x12,0x20}
    };

	/**
	 * Phones not listed keep the defaults: index 0, coefficient 2, positive 200, negatvie 50.
	 * Branches are tried in order and only the first match applies. Their case handling differs:
	 * some change the case of brand or model first, others compare exactly, so "Huawei" with
	 * "C8817D" matches only with that capitalisation.
	 */
	public static Hashtable<String, Object> getAudioConfig() {
		int audio_decode_config_index = 0;
		byte[] paras;
		int PLAY_BUF_SIZE_COO = 2;
		int positive = 200;
		int negatvie = 50;
        try {
	        if(brand.toLowerCase().equals("alps") && model.toUpperCase().equals("QDB_E11")){
				positive = 1600;
				negatvie = 20;
	        	audio_decode_config_index = 1;
	        }
	        else if(brand.toLowerCase().equals("samsung") && model.equals("SM-N9109W")){
				positive = 500;
				negatvie = 8;
			}
	        else if((brand.toLowerCase().equals("htc") && model.startsWith("HTC 802t")) || (brand.toLowerCase().equals("huawei") && model.startsWith("HUAWEI P7")) || (brand.toLowerCase().equals("huawei") && model.startsWith("PE-TL")))
	        {
	        	negatvie = 20;
	        }
	        else if(brand.toUpperCase().equals("UOOGOU") && model.toUpperCase().equals("UOOGOU"))
			{
				positive = 200;
				negatvie = 8;
				PLAY_BUF_SIZE_COO = 1;
			}
			else if((brand.equals("Honor") && model.equals("Che1-CL20")) || (brand.equals("Huawei") && model.equals("C8817D")) || (brand.equals("samsung") && model.equals("SM-G5308W")) || (brand.equals("samsung") && model.startsWith("SM-A5")) || (brand.equals("Xiaomi") && model.startsWith("201")))
			{
				audio_decode_config_index = 3; 
			}		
			else if(brand.equals("docomo") && model.startsWith("SO-03F")){
				Logger.debug("sony*****");
				setAudioControl(false);
				audio_decode_config_index = 3; 
				PLAY_BUF_SIZE_COO = 1;
			}
			else if(brand.equals("samsung") && model.toUpperCase().equals("SM-N9008"))
			{
				PLAY_BUF_SIZE_COO = 1;
				positive = 500;
				negatvie = 8;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs only when networking is flagged on and a network is connected. It stores the JNI
        // version reported by A01Kernel in jniVersion, then copies the static fields and a
        // yyyyMMddHHmmss timestamp into a DeviceInfo3.
        if(isNetworkEnabled() && isNetworkConnected()) {
            jniVersion = String.valueOf(A01Kernel.a().java_get_jni_version());
            DeviceInfo3 deviceInfo3 = new DeviceInfo3();

            deviceInfo3.setBrand(brand);
            deviceInfo3.setModel(model);
            deviceInfo3.setCommunicationMode(serialNo);
            deviceInfo3.setAudioVersion(jniVersion);
            deviceInfo3.setSdkVersion(appId);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = sdf.format(Calendar.getInstance().getTime());
            deviceInfo3.setDate(date);
            deviceInfo3.setDlResult(debugFlag);
            deviceInfo3.setTerminalNo(merchantId);
            deviceInfo3.setGetTerminalNoResult(terminalId);
            deviceInfo3.setIccResult(appVersion);
            deviceInfo3.setMcrResult(sessionId);
            deviceInfo3.setTradingHours(extraInfo);

            String brandModel = brand.trim() + "_" + model.trim();
            brandModel = brandModel.toUpperCase().replace(" ", "_");

        }
        
        if(volumeFactorOverride != null && !"".equals(volumeFactorOverride)) {
            adjustVolume();
        }
        
        // The branches above yield only 0, 1 or 3, so the index stays inside the four-row table.
        paras = parasTable[audio_decode_config_index];
        
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("audio_decode_config_index", audio_decode_config_index);
        params.put("PLAY_BUF_SIZE_COO", PLAY_BUF_SIZE_COO);
        params.put("positive", positive);
        params.put("negatvie", negatvie);
        params.put("audioControl", getAudioControl());
        params.put("paras", paras);
        return params;
    }
    /**
     * Returns tenths of maximum volume for adjustVolume. A non-empty override wins and must be a
     * decimal integer, since Integer.parseInt throws otherwise. Next, a brand chain picks a value,
     * and then a model-only chain overrides it for the listed models, whatever the brand. Example:
     * "samsung" with "GT-N7100" yields 10, while any brand with model "U9200" ends at 8.
     */
    private static int computeVolumeFactor() {
    	int volumeFactor = 0;
        if(!"".equals(volumeFactorOverride) && volumeFactorOverride != null) {
            volumeFactor = Integer.parseInt(volumeFactorOverride);
            return volumeFactor;
        }
        if(brand.toUpperCase().equals("MOTO") || brand.toUpperCase().equals("MOTO_RTEU") || brand.toLowerCase().equals("motorola")){
        	volumeFactor = 0x04;
        }
        else if(brand.toLowerCase().equals("google")){
        	volumeFactor = 0x08;
        }
        else if(brand.toLowerCase().equals("samsung")){
        	if(model.equals("OMAP_SS")){
        		volumeFactor = 0x06;
        	}
        	else if(model.equals("GT-N7000")){
        		volumeFactor = 0x08;
        	}
        	else if(model.equals("GT-N7100") || model.equals("GT-S5570") || model.equals("SM-N9008")){
        		volumeFactor = 0x0a;
        	}else if(model.equals("SM-N9109W")){
				volumeFactor = 0x08;
        	}
        	else{
        		volumeFactor = 0x09;
        	}
        }
        else if(brand.toUpperCase().equals("ZTE")){
        	if(model.equals("ZTE U970") || model.equals("ZTE U930")){
        		volumeFactor = 0x04;
        	}
        	else{
        		volumeFactor = 0x06;
        	}
        }
        else if(brand.toUpperCase().equals("LENOVO")){
        	if(model.equals("Lenovo A366t")){
        		volumeFactor = 0x0a;
        	}
        	else if(model.equals("Lenovo A66t")){
        		volumeFactor = 0x08;
        	}
        	else{
        		volumeFactor = 0x09;
        	}
        }
        else if(brand.toLowerCase().equals("coolpad")){
        	if(model.equals("Coolpad W706")){
	        	volumeFactor = 0x08;
        	}
        	else{
        		volumeFactor = 0x0a;
        	}
        }
        else if(brand.toLowerCase().equals("alps")){
        	volumeFactor = 0x08;
        }
        else if(brand.toLowerCase().equals("xiaomi")){
        	if(model.startsWith("MI 1S")){
        		volumeFactor = 0x08;
        	}
        	else{
        		volumeFactor = 0x08;
        	}
        }
        else if(brand.toLowerCase().equals("lge")){
        	volumeFactor = 0x0a;
        }
        else if(brand.toLowerCase().equals("huawei")){
        	if(model.equals("PE-TL20")){
        		volumeFactor = 0x09;
        	}
        	else{
        		volumeFactor = 0x0a;
        	}
        	
        }
        else if(brand.toLowerCase().equals("honor")){
        	if(model.equals("Che1-CL20")){
        		volumeFactor = 0x08;
        	}
        	else{
        		volumeFactor = 0x0a;
        	}
        	
        }
        else{
        	// Unlisted brands get 10, the full maximum volume.
        	volumeFactor = 0x0a;
        }

        if (model.equals("U9200")) {
            volumeFactor = 0x08;
        } else if (model.equals("LG-P970")) {
            volumeFactor = 0x0a;
        } else if (model.equals("HUAWEI T8600")) {
            volumeFactor = 0x04;
        } else if (model.equals("C8500")) {
            volumeFactor = 0x08;
        } else if (model.equals("MT887")) {
            volumeFactor = 0x04;
        }
        
        return volumeFactor;
    }
	
}
