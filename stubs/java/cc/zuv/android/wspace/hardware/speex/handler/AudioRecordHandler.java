// Stand-in for the maker's cc.zuv speex recorder (a device): records the microphone through
// AudioRecord as plain 8 kHz 16-bit mono PCM into the named file, no speex codec.
package cc.zuv.android.wspace.hardware.speex.handler;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AudioRecordHandler implements Runnable
{
	private static final Logger logger = LoggerFactory.getLogger(AudioRecordHandler.class);

	private static final int RATE = 8000;

	private final String m_fileName;
	private final int m_maxSeconds;
	private final SpeexCallback m_callback;
	private volatile boolean m_recording;

	public AudioRecordHandler(String fileName, int maxSeconds, SpeexCallback callback)
	{
		m_fileName = fileName;
		m_maxSeconds = maxSeconds;
		m_callback = callback;
	}

	public boolean isRecording()
	{
		return m_recording;
	}

	public void setRecording(boolean recording)
	{
		m_recording = recording;
	}

	/** Records until setRecording(false), or until the time limit, which it reports. */
	@Override
	public void run()
	{
		int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1600);
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, size);
		OutputStream out = null;
		boolean limited = false;
		try
		{
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED)
			{
				logger.error("AudioRecord not initialized");
				m_recording = false;
				return;
			}
			out = new FileOutputStream(m_fileName);
			byte[] buffer = new byte[size];
			long limit = (long) m_maxSeconds * RATE * 2, written = 0;
			recorder.startRecording();
			while (m_recording)
			{
				int n = recorder.read(buffer, 0, buffer.length);
				if (n < 0)
				{
					logger.error("AudioRecord read " + n);
					break;
				}
				out.write(buffer, 0, n);
				written += n;
				if (written >= limit)
				{
					limited = true;
					break;
				}
			}
		} catch (IOException e)
		{
			logger.error("record " + m_fileName, e);
		} finally
		{
			if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
				recorder.stop();
			recorder.release();
			if (out != null)
			{
				try
				{
					out.close();
				} catch (IOException e)
				{
					logger.warn("close " + m_fileName, e);
				}
			}
		}
		// reported once the file is complete, while still flagged as recording
		if (limited)
			m_callback.recordTimerLimit();
		m_recording = false;
	}
}
