/*
 * Plays one bundled MP3 asset chosen by the "track" extra and shows the matching image and title.
 * onCreate opens an asset descriptor for the chosen file, and one image button toggles between
 * playing and stopped. Each play sets the data source again from that descriptor, prepares
 * synchronously, starts and seeks to the saved position. Each stop records the position, then
 * stops and resets the player. onDestroy releases the player and closes the descriptor.
 */
package com.quatalix.swaminarayanmeditation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class Player extends Activity implements View.OnClickListener {

	AssetFileDescriptor afd;
	TextView tvTitle;
	ImageButton ibPlay;
	ImageView trackImageView;
	/**
	 * flag 0 means stopped with the play image shown, and 1 means playing; currentPossion is the
	 * millisecond offset saved at the last stop, starting at 0.
	 */
	int flag,currentPossion;
	MediaPlayer player;
	Typeface typeFace;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		currentPossion=0;
		initialize();
		
		player =new MediaPlayer();
		
		// MainActivity sends 0 to 3; any other value hits the default case, which leaves afd null
		// and keeps the layout's image and title.
		int trackId=getIntent().getExtras().getInt("track");
		
		switch (trackId) {
		case 0:
			trackImageView.setImageDrawable(getResources().getDrawable(R.drawable.vansli_murti));
			tvTitle.setText("Mangalacharan");
			try {
				// openFd works only for assets stored uncompressed; on IOException the trace is
				// printed and afd stays null.
				afd=getAssets().openFd("manglacharan.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			trackImageView.setImageDrawable(getResources().getDrawable(R.drawable.maharaj21));
			tvTitle.setText("Shivranjani");
			try {
				afd=getAssets().openFd("shivranjani.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			trackImageView.setImageDrawable(getResources().getDrawable(R.drawable.pathhar_ubha_vansali_flute_morali));
			tvTitle.setText("Bindravali Sarang & Malhar");
			try {
				afd=getAssets().openFd("bindravali_sarang_malhar.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case 3:
			trackImageView.setImageDrawable(getResources().getDrawable(R.drawable.maharaj31));
			tvTitle.setText("Bhupali");
			try {
				afd=getAssets().openFd("bhupali.mp3");
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		
	}
	void initialize() {
		trackImageView=(ImageView) findViewById(R.id.ivTrackImage);
		tvTitle=(TextView)findViewById(R.id.tvTitle);
		typeFace=Typeface.createFromAsset(getAssets(), "fonts/Pacifico.ttf");
		tvTitle.setTypeface(typeFace);
		ibPlay=(ImageButton)findViewById(R.id.ibPlay);
		ibPlay.setOnClickListener(this);
		flag=0;
	}
	@Override
	public void onClick(View v) {
		if(flag==0)
		{
			ibPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.pause_button));
			flag=1;
			try {
				// The offset and length are needed because the descriptor points at the whole
				// package file, and the asset is a slice of it.
				player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
				player.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			player.start();
			// For example, after stopping at 42000 ms, the next tap starts the track and then
			// jumps to 42000.
			player.seekTo(currentPossion);
		}
		else
		{
			ibPlay.setBackgroundDrawable(getResources().getDrawable(R.drawable.play_button));
			// The position is read before stop and reset, because reset returns the player to
			// idle.
			currentPossion=player.getCurrentPosition();
			flag=0;
			player.stop();
			// reset returns the player to its idle state, which is required before setDataSource
			// can be called again on the next tap.
			player.reset();
		}
		
	}
	
	@Override
	public void onBackPressed() {
		if(player.isPlaying())
		{
			player.stop();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// release frees the player's native resources, so the player cannot be used after this.
		player.release();
		// afd is null when the track number was unknown or the asset failed to open.
		if(afd!=null)
		{
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
