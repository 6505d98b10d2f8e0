/*
 * Checks the installed app and its bundled web pages against the version the server reports, and
 * updates whichever is newer. checkVersion first compares the version code stored on external
 * storage with the running one and rebuilds the web folder when it rose, then requests
 * APP_VERSION, whose answer arrives in disposeResult. Confirming the new-version dialog starts
 * DownloadFileThread, which streams the APK or the HTML zip into the download folder and reports
 * to mHandler. On the main thread mHandler moves the progress bar and, when the stream ends,
 * installs the APK or unpacks the zip into the web folder.
 */
package com.vallazo.cclife.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.vallazo.cclife.F;
import com.vallazo.cclife.R;
import com.vallazo.cclife.constants.Extra;
import com.vallazo.cclife.model.AppVersion;
import com.vallazo.cclife.result.ResultAppVersion;
import com.vallazo.cclife.util.ApkUtil;
import com.vallazo.cclife.util.AssetsUtil;
import com.vallazo.cclife.util.L;
import com.vallazo.cclife.util.ResourceUtil;
import com.vallazo.cclife.util.ZIPUtil;
import com.vallazo.cclife.view.HintNewVersionDialog;
import com.vallazo.cclife.view.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ActCheckVersion extends ActDataload{
	/**
	 * Message codes for mHandler: DOWNLOAD is sent for every chunk read and DOWNLOAD_FINISH once
	 * when the stream ends.
	 */
	private static final int DOWNLOAD = 1;  
    private static final int DOWNLOAD_FINISH = 2;  
    private static final String HTML_ZIP_FILE_NAME = "html.zip";
    private static final String APK_FILE_NAME = "CCLife.apk";
    protected AppVersion appVersion;
    private NumberProgressBar progressBar;  

	/**
	 * Percentage written by the download thread and read by mHandler, from bytes read over content
	 * length.
	 */
	private int progress;  
    /**
     * Set by the dialog's cancel button and checked by the download loop after each written chunk.
     */
    private boolean cancelUpdate = false;  
    private AlertDialog mDownloadDialog;  
    /**
     * Holds the version code of the last run as decimal text; checkLocalVersion reads and rewrites
     * it on every check.
     */
    private static final File localVersionFile = new File(F.downloadFolder, "localVersion.txt");
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, where
     * views and dialogs may be touched.
     */
    private Handler mHandler = new Handler() {  
        public void handleMessage(Message msg) {  
        	switch (msg.what) {  
            case DOWNLOAD:  
                // 设置进度条  
                progressBar.setProgress(progress);
                break;  
            case DOWNLOAD_FINISH:  
                // 安装 APK 文件，否则解压新的 HTML 文件
            	if (isUpdate()) {
            		installApk();
				}else {
					// The web folder is emptied first so pages dropped from the new package do not
					// remain.
					ResourceUtil.delAllFile(F.webappFolder);
					if (initHTMLFiles()) {
					    F.newVersionAvailable = false;
					    refreshNewVersionFlag();
					    showHintDialog(R.string.update_html_success, null);
					} else {
						// A broken download is dropped and the pages from the assets come back.
						ResourceUtil.delAllFile(F.webappFolder);
						deleteHtmlZip();
						initHTMLFiles();
						showToast(R.string.request_failed);
					}
                }
                break;  
            }
        }  
    }; 
    /**
     * Hook that does nothing here; a subclass can override it to show F.newVersionAvailable.
     */
    protected void refreshNewVersionFlag(){
    	
    }

	/**
	 * The local check runs first so the web folder is current before the server's HTML version is
	 * compared with it; loadHint is passed to loadData unchanged.
	 */
	protected void checkVersion(boolean loadHint) {
		checkLocalVersion();
		loadData(F.API.APP_VERSION, new String[]{"deviceType","isDebug"},
				new String[]{Extra.DeviceType.ANDROID.getValue(),"false"},loadHint);
	}
	
	//检查本地版本，并作相应处理
	private void checkLocalVersion(){
		// A missing file means a first run: it is created and the folder named after the package
		// on external storage is deleted.
		if (!localVersionFile.exists()) {
			try {
				localVersionFile.createNewFile();
				ResourceUtil.delFolder(Environment.getExternalStorageDirectory()+"/"+
						getPackageName());
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}else {
			int localVersion = readLocalAppVersion();
			// With 9 stored and VERSION_CODE 10, the web folder is rebuilt from the bundled zip;
			// an equal or higher stored value leaves it alone.
			if (F.VERSION_CODE>localVersion) {
				ResourceUtil.delAllFile(F.webappFolder);
				deleteHtmlZip();
				initHTMLFiles();
			}
		}
		// Written on both paths, so the next launch compares with this version.
		write2LocalAppVersion(F.VERSION_CODE);
	}
	
	
	
	@Override
	protected void disposeResult(F.API api, String content) {
		super.disposeResult(api, content);
		// super has already seen the result; a null body has nothing to parse.
		if (content==null) {
			return;
		}
		switch (api) {
		case APP_VERSION:
			try {
				ResultAppVersion result = fromJson(content, ResultAppVersion.class);
				if (!result.isSuccess()) {
					showToast(result.getFriendlyMessage());
				}else {
					appVersion = result.getData();
					// Either a newer app or newer pages opens the dialog; parse errors, including
					// a non-numeric version, end in the error toast below.
					if (isUpdate() ||
							isUpdateHtml()) {
						showNewVersionDialog(appVersion.
								getVersionComments());
						F.newVersionAvailable = true;
					}else if (this instanceof ActMore) {
						showNewestDialog();
					}
			}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(R.string.error_data);
			}
			break;

		default:
			break;
		}
	}
	
	private void showNewVersionDialog(String text){
		new HintNewVersionDialog(this,new HintNewVersionDialog.OnHintNewVersionListener() {
			
			@Override
			public void onConfirm() {
				showDownloadDialog();
			}
			
			@Override
			public void onCancel() {
				
			}
		},getVersionName(), text).show();
		
	}
	
	private void showNewestDialog(){
		showHintDialog("已是最新版本"+
				"\n当前版本号为:"+getVersionName(),null);
	}
	
	private String getVersionName(){
		// With VERSION_CODE 10 and version.txt holding 3 this gives "1.10.3".
		return "1."+F.VERSION_CODE+"."+
				getLocalHtmlVersion();
	}
	
	private boolean isUpdate(){
		// False until a successful response has set appVersion.
		return appVersion!=null&&
				Integer.parseInt(appVersion.getVersionCode())
		          >F.VERSION_CODE;
	}
	
	private boolean isUpdateHtml(){
		return appVersion!=null&&
				(Integer.parseInt(appVersion.getHtmlVersion())
		          >getLocalHtmlVersion()) ;
	}
	
	private int getLocalHtmlVersion(){
		String htmlVersion = ResourceUtil.readFromSdcard(F.webappFolder+"/version.txt");
		L.d("htmlVersion", htmlVersion);
		// Integer.parseInt throws NumberFormatException unless the text is a decimal integer.
		return Integer.parseInt(htmlVersion);
	}
	private int readLocalAppVersion(){
		String localVersion = ResourceUtil.readFromSdcard(localVersionFile.getAbsolutePath());
		L.d("localVersion", localVersion);
		return Integer.parseInt(localVersion);
	}
	private void write2LocalAppVersion(int version){
		ResourceUtil.writeToSdcard(localVersionFile.getAbsolutePath(), version+"");
	}
	private void showDownloadDialog() {  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle(R.string.soft_updating);  
		final LayoutInflater inflater = LayoutInflater.from(this);  
		View v = inflater.inflate(R.layout.softupdate_progress, null);  
		progressBar = (NumberProgressBar) v.findViewById(R.id.numberbar);  
		builder.setView(v);  
		builder.setNegativeButton(R.string.soft_update_cancel,  
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				});  
		mDownloadDialog = builder.create();
		mDownloadDialog.setCanceledOnTouchOutside(false);
		mDownloadDialog.show();
		// A download cancelled before must not stop this one.
		cancelUpdate = false;
		// When both the app and the pages are newer, only the APK is fetched.
		if (isUpdate()) {
			L.d("download", "更新应用");
			downloadFile(appVersion.getDownloadUrl(),APK_FILE_NAME);	
		}else if (isUpdateHtml()) {
			L.d("download", "更新html文件");
			downloadFile(appVersion.getHtmlDownLoadUrl(),HTML_ZIP_FILE_NAME);
		}
	}  
	  
	  
	/**
	 * Streams one URL into F.downloadFolder under the given file name in 1 KB chunks, reporting
	 * progress through mHandler.
	 */
	private class DownloadFileThread extends Thread{
		private String downloadUrl;
		private String fileName;
		
		public DownloadFileThread(String downloadUrl,String fileName) {
			super();
			this.downloadUrl = downloadUrl;
			this.fileName = fileName;
		}


		@Override
		public void run() {
        	File folder;
            try {  
                // Without mounted external storage nothing is fetched and the dialog is just
                // dismissed.
                if (Environment.getExternalStorageState().equals(  
                        Environment.MEDIA_MOUNTED)) {  
                	URL url = new URL(downloadUrl);  
                    HttpURLConnection conn = (HttpURLConnection) url  
                            .openConnection();  
                    conn.connect();  
                    int length = conn.getContentLength();  
                    InputStream is = conn.getInputStream();  
                     
                    folder = new File(F.downloadFolder);  
                    if (!folder.exists()) {  
                        folder.mkdirs();  
                    }  
                    File downloadedFile = new File(F.downloadFolder, fileName);  
                    FileOutputStream fos = new FileOutputStream(downloadedFile);  
                    int count = 0;  
                    byte[] buf = new byte[1024];  
                    while (true) {  
                        int numread = is.read(buf);  
                        count += numread;  
                        // For 51200 of 102400 bytes this gives 50.
                        progress = (int) (((float) count / length) * 100);  
                        mHandler.sendEmptyMessage(DOWNLOAD); 
                        // A cancelled loop breaks without DOWNLOAD_FINISH, so nothing is installed
                        // or unpacked.
                        if (numread <= 0) { 
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);  
                            break;  
                        }  
                        fos.write(buf, 0, numread);  
                        if (cancelUpdate) {  
                            break;  
                        }  
                    }
                    fos.close();  
                    is.close();  
                    conn.disconnect();
                }  
            } catch (MalformedURLException e) {  
                e.printStackTrace();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
            // Reached after success, cancel or an exception alike, so the dialog always closes.
            mDownloadDialog.dismiss();
		}
		
	}

	private void downloadFile(String downloadUrl,String name) {
		new DownloadFileThread(downloadUrl,name).start();
	}
    
    private void deleteHtmlZip() {
		new File(F.downloadFolder, HTML_ZIP_FILE_NAME).delete();
	}

	private void installApk() {
    	
    	File apkfile = new File(F.downloadFolder,APK_FILE_NAME);  
        // With no downloaded APK the call does nothing.
        if (!apkfile.exists()) {  
            return;  
        }
          
        ApkUtil.installApk(this, apkfile);
    }  
    
    /** 
     * 初始化HTML文件，成功时返回true
     */  
    protected boolean initHTMLFiles() {  
        // Copies html.zip from the assets into the download folder and unpacks it into the web
        // folder; any exception yields false.
        try {
			AssetsUtil.copy2SDCard(this, HTML_ZIP_FILE_NAME, F.downloadFolder);
			ZIPUtil.unZipFolder(F.downloadFolder+"/"+HTML_ZIP_FILE_NAME, F.webappFolder);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} 
        return false;
    }

	
	
	
}
