/*
 * Keeps the signed-in user's profile image (face) in a singleton. It loads the image from a
 * per-user cache folder or downloads it, and uploads a newly set image. getFace returns the held
 * bitmap at once; otherwise it starts a background task that checks the not-yet-uploaded file,
 * then the file named by the URL hash, then downloads. The task posts the result to the UI thread,
 * where mFace is set and callbacks are told. New faces go through setNewFace, which saves and
 * uploads a face without a server id, then renames its file to the hash of the returned URL.
 * mFlieLock serialises the file work, and checkUserId discards results once the user changed or
 * clearFace dropped the instance.
 */
package com.quavivex.android.sfreader.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.BitmapUtil;
import com.quavivex.android.util.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FaceEditPresenter extends BasePresenter{
	
	private static final String TAG = FaceEditPresenter.class.getSimpleName();
	
	/**
	 * Root of the face cache; each user gets a subfolder, and files are named by an image id plus
	 * ".jpg" (see getImagePath).
	 */
	private static final String BOOKS_FACE_IMAGE = getContext().getCacheDir()
			+ File.separator + "faceImg" + File.separator;
	
	/**
	 * Byte cap passed to BitmapUtil.downloadBitmap for face downloads: 256*1024 = 262144.
	 */
	protected static final long IMG_MAX_SIZE = 256*1024;
	
	public static final int STATE_NOTHING = 0;
	public static final int STATE_UPLOAD_FACE = 1;
	
	private Face mFace;
	private static FaceEditPresenter mInstance;
	/**
	 * Weak references, so a registered callback does not keep its listener alive; entries whose
	 * referent is gone are skipped, not removed.
	 */
	private ArrayList<WeakReference<ICallBack>> mCallBack = new ArrayList<WeakReference<ICallBack>>();
	
	/**
	 * Shared by the load and upload tasks, so reads, writes and renames in the face folder never
	 * interleave between them.
	 */
	private Object mFlieLock = new Object();
	
	/**
	 * Written only inside the UI task posted by performOnStateChange.
	 */
	private int mState = STATE_NOTHING;
	
	/**
	 * User ids with a load in flight, so repeated getFace calls start only one background load per
	 * user; entries are removed in the UI callback.
	 */
	private ArrayList<String> mLoadFaceTask = new ArrayList<String>();
	
	/**
	 * Lazy singleton; after clearFace nulls it, the next call builds a fresh instance, and tasks
	 * started by the old one fail checkUserId.
	 */
	public static FaceEditPresenter getInstance(){
		check();
		if(null == mInstance){
			mInstance = new FaceEditPresenter();
		}
		return mInstance;
	}
	
	private FaceEditPresenter(){
	}
	
	/**
	 * Looks for the file named by the URL hash first, then the not-yet-uploaded file, else returns
	 * null; a null or empty URL uses an empty id.
	 */
	public static String getLocalFacePath(String userID, String faceUrl) {
		String netImgId = "";
		if (!TextUtils.isEmpty(faceUrl)) {
			netImgId = String.valueOf(faceUrl.hashCode());
		}
		String localPath = getImagePath(netImgId,userID);
		if (!new File(localPath).exists()) {
			localPath = getImagePath(Face.UNUPLOAD_URL_ID,userID);
			if(new File(localPath).exists()){
			}else{
				localPath=null;
			}
		}
		return localPath;
	}
	
	/**
	 * Returns a bitmap only when mFace belongs to the current user; otherwise it returns null and
	 * any loaded image arrives later through onFaceChange.
	 */
	public Bitmap getFace(final String faceUrl){
		Bitmap bitmap = null;

		final String netImgId;
		if (TextUtils.isEmpty(faceUrl)) {
			netImgId = "";
		} else {
			netImgId = String.valueOf(faceUrl.hashCode());
		}
		
		final String userId = getUserID();
		
		if(null != mFace && mFace.sameID(userId)){
			bitmap = mFace.mData;
		}else{
			// A face belonging to another user is dropped before loading.
			if(null != mFace){
				mFace = null;
			}
			if(!mLoadFaceTask.contains(userId)){
				mLoadFaceTask.add(userId);
				Runnable runnable = new Runnable(){
					Bitmap bitmap;
					String imgId = netImgId;
					String localPath;
					@Override
					public void run() {
						synchronized (mFlieLock) {
							// Rechecked inside the lock because the user may have changed between
							// scheduling and running.
							if(checkUserId(userId)){
								// A pending local image takes priority over the server copy, so a
								// face not yet uploaded is not replaced by the older one.
								String unUploadPath = getImagePath(Face.UNUPLOAD_URL_ID,userId);
								if(new File(unUploadPath).exists()){
									imgId = Face.UNUPLOAD_URL_ID;
									localPath = unUploadPath;
									bitmap = getImageInSdcard(localPath);
								}else{
									localPath = getImagePath(imgId,userId);
									if (new File(localPath).exists()) {
										bitmap = getImageInSdcard(localPath);
									}else if (!TextUtils.isEmpty(faceUrl)) {
										bitmap = BitmapUtil.downloadBitmap(faceUrl, IMG_MAX_SIZE);
										// Not saved if a face was set (for example through
										// setFace) during the download, or if the user changed.
										if (null != bitmap&&null==mFace && checkUserId(userId)) {
											localPath = saveImage(imgId, bitmap,userId);
										}
									}
								}
							}
						}
						// Posted outside the lock so the UI work does not wait on other file
						// tasks.
						runInUI(new Runnable(){

							@Override
							public void run() {
								// Removed even when the user changed, so a later getFace can start
								// a new load.
								mLoadFaceTask.remove(userId);
								if(checkUserId(userId)){
									// A face set in the meantime is kept and the loaded bitmap is
									// not used.
									if(null != bitmap&&null == mFace){
										mFace = new Face(
												bitmap,
												imgId,
												localPath,
												userId
												);
										performOnFaceChange(bitmap);
										// Starts an upload only when imgId is the not-uploaded
										// marker, that is, the pending local file was loaded.
										setNewFace(mFace);
									}
								}
							}
							
						});
					}
				};
				new TerminableThreadPool(runnable).start();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * The equals check fails once clearFace dropped this instance or another instance became the
	 * singleton.
	 */
	private boolean checkUserId(String userID){
		return getUserID().equals(userID)&&equals(mInstance);
	}
	
	private static String getUserID(){
		return ClientInfoUtil.getUserID();
	}
	
	/**
	 * A null bitmap is ignored; the previous bitmap is recycled first, so holders of it must not
	 * draw it afterwards.
	 */
	public void setFace(Bitmap newFaceBitmap){
		check();
		if(null != newFaceBitmap){
			if(null != mFace){
				if(null != mFace.mData){
					mFace.mData.recycle();
					mFace.mData = null;
				}
			}
			mFace = new Face(newFaceBitmap,getUserID());
			performOnFaceChange(mFace.mData);
			setNewFace(mFace);
		}
	}
	
	
	/**
	 * Runs only when no upload is in progress and the face has no server id.
	 */
	private void setNewFace(final Face face){
		check();
		if(STATE_UPLOAD_FACE != mState && !face.isUpload()){
			performOnStateChange(STATE_UPLOAD_FACE);
			final String userId = getUserID();
			Runnable runnable = new Runnable(){

				String netUrl;
				
				
				@Override
				public void run() {
					synchronized (mFlieLock) {
						try{
							if(checkUserId(userId)){
								// A face from setFace has no file yet, so it is saved under the
								// not-uploaded id; that is the file getFace prefers on a later
								// load.
								if(!face.hasLocalFile()){
									String localPath = saveImage(face.mImgId, face.mData, userId);
									if (!TextUtils.isEmpty(localPath)&&checkUserId(userId)) {
										face.mLocalPath = localPath;
									}
								}
								if(!TextUtils.isEmpty(face.mLocalPath)){
									// faceUpload returns the server URL of the image, or an empty
									// value on failure.
									netUrl = DataSaxParser.getInstance(getContext()).faceUpload(face.mLocalPath);
									if(!TextUtils.isEmpty(netUrl)&&checkUserId(userId)){
										// The file is renamed to the hash of the new URL, so
										// getLocalFacePath(user, url) finds it, and isUpload
										// becomes true.
										face.mImgId = String.valueOf(netUrl.hashCode());
										File file = new File(face.mLocalPath);
										file.renameTo(new File(getImagePath(face.mImgId, userId)));
										if(!TextUtils.isEmpty(netUrl)&&!TextUtils.isEmpty("")){
											"".equals(userId);
										}
									}
								}
							}
						}catch(Exception ex){
							// Errors are only logged; the state is still reset to STATE_NOTHING
							// below.
							LogUtil.e(TAG, ex);
							
						}
					}
					runInUI(new Runnable(){

						@Override
						public void run() {
							if(checkUserId(userId)){
								performOnStateChange(STATE_NOTHING);
								// Runs as a separate UI task queued behind the state reset.
								runInUI(new Runnable(){

									@Override
									public void run() {
										// A face set during this upload is uploaded next.
										if(checkUserId(userId)&&null != mFace&&mFace != face){
											setNewFace(mFace);
										}
									}
								});
							}
						}
					});
				}
			};
			new TerminableThreadPool(runnable).start();
		}
	}
	
	/**
	 * Ends the session: resets the state, drops the face and callbacks, and discards the singleton
	 * so pending tasks do nothing further.
	 */
	public static void clearFace(){
		check();
		if(null != mInstance){
			if(mInstance.mState != STATE_NOTHING){
				mInstance.performOnStateChange(STATE_NOTHING);
			}
			if(null != mInstance.mFace){
				mInstance.mFace = null;
			}
			mInstance.mCallBack.clear();
			mInstance = null;
		}
	}
	
	
	/**
	 * A listener equal to one already registered is ignored; a new one receives the current state
	 * at once.
	 */
	public void addCallBack(ICallBack l){
		check();
		if(!containsCallBack(l)){
			mCallBack.add(new WeakReference<FaceEditPresenter.ICallBack>(l));
			l.onLoadFaceStateChange(mState);
		}
	}
	
	private boolean containsCallBack(ICallBack l){
		for(WeakReference<ICallBack> weakRef : mCallBack){
			if(null != weakRef.get()){
				if(weakRef.get().equals(l)){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * mState is set inside the UI task, so it changes together with the notifications.
	 */
	private void performOnStateChange(final int state){
		runInUI(new Runnable(){

			@Override
			public void run() {
				mState = state;
				for(WeakReference<ICallBack> weakRef : mCallBack){
					if(null != weakRef.get()){
						weakRef.get().onLoadFaceStateChange(state);
					}
				}
			}
			
		});
	}
	
	private void performOnFaceChange(final Bitmap faceBitmap){
		runInUI(new Runnable() {
			
			@Override
			public void run() {
				for(WeakReference<ICallBack> weakRef : mCallBack){
					if(null != weakRef.get()){
						weakRef.get().onFaceChange(faceBitmap);
					}
				}
			}
		});
	}
	
	public static void pickPhoto(Activity context,int requestCode){
		pickPhoto(context, requestCode,null,null);
	}
	
	/**
	 * With imgUri, that file is cropped; with data, the bitmap is passed as an extra. Otherwise a
	 * picker is used: ACTION_GET_CONTENT on non-HTC devices below API 18, else ACTION_PICK on
	 * internal images. The extras ask for a 1:1 crop of 320x320 returned as data; a failure to
	 * start is printed and ignored.
	 */
	public static void pickPhoto(Activity context,int requestCode,Uri imgUri,Bitmap data) {
		Intent intent;
		
		intent = new Intent("com.android.camera.action.CROP");
		
		if(null != imgUri){
			String uriStr = imgUri.getPath();
			intent.setDataAndType(Uri.fromFile(new File(uriStr)), "image/*");
		}else {
			if(null != data){
				intent.putExtra("data", data);
			}else if(!ClientInfoUtil.getManufacturer(context).equals("HTC")&&Build.VERSION.SDK_INT<18){
                intent = new Intent(Intent.ACTION_GET_CONTENT);
            }else{
                intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            }
			// In the imgUri branch the type was already set through setDataAndType.
			intent.setType("image/*");
		}
		
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		  try{
			  context.startActivityForResult(intent, requestCode);
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		  
}

	/**
	 * Delegates to the MIUI variant, using resultCodeMIUI as the request code.
	 */
	public static Uri captureImage(Activity context, int requestCode, int resultCodeMIUI) {
			return captureImageMIUI(context, resultCodeMIUI);
	}
	
	/**
	 * Returns the DCIM file the camera was told to write to. The caller reads it when the result
	 * arrives; it is null if building the intent or starting the camera failed.
	 */
	public static Uri captureImage(Activity context, int requestCode) {
		Uri fileUri = null;
		try{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			fileUri = getFileUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
			intent.putExtra("return-data", true);
			context.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			fileUri = null;
			
		}
		return fileUri;
	}
	
	/**
	 * Plain capture into the DCIM file, without crop extras.
	 */
	public static Uri captureImageMIUI(Activity context, int requestCode){
		Uri fileUri = null;
		try{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			fileUri = getFileUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			context.startActivityForResult(intent, requestCode);
		}catch(Exception e){
			fileUri = null;
			
		}
		return fileUri;
	}
	
	/**
	 * The file name comes from the current time in the pattern yyyy-MM-dd_hh.mm.ss.
	 */
	private static Uri getFileUri() {
		return Uri.fromFile(new File(FileUtil.getExternalStorageDcimDirectory()
				+ "/" + creatImageName(System.currentTimeMillis()) + ".jpg"));
	}

	private static String creatImageName(long dateTaken) {
		return DateFormat.format("yyyy-MM-dd_hh.mm.ss", dateTaken).toString();
	}

	/**
	 * Creates the user folder as a side effect; returns BOOKS_FACE_IMAGE + userId + "/" + imgId +
	 * ".jpg".
	 */
	private static String getImagePath(String imgId,String userId) {
		String dir = BOOKS_FACE_IMAGE + userId+File.separator;
		File dirPath = new File(dir);
		if (!dirPath.exists()) {
			dirPath.mkdirs();
		}
		return dir + imgId + ".jpg";
	}
	
	/**
	 * Encodes the bitmap as PNG in memory, then writes it over any existing file; returns null for
	 * a null bitmap or an IOException.
	 */
	private static String saveImage(String imgId,Bitmap data, String userId) {
		String filePath = null;
		if (null == data) {
			return null;
		}
		File imgFile = null;
		try {
			filePath = getImagePath(imgId,userId);
			imgFile = new File(filePath);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (data.compress(Bitmap.CompressFormat.PNG, 80, out)) {
				BufferedOutputStream os = new BufferedOutputStream(
						new FileOutputStream(imgFile, false));
				try {
					byte[] buffer = out.toByteArray();
					os.write(buffer);
					os.flush();
				} finally {
					os.close();
				}
			}
		} catch (IOException e) {
			filePath = null;
			LogUtil.e(TAG, "save image err",e);
		}
		return filePath;
	}
	
	/**
	 * Returns null for an empty path, a missing file, or a failed decode.
	 */
	public static Bitmap getImageInSdcard(String filePath){
		Bitmap bitmap = null;
		if(!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if(file.exists()){
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}
		return bitmap;
	}
	
	/**
	 * mImgId is either the not-uploaded marker or the hash of the server URL; mLocalPath stays
	 * null until the image is saved.
	 */
	public static class Face{
		
		private static final String UNUPLOAD_URL_ID = "UNUPLOAD_URL_ID";
		
		private String mImgId;
		private Bitmap mData;
		private String mLocalPath;
		private String mUserID;
		
		/**
		 * Marks the face as not uploaded and without a local file, so setNewFace saves and uploads
		 * it.
		 */
		public Face(Bitmap data,String userID){
			this(data, UNUPLOAD_URL_ID, null,userID);
		}
		
		private Face(Bitmap data,String imgId,String localPath,String userID){
			mData = data;
			mImgId = imgId;
			mLocalPath = localPath;
			mUserID = userID;
		}
		
		/**
		 * A face without a user id never matches.
		 */
		public boolean sameID(String userID){
			return null != mUserID&&mUserID.equals(userID);
		}
		
		private boolean isUpload(){
			return !mImgId.equals(UNUPLOAD_URL_ID);
		}
		
		private boolean hasLocalFile(){
			return !TextUtils.isEmpty(mLocalPath);
		}	
	}
	
	public interface ICallBack{
		public void onFaceChange(Bitmap newFaceBitmap);
		public void onLoadFaceStateChange(int state);
	}
}
