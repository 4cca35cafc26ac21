/*
 * Runs a four-choice quiz: each question shows one image and four buttons labelled from the
 * country string array. onCreate builds the pool of indices for the topic passed in the
 * "MySubject" bundle. ShuffleArray turns that pool into the parallel arrays arr_image and
 * arr_text, and ShowItem uses GetRandom to fill the buttons. GetResult scores the tap, plays a
 * sound, then either moves on or shows the correct-answer panel until btnext is pressed. After the
 * last item, ResetGame reshuffles and may show an interstitial ad. The banner ad is paused,
 * resumed and destroyed along with the activity.
 */
package com.talranor.mapquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class Learn extends Activity  implements TextToSpeech.OnInitListener  {

	TextView tvInfo;
	TextView tvResult;
	TextView tvThongbao;
	ImageView img;
	ImageButton imglang;
	Button bt1;
	Button bt2;
	Button bt3;
	Button bt4;
	Button btnext;
	LinearLayout layoutitem;
	LinearLayout layoutfalse;
	DatabaseHandler db;
	/**
	 * Set true by onInit whatever status the speech engine reports.
	 */
	boolean m_int=false;
	public MediaPlayer mpitem=new MediaPlayer();
	/**
	 * Entry 0 is played after a right answer, entry 1 after a wrong one.
	 */
	int[] aud={R.raw.zok, R.raw.zerror};
	/**
	 * Holds four positions into arr_text/arr_image, one for each of bt1 to bt4; exactly one slot
	 * equals current_index.
	 */
	int[] arr_index = new int[4];
	int iTopic;
	/**
	 * Position of the current question in the shuffled arrays; it runs from 0 to maxItmCnt-1 and
	 * then wraps through ResetGame.
	 */
	int current_index=0;
	/**
	 * Starts at 1 so the score shown after an answer counts that answer; q_true counts right
	 * answers.
	 */
	int q_total;
	int q_true; 
	int totalItmCnt;
	/**
	 * Pool size: the length of the chosen arr_item row, or text.length for topic 5.
	 */
	int maxItmCnt;
	int lang_val=0;
	
	private AdView mAdView;
	private Timer feedbackTimer;
	private InterstitialAd mInterstitialAd;
	
	String[] text;
	int[] arr_base;
	int [] arr_image;
	String [] arr_text;
	
	/**
	 * Entry k must show the same item as text[k]; ShuffleArray pairs the two arrays purely by
	 * index.
	 */
	int image[]= { 
			R.drawable.af,R.drawable.ax,R.drawable.al,R.drawable.ag,R.drawable.aq,R.drawable.an,R.drawable.ac,R.drawable.ao,R.drawable.av, R.drawable.ar,R.drawable.am,R.drawable.aa,R.drawable.as,R.drawable.au,R.drawable.aj,
			R.drawable.bf,R.drawable.ba,R.drawable.bg,R.drawable.bb,R.drawable.bo,R.drawable.be,R.drawable.bh,R.drawable.bn,R.drawable.bd,R.drawable.bt,R.drawable.bl,R.drawable.bk,R.drawable.bc,
			R.drawable.br,R.drawable.io,R.drawable.vi,R.drawable.bx,R.drawable.bu,R.drawable.uv,R.drawable.by,R.drawable.cb,R.drawable.cm,R.drawable.ca,R.drawable.cv,R.drawable.cj,R.drawable.ct,
			R.drawable.ck,R.drawable.co,R.drawable.cn,R.drawable.cg,R.drawable.cf,R.drawable.cw,R.drawable.cs,R.drawable.hr,R.drawable.cu,R.drawable.cc,R.drawable.cy,R.drawable.ez, R.drawable.cd,
			R.drawable.ci,R.drawable.ch,R.drawable.kt,R.drawable.da,R.drawable.dj,R.drawable.doz,R.drawable.dr,
			R.drawable.ec,R.drawable.eg,R.drawable.es,R.drawable.ek,R.drawable.er,R.drawable.en,R.drawable.et,
			R.drawable.fk,R.drawable.fo,R.drawable.fj,R.drawable.fi,R.drawable.fr,R.drawable.fp,
			R.drawable.gb,R.drawable.ga,R.drawable.gg,R.drawable.gm,R.drawable.gh,R.drawable.gr,R.drawable.gl,
			R.drawable.gj,R.drawable.gq,R.drawable.gt,R.drawable.gk,R.drawable.gv,R.drawable.pu,R.drawable.gy,
			R.drawable.gi,R.drawable.ha,R.drawable.ho,R.drawable.hk,R.drawable.hu,R.drawable.ic,R.drawable.in,
			R.drawable.id,R.drawable.ir,R.drawable.iz,R.drawable.ei,R.drawable.im,R.drawable.is,R.drawable.it,
			R.drawable.iv,R.drawable.jm,R.drawable.ja,R.drawable.je,R.drawable.jo,R.drawable.kz,R.drawable.ke,
			R.drawable.kr,R.drawable.kn,R.drawable.ks,R.drawable.kv,R.drawable.ku,R.drawable.kg,
			R.drawable.la,R.drawable.lg,R.drawable.le,R.drawable.lt,R.drawable.li,R.drawable.ly,R.drawable.ls,
			R.drawable.lh,R.drawable.lu,R.drawable.mc,R.drawable.mk,R.drawable.ma,R.drawable.mi,R.drawable.my,
			R.drawable.mv,R.drawable.ml,R.drawable.mt,R.drawable.rm,R.drawable.mr,R.drawable.mp,R.drawable.mx,
			R.drawable.fm,R.drawable.md,R.drawable.mn,R.drawable.mj,R.drawable.mh,R.drawable.mg,R.drawable.mo,
			R.drawable.mz,
			R.drawable.bm,
			R.drawable.wa,R.drawable.nr,R.drawable.np,R.drawable.nl,R.drawable.nc,R.drawable.nz,R.drawable.nu, 
			R.drawable.ng,R.drawable.ni,R.drawable.ne,R.drawable.nf,R.drawable.cq,R.drawable.no,R.drawable.mu,
			R.drawable.pk,R.drawable.ps,R.drawable.px,R.drawable.pm,R.drawable.pp,R.drawable.pa,R.drawable.pe,
			R.drawable.pc,R.drawable.pl,R.drawable.po,R.drawable.rq,R.drawable.rp,R.drawable.qa,R.drawable.ro,
			R.drawable.rs,R.drawable.rw,R.drawable.tb,R.drawable.sh,R.drawable.sc,R.drawable.st,R.drawable.rn,
			R.drawable.sb,R.drawable.vc,R.drawable.ws,R.drawable.sm,R.drawable.tp,R.drawable.sa,R.drawable.sg,
			R.drawable.ri,R.drawable.se,R.drawable.sl,R.drawable.sk,R.drawable.sn,R.drawable.lo,R.drawable.si,
			R.drawable.bp,R.drawable.so,R.drawable.sf,R.drawable.sx,R.drawable.od,R.drawable.sp,R.drawable.ce,
			R.drawable.su,R.drawable.ns,R.drawable.sv,R.drawable.wz,R.drawable.sw,R.drawable.sz,R.drawable.sy,
			R.drawable.tw,R.drawable.ti,R.drawable.tz,R.drawable.tt,R.drawable.to,R.drawable.tl,R.drawable.tn,
			R.drawable.ts,R.drawable.tu,R.drawable.tx,R.drawable.tk,R.drawable.tv,R.drawable.th,R.drawable.td,
			R.drawable.ug,R.drawable.up,R.drawable.ae,R.drawable.uk,R.drawable.us,R.drawable.uy,R.drawable.uz,
			   R.drawable.nh,
			R.drawable.vt,R.drawable.ve,R.drawable.vm,R.drawable.vq,R.drawable.wf,R.drawable.ym,R.drawable.za,
			R.drawable.zi};
	
	/**
	 * Rows 0 to 4 are the topics; each value is an index into both image and text, and each row
	 * must hold at least five entries for GetRandom to finish.
	 */
	int arr_item[][]={											
			//CHAU Á: 0
			{2,5,10,13,19,20,26,32,48,51,52,57,66,69,71,72,76,77,79,84,88,92,93,98,99,101,105,112,116,121,122,
			 123,125,131,137,138,139,148,157,167,168,172,173,183,187,192,193,199,205,206,216,223,225,230},
			 //CHAU AU: 1			
			{0,14,16,17,24,31,35,55,91,94,95,96,97,100,104,106,107,113,114,115,117,124,
			 128,129,141,144,147,110,158,159,161,170,171,185,191,111,200,207,208,209,211,217,220,224,228,232,235},
			 //CHAU MY: 2	
			{3,7,22,27,33,34,36,38,40,43,45,53,44,58,62,64,65,67,74,75,78,85,86,102,108,
			 118,119,120,126,127,130,133,134,142,143,145,152,153,174,176,184,186,188,189,195,196,198,201,204,210,212,215,222,236,237},
			 //CHAU PHI: 3	
			{6,8,9,11,15,18,21,23,25,28,30,37,39,42,47,49,50,54,59,60,61,63,68,80,81,83,87,89,90,
			 103,135,140,151,162,164,165,169,178,179,180,181,175,190,177,202,218,221,226,227,231,233},
			 //CHAU DAI DUONG: 4
			{12,70,73,82,109,132,136,149,150,163,182,4,194,214,219,229,160,146}
			};
	
	/**
	 * Delay in milliseconds before the right/wrong message in tvInfo is cleared.
	 */
	int TimeOKDur=2000;
	
	@Override
    public void onCreate(Bundle state) {
        super.onCreate(state);  
        // Any exception during setup is caught and dropped with no message, and the steps after
        // the failing one do not run.
        try
        {
        	//xu ly hien thi man hinh
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // This flag and the title removal above must be set before setContentView.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            //gan layout
            setContentView(R.layout.learn);

            // Load Ad
    		mAdView = findViewById(R.id.adView);
    		mAdView.setAdListener(new ToastAdListener(this));
    		mAdView.loadAd(new AdRequest.Builder().build());
    		
    		//nhan chuyen muc
    		Bundle myBundle = getIntent().getBundleExtra("MySubject");
	        // 0 to 4 select a row of arr_item; 5 means every entry of text.
	        iTopic=myBundle.getInt("topic");
	        
	        //Khai bao nguon dulieu
	        text = getResources().getStringArray(R.array.country);
	        
	        //Gan bien giao dien
	        layoutitem=findViewById(R.id.LinearLayoutHoi);
	        layoutfalse=findViewById(R.id.LinearLayoutSai);
	        img=findViewById(R.id.imgflag);
			bt1=findViewById(R.id.bt1);
			bt2=findViewById(R.id.bt2);
			bt3=findViewById(R.id.bt3);
			bt4=findViewById(R.id.bt4);
			btnext=findViewById(R.id.btnext);
			
			tvResult=findViewById(R.id.txtkq);
			tvInfo=findViewById(R.id.txtinfo);
			tvThongbao=findViewById(R.id.txtThongbao);
			tvThongbao.setText("");
			tvResult.setText(getString(R.string.learn_correctness) + " ?");
			tvInfo.setText("");
			// With q_total at 1, a right first answer displays "1/1".
			q_total=1;
			totalItmCnt=image.length;
			if (iTopic==5) {
				// Topic 5 uses every index of text, so image must have at least text.length
				// entries.
				maxItmCnt = text.length;
				arr_base = new int[maxItmCnt];
				arr_text = new String[maxItmCnt];
				arr_image = new int[maxItmCnt];
				for (int i = 0 ; i < arr_text.length ; i++) {
					arr_base[i] = i;
				}
			}
			else {
				maxItmCnt = arr_item[iTopic].length;
				arr_base = new int[maxItmCnt];
				arr_text = new String[maxItmCnt];
				arr_image = new int[maxItmCnt];
				for (int i = 0 ; i < maxItmCnt ; i++) {
					arr_base[i] = arr_item[iTopic][i];
				}
			}
			// ShuffleArray has to run before ShowItem, because it is what fills arr_image and
			// arr_text.
			ShuffleArray();
			ShowItem();
			
			bt1.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v){
					GetResult(0);
				}
			});
			bt2.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v){
					GetResult(1);
				}
			});
			bt3.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v){
					GetResult(2);
				}
			});
			bt4.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v){
					GetResult(3);
				}
			});
			btnext.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v){
					layoutitem.setVisibility(View.VISIBLE);
					layoutfalse.setVisibility(View.INVISIBLE);
					// Reached only after a wrong answer, because GetResult does not advance
					// current_index in that case; past the last item, the pool is reshuffled and
					// restarted from 0.
					current_index++;
					if(current_index>=maxItmCnt)
					{
		        		ResetGame();
					}
					ShowItem();
				}
			});
			
			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdListener(new ToastAdListener(this));
			mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_in));
			// This replaces the ToastAdListener set two lines above; each closed interstitial
			// starts loading the next one, so one is ready for the next back press or ResetGame.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
		    	public void onAdClosed() {
		    		loadAd();
		    	}
			});
			loadAd();
	        }catch (Exception e){
	        	
	        }
    }
	@Override
	public void onInit(int status) {
		m_int=true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Volume keys move the music stream, which MediaPlayer uses by default, and returning true
	    // consumes the key.
	    if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
	    {
	        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    	mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
	        return true;
	    }
	    else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	        AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	    	mgr.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
	        return true;
	    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// The interstitial is shown only if one has finished loading; the activity finishes
	    	// either way, and the key still goes on to super.
	    	if (mInterstitialAd.isLoaded()) {
	    	      mInterstitialAd.show();
	    	    }
	    	finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onDestroy() {
	    // Frees the MediaPlayer that GetResult created last.
	    mpitem.release();
	    mAdView.destroy();
	    super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		mAdView.pause();
	    super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
	}
	
	public void ShowItem()
	{
		try
		{
			// The correct answer is at current_index; GetRandom puts it in one of the four slots
			// of arr_index.
			GetRandom(current_index,maxItmCnt);
			// The image always belongs to current_index; the matching label sits on whichever
			// button GetRandom chose.
			img.setImageResource(arr_image[current_index]);
			bt1.setText(arr_text[arr_index[0]]);
			bt2.setText(arr_text[arr_index[1]]);
			bt3.setText(arr_text[arr_index[2]]);
			bt4.setText(arr_text[arr_index[3]]);				
		}
		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + "("+ String.valueOf(current_index) +")" + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Picks four distinct indices below length, all different from value, then overwrites one
	 * random slot with value. length must be at least 5, because fewer than four other indices
	 * would keep the while loop spinning. Example: value 7, picks [3,12,0,9], n=2 gives arr_index
	 * [3,12,7,9].
	 */
	public void GetRandom(int value,int length)
	{
		int[] res= new int[4];
		//khoi tao mang
		ArrayList<Integer> mlist = new ArrayList<Integer>();
		Random generator = new Random();
		
		//Tao so ngau nhien khac bang gia tri can tim va khong giong nhau
		while (mlist.size() < res.length) {
			int randomNumber = generator.nextInt(length);
			if (randomNumber != value && !mlist.contains(randomNumber)) {
				mlist.add(randomNumber);				
			}
		}
		//Chuyen mang ve con tro (Integer)
		for (int i = 0; i < res.length; i++) {
			res[i]=mlist.get(i);
			
		}
		//Dat so dung xen ke voi 3 so tra loi
		int n=generator.nextInt(res.length);
		res[n]=value;
		for (int i = 0; i < res.length; i++) {
			arr_index[i]=res[i];
		}
	}
	
	/**
	 * Shuffles arr_base in place, then copies the matching image ids and texts so that
	 * arr_image[i] and arr_text[i] always describe the same item.
	 */
	private void ShuffleArray()
	{
		Random rand = new Random();
		int t, m_rand;
		for  (int i = maxItmCnt-1; i > 0; i--)
		{
			// Taking m_rand from 0 to i inclusive (a Fisher-Yates shuffle) makes every order
			// equally likely; for i=2, the slot swapped with position 2 is 0, 1 or 2.
			m_rand= rand.nextInt(i + 1);
			t = arr_base[i];
			arr_base[i] = arr_base[m_rand];
			arr_base[m_rand] = t;
		}
		for  (int i = 0; i < maxItmCnt; i++)
		{
			int k=arr_base[i];
			arr_image[i] = image[k];
			arr_text[i] = text[k];
		}
	}
	
	private void GetResult(int choice)
    {
		try
		{
			// The answer is right when the tapped slot holds current_index, the one position that
			// GetRandom forced in.
			if (current_index == arr_index[choice]) //true
			{
				q_true++;
	        	tvInfo.setText(getString(R.string.learn_inf_correct));
	        	// A new MediaPlayer is created on each answer after the previous one is released;
	        	// the last one is released in onDestroy.
	        	mpitem.release();
	        	mpitem = MediaPlayer.create(this, aud[0]);
	        	//xu ly cau hoi da gap
	        	current_index++;
	        	// After the last item, the game reshuffles and shows the first question of the new
	        	// order straight away.
	        	if (current_index>=maxItmCnt)
	        	{
	        		mpitem.start();
	        		tvInfo.setText("");
	        		ResetGame();
	        		ShowItem();
	        	}
	        	else
	        	{
	        		ShowItem();
	        	}
			}
	        else // false
	        {
	        	// After a wrong answer the question panel is hidden and the correct text is shown;
	        	// current_index stays put until btnext is pressed.
	        	tvInfo.setText("");
	        	mpitem.release();
	        	mpitem = MediaPlayer.create(this, aud[1]);
	        	layoutitem.setVisibility(View.INVISIBLE);
	        	layoutfalse.setVisibility(View.VISIBLE);
	        	tvThongbao.setText(getString(R.string.learn_answer_is) + arr_text[current_index]);
	        }
			mpitem.start();
	        //Hien thi ket qua cau hoi
	        String smsg=getString(R.string.learn_correctness) + String.valueOf(q_true) +"/"+ String.valueOf(q_total);
			tvResult.setText(smsg);
	        q_total++;
			// The timer fires after TimeOKDur ms and cancels itself on that first run, so it
			// clears tvInfo once even though it is scheduled at a fixed rate; clearTimer keeps a
			// handle to this timer even after feedbackTimer is reassigned on a later answer.
			feedbackTimer = new Timer();
			final Timer clearTimer = feedbackTimer;
			feedbackTimer.scheduleAtFixedRate(new TimerTask() {
			   public void run() 
			   {
					
					// TimerTask runs on the timer's own thread, so the view update is posted to
					// the UI thread.
					runOnUiThread(new Runnable() {
	                	   @Override 
	                	   public void run() {
	                		   tvInfo.setText("");
	                		   clearTimer.cancel();
	                	   }
					});
				}
			}, TimeOKDur, TimeOKDur);	
		}
		catch (Exception e)
		{
			Toast.makeText(getBaseContext(), getString(R.string.inf_error_caption) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
    }
	
	/**
	 * Callers must call ShowItem afterwards; this method only reorders the pool and rewinds to
	 * index 0.
	 */
	private void ResetGame() {
		ShuffleArray();
		current_index=0;
		if (mInterstitialAd.isLoaded()) {
	      mInterstitialAd.show();
	    }
	}
	
	
	
	/**
	 * Saves the FrameLayoutpg view as flaggame.jpg in a "bfq" folder, on external storage when it
	 * is mounted and under the system root directory otherwise, then offers it through a share
	 * chooser.
	 */
	private void ShareRS() {
		View content=findViewById(R.id.FrameLayoutpg);
		content.getRootView();
		File flsave;
		boolean saved;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) { 
		    flsave = new File(Environment.getExternalStorageDirectory() + "/bfq");
		} else {
		    flsave = new File(Environment.getRootDirectory() + "/bfq");
		}
		if (!flsave.exists()) {
			flsave.mkdir();
		}
		// The drawing cache supplies the view's bitmap; it is destroyed once the file has been
		// written.
		content.setDrawingCacheEnabled(true);
		  content.buildDrawingCache(true);
		  Bitmap b = content.getDrawingCache();
		  saved = false;
		  File file = new File(flsave+"/flaggame.jpg");
		  FileOutputStream fos = null; 
		  try { 
				file.createNewFile();
		     fos = new FileOutputStream(file);
		     try {
			 // The cached bitmap is copied before compression, and the JPEG is written at quality
			 // 100.
			 Bitmap x = Bitmap.createBitmap(b, 0, 0, b.getWidth(),b.getHeight());
		     saved = x.compress(Bitmap.CompressFormat.JPEG, 100, fos); 
		     if (saved == false) {
					Toast toast=Toast.makeText(getApplicationContext(),getString(R.string.inf_error_capture_screen)+flsave+"", Toast.LENGTH_SHORT);
					toast.show();
			}
		     } finally {
		     fos.close();
		     }
		  } catch (Exception e) { 
		     e.printStackTrace();
		  }
		  content.destroyDrawingCache();
		  // The chooser opens only when compression reported success; a failed save shows a toast
		  // or logs the exception.
		  if (saved)
		  {
			    Uri uri = Uri.fromFile(new File(flsave, "flaggame.jpg"));
			    
			    Intent intent = new Intent(Intent.ACTION_SEND);
			    intent.setType("image/jpeg");
			    intent.putExtra(Intent.EXTRA_STREAM, uri);
			    startActivity(Intent.createChooser(intent, getString(R.string.inf_share_to)));
		  }
	}
	
	void loadAd(){
		// Each call builds a fresh request; the interstitial can be shown only after that load
		// completes.
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
