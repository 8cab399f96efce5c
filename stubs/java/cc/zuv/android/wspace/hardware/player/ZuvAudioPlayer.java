// Stand-in for the maker's cc.zuv audio player: plays an asset through MediaPlayer and reports
// to its listener.
package cc.zuv.android.wspace.hardware.player;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class ZuvAudioPlayer
{
	public interface Listener
	{
		void onPrepared();

		void onStart();

		void onPause();

		void onResume();

		void onStop();

		void onCompleted();

		void onErrored();
	}

	private Listener m_listener;
	private MediaPlayer m_player;
	private boolean m_prepared;

	public ZuvAudioPlayer(Listener listener)
	{
		m_listener = listener;
	}

	public void prepare(AssetManager assets, String name) throws IOException
	{
		if (m_player == null)
		{
			m_player = new MediaPlayer();
			m_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					m_listener.onCompleted();
				}
			});
			m_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					m_prepared = false;
					m_listener.onErrored();
					return true;
				}
			});
		}
		m_prepared = false;
		m_player.reset();
		AssetFileDescriptor afd = assets.openFd(name);
		try
		{
			m_player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		} finally
		{
			afd.close();
		}
		m_player.prepare();
		m_prepared = true;
		m_listener.onPrepared();
	}

	/** Plays what prepare loaded; reports an error when nothing is prepared. */
	public void start()
	{
		if (!m_prepared)
		{
			m_listener.onErrored();
			return;
		}
		m_player.seekTo(0);
		m_player.start();
		m_listener.onStart();
	}
}
