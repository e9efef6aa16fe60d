/*
 * Live wallpaper that shows a slideshow of full-surface images. Each engine reads the velocidad
 * preference as a delay in milliseconds and lists the app's internal files whenever it becomes
 * visible. It then draws from a handler loop that reposts itself every 600 ms while visible. With
 * no files, it cycles through three bundled raw images, using the 240 set for tall surfaces and
 * the 400 set otherwise. The surface size is kept in the static H and W fields, which MiWidget
 * also reads.
 */
package es.zalviren.livewallpaperdemo.images;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.File;
import java.net.URI;

public class ImgNormal extends WallpaperService {

	public static final String SHARED_PREFS_NAME = "normalsettings";
	/**
	 * Last surface height and width in pixels, set by onSurfaceChanged. Both stay 0 until a
	 * surface has been sized.
	 */
	public static int H = 0;
	public static int W = 0;
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		
		return new ImgNormalEngine();
	}

	private final Handler mHandler = new Handler();

	class ImgNormalEngine extends Engine implements
			SharedPreferences.OnSharedPreferenceChangeListener {
		private final Paint mPaint = new Paint();
		private float mCenterX;
		private float mCenterY;
		private boolean mVisible;
		private MiImagen[] images;
		private SharedPreferences mPrefs;
		/**
		 * Index of the image shown last. drawImageNormal increments it before choosing, so the
		 * first draw uses index 1.
		 */
		private int miId = 0;
		private long mVelocidad = 0;
		
		public ImgNormalEngine() 

		{
			final Paint paint = mPaint;
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(0f);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStyle(Paint.Style.STROKE);

			mStartTime = SystemClock.elapsedRealtime();
			mPrefs = 
					ImgNormal.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Calling this with a null key gives mVelocidad its first value before any draw
			// happens.
			onSharedPreferenceChanged(mPrefs, null);
		}
		
		/**
		 * Wraps every file in the app's private files directory as a MiImagen, with tamano left
		 * empty. An empty result makes drawing fall back to the raw images.
		 */
		public MiImagen[] getImages()
		{

			String[] files = fileList();
			MiImagen[] images = new MiImagen[files.length];
			for (int i=0;i < files.length; i++)
		    {
				File f = getFileStreamPath(files[i]);
				URI ju = f.toURI();   	    
		    	Uri au = Uri.parse(ju.toString());           	    
		       	MiImagen mi = new MiImagen(f.getName(),au, ju,f.length(), ""); 
		    	images[i] = mi;
			}
			return images;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

			setTouchEventsEnabled(false);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mHandler.removeCallbacks(mDrawImg);
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			mVisible = visible;
			if (visible) {
				// The file list is read again each time the wallpaper is shown, so newly stored
				// images appear without a new engine.
				images = getImages();
				drawImage();
			} else {
				mHandler.removeCallbacks(mDrawImg);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			H = height;
			W = width;
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putInt("H", height);
			ed.putInt("W", width);
            ed.commit();
			mCenterX = width / 2.0f;
			mCenterY = height / 2.0f;

			drawImage();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			mVisible = false;
			mHandler.removeCallbacks(mDrawImg);
		}

		
		private long mStartTime;

		private final Runnable mDrawImg = new Runnable() {
			public void run() {
				drawImage();
			}
		};
		
		int mTiempoTransicion = 0;
		void drawImage() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				final long now = SystemClock.elapsedRealtime();
				// Draws only after the delay has passed. With velocidad 2000 and 600 ms ticks, the
				// image changes on the fourth tick, about 2400 ms apart.
				if((now - mStartTime) > mVelocidad || miId == -10)
				{               
					c = holder.lockCanvas();
					if (c != null) {
	                    drawImageNormal(c);
	                    mStartTime =now;
	                }
	                // The timer restarts even when no canvas could be locked, so the next attempt
	                // waits a full interval.
	                mStartTime =now; 
				}
				
                
			} finally {
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
			// Removing any pending run first keeps a single loop going when drawImage is also
			// called from visibility or size changes.
			mHandler.removeCallbacks(mDrawImg);

			if (mVisible) {

				mHandler.postDelayed(mDrawImg,  600);

			}

		}

		/**
		 * After the translate, getClipBounds returns the surface bounds shifted by minus the
		 * centre. The bitmap is therefore stretched over the whole surface, whatever its own size.
		 */
		void drawImageNormal(Canvas c) {
			c.save();
            c.translate(mCenterX, mCenterY);
            Bitmap b;	
            miId++;
            if(images.length==0)
            {
	            	int imgId = 0;
	            	if(H>W)
	            	{
	            		// The first draws show foto2 and then foto3. Next, the default case shows
	            		// foto1 and resets the index, which repeats the cycle of three.
	            		switch(miId)	            {
	            		case 0:
	            			imgId = R.raw.foto1_240;
	            			break;
	            		case 1:
	            			imgId = R.raw.foto2_240;
	            			break;
	            		case 2:
	            			imgId = R.raw.foto3_240;
	            			break;
	            		default:
	            			imgId = R.raw.foto1_240;
	            			miId = 0;
	            			break;
	            		}
	            	}
	            	else
	            	{
	            		switch(miId)	            {
	            		case 0:
	            			imgId = R.raw.foto1_400;
	            			break;
	            		case 1:
	            			imgId = R.raw.foto2_400;
	            			break;
	            		case 2:
	            			imgId = R.raw.foto3_400;
	            			break;
	            		default:
	            			imgId = R.raw.foto1_400;
	            			miId = 0;
	            			break;
	            		}	            		
	            	}

		             b = BitmapFactory.decodeResource(ImgNormal.this.getResources(), imgId);
            }
	        else
            {
            	// Wraps to the first file once the index passes the end, so a single file is shown
            	// on every draw.
            	if(miId >= images.length)
            	{
            		miId = 0;
            	}
	             b = BitmapFactory.decodeFile(images[miId].getUri().getPath());
            }
            
      		Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
    		Rect dst =  c.getClipBounds();
    		c.drawBitmap(b, src, dst, null);	
  
           
            c.restore();
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			// The value is stored as a string, and Long.parseLong throws NumberFormatException if
			// it is not a number.
			String v= sharedPreferences.getString("velocidad", "2000");
			mVelocidad = Long.parseLong(v);
			
		}
	}
}
