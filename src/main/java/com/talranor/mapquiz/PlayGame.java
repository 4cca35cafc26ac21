/*
 * Runs one flag quiz round as an Android screen. It reads a level from the launching intent, draws
 * that level's number of distinct flags with their country names, and shows one flag with four
 * name buttons at a time. Each button press goes to GetResult, which counts only first-try correct
 * answers, plays a sound, advances current_index and calls ShowItem for the next flag. After the
 * last flag the elapsed-time timer stops, and either a pass dialog (which also writes to
 * DatabaseHandler) or ResetGame's dialog offers sharing a screenshot, replaying or leaving. Banner
 * and interstitial ads are loaded alongside.
 */
package com.talranor.mapquiz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class PlayGame extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Replaced on every answer: the old player is released and a new one is created from aud, so
	 * onDestroy releases only the latest one.
	 */
	public MediaPlayer mpitem = new MediaPlayer();
	
	/**
	 * Country names from R.array.country; entry s must name the flag at image[s], since
	 * GetRandomArray pairs them by the same index.
	 */
	String[] text;
	int[] arr_gameitem;
	int maxItmCnt = 0, totalItmCnt;
	ImageView img, imglevel;
	Button bt1, bt2, bt3, bt4;
	TextView tvResult, tvTgian, tvInfo;
	boolean m_int = false;
	DatabaseHandler databaseHandler;
	int[] aud = { R.raw.zok, R.raw.zerror };
	/**
	 * Indices into arr_text for the four buttons in order; the slot holding the correct answer
	 * contains current_index.
	 */
	int[] arr_index = new int[4];
	/**
	 * Position of the current question in arr_image and arr_text, running from 0 up to maxItmCnt.
	 */
	int current_index = 0;
	
	private Timer timeTimer, feedbackTimer;

	int q_true, q_total, ilevel;

	private int TimeCounter;
	/**
	 * True until a wrong button is pressed for the current flag; only while it is true does a
	 * correct press add to q_true. ShowItem sets it back to true.
	 */
	boolean b_firstok = true;
	int[][] arr_itemz;
	String[] arr_text;
	int[] arr_image;
	int lang_val = 0;
	/**
	 * Per-level tables indexed by ilevel (0 to 4): the number of questions and the score that must
	 * be exceeded to pass. Level 0 asks 10 and needs more than 8, so 9 or 10 correct; level 4 asks
	 * 50 and needs all 50.
	 */
	int[] arr_ask_count = { 10, 20, 30, 40, 50 };
	int[] arr_ask_true = { 8, 18, 28, 39, 49 };	
	int[] arr_ask_time = { 50, 40, 30, 20, 10 };
	int[] arr_imglevel={
			R.drawable.zlevel0,
			R.drawable.zlevel1,
			R.drawable.zlevel2,
			R.drawable.zlevel3,
			R.drawable.zlevel4};
	/**
	 * Flag drawables; totalItmCnt is its length, and it must hold at least maxItmCnt entries for
	 * GetRandomArray to finish.
	 */
	int[] image = { R.drawable.af, R.drawable.ax, R.drawable.al, R.drawable.ag, R.drawable.aq, R.drawable.an,
			R.drawable.ac, R.drawable.ao, R.drawable.av, R.drawable.ar, R.drawable.am, R.drawable.aa, R.drawable.as,
			R.drawable.au, R.drawable.aj, R.drawable.bf, R.drawable.ba, R.drawable.bg, R.drawable.bb, R.drawable.bo,
			R.drawable.be, R.drawable.bh, R.drawable.bn, R.drawable.bd, R.drawable.bt, R.drawable.bl, R.drawable.bk,
			R.drawable.bc, R.drawable.br, R.drawable.io, R.drawable.vi, R.drawable.bx, R.drawable.bu, R.drawable.uv,
			R.drawable.by, R.drawable.cb, R.drawable.cm, R.drawable.ca, R.drawable.cv, R.drawable.cj, R.drawable.ct,
			R.drawable.ck, R.drawable.co, R.drawable.cn, R.drawable.cg, R.drawable.cf, R.drawable.cw, R.drawable.cs,
			R.drawable.hr, R.drawable.cu, R.drawable.cc, R.drawable.cy, R.drawable.ez, R.drawable.cd, R.drawable.ci,
			R.drawable.ch, R.drawable.kt, R.drawable.da, R.drawable.dj, R.drawable.doz, R.drawable.dr, R.drawable.ec,
			R.drawable.eg, R.drawable.es, R.drawable.ek, R.drawable.er, R.drawable.en, R.drawable.et, R.drawable.fk,
			R.drawable.fo, R.drawable.fj, R.drawable.fi, R.drawable.fr, R.drawable.fp, R.drawable.gb, R.drawable.ga,
			R.drawable.gg, R.drawable.gm, R.drawable.gh, R.drawable.gr, R.drawable.gl, R.drawable.gj, R.drawable.gq,
			R.drawable.gt, R.drawable.gk, R.drawable.gv, R.drawable.pu, R.drawable.gy, R.drawable.gi, R.drawable.ha,
			R.drawable.ho, R.drawable.hk, R.drawable.hu, R.drawable.ic, R.drawable.in, R.drawable.id, R.drawable.ir,
			R.drawable.iz, R.drawable.ei, R.drawable.im, R.drawable.is, R.drawable.it, R.drawable.iv, R.drawable.jm,
			R.drawable.ja, R.drawable.je, R.drawable.jo, R.drawable.kz, R.drawable.ke, R.drawable.kr, R.drawable.kn,
			R.drawable.ks, R.drawable.kv, R.drawable.ku, R.drawable.kg, R.drawable.la, R.drawable.lg, R.drawable.le,
			R.drawable.lt, R.drawable.li, R.drawable.ly, R.drawable.ls, R.drawable.lh, R.drawable.lu, R.drawable.mc,
			R.drawable.mk, R.drawable.ma, R.drawable.mi, R.drawable.my, R.drawable.mv, R.drawable.ml, R.drawable.mt,
			R.drawable.rm, R.drawable.mr, R.drawable.mp, R.drawable.mx, R.drawable.fm, R.drawable.md, R.drawable.mn,
			R.drawable.mj, R.drawable.mh, R.drawable.mg, R.drawable.mo, R.drawable.mz, R.drawable.bm, R.drawable.wa,
			R.drawable.nr, R.drawable.np, R.drawable.nl, R.drawable.nc, R.drawable.nz, R.drawable.nu, R.drawable.ng,
			R.drawable.ni, R.drawable.ne, R.drawable.nf, R.drawable.cq, R.drawable.no, R.drawable.mu, R.drawable.pk,
			R.drawable.ps, R.drawable.px, R.drawable.pm, R.drawable.pp, R.drawable.pa, R.drawable.pe, R.drawable.pc,
			R.drawable.pl, R.drawable.po, R.drawable.rq, R.drawable.rp, R.drawable.qa, R.drawable.ro, R.drawable.rs,
			R.drawable.rw, R.drawable.tb, R.drawable.sh, R.drawable.sc, R.drawable.st, R.drawable.rn, R.drawable.sb,
			R.drawable.vc, R.drawable.ws, R.drawable.sm, R.drawable.tp, R.drawable.sa, R.drawable.sg, R.drawable.ri,
			R.drawable.se, R.drawable.sl, R.drawable.sk, R.drawable.sn, R.drawable.lo, R.drawable.si, R.drawable.bp,
			R.drawable.so, R.drawable.sf, R.drawable.sx, R.drawable.od, R.drawable.sp, R.drawable.ce, R.drawable.su,
			R.drawable.ns, R.drawable.sv, R.drawable.wz, R.drawable.sw, R.drawable.sz, R.drawable.sy, R.drawable.tw,
			R.drawable.ti, R.drawable.tz, R.drawable.tt, R.drawable.to, R.drawable.tl, R.drawable.tn, R.drawable.ts,
			R.drawable.tu, R.drawable.tx, R.drawable.tk, R.drawable.tv, R.drawable.th, R.drawable.td, R.drawable.ug,
			R.drawable.up, R.drawable.ae, R.drawable.uk, R.drawable.us, R.drawable.uy, R.drawable.uz, R.drawable.nh,
			R.drawable.vt, R.drawable.ve, R.drawable.vm, R.drawable.vq, R.drawable.wf, R.drawable.ym, R.drawable.za,
			R.drawable.zi };
	/**
	 * Delay in milliseconds before the feedback text under the buttons is cleared.
	 */
	int TimeOKDur = 2000;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, such as a missing MySubject bundle or a level outside 0..4,
		// lands in the catch below, which shows a toast and skips the remaining setup.
		try{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		setContentView(R.layout.playgame);

		// banner ads
		 mAdView = findViewById(R.id.adView);
			mAdView.setAdListener(new ToastAdListener(this));
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			mAdView.loadAd(adRequest);
		// Tạo Get parameter
				Bundle bundle = this.getIntent().getBundleExtra("MySubject");
				// The level selects the row in the arr_ask_* tables and the level badge image.
				ilevel=bundle.getInt("level");
		
			text = getResources().getStringArray(R.array.country);
		// GetRandom needs at least 5 questions, since it picks 4 distinct wrong answers plus the
		// correct one. GetRandomArray needs at least this many flags.
		maxItmCnt =arr_ask_count[ilevel];
		
		img = findViewById(R.id.imgflag);
		imglevel= findViewById(R.id.imglevel);
		

		bt1 = findViewById(R.id.bt1);
		bt2 = findViewById(R.id.bt2);
		bt3 = findViewById(R.id.bt3);
		bt4 = findViewById(R.id.bt4);
		tvResult = findViewById(R.id.txtkq);
		tvInfo = findViewById(R.id.txtinfo);
		tvTgian = findViewById(R.id.txttg);
		tvTgian.setText(getString(R.string.play_times) + "0(s)");
		tvResult.setText(getString(R.string.play_correctness) + " ?");
		tvInfo.setText("");
		q_total = 1;
		totalItmCnt = image.length;

		// Needs imglevel and ilevel set above; it also creates the DatabaseHandler used when a
		// round is passed.
		SetImage();

		// random array
		arr_text = new String[maxItmCnt];
		arr_image = new int[maxItmCnt];

		// Must run before ShowItem, which reads both arrays.
		GetRandomArray(arr_image, arr_text);

		ShowItem();

		bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetResult(0);
			}
		});
		bt2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetResult(1);
			}
		});
		bt3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetResult(2);
			}
		});
		bt4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GetResult(3);
			}
		});

	// Set time
		TimeCounter = 0;
		// The first tick comes after 500 ms, then one every second; each tick shows TimeCounter
		// and then increments it. After ticks at 0.5, 1.5 and 2.5 s the screen reads 2 and
		// TimeCounter is 3, which is why the dialogs report TimeCounter-1. Updates go through
		// runOnUiThread because TimerTask runs on a background thread.
		timeTimer = new Timer();
		timeTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvTgian.setText(getString(R.string.play_times)
								+ String.valueOf(TimeCounter) + "(s)");
						TimeCounter++;
					}
				});
			}
		}, 500, 1000);

	// The second setAdListener call is the one that stays in effect; its onAdClosed requests a
	// fresh interstitial so one can be ready for the next show.
	mInterstitialAd = new InterstitialAd(this);
	mInterstitialAd.setAdListener(new ToastAdListener(this));
	mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_in));
	mInterstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdClosed() {
			loadAd();
		}
	});
	// Load ads into Interstitial Ads
	loadAd();
	
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onInit(int status) {
		// Only records that the text-to-speech callback fired; status is not checked.
		m_int = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys adjust the music stream, which the MediaPlayer sounds use, and the key is
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER, 0);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE, 0);
			return true;
		}
		    // Back shows an interstitial if one is loaded, finishes, and then still passes the key
		    // on to the default handling.
		    if (keyCode == KeyEvent.KEYCODE_BACK) //Back key pressed
		    {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
		        finish();
		    }
		
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void onDestroy() {
		// timeTimer may already have been cancelled at round end; cancelling a Timer again has no
		// effect.
		timeTimer.cancel();
		mpitem.release();
		databaseHandler.close();
		mAdView.destroy();
		super.onDestroy();
	}
	
	/** Called when leaving the activity */
	@Override
	protected void onPause() {
		mAdView.pause();
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}

	/**
	 * Sets up the screen for current_index: chooses three wrong labels from this round's maxItmCnt
	 * names, shows the flag, fills the buttons in arr_index order and clears any red marking left
	 * by wrong presses.
	 */
	public void ShowItem() {
		try {
			GetRandom(current_index, maxItmCnt);
			img.setImageResource(arr_image[current_index]);
			bt1.setText(arr_text[arr_index[0]]);
			bt2.setText(arr_text[arr_index[1]]);
			bt3.setText(arr_text[arr_index[2]]);
			bt4.setText(arr_text[arr_index[3]]);
				bt1.setTextColor(Color.BLACK);
				bt2.setTextColor(Color.BLACK);
				bt3.setTextColor(Color.BLACK);
				bt4.setTextColor(Color.BLACK);
			b_firstok = true;
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption)
					+ "(" + String.valueOf(current_index) + ")" + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Fills arr_index with 4 distinct indices in 0..arrLength-1 that differ from iq, then
	 * overwrites one random slot with iq. The result is one correct choice and three distinct
	 * wrong ones. If arrLength is 5 or less the loop can never collect 4 values and never ends;
	 * with 5, iq must be one of the 5 values and be skipped.
	 */
	public void GetRandom(int iq, int arrLength) {
		// Rejection sampling: draws repeat until four distinct values are found. With arrLength 10
		// and iq 3, every draw of 3, or of a value already held, is discarded.
		ArrayList<Integer> picked = new ArrayList<Integer>();
		Random rgen = new Random();
		while (picked.size() < 4) {
			int randN = rgen.nextInt(arrLength);
			if (randN != iq && !picked.contains(randN)) {
				picked.add(randN);
			}
		}

		for (int i = 0; i < 4; i++) {
			arr_index[i] = picked.get(i);
		}

		// put the correct answer in a random button
		int rndCol = rgen.nextInt(4);
		arr_index[rndCol] = iq;
	}

	/**
	 * Picks maxItmCnt distinct flag indices by rejection sampling and copies each image with its
	 * name into the same slot, so arrImg[i] and arrText[i] always match. For level 0 this is 10 of
	 * the totalItmCnt flags. The loop runs until maxItmCnt distinct values are found, so maxItmCnt
	 * must not exceed totalItmCnt.
	 */
	private void GetRandomArray(int[] arrImg, String[] arrText) {
		ArrayList<Integer> picked = new ArrayList<Integer>();
		Random rgen = new Random();
		while (picked.size() < maxItmCnt) {
			int randN = rgen.nextInt(totalItmCnt);
			if (!picked.contains(randN)) {
				picked.add(randN);
			}
		}

		for (int i = 0; i < maxItmCnt; i++) {
			int s = picked.get(i);
			arrImg[i] = image[s];
			arrText[i] = text[s];
		}

	}

	/**
	 * choice is the button position from 0 to 3. The answer is correct when that button holds the
	 * label for current_index.
	 */
	private void GetResult(int choice) {
		try {
			String rs = "";
			// arr_index[choice] is the arr_text index shown on that button; because flag and name
			// share a slot, it equals current_index only for the right name.
			if (current_index == arr_index[choice]) {
				// A correct press after a wrong one still advances but adds nothing to the score.
				if (b_firstok)
					q_true = q_true + 1;
				rs = getString(R.string.play_correctness) + String.valueOf(q_true) + "/"
						+ String.valueOf(maxItmCnt);
				
					// A new player replaces the previous one, which is released first. It is started
					// below, except on the last question, where it is started inside the end
					// branch and then again below.
					mpitem.release();
					mpitem = MediaPlayer.create(this, aud[0]);
				// Advancing only on a correct press keeps the same flag on screen after a wrong
				// answer, so the player can try again.
				current_index = current_index + 1;
				// Last question answered: the clock stops here so that TimeCounter-1 is the time
				// reported in the dialogs.
				if (current_index >= maxItmCnt) {
					timeTimer.cancel();
					mpitem.start();
					tvInfo.setText("");					
					// Passing requires strictly more than arr_ask_true[ilevel]. At level 1 (20
					// questions, threshold 18), a score of 19 passes and a score of 18 goes to
					// ResetGame.
					if (q_true >arr_ask_true[ilevel]){
						// Passes 11+ilevel and 1 to DatabaseHandler, for example 13 at level 2.
						databaseHandler.updateID(11+ilevel,1 );
						AlertDialog.Builder a = new AlertDialog.Builder(
								PlayGame.this);
						a.setTitle(getString(R.string.play_inf_pass));
						// ccc and sss are placeholders in the string resource, replaced with the
						// score and the seconds.
						a.setMessage(getString(R.string.play_inf_pass_content)
								.replace("ccc", String.valueOf(q_true)).replace("sss", String.valueOf((TimeCounter-1))));
						// Not cancelable, so the player must choose share or exit; both end the
						// activity.
						a.setCancelable(false);
						a.setPositiveButton(getString(R.string.play_share_cap),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										ShareRS();// chia se kt
										finish();
										Toast.makeText(getApplicationContext(),
												getString(R.string.play_share_content), Toast.LENGTH_SHORT)
												.show();
									}
								});
						a.setNegativeButton(getString(R.string.play_inf_exit),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										finish();
									}
								});
						a.show();
					}
					else {
						ResetGame();
					}
				} else {
					tvInfo.setText(getString(R.string.play_inf_exact));
					ShowItem();
				}
			} else {
				// Marks the wrong button red; ShowItem resets all four buttons to black when the
				// next flag appears.
				if (choice == 0)
					bt1.setTextColor(Color.RED);
				else if (choice == 1)
					bt2.setTextColor(Color.RED);
				else if (choice == 2)
					bt3.setTextColor(Color.RED);
				else
					bt4.setTextColor(Color.RED);
				b_firstok = false;
					mpitem.release();
					mpitem = MediaPlayer.create(this, aud[1]);
				tvInfo.setText(getString(R.string.play_incorrect));
				rs = getString(R.string.play_correctness) + String.valueOf(q_true) + "/"
						+ String.valueOf(maxItmCnt);
			}
				mpitem.start();
			tvResult.setText(rs);

		// clear the feedback text after a short delay
		feedbackTimer = new Timer();
		final Timer clearTimer = feedbackTimer;
		feedbackTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
							tvInfo.setText("");				
							clearTimer.cancel();							
					}
				});
			}
		}, TimeOKDur, TimeOKDur);

		} catch (Exception e) {
			Toast.makeText(getBaseContext(),
					getString(R.string.play_share_error) + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Shown after a round that was not passed. Continue reshuffles a new set of flags, zeroes the
	 * counters and starts a fresh timeTimer; the previous timer was cancelled in GetResult before
	 * this call, so only one clock ticks.
	 */
	private void ResetGame() {
		
        if( mInterstitialAd.isLoaded() ){
        	mInterstitialAd.show();
        }
		AlertDialog.Builder a = new AlertDialog.Builder(
				PlayGame.this);
		a.setTitle(getString(R.string.play_inf_complete));
		a.setMessage(getString(R.string.play_complete_ques)
				.replace("ccc", String.valueOf(q_true)+"/"+ String.valueOf(maxItmCnt)).replace("sss", String.valueOf((TimeCounter-1))));
		a.setCancelable(false);
		a.setPositiveButton(getString(R.string.play_share_cap),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ShareRS();// chia se kt
						finish();
						Toast.makeText(getApplicationContext(),
								getString(R.string.play_share_content), Toast.LENGTH_SHORT)
								.show();
					}
				});

		a.setNeutralButton(getString(R.string.play_continue_cap),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						GetRandomArray(arr_image, arr_text);
						TimeCounter = 0;
						current_index = 0;
						q_true = 0;
						ShowItem();
						tvResult.setText(getString(R.string.play_correctness) + "0/"
								+ String.valueOf(maxItmCnt));
						// Set time
						timeTimer = new Timer();
						timeTimer.scheduleAtFixedRate(new TimerTask() {

							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tvTgian.setText(getString(R.string.play_times)
												+ String.valueOf(TimeCounter) + "(s)");
										TimeCounter++;
									}
								});
							}
						}, 500, 1000);
						
					}
				});
		a.setNegativeButton(getString(R.string.play_inf_exit),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		a.show();
	}

	/**
	 * Renders the FrameLayoutpg view's drawing cache to a bitmap and writes it as a quality-100
	 * JPEG to flaggame.jpg in a bfq folder, on external storage when it is mounted and otherwise
	 * under the system root directory. A share chooser opens for that file only if compress
	 * reported success. The same file name is reused, so each share overwrites the previous
	 * picture.
	 */
	private void ShareRS() {
		// Share kt
		View v = findViewById(R.id.FrameLayoutpg);// id layout can share
		v.getRootView();
		File folder;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			folder = new File(Environment.getExternalStorageDirectory() + "/bfq");
		} else {
			folder = new File(Environment.getRootDirectory() + "/bfq");
		}
		if (!folder.exists()) {
			folder.mkdir();
		}
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		Bitmap bitmap = v.getDrawingCache();
		File imageFile = new File(folder + "/flaggame.jpg");
		boolean saved = false;
		try {
			// Any I/O failure is caught below and leaves saved false, so nothing is shared.
			imageFile.createNewFile();
			FileOutputStream oStream = new FileOutputStream(imageFile);
			try {
			saved = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight()).compress(Bitmap.CompressFormat.JPEG,
					100, oStream);
			if (!saved) {
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.inf_error_capture_screen)
								+ folder, Toast.LENGTH_SHORT).show();
			}
			} finally {
				// Closes the stream whether or not compress succeeded.
				oStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		v.destroyDrawingCache();
		if (saved) {
			File imagePath = new File(folder, "flaggame.jpg");
			Uri screenshotUri = Uri.fromFile(imagePath);
			Intent sharing = new Intent(Intent.ACTION_SEND);
			sharing.setType("image/jpeg");
			sharing.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			startActivity(Intent.createChooser(sharing,
					getString(R.string.inf_share_to)));

		}
	}

	/**
	 * onCreate calls this only after both imglevel and ilevel are set, since the badge lookup
	 * reads them.
	 */
	private void SetImage() {
			databaseHandler = new DatabaseHandler(
					PlayGame.this);
			imglevel.setImageResource(arr_imglevel[ilevel]);
	}

		/**
		 * Requests a new interstitial; it is called at startup and again after each interstitial
		 * is closed.
		 */
		void loadAd() {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}
}
