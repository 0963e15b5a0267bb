/*
 * Shows a portrait camera preview and captures a JPEG when the camera or search key is pressed or
 * when takePicture is called, passing the picture data to pictureCallback. SavePhotoTask writes a
 * JPEG byte array on a background thread to a file named by timestamp and stores it in photoFile.
 * The camera field stays null until setCamera assigns it, and both capture paths dereference it.
 * Static getters and setters let code holding an instance read and replace the camera and
 * photoFile fields.
 */
package com.zenlato.simustock.act;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.Button;

import com.zenlato.util.StringUtil;

import com.zenlato.simustock.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends Activity{
	public SurfaceView previewView;
	public SurfaceHolder previewHolder;
	public Camera camera;
	public Button saveButton;
	public File photoFile;
	public Camera.PictureCallback pictureCallback = new PhotoCallback(this);
	/**
	 * Preview is stopped before the capture, in the same order as the key handler uses.
	 */
	public static void takePicture(CameraActivity cameraAct){
		cameraAct.camera.stopPreview();
		cameraAct.camera.takePicture(null, null, cameraAct.pictureCallback);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.camera);
		this.previewView = (SurfaceView) findViewById(R.id.camera_preview);    
		this.previewHolder = this.previewView.getHolder();
		// The callback field is assigned when the object is built, so it is already set when
		// onCreate registers it here.
		this.previewHolder.addCallback(this.surfaceCallback);
		this.previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);    
		this.saveButton = (Button) findViewById(R.id.save_pic);    
		this.saveButton.setOnClickListener(new SaveClickListener(this));
	}
	// The camera key and the search key both take a picture
	@Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the key so the default handling does not run.
	    if ((keyCode == KeyEvent.KEYCODE_CAMERA)
	        || (keyCode == KeyEvent.KEYCODE_SEARCH)) {
	      this.camera.stopPreview();      
	      this.camera.takePicture(null, null, this.pictureCallback);      
	      return true;
	    } else {
	      return super.onKeyDown(keyCode, event);
	    }
	  }
	public SurfaceHolder.Callback surfaceCallback =new PreviewCallback(this);
	public class SavePhotoTask extends AsyncTask<byte[], String, String> {      
		@Override      
		public String doInBackground(byte[]... jpeg) {  
			// The name has second resolution, so two saves within the same second produce the same
			// file name and the later write replaces the earlier file.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			String fname = sdf.format(new Date())+".jpg";
			Log.i("CameraActivity","fname="+fname+";dir="+Environment.getExternalStorageDirectory());
			// The path comes from the fixed relative prefix joined with the name, not from the
			// directory that was just logged.
			photoFile = new File(StringUtil.concat("sdcard/zenlato/", fname)); 
			FileOutputStream fos = null;
			try {        
				fos= new FileOutputStream(photoFile.getPath());        
				// Only the first array passed to execute is written, and the remaining arguments
				// are ignored.
				fos.write(jpeg[0]);        
			}      
			catch (Exception e) {        
				e.printStackTrace();      
			}      
			finally {
				// fos stays null if opening the stream failed, so close is attempted only for a
				// stream that was opened.
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return(null);    
		}  
	}
	
	public static Camera setCamera(CameraActivity cameraAct, Camera camera){
		cameraAct.camera = camera;
		return camera;
	}
	
	public static File setPhotoFile(CameraActivity cameraAct, File photoFile){
		cameraAct.photoFile = photoFile;
		return photoFile;
	}
	
	public static File getPhotoFile(CameraActivity cameraAct){
		return cameraAct.photoFile;
	}
	
	public static Camera getCamera(CameraActivity cameraAct){
		return cameraAct.camera;
	}

}
