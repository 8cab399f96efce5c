// Stand-in for the maker's cc.zuv camera helper: previews android.hardware.Camera on a
// SurfaceView, takes a JPEG, and hands it on as a Bitmap turned upright when saved.
package cc.zuv.android.wspace.hardware.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZuvCamera implements SurfaceHolder.Callback, Camera.PictureCallback
{
	private static final Logger logger = LoggerFactory.getLogger(ZuvCamera.class);

	public interface ZuvCameraListener
	{
		void onSetMaxZoom(int maxzoom);

		boolean onSaveBitmap(Bitmap bitmap);

		/** The display's rotation, one of Surface.ROTATION_*. */
		int getRatation();
	}

	private ZuvCameraListener m_listener;
	private OrientationEventListener m_orientation;
	private int m_deviceDegrees;
	private Camera m_camera;
	private int m_cameraId;
	private int m_width = 1280, m_height = 720, m_quality = 90;
	private boolean m_continue;
	private byte[] m_picture;

	public ZuvCamera(Context context, ZuvCameraListener listener)
	{
		m_listener = listener;
		m_orientation = new OrientationEventListener(context) {
			@Override
			public void onOrientationChanged(int orientation)
			{
				if (orientation != ORIENTATION_UNKNOWN)
					m_deviceDegrees = (orientation + 45) / 90 * 90 % 360;
			}
		};
	}

	public void setSize(int width, int height)
	{
		m_width = width;
		m_height = height;
	}

	public void setQuality(int quality)
	{
		m_quality = quality;
	}

	/** true: the preview goes on after each picture; false: it holds the picture until restart. */
	public void setContinueMode(boolean continueMode)
	{
		m_continue = continueMode;
	}

	public void setBackCamera()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++)
		{
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
			{
				m_cameraId = i;
				return;
			}
		}
	}

	public void rendView(SurfaceView view)
	{
		view.getHolder().addCallback(this);
	}

	public void EnableOrientation()
	{
		m_orientation.enable();
	}

	public void DisableOrientation()
	{
		m_orientation.disable();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			m_camera = Camera.open(m_cameraId);
			Camera.Parameters params = m_camera.getParameters();
			Camera.Size best = null;
			List<Camera.Size> sizes = params.getSupportedPictureSizes();
			if (sizes != null)
			{
				for (Camera.Size size : sizes)
				{
					if (best == null || Math.abs(size.width * size.height - m_width * m_height) < Math.abs(best.width * best.height - m_width * m_height))
						best = size;
				}
			}
			if (best != null)
				params.setPictureSize(best.width, best.height);
			params.setJpegQuality(m_quality);
			m_camera.setParameters(params);
			m_camera.setDisplayOrientation(displayDegrees());
			m_camera.setPreviewDisplay(holder);
			m_camera.startPreview();
			m_listener.onSetMaxZoom(params.isZoomSupported() ? params.getMaxZoom() : 0);
		} catch (IOException | RuntimeException e)
		{
			logger.error("camera open", e);
			release();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		release();
	}

	private void release()
	{
		if (m_camera != null)
		{
			m_camera.stopPreview();
			m_camera.release();
			m_camera = null;
		}
	}

	private Camera.CameraInfo info()
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(m_cameraId, info);
		return info;
	}

	private int displayDegrees()
	{
		Camera.CameraInfo info = info();
		int degrees = m_listener.getRatation() * 90;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
			return (360 - (info.orientation + degrees) % 360) % 360;
		return (info.orientation - degrees + 360) % 360;
	}

	public void takepicture()
	{
		if (m_camera != null)
			m_camera.takePicture(null, null, this);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{
		m_picture = data;
		if (m_continue)
			camera.startPreview();
	}

	/** Hands the last picture, turned as the device was held, to the listener. */
	public void save()
	{
		if (m_picture == null)
			return;
		Bitmap bitmap = BitmapFactory.decodeByteArray(m_picture, 0, m_picture.length);
		if (bitmap == null)
			return;
		Camera.CameraInfo info = info();
		int degrees = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation - m_deviceDegrees + 360) % 360
				: (info.orientation + m_deviceDegrees) % 360;
		if (degrees != 0)
		{
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		m_listener.onSaveBitmap(bitmap);
	}

	/** Drops the last picture and starts the preview again. */
	public void restart()
	{
		m_picture = null;
		if (m_camera != null)
			m_camera.startPreview();
	}

	public void zoom(int value)
	{
		if (m_camera == null)
			return;
		Camera.Parameters params = m_camera.getParameters();
		if (params.isZoomSupported())
		{
			params.setZoom(Math.min(value, params.getMaxZoom()));
			m_camera.setParameters(params);
		}
	}

	public void light(boolean on)
	{
		if (m_camera == null)
			return;
		Camera.Parameters params = m_camera.getParameters();
		List<String> modes = params.getSupportedFlashModes();
		String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		if (modes != null && modes.contains(mode))
		{
			params.setFlashMode(mode);
			m_camera.setParameters(params);
		}
	}
}
