/*
 * Builds per-SDK file lists from a JSON config, which may be DES-encrypted, and creates class
 * loaders over each SDK's code files. localManager copies the bundled config from assets into a
 * private app directory on first use, then builds a manager from that copy. loadSDK looks up one
 * SDK entry and copies each of its non-data files from assets into the same directory if absent.
 * It then hands the paths that exist to a MultiDexClassLoader, with a cache directory under the
 * app cache. The config map is filled once by init during construction and only read afterwards.
 */
package com.wiyun.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.wiyun.sdk.util.DexUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfigManager {

	public static final String SDK_WIGAME_NAME = new String(new byte[]{119, 105, 103, 97, 109, 101});
	public static final String SDK_WICOMMON_NAME = new String(new byte[]{119, 105, 99, 111, 109, 109, 111, 110});
	public static final String SDK_WIAR_NAME = new String(new byte[]{119, 105, 97, 114});
	public static final String SDK_WIPAY_NAME = new String(new byte[]{119, 105, 112, 97, 121});
    public static final String SDK_CUSTOM_NAME = "custom";
	public static final String SDK_DIR_NAME = new String(new byte[]{119, 105, 100, 97, 116, 97});
	public static final String CONFIG_FILENAME = new String(new byte[]{119, 105, 99, 111, 110, 102, 105, 103, 46, 120,
            109, 108});
	public static final String SDK_ENCRYPT_KEY = "SDK_DES_KEY_PLACEHOLDER";
	public static final String SDK_DEX_CACHE = new String(new byte[]{119, 105, 99, 97, 99, 104, 101});

	public static final String DEX_CLASS_NAME = new String(new byte[]{100, 97, 108, 118, 105, 107, 46, 115, 121, 115,
            116, 101, 109, 46, 68, 101, 120, 70, 105, 108, 101});
	public static final String DEX_LOADER_NAME = new String(new byte[]{108, 111, 97, 100, 68, 101, 120});
	public static final String DEX_CLASSLOADER_NAME = new String(new byte[]{108, 111, 97, 100, 67, 108, 97, 115, 115});
	
	/**
	 * Keyed by each top-level JSON key whose value is an object; written only in init.
	 */
	HashMap<String, SDKConfig> mConfigs = new HashMap<String, SDKConfig>();
	/**
	 * Digest of the text actually parsed, decrypted or raw; it is set before parsing, so it exists
	 * even when the JSON is malformed.
	 */
	String mFileMd5;
	String mVersion;
	String mUpdateDesc;
	String mUpdateHint;
	
	public SDKConfigManager(InputStream is){
		String fileBody = DexUtilities.getBodyAsString(is);
		// the config may be DES-encrypted; fall back to the raw body if decryption yields nothing
		String decrypted = DexUtilities.decryptDES(fileBody, SDK_ENCRYPT_KEY);
		if(TextUtils.isEmpty(decrypted)){
			init(fileBody);
		}else{
			init(decrypted);
		}
	}
	
	public SDKConfigManager(String body){
		init(body);
	}
	
	
	public SDKConfig getConfig(String sdkname){
		// Unknown names yield null, which loadSDK treats as an SDK with no files.
		return mConfigs.containsKey(sdkname) ? mConfigs.get(sdkname) : null;
	}
	
	/**
	 * Every top-level key except "version" whose value is a JSON object becomes an SDKConfig.
	 * String values such as "desc" and "hint" are skipped because optJSONObject returns null for
	 * them. A parse error is only printed, leaving mConfigs empty or partly filled.
	 */
	private void init(String xmlcontent){
		mFileMd5 = DexUtilities.md5(xmlcontent);
        try {
            JSONObject root = new JSONObject(xmlcontent);
            mVersion = root.optString("version");
            mUpdateDesc = root.optString("desc");
            mUpdateHint = root.optString("hint");
            Iterator<String> iter = root.keys();
            while(iter.hasNext()){
            	String sdkName = iter.next();
            	if(!sdkName.equals("version")) {
	            	JSONObject sdkObj = root.optJSONObject(sdkName);
	            	if(sdkObj != null) {
	            		mConfigs.put(sdkName, new SDKConfig(sdkObj));
	            	}
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}
	
	public ClassLoader loadSDK(Context context, String sdkname, ClassLoader parentLoader){
		// Delegates with removeold set to false.
		return loadSDK(context, sdkname, parentLoader, false);
	}

	public ClassLoader loadSDK(Context context, String sdkname, ClassLoader parentLoader, boolean removeold){
		File sdkDir = context.getDir(SDK_DIR_NAME, Context.MODE_PRIVATE);
		ArrayList<String> filepaths = new ArrayList<String>();
		SDKConfig sdkConfig = getConfig(sdkname);
		if(sdkConfig != null){
			for(SDKFile f : sdkConfig.sdkFiles){
				// Data files are never put on the class path; only code files are copied and
				// collected.
				if(!f.isData){
					File file = new File(sdkDir.getAbsolutePath() + "/" + f.filename);
					// A file already in the directory is kept as is, so it wins over the asset of
					// the same name.
					if(!file.exists()){
						InputStream fis = null;
						try {
							fis = context.getAssets().open(SDK_DIR_NAME + "/" + f.filename);
							byte []bodyBytes = DexUtilities.getBodyAsBytes(fis);
							File sdkFile = new File(sdkDir.getAbsolutePath() + "/"+ f.filename);
							DexUtilities.saveToFile(sdkFile, bodyBytes);
						} catch (IOException e) {
							e.printStackTrace();
						}finally{
							if(fis != null){
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
					// Checked again because the copy can fail, for example on a missing asset;
					// such a file is then simply left out of the loader's path list.
					if(file.exists()){
						filepaths.add(file.getAbsolutePath());
					}
				}
			}
		}
		
		// Created up front so the loader is always handed an existing directory.
		File path = new File(context.getCacheDir().getAbsolutePath() + "/" + SDK_DEX_CACHE);
		if(!path.exists()){
			path.mkdirs();
		}
		// An unknown SDK name still produces a loader, just with an empty path list.
		MultiDexClassLoader clsLoader = new MultiDexClassLoader(filepaths, path, parentLoader, removeold);
		return clsLoader;
	}
	
	public static SDKConfigManager localManager(Context context){
		File sdkDir = context.getDir(SDK_DIR_NAME, Context.MODE_PRIVATE);
		File confFile = new File(sdkDir.getAbsolutePath() + "/" + CONFIG_FILENAME);
		// The config file's presence marks the directory as seeded; without it, every file there
		// is deleted so old SDK files are not mixed with the fresh config.
		if(!confFile.exists()){
			// no config yet: clear the directory and copy the bundled config from assets
			for(File f : sdkDir.listFiles()){
				f.delete();
			}
			
			try {
				InputStream is = context.getAssets().open(SDK_DIR_NAME + "/" + CONFIG_FILENAME);
				DexUtilities.saveToFile(confFile, DexUtilities.getBodyAsBytes(is));
				// A failed copy is silently ignored; the FileInputStream below then fails and the
				// method returns null.
				is.close();
			} catch (IOException e) {
			}
		}
		
		SDKConfigManager appdirManager = null;
		try {
			InputStream is = new FileInputStream(confFile);
			appdirManager = new SDKConfigManager(is);
			try{
				is.close();
			}catch (IOException e) {
			}
		} catch (FileNotFoundException e) {
			Log.d(WiYun.LOG, "miss config file");
		}
		return appdirManager;
	}
	
	class SDKConfig{
		boolean forceUpdate;
		String initClassName;
		ArrayList<SDKFile> sdkFiles;
		
		/**
		 * A missing "name", "url" or "sig" becomes an empty string through optString, and "data"
		 * defaults to false, marking the file as code.
		 */
		SDKConfig(JSONObject config){
			forceUpdate = config.optBoolean("force");
			initClassName = config.optString("mainclass");
            JSONArray sdkFileNodes = config.optJSONArray("files");
            sdkFiles = new ArrayList<SDKFile>();
            for(int i = 0; i < sdkFileNodes.length(); i++){
                JSONObject sdkFileNode = sdkFileNodes.optJSONObject(i);
                SDKFile sdkfile = new SDKFile();
                sdkfile.filesig = sdkFileNode.optString("sig");
                sdkfile.fileurl = sdkFileNode.optString("url");
                sdkfile.filename = sdkFileNode.optString("name");
                sdkfile.isData = sdkFileNode.optBoolean("data", false);
                sdkFiles.add(sdkfile);
            }
		}
	}
	
	/**
	 * One entry of an SDK's "files" array; filename is resolved both inside the private directory
	 * and under the same-named assets folder.
	 */
	class SDKFile{
		public String filesig;
		public String fileurl;
		public String filename;
		public boolean isData;
	}
}
