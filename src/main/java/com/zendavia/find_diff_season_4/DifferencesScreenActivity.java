/*
 * Runs one spot-the-difference level at a time. The coordinates CSV asset is parsed into
 * difference rectangles for each image, the chosen image pair is decoded into a top view and a
 * bottom view, and taps on either view are mapped back into bitmap pixels and tested against those
 * rectangles. A hit adds 20 points and is mirrored into the other view; a miss costs 5 points and
 * pushes the timer forward. A background thread wakes every 20 ms and posts a tick to the main
 * thread, which advances the progress bar, drives the zoom and star animations, and closes a
 * dialog once its button flag reaches 1. When progress reaches its maximum, the tick opens the
 * hints dialog if differences remain or the results dialog if all were found, and the dialogs'
 * buttons restart, advance or leave. The inner views read and write the activity's fields
 * directly, so loadImages must create all three views before any draw, and finish hands the star
 * list and total score back to the caller.
 */
package com.zendavia.find_diff_season_4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.StringTokenizer;

public class DifferencesScreenActivity extends Activity {

	/**
	 * Asset read once in onCreate; its first line carries the image count and each later line
	 * describes one image pair with its difference rectangles.
	 */
	private static final String COORD_FILE = "cityscapes_coordinates.csv";  
	
     private static final int MAX_NUMBER_OF_STARS = 5;

    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; every play call is skipped until isSoundPoolLoaded is
     * set.
     */
    private int successSound, failSound, clickSound,pageSound;
    /**
     * Decoded image pair for the current level; each view later replaces its bitmap with a copy
     * scaled to the view, and RecycleBitmapMemory frees and nulls both.
     */
    private Bitmap mLoadedBitmapTop, mLoadedBitmapBottom;
    private Bitmap getHintsIconBitmap,fireworks_star, wrongSelection_Cross;
    private FrameLayout topLayout, bottomLayout, resultsLayout, hintsDialog_Layout, resultsDialog_Layout;
    private BottomView botView;
    private ResultsView resultsView;
    private TopView topView;
    public Point wrongSelectionPoints;
    /**
     * levelScore is the running score, totalDifferencesFound is refreshed from the found list on
     * each top or bottom draw, totalXYPairs is the rectangle count of the level, and
     * numberOfImages comes from the CSV header.
     */
    private int levelScore,totalDifferencesFound,totalHintsAvailable,totalXYPairs,numberOfImages;
    public boolean bShowResults,isShowHints = false, bSpeakerMute;
    /**
     * True from the moment TopView asks ResultsView to redraw until that redraw finishes; while it
     * is set, the tick will not close a dialog through its third button.
     */
    private boolean bUpdatingResults;
    public int savedHighestScore = 0, prevScore, scoreKey;
    /**
     * Button flags for the two dialogs: a tap sets a flag to 3, each dialog redraw lowers it by
     * one while it is above 1, and the tick closes the dialog only once it reads 1, so the button
     * outline is drawn before the dialog goes away.
     */
    private int currentLevelSelected,hintsDialog_button1_Clicked,hintsDialog_button2_Clicked,hintsDialog_button3_Clicked,
    resultsDialog_button1_Clicked,resultsDialog_button2_Clicked,resultsDialog_button3_Clicked,toalAccumulativeScore,
    previous_levelScore;
    /**
     * The ad flag is set by the listener when an interstitial has finished loading and cleared
     * when one is shown; bLevelClicked switches the results strip from the level banner to the
     * score display.
     */
    private boolean googleIntersitialAdLoaded, loadNextIntersitialAd, bLevelClicked;
    /**
     * bcurrentLevelCompleted makes both images ignore taps once ResultsView sees every difference
     * counted as found.
     */
    public boolean bcurrentLevelCompleted, showingHints;
    private InterstitialAd interstitialAdGoogle;
  
    /**
     * One entry per CSV data line, indexed by image number; currentImageNumber selects the entry
     * used for hit tests and hints.
     */
    private ArrayList <ImageCoordinates> imageCoordinates;
    /**
     * Returned to the caller: index 0 holds the starting level, index 1 the last image completed,
     * and each completed level appends its score after them.
     */
    private ArrayList <Integer> starvalues;
    private String timeElapsed;
    /**
     * Tick count for one star animation; a view whose fireworks_duration equals this value draws
     * no star.
     */
    private static final int FIREWORKS_DURATION = 80;
    /**
     * Keeps a second dialog from opening: it is set before either dialog is shown and cleared in
     * each dialog's dismiss listener.
     */
    private boolean bdialogIsInProgress;
    
    AdRequest adRequestGoogle, adRequestGoogleBanner;
    private HintsDialogView hintsDiag;
    private ResultsDialogView resDiag;
    private boolean bXtraLargeScreenDetected;
    Context context_new;
    /**
     * Read by the timer thread and written on the main thread, hence volatile; clearing it lets
     * the loop end after its current 20 ms sleep.
     */
    protected volatile boolean bKeepThreadRunning; 
    private  int currentImageNumber;
    private ProgressBar progressBar;
    /**
     * progressStatus counts ticks toward progressBarMax; reaching the maximum ends the time for
     * the level.
     */
    private int progressStatus = 0,progressBarMax;
    /**
     * Counts ticks of about 20 ms each; the results time turns it into seconds by multiplying by 2
     * and dividing by 100.
     */
    private int timeElapsedInmSec;
    /**
     * Created on the main thread, so runnables posted from the timer thread run there.
     */
    private Handler handler = new Handler();
    public boolean isGetMoreTime = false;
    private Thread backgroundThread;
    boolean isPressed = false;
    private Dialog dialog_results,dialog_hints;
	/**
	 * Amount added to progressStatus on each tick; every reset in this activity sets it back to 1.
	 */
	protected int stepSize;
	public Integer[] intarray;
	
     /**
      * Set by the load-complete callback as soon as any one sample finishes, whatever its status;
      * every play call checks it first.
      */
     boolean isSoundPoolLoaded = false;
     
     float volume;

     /**
      * A wrong tap's red cross is drawn for this many frames, 50 ms apart, losing 40 alpha each
      * time.
      */
     private static final int WRONG_CLICK_FADE_INTERVAL = 6;
     
	/**
	 * Builds what the level needs in a fixed order: layout and ads, the two dialogs with their
	 * dismiss handling, sounds, the CSV data, and finally the first level through
	 * startProgressBar. That call also starts the timer thread, so onResume later finds a thread
	 * already running and does not start another.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_differences_screen);
		progressBar = findViewById(R.id.progressBar1);

		getScreenResolution();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        context_new = this;

        // The interstitial is requested again in onResume and in showInterstitialAd;
        // GoogleAdListener records when one is ready.
        interstitialAdGoogle = new InterstitialAd(this);
        interstitialAdGoogle.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adRequestGoogle = new AdRequest.Builder().build();
        interstitialAdGoogle.setAdListener(new GoogleAdListener());
        
		// The banner reuses the same request object as the interstitial.
		AdView adView = this.findViewById(R.id.adView_Rooms);
		adView.loadAd(adRequestGoogle);
		
		topLayout = findViewById(R.id.frameLayout1);
		bottomLayout = findViewById(R.id.frameLayout2);
		resultsLayout = findViewById(R.id.resultsLayout);

        // Neither the back key nor an outside tap cancels it, so it closes only when the tick
        // calls dismiss after a results button flag reaches 1.
        dialog_results = new Dialog(this, R.style.DialogFromUpToMid);
        dialog_results.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_results.setContentView(R.layout.results_dialog);
        dialog_results.setCanceledOnTouchOutside(false);
        dialog_results.setCancelable(false);
        // Runs after every close: it offers an interstitial, allows the next dialog, frees the
        // dialog view and its bitmap, and leaves the activity when the third button was chosen.
        dialog_results.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            	showInterstitialAd();
            	bdialogIsInProgress = false;
            	
            	hideResultsDialog();
            	
            	// Cleared here because the tick leaves this flag at 1 when it closes the dialog.
            	if (resultsDialog_button3_Clicked == 1 )
            	{
            		resultsDialog_button3_Clicked = 0;
            		clearlayoutsAndFinish();
            	}            
            }
        });

   		getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
           
        resultsDialog_Layout = dialog_results.findViewById(R.id.frameLayoutResultsDialog);
        // Same non-cancelable setup as the results dialog; it opens on timeout with differences
        // left, or when the back key is pressed.
        dialog_hints= new Dialog(this, R.style.DialogFromUpToMid);
        dialog_hints.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_hints.setContentView(R.layout.custom_dialog);
        dialog_hints.setCanceledOnTouchOutside(false);
        dialog_hints.setCancelable(false);
        dialog_hints.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            	showInterstitialAd();
            	bdialogIsInProgress = false;
            	
            	hideHintsDialog();
            	
            	if (hintsDialog_button3_Clicked == 1 )
            	{
            		hintsDialog_button3_Clicked = 0;
            		clearlayoutsAndFinish();
            	}            
            }
        });
        
		getWindow ().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Installing dialog box
        hintsDialog_Layout = dialog_hints.findViewById(R.id.frameLayoutHintsDialog);
		
		imageCoordinates = new ArrayList<ImageCoordinates>();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Allows up to 10 simultaneous streams on the music stream, whose volume keys this
		// activity now controls.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	    
		// ... now when SoundPool is created we have to wait for callback which informs us that
		// loading is complete.
	    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				isSoundPoolLoaded = true;
				
			}
	    });
	    // load returns ids at once, but the files decode asynchronously; the listener above
	    // signals when they are ready.
	    successSound = soundPool.load(this, R.raw.success, 1);
	    failSound = soundPool.load(this, R.raw.fail, 1);
	    clickSound = soundPool.load(this, R.raw.button_clicked, 1);
	    pageSound = soundPool.load(this, R.raw.page_flip, 1);

		 // Both extras default to 0 when absent, so a missing level number starts at the first
		 // image.
		 currentLevelSelected =  getIntent().getIntExtra("LevelNumber", 0);
		 toalAccumulativeScore =  getIntent().getIntExtra("TotalScrore", 0);
	         readCoordinatesFromCSV(this);
	        
	        stepSize = 1;
	        
	        // Saving star information in a list
	        starvalues = new ArrayList<Integer>();
	        // Two entries are added so that index 1 can later be overwritten with set(1, ...) when
	        // a level finishes.
	        starvalues.add(currentLevelSelected);
	        starvalues.add(currentLevelSelected);
		        
	        	        
	        startProgressBar(currentLevelSelected);
	        
			bXtraLargeScreenDetected = false;
		   Configuration config = getResources().getConfiguration();
		   
		   // Extra-large screens get a shorter logical height in ResultsView, so its text is drawn
		   // taller there.
		   if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			  bXtraLargeScreenDetected = true;
		   }
	
	}
	
	/**
	 * Shows a ready interstitial and clears the ready flag, so the next one must load first; if
	 * none is ready it only requests one, which a later call can show.
	 */
	protected void showInterstitialAd ()
	{
		loadNextIntersitialAd = true;
		
		if ( googleIntersitialAdLoaded )
		{
		    googleIntersitialAdLoaded = false;
		    interstitialAdGoogle.show();
		}
		else
		{
			interstitialAdGoogle.loadAd(adRequestGoogle);
		}		
	}
	
	/**
	 * Keeps only the framework's default state; nothing about the level is saved, so a recreated
	 * activity starts again from the intent extras.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
	    super.onSaveInstanceState(savedInstanceState);
	}
	
    /**
     * onPause nulls the thread, so resuming after a pause starts a fresh timer loop; on the first
     * resume the thread from onCreate is still set and no second loop starts. An interstitial load
     * is requested on every resume.
     */
    @Override
    protected void onResume() {

        super.onResume();
        
        if (backgroundThread == null) {
        	bKeepThreadRunning = true;
        	startBackgroundThread();
        }   
        
		interstitialAdGoogle.loadAd(adRequestGoogle);
    }
	
    /**
     * Tears down the current level: it blocks the calling thread for 100 ms, removes the three
     * views, zeroes the counters and progress, frees the bitmaps and drops the view references.
     * The tick checks topView and botView for null, so it keeps running between this call and the
     * next loadImages, which must follow before those views are used again.
     */
    private void clearlayouts ()
    {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	    topLayout.removeAllViews();
	    bottomLayout.removeAllViews();
	    resultsLayout.removeAllViews();

        totalDifferencesFound = 0;
        totalXYPairs = 0;
        
        progressStatus = 0;
        
        bcurrentLevelCompleted = false;

        // Also frees the star, the cross and the hint icon; the TopView and ResultsView
        // constructors decode them again in loadImages.
        RecycleBitmapMemory ();
		
        // We have finished with the ResultsView, TopView and BottomView. Release them.
        resultsView = null;
        topView = null;
        botView = null;
    }
    
    /**
     * Exit path from both dialogs' third button: tear down, release the sounds, then finish, which
     * returns the results.
     */
    private void clearlayoutsAndFinish ()
    {
    	clearlayouts ();
    	
		soundPool.release();
		
		finish ();
    }
    
    /**
     * Recycles and nulls each bitmap that is set; the null checks make a second call harmless, as
     * when finish runs right after clearlayouts.
     */
    public void RecycleBitmapMemory ()
    {
        // Recycle Bitmap objects in order release memory.
        if (mLoadedBitmapTop != null) {
        	mLoadedBitmapTop.recycle();
        	mLoadedBitmapTop = null;
        }
        
        if (mLoadedBitmapBottom != null) {
        	mLoadedBitmapBottom.recycle();
        	mLoadedBitmapBottom = null;
        }
        
        if (getHintsIconBitmap != null) {
        	getHintsIconBitmap.recycle();
        	getHintsIconBitmap = null;
        }
        
        if (fireworks_star != null) {
        	fireworks_star.recycle();
        	fireworks_star = null;
        }
        
        if (wrongSelection_Cross != null) {
        	wrongSelection_Cross.recycle();
        	wrongSelection_Cross = null;
        }
    }
      
    /**
     * Every finish sets RESULT_OK with starvalues and the running total before the activity
     * closes, whichever path led here.
     */
    @Override
    public void finish() {

    	// Passing values back to the calling activity
        Intent returnIntent = new Intent();
        returnIntent.putIntegerArrayListExtra("star_results_array", starvalues);
        returnIntent.putExtra("TotalScrore", toalAccumulativeScore);
        setResult(RESULT_OK, returnIntent);

        RecycleBitmapMemory ();

    	super.finish();
    }

    
    /**
     * Frees the sound pool when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
		soundPool.release();
    }

    /**
     * Stops the timer: clearing the flag and then waiting 100 ms gives the loop, which sleeps 20
     * ms per pass, time to see it and exit, and interrupt wakes it if it is still sleeping.
     * Nulling the reference lets onResume start a new one.
     */
    @Override
    protected void onPause() {
            super.onPause();
            
            bKeepThreadRunning = false;
            
    		try {
    			Thread.sleep(100);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}

            if (backgroundThread != null) {
                    backgroundThread.interrupt();
                    backgroundThread = null;
            }        
    }
    
	 /**
	  * Back never leaves directly: it opens the hints dialog unless a dialog is already open, and
	  * the key is consumed either way; other keys go to the framework.
	  */
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {

	        boolean ret = true;

	        if (keyCode == KeyEvent.KEYCODE_BACK){	        	  
            	if (!bdialogIsInProgress) {
        			bdialogIsInProgress = true;
        			showHintsDialog();
            	}
	        }
	        else
	          	ret = super.onKeyDown(keyCode, event);

	        return ret;
	    }
	
	private void getScreenResolution ()
    {
    }
    
    /**
     * Parses the asset into imageCoordinates. The second token of the first line sets
     * numberOfImages, and the loop, whose bound is read again on each pass, then reads that many
     * data lines.
     */
    private void readCoordinatesFromCSV(Context context) {
    	
        String csvLine; 
        
        numberOfImages = 0;
        
        
        // Reading the coordinates CSV file from the assets
        AssetManager assetManager = context.getAssets();
        InputStream csvStream = null;
		try {
			csvStream = assetManager.open(COORD_FILE);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        BufferedReader br = new BufferedReader(new InputStreamReader(csvStream));

        // Read the CSV file here
        try {
        	
        	csvLine = br.readLine();
            // With a header whose second token is 3, a runs from 0 to 3: pass 0 reads the header
            // and passes 1 to 3 read the three image lines.
            for(int a=0;a<=numberOfImages;a++){
              
            	StringTokenizer st = new StringTokenizer(csvLine, ",");

            	// The first line holds the number of images
            	if(a!=0){
            		       		
            		String topFileName, bottomFileName;
            		topFileName = st.nextToken();  
            		bottomFileName = st.nextToken();            		
                    // The third to fifth tokens are the rectangle count and the two display sizes;
                    // the rectangles follow in groups of four.
                    ImageCoordinates imgCoordinate = new  ImageCoordinates(topFileName, bottomFileName, Integer.parseInt(st.nextToken()), // NumberofPairs
                    											Integer.parseInt(st.nextToken()), // Display Resolution X
                    											Integer.parseInt(st.nextToken()));  // Display Resolution Y
                    
                    for (int i =0; i<imgCoordinate.numberOfXYPairs; i++) {
                        String temp_pointX1, temp_pointY1, temp_pointX2, temp_pointY2;
                        temp_pointX1 = st.nextToken();
                        temp_pointY1 = st.nextToken();
                        temp_pointX2 = st.nextToken();
                        temp_pointY2 = st.nextToken();
                        // Each group is wrapped by one character on each side, so the first
                        // character of X1 and the last of Y2 are dropped before parsing; the
                        // tokens (10, 20, 60, 70) become left 10, top 20, right 60, bottom 70.
                        imgCoordinate.addPoint(Integer.parseInt(temp_pointX1.substring(1)), 
                        		Integer.parseInt(temp_pointY1), 
                        		Integer.parseInt(temp_pointX2), 
                        		Integer.parseInt(temp_pointY2.substring(0, temp_pointY2.length()-1)));
                    }
                    imageCoordinates.add(imgCoordinate);
                    
            	}else{
            		st.nextToken();
                    numberOfImages = Integer.parseInt(st.nextToken());
            	}
                csvLine = br.readLine();
            }
            br.close();
        }catch(IOException e){
            e.printStackTrace();
        }
    }
    
    /**
     * One image pair: the two drawable names and the difference rectangles in the original
     * bitmap's pixel coordinates, kept in CSV order until a hint shuffles them.
     */
    private class ImageCoordinates
    {
    	private int displayMax_X, displayMax_Y;
    	private int numberOfXYPairs;
    	private String fileNameTop,fileNameBottom;
    	ArrayList<RectF> pointsArray ;
        
        public ImageCoordinates(String fileTop, String fileBot, int numberXYPairs, int dispMax_X, int dispMax_Y) {
               	
        	fileNameTop = fileTop;
        	fileNameBottom = fileBot;
        	numberOfXYPairs = numberXYPairs;
        	displayMax_X = dispMax_X;
        	displayMax_Y = dispMax_Y;
        	
        	pointsArray = new ArrayList<RectF>();
        	pointsArray.clear();
        	
        }

        protected void addPoint(int X1, int Y1, int X2, int Y2)
        {
            pointsArray.add(new RectF(X1, Y1,X2,Y2));
        }
}

    public long startTime;

    /**
     * Adds the level score to the running total and keeps it in previous_levelScore so that a
     * replay can take it back, then fills the dialog with a fresh view and shows it.
     */
    private void showResultsDialog ()
    {
        if(isSoundPoolLoaded) soundPool.play(pageSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
        
    	toalAccumulativeScore = toalAccumulativeScore + levelScore;
	    previous_levelScore = levelScore;
    	        
        resDiag = new ResultsDialogView(this);
        resultsDialog_Layout.addView(resDiag);
        dialog_results.show();
       
    }
    
	/**
	 * Called from the dismiss listener: removes the dialog view and frees its background bitmap; a
	 * new ResultsDialogView is built on the next show.
	 */
	private void hideResultsDialog ()
	{
		resultsDialog_Layout.removeAllViews();
		
		if (resDiag.mResultsDialogBitmap != null) {
			resDiag.mResultsDialogBitmap.recycle();
	        }
		
		resDiag.mResultsDialogBitmap = null;
		
		resDiag = null;
	}

    /**
     * Callers set bdialogIsInProgress before calling, so neither the tick nor the back key opens a
     * second dialog on top.
     */
    private void showHintsDialog ()
    {
        if(isSoundPoolLoaded) soundPool.play(pageSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
        
        hintsDiag = new HintsDialogView(this);
		hintsDialog_Layout.addView(hintsDiag);
		
		dialog_hints.show();
    }
    
    	
	/**
	 * Called from the hints dismiss listener; frees the view's background bitmap, and the next
	 * show builds a new view.
	 */
	private void hideHintsDialog ()
	{
		
		hintsDialog_Layout.removeAllViews();
		
		if (hintsDiag.mHintsDialogBitmap != null) {
			hintsDiag.mHintsDialogBitmap.recycle();
	        }
		
		hintsDiag.mHintsDialogBitmap = null;
		
		hintsDiag = null;
	}
    
    /**
     * Resets the state of the level and builds it for one image index: drawables are looked up in
     * this package by the names from the CSV and decoded at full size, and the three views are
     * created before being added. All three must exist before drawing starts, because TopView's
     * draw calls resultsView and BottomView's draw reads topView's hints.
     */
    private void loadImages(int imageNumber) {
    	
        totalDifferencesFound = 0;
        levelScore=0;
        bcurrentLevelCompleted = false;
        // The target count for the level, compared with totalDifferencesFound by ResultsView and
        // by the tick.
        totalXYPairs = imageCoordinates.get(imageNumber).numberOfXYPairs;
        showingHints = false;
        bdialogIsInProgress = false;
        timeElapsedInmSec = 0;
        
        String filenameTop = imageCoordinates.get(imageNumber).fileNameTop;
        String filenameBot = imageCoordinates.get(imageNumber).fileNameBottom;
        
        Resources res = getResources();
        int drawableIdTop = res.getIdentifier(filenameTop,"drawable","com.zendavia.find_diff_season_4");
        int drawableIdBot = res.getIdentifier(filenameBot,"drawable","com.zendavia.find_diff_season_4");
        
        // Decoded before the views are created, because the TopView and BottomView constructors
        // read the sizes of these bitmaps.
        mLoadedBitmapTop  = BitmapFactory.decodeResource(getResources(), drawableIdTop);
        mLoadedBitmapBottom  = BitmapFactory.decodeResource(getResources(), drawableIdBot);

        // Creating new objects for ResultsView, TopView and BottomView
        resultsView = new ResultsView(this);
        topView = new TopView(this);
        botView = new BottomView(this);

        // Placing the objects to layout
        resultsLayout.addView(resultsView);
        topLayout.addView(topView);
        bottomLayout.addView(botView);    	
    }
    	
    /**
     * Starts the first level from onCreate: it loads the image, sizes the progress bar and starts
     * the timer thread; the return value is fixed at 1.
     */
    private int startProgressBar(int startingImageNumber) {

		currentImageNumber = startingImageNumber;
		progressStatus = 0;
		bKeepThreadRunning = true;
		loadImages (currentImageNumber);
        
    	// One thousand ticks per difference plus one thousand; 3 rectangles give 4000 ticks,
    	// roughly 80 s at 20 ms per tick.
    	progressBarMax =  imageCoordinates.get(currentImageNumber).numberOfXYPairs*1000+1000;
		progressBar.setMax(progressBarMax);
        progressBar.setProgress(0);
        
        startBackgroundThread();
		                
        return 1;		
    }
	/**
	 * Creates and starts a new timer thread and stores it in backgroundThread; onResume relies on
	 * that field being null to know that none is running.
	 */
	private void startBackgroundThread() {
		backgroundThread = new Thread(new Runnable() {
                      // Timer loop. Each pass sleeps 20 ms, then posts the tick to the main
                      // thread, which adds stepSize to progressStatus and counts one tick. With
                      // stepSize 1 and 5 pairs, the 6000-tick budget lasts about 120 s.
                      public void run() {
                              while (bKeepThreadRunning) {
                                      try {
                                              Thread.sleep(20);
                                      } catch (InterruptedException e) {
                                              e.printStackTrace();
                                      }
                                      
                                      // Everything that touches the counters, views, dialogs
                                      // and the progress bar runs in this posted block on the
                                      // main thread, so a reset there is never overwritten.
                                      handler.post(new Runnable() {
                                              public void run() {
                                            	  // Progress keeps growing past the maximum while a
                                            	  // dialog is open; the bdialogIsInProgress guard
                                            	  // below keeps a second dialog from opening.
                                            	  progressStatus += stepSize;
                                            	  timeElapsedInmSec++;
                                            	  
                                            	  if (topView != null)
                                            	  {
                                                          // The zoom comes first: while the counter is between
                                                          // 2 and 98 it rises by 2 each tick, taking 49 ticks,
                                                          // about one second, to reach 100; on the top image
                                                          // the star only advances once the zoom is done.
                                                          if ( topView.animationCounter > 0 && topView.animationCounter < 100)
                                                            {
                                                                  topView.animationCounter +=2;
                                                                  topView.postInvalidate();
                                                            }
	                                                      else if ( topView.fireworks_duration < FIREWORKS_DURATION )
	                                                      {
	                                                    	  topView.fireworks_duration ++;
	                                                    	  
	                                                    	  // Star frames change every second tick: at duration
	                                                    	  // 40 the alpha is 255 - 120 = 135, the rotation is
	                                                    	  // 200 degrees and the scale is 41/80, about 0.51.
	                                                    	  if ( topView.fireworks_duration%2 == 0 )
	                                                    	  {
	                                                    		  topView.fireworksPaint.setAlpha((int) (255 - topView.fireworks_duration*3));
	                                                    		  topView.fireworks_degree = topView.fireworks_duration*5;
	                                                    		  topView.fireworks_scale = (float) (FIREWORKS_DURATION+1 - topView.fireworks_duration)/FIREWORKS_DURATION;
	                                                    		  topView.postInvalidate();
	                                                    	  }
	                                                      }
                                            	  }
                                            	  
                                            	  if (botView != null)
                                            	  {
                    	                          if ( botView.animationCounter > 0 && botView.animationCounter < 100)
                                                      {
                    	                              botView.animationCounter +=2;
                    	                              botView.postInvalidate();
                                                      }
                    	                          if ( botView.fireworks_duration < FIREWORKS_DURATION )
                                                  {
                                                	  botView.fireworks_duration ++;
                                                	  
                                                	  if ( botView.fireworks_duration%2 == 0 )
                                                	  {
                                                		  botView.fireworksPaint.setAlpha((int) (255 - botView.fireworks_duration*3));
                                                		  botView.fireworks_degree = botView.fireworks_duration*5;
                                                		  botView.fireworks_scale = (float) (FIREWORKS_DURATION+1 - botView.fireworks_duration)/FIREWORKS_DURATION;
                                                		  botView.postInvalidate();
                                                	  }
                                                  }
                                            	  }
                                            	  

        									// Stops moving the bar once it shows the maximum,
        									// which ResultsView sets directly when every
        									// difference is found.
        									if (progressBar.getProgress() < progressBarMax)
        									{
       			                              progressBar.setProgress(progressStatus);
        									}
                                            	  
                                            	  
		                                      // Dialog buttons only set flags; the dialog closes
		                                      // here once the view's outline countdown has brought
		                                      // a flag to 1. Only one flag is handled per tick.
		                                      if (resultsDialog_button1_Clicked == 1) 
		                                      {
		                                    	   dialog_results.dismiss();
		                                    	   resultsDialog_button1_Clicked = 0;
		                                      }
		                                      else if (resultsDialog_button2_Clicked == 1) 
		                                      {
		                                    	   dialog_results.dismiss();
		                                    	   resultsDialog_button2_Clicked = 0;
		                                    	   
		                                    	   // The level is played again, so its score is taken back.
		                                    	   toalAccumulativeScore = toalAccumulativeScore - previous_levelScore;
		                                      }
		                                      else if (resultsDialog_button3_Clicked == 1) 
		                                      {
		                                    	  // The back button's flag stays at 1 here; the
		                                    	  // dismiss listener clears it and finishes. Closing
		                                    	  // waits while a results redraw is pending.
		                                    	  if (!bUpdatingResults) {
		                                    		  dialog_results.dismiss();
		                                    	  }
		                                      }
		                                      else if (hintsDialog_button1_Clicked == 1) 
		                                      {
		                                    	   dialog_hints.dismiss();
		                                    	   hintsDialog_button1_Clicked = 0;
		                                      }
		                                      else if (hintsDialog_button2_Clicked == 1) 
		                                      {
		                                    	   dialog_hints.dismiss();
		                                    	   hintsDialog_button2_Clicked = 0;
		                                      }
		                                      else if (hintsDialog_button3_Clicked == 1) 
		                                      {
		                                    	  if (!bUpdatingResults) {
		                                    		  dialog_hints.dismiss();
		                                    	  }
		                                      }
                                              
		                                      
			                                       // Reached on timeout, and also about 50 ticks, one
			                                       // second, after the last difference is found,
			                                       // because each ResultsView redraw at completion sets
			                                       // progress to 50 below the maximum.
			                                       if (progressStatus >= progressBarMax) {
		
		                                        	   // Differences left means time ran out, so the hints
		                                        	   // dialog offers its choices; otherwise the level is
		                                        	   // complete and the results dialog opens.
		                                        	   if (totalXYPairs-totalDifferencesFound > 0)
		        										{
		                                        		    // Have remaining differences
		                                        		    if (!bdialogIsInProgress) 
		                                 				   {
		                                        		    	   bdialogIsInProgress = true;

		      	                                   			   showHintsDialog ();
		                                 				   }
		        											
		        										}
		        										else
		        										{
		                                        		    if (!bdialogIsInProgress) 
		                                 				   {
		        										        // Slot 1 records the image just completed and the
		        										        // level score is appended, so after two completed
		        										        // levels the list holds the start level, the last
		        										        // image and two scores.
		        										        starvalues.set(1, currentImageNumber);
		        										         
		        										         starvalues.add(levelScore);
		        										         // Ticks times 2 over 100 gives whole seconds; 3100
		        										         // ticks give 62, formatted as 00:01:02 with minutes
		        										         // and seconds padded to two digits.
		        										         int temp = timeElapsedInmSec*2/100; 
		        										         timeElapsed = "00";

		        										         if (temp/60 < 10)
		        										        	 timeElapsed += ":0";
		        										         else
		        										        	 timeElapsed += ":";
		        										         
		        										         timeElapsed += temp/60;

		        										         if (temp%60 < 10)
		        										        	 timeElapsed += ":0";
		        										         else
		        										        	 timeElapsed += ":";
		        										         timeElapsed += temp%60;       	

		        										         bdialogIsInProgress = true;	        									     
		                                        	                showResultsDialog ();
		                                 				   }	        										
		        										} 
				                                       } // end of  if (progressStatus >= progressBarMax)
	                                               
	                                      }
                              });
                              
                      }
                      }
              });

              backgroundThread.start();
      }

		// volume value [0, 1]
	  public float getUserSoundSettings () {
			
	       // Returns the music stream's current volume as a fraction of its maximum, used as both
	       // channel volumes in every play call; level 7 of 15 gives about 0.47.
	       AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	       float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	       float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	       float volume = actualVolume / maxVolume;
	       
		return volume;
	}

    /**
     * Only marks an interstitial as ready; failures and closes change nothing, and
     * showInterstitialAd requests the next load.
     */
    class GoogleAdListener extends AdListener  {
    	
        @Override
        public void onAdLoaded()   {
        	googleIntersitialAdLoaded = true;
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }
        @Override
        public void onAdClosed()  {
        }
}

	/**
	 * The lower image of the pair: it zooms in on first display, then draws the image, found
	 * rectangles in yellow, hints from TopView in red, the hit star and the fading miss cross.
	 * Taps are scored here and mirrored into TopView, and TopView mirrors its own hits back
	 * through copyClickPoints.
	 */
	class BottomView extends View {

		/**
		 * Rectangles found on this image, the same objects as in imageCoordinates, so contains
		 * matches them by value against the rectangle list of the level.
		 */
		ArrayList<RectF> pointsArray = new ArrayList<RectF>();
        int touch_X_Bottom, touch_Y_Bottom;
        private Paint paint;
        private Paint fireworksPaint, wrongSelection;
        private boolean bFirstTimeDraw;
        private int bitmapWidth, bitmapHeight;
        private float scaleX, scaleY;
        private Matrix matrix;
        /**
         * fireworks_duration runs from 0 up to FIREWORKS_DURATION under the tick; the degree and
         * scale are derived from it there.
         */
        private float fireworks_duration, fireworks_degree, fireworks_scale;  
		/**
		 * The cross fades from alpha 255 over WRONG_CLICK_FADE_INTERVAL frames; its point is in
		 * original bitmap pixels.
		 */
		private int wrongClickAlpha, wrongClickFadeCounter;
     private float wrongClickPoint_X,wrongClickPoint_Y;
		
        /**
         * 0 until the first draw sizes the bitmap, then the zoom percentage from 2 to 100,
         * advanced by the tick.
         */
        private int animationCounter;

		public BottomView(Context context) {
			super(context);

			paint = new Paint();
			paint.setColor(Color.GREEN);
			paint.setStrokeWidth(5.0f);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
		    	
            fireworksPaint = new Paint();
            fireworksPaint.setAlpha(255);
            fireworksPaint.setAntiAlias(true);
            fireworksPaint.setFilterBitmap(true);
            fireworksPaint.setDither(true);
			
            wrongSelection = new Paint();
            wrongSelection.setAlpha(255);
            wrongSelection.setAntiAlias(true);
            wrongSelection.setFilterBitmap(true);
            wrongSelection.setDither(true);
            
			bFirstTimeDraw = true;
			
			// Original size, captured before onDraw swaps in a scaled copy; touch mapping and the
			// scale factors rely on it.
			bitmapWidth = mLoadedBitmapBottom.getWidth();
			bitmapHeight = mLoadedBitmapBottom.getHeight();
			
			pointsArray.clear();
			
			scaleX = 1;
			scaleY = 1;
			
			wrongClickFadeCounter = 0;
			
			animationCounter = 0;
			
			matrix = new Matrix();		
			// Starting at the maximum keeps the star hidden until a hit sets it to 0.
			fireworks_duration = FIREWORKS_DURATION;
		}

		/**
		 * Two phases: a zoom-in while bFirstTimeDraw is set, then normal drawing in which the
		 * canvas is scaled from bitmap pixels to view pixels, so the CSV rectangles, the star and
		 * the cross land on the right spot.
		 */
		@Override
		protected void onDraw(Canvas canvas) {

			if (bFirstTimeDraw)
			{
				// Setting the scale the first time for the zoom-in animation
				if ( animationCounter == 0 )
				{
					// View size over original bitmap size; a 1000-pixel-wide image in a 500-pixel
					// view gives 0.5.
					scaleX = (float) getWidth()/bitmapWidth;
					scaleY = (float) getHeight()/bitmapHeight;
					
					// From here the bitmap matches the view, so it is drawn unscaled at 0,0 while
					// the overlays use scaleX and scaleY. Nothing is drawn on this pass; setting
					// the counter to 2 lets the tick start the zoom.
					mLoadedBitmapBottom = Bitmap.createScaledBitmap(mLoadedBitmapBottom, getWidth(), getHeight(), false);
					animationCounter = 2;
				}
				else
				{
					canvas.save();
					// Scales around the top-left corner, so at counter 50 the image fills the
					// top-left quarter of the view.
					canvas.scale((float)animationCounter/100, (float)animationCounter/100);
					canvas.drawBitmap(mLoadedBitmapBottom, 0, 0, paint);
					canvas.restore();
				}
			
				if (animationCounter == 100)
					bFirstTimeDraw = false;
			}
			else
			{
			 canvas.drawBitmap(mLoadedBitmapBottom, 0, 0, paint);
			 
			 // Counts hints too, since the hint handler adds revealed rectangles to this list.
			 totalDifferencesFound = pointsArray.size();

             canvas.save();
			 canvas.scale(scaleX, scaleY);
			 
             if (!pointsArray.isEmpty()) {
            	 paint.setColor(Color.YELLOW);
                     for (int i=0; i<pointsArray.size(); i++) {
                             canvas.drawRoundRect(pointsArray.get(i), 20, 20, paint);
                     }

             }

             // Drawn after the yellow outlines, so a revealed rectangle shows in red.
             if (!topView.hintsArray.isEmpty()) {
            	 paint.setColor(Color.RED);
                     for (int i=0; i<topView.hintsArray.size(); i++) {
                             canvas.drawRoundRect(topView.hintsArray.get(i), 20, 20, paint);
                     }

             }

             
     		 // Drawn only while the duration is below 79, with the rotation, scale and alpha that
     		 // the tick last set.
     		 if ( fireworks_duration < FIREWORKS_DURATION-1 )
     		 {
    		  matrix.reset();
    		  matrix.postRotate(fireworks_degree, fireworks_star.getWidth()/2, fireworks_star.getHeight()/2);
    		  matrix.postScale(fireworks_scale, fireworks_scale);
    		  matrix.postTranslate(touch_X_Bottom - fireworks_star.getWidth()/2.0f, touch_Y_Bottom - fireworks_star.getHeight()/2.0f);
    		  canvas.drawBitmap(fireworks_star, matrix, fireworksPaint);
     		 }
     			
     		 // Each frame draws the cross and schedules the next one in 50 ms; alpha goes 255,
     		 // 215, 175, 135, 95, 55 over the six frames, about 300 ms in all.
     		 if (wrongClickFadeCounter > 0 )
            			 {
     				wrongSelection.setAlpha(wrongClickAlpha);
     				canvas.drawBitmap(wrongSelection_Cross, wrongClickPoint_X - wrongSelection_Cross.getWidth()/2.0f, wrongClickPoint_Y - wrongSelection_Cross.getHeight()/2.0f, wrongSelection);

     				wrongClickAlpha -= 40;
     				
     				wrongClickFadeCounter--;

     				postInvalidateDelayed(50);
     				
    				
    	   		}
             
           		canvas.restore();
			}

		}

		/**
		 * Handles only the press: it ignores taps after completion, maps the tap into original
		 * bitmap pixels, tests every rectangle of the current image, and either scores a new find
		 * or, when no rectangle contains the tap, applies the miss penalty. Tapping a difference
		 * already found neither scores nor costs anything.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {

				
         		// Any tap on an image switches the results strip from the level banner to the
         		// score.
         		isShowHints = false;
         		bLevelClicked = true;
         		
	        	if ( bcurrentLevelCompleted )
	        	{
	        			// Do not accept any clicks
	        	} 
	        	else
	        	{	
        
	          		// With a 1200-pixel-wide bitmap in a 600-pixel view, a tap at x 150 maps to
	          		// 300, the same space as the CSV coordinates.
	          		int xTouch = (int)  (event.getX() * ((float) bitmapWidth /  getWidth()));
	        	    int yTouch = (int)  (event.getY() * ((float) bitmapHeight /  getHeight()));

		     boolean bNegativeMarking = true;

                             RectF pointToCompare = new RectF();

            for (int i=0; i<imageCoordinates.get(currentImageNumber).numberOfXYPairs; i++) {
                    pointToCompare = imageCoordinates.get(currentImageNumber).pointsArray.get(i);

                    if (pointToCompare.contains(xTouch, yTouch))
                    {
                            bNegativeMarking = false;

                            touch_X_Bottom = xTouch;
                            touch_Y_Bottom = yTouch;
                            
                            // Don't accept the same points again and again. 
                            if (!pointsArray.contains(pointToCompare)) {

                                    // A new find is worth 20 points and restarts the star on both
                                    // images.
                                    levelScore = levelScore + 20;  // 20 points for every hit

                            fireworks_duration = 0;
                            topView.fireworks_duration = 0;
                            
                            // Play the sound of Correct Selection
		        			if(!bSpeakerMute)
		        				if(isSoundPoolLoaded) soundPool.play(successSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
                            
                            // Recorded here and copied into TopView, so both images outline it and
                            // both counts agree.
                            pointsArray.add(pointToCompare);

                            // Transferring information to the TopView class
                            topView.copyClickPoints(pointToCompare);
                            topView.touch_X_Top = touch_X_Bottom;
                            topView.touch_Y_Top = touch_Y_Bottom;
                            topView.invalidate();
                            
                            invalidate();
                            
                            }
                          }
                  }
                  
                  
                  if ( bNegativeMarking ) {
        			if(!bSpeakerMute)
        				if(isSoundPoolLoaded) soundPool.play(failSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);

		  		 // Scores of 5 or less are left unchanged, so misses never push the score below 0;
		  		 // with 6, a miss leaves 1.
		  		 if (levelScore > 5)
                                    levelScore = levelScore - 5;

            					// Skipped within 10 ticks of the end. Otherwise a miss adds one
            					// ninth of the budget less one, or half of the remaining time near
            					// the end: with a maximum of 6000 the step is 666, so 1000 becomes
            					// 1665, while 5500 becomes 5750.
            					if (progressStatus < progressBarMax-10)
            					{
            						int stepIncrementSize = progressBarMax/9;

            						if (progressStatus < (progressBarMax-stepIncrementSize))
            							progressStatus = progressStatus + stepIncrementSize-1;
            						else
            							progressStatus = progressStatus + (progressBarMax - progressStatus)/2; 		
            					
					}
					                   
                          wrongClickPoint_X  = xTouch;
                          wrongClickPoint_Y = yTouch;
     				
     				wrongClickFadeCounter = WRONG_CLICK_FADE_INTERVAL;    
     				wrongClickAlpha = 255;
     				
                          // Both views are redrawn so the cross shows; TopView's redraw also
                          // refreshes the score strip.
                          topView.invalidate();
                          invalidate();
                          
                  }
	        	}
                  
			break;
			}
			case MotionEvent.ACTION_MOVE: {
				break;
			}
			default:
				break;
			}
			return true;
		}

		// Checking if a point is inside a circle
		boolean isInsideCicle(int center_x, int center_y, int x, int y, int radius) {
			// The distance is truncated to an int before the comparison: from center 0,0 the point
			// 3,5 is 5.83 away, truncated to 5, so it counts as inside radius 5.
			int dist = (int) Math.sqrt(((center_x - x) * (center_x - x))
					+ ((center_y - y) * (center_y - y)));
			if (dist <= radius) {
				return true;
			} else
				return false;
		}

		// Copying clicked points from TopView class through this method
		void copyClickPoints(RectF r) {
			// Called by TopView on its own hits, so this list stays the same as TopView's.
			pointsArray.add(r);
		}
			
        

	} // end of Bottom view

	// TopView class
	class TopView extends View {

     /**
      * Upper image of the pair, laid out like BottomView; it also owns hintsArray, which both
      * images draw in red, and its draw asks ResultsView to refresh, which is where completion is
      * detected.
      */
     ArrayList<RectF> pointsArray = new ArrayList<RectF>();
	/**
	 * Rectangles revealed by the hint icon; they are also added to both found lists.
	 */
	ArrayList<RectF> hintsArray = new ArrayList<RectF>();
     int touch_X_Top, touch_Y_Top;
     private Paint paint;
     private Paint fireworksPaint, wrongSelection;
     private boolean bFirstTimeDraw;
     private int bitmapWidth, bitmapHeight;
     private float scaleX, scaleY;
     private Matrix matrix;
     private float fireworks_duration, fireworks_degree, fireworks_scale;  

     private float wrongClickPoint_X,wrongClickPoint_Y;
     private int wrongClickAlpha, wrongClickFadeCounter;
     
     private int animationCounter;

     public TopView(Context context) {
     	super(context);

     	paint = new Paint();
     	paint.setColor(Color.GREEN);
     	paint.setStrokeWidth(5.0f);
     	paint.setStyle(Paint.Style.STROKE);
     	paint.setAntiAlias(true);
     	paint.setFilterBitmap(true);
     	paint.setDither(true);

     	fireworksPaint = new Paint();
     	fireworksPaint.setAlpha(255);
     	fireworksPaint.setAntiAlias(true);
     	fireworksPaint.setFilterBitmap(true);
     	fireworksPaint.setDither(true);
     	
        wrongSelection = new Paint();
        wrongSelection.setAlpha(255);
        wrongSelection.setAntiAlias(true);
        wrongSelection.setFilterBitmap(true);
        wrongSelection.setDither(true);
        
     	
     	bFirstTimeDraw = true;
     	// Read before the first draw replaces the bitmap with a copy the size of the view.
     	bitmapWidth = mLoadedBitmapTop.getWidth();
		bitmapHeight = mLoadedBitmapTop.getHeight();
     	
     	pointsArray.clear();
     	hintsArray.clear();
     	
     	 bShowResults = true;
     	 wrongClickFadeCounter = 0;
     	 
 		scaleX = 1;
 		scaleY = 1;
 		
 		animationCounter = 0;

 		matrix = new Matrix();		
 		fireworks_duration = FIREWORKS_DURATION;
 		
        // The shared star and cross bitmaps are decoded here, so BottomView's draw depends on this
        // view having been built.
        fireworks_star  = BitmapFactory.decodeResource(getResources(), R.drawable.fireworks_star_1);
        wrongSelection_Cross  = BitmapFactory.decodeResource(getResources(), R.drawable.red_cross);
        
        // A new level starts with no results redraw pending.
        bUpdatingResults = false;
     }

     /**
      * Same two phases as BottomView; in the second it also asks ResultsView to redraw, which sets
      * bUpdatingResults until that redraw ends.
      */
     @Override
     protected void onDraw(Canvas canvas) {
     	

			if (bFirstTimeDraw)
			{
				// Setting the scale the first time for the zoom-in animation
				if ( animationCounter == 0 )
				{
					scaleX = (float) getWidth()/bitmapWidth;
					scaleY = (float) getHeight()/bitmapHeight;
					
					mLoadedBitmapTop = Bitmap.createScaledBitmap(mLoadedBitmapTop, getWidth(), getHeight(), false);
					animationCounter = 2;
				}
				else
				{
					canvas.save();
					canvas.scale((float)animationCounter/100, (float)animationCounter/100);
					canvas.drawBitmap(mLoadedBitmapTop, 0, 0, paint);
					canvas.restore();
				}
			
				if (animationCounter == 100)
					bFirstTimeDraw = false;
			}
			else
			{
		 canvas.drawBitmap(mLoadedBitmapTop, 0, 0, paint);
		 
 		 totalDifferencesFound = pointsArray.size();

 		 // Every top redraw, including each star frame, also redraws the results strip.
 		 resultsView.showResults();
 		 
         canvas.save();
		 canvas.scale(scaleX, scaleY);
         
     	 if (!pointsArray.isEmpty()) {
     		 paint.setColor(Color.YELLOW);
     		 for (int i=0; i<pointsArray.size(); i++) {
     			 canvas.drawRoundRect(pointsArray.get(i), 20, 20, paint);
     		 }
     	 }

     	 if (!hintsArray.isEmpty()) {
     		 paint.setColor(Color.RED);
     		 for (int i=0; i<hintsArray.size(); i++) {
     			 canvas.drawRoundRect(hintsArray.get(i), 20, 20, paint);
     		 }
     	 }

		 
  		 if ( fireworks_duration < FIREWORKS_DURATION-1 )
 		 {
			  matrix.reset();
			  matrix.postRotate(fireworks_degree, fireworks_star.getWidth()/2, fireworks_star.getHeight()/2);
			  matrix.postScale(fireworks_scale, fireworks_scale);
			  matrix.postTranslate(touch_X_Top - fireworks_star.getWidth()/2.0f, touch_Y_Top - fireworks_star.getHeight()/2.0f);
			  canvas.drawBitmap(fireworks_star, matrix, fireworksPaint);
  		 }

  		 
  		 if (wrongClickFadeCounter > 0 )
         			 {
  				wrongSelection.setAlpha(wrongClickAlpha);
				canvas.drawBitmap(wrongSelection_Cross, wrongClickPoint_X - wrongSelection_Cross.getWidth()/2.0f, wrongClickPoint_Y - wrongSelection_Cross.getHeight()/2.0f, wrongSelection);

 				wrongClickAlpha -= 40;
 				
 				wrongClickFadeCounter--;

 				postInvalidateDelayed(50);
 				
				
		   		}

		   		canvas.restore();
	 }
     }

     /**
      * Same tap handling as BottomView with the roles swapped: hits go into this view's list and
      * are copied to BottomView, while the miss cross appears on this image.
      */
     @Override
     public boolean onTouchEvent(MotionEvent event) {
     	switch (event.getAction()) {

     	case MotionEvent.ACTION_DOWN: {
     		
     		isShowHints = false;
     		bLevelClicked = true;
     		
        	if ( bcurrentLevelCompleted )
        	{
        			// Do not accept any clicks
        	} 
        	else
        	{	
     		int xTouch = (int)  (event.getX() * ((float) bitmapWidth /  getWidth()));
     	    int yTouch = (int)  (event.getY() * ((float) bitmapHeight /  getHeight()));

     		boolean bNegativeMarking = true;

     		RectF pointToCompare = new RectF();
     		for (int i=0; i<imageCoordinates.get(currentImageNumber).numberOfXYPairs; i++) {
     			pointToCompare = imageCoordinates.get(currentImageNumber).pointsArray.get(i);

     			if (pointToCompare.contains(xTouch, yTouch))
     			{     		   
     				touch_X_Top = xTouch;
     				touch_Y_Top = yTouch;

     				bNegativeMarking = false;

     				// Don't accept the same points again and again. 
     				if (!pointsArray.contains(pointToCompare)) {

     					 levelScore = levelScore + 20;  // 20 points for every hit

     					 fireworks_duration = 0;
     					 // Both stars restart, and BottomView's tap point is set below so its star
     					 // appears at the same spot.
     					 botView.fireworks_duration = 0;


                        // Play the sound of Correct Selection
	        			if(!bSpeakerMute)
	        				if(isSoundPoolLoaded) soundPool.play(successSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
     					pointsArray.add(pointToCompare);


     					// Transferring information to the BottomView class
     					botView.copyClickPoints(pointToCompare);
     					botView.touch_X_Bottom = touch_X_Top;
     					botView.touch_Y_Bottom = touch_Y_Top;

     					botView.invalidate();
     					invalidate();
     				}
     			}
     		}
     		// A miss puts the cross on this image, takes 5 points off unless the score is 5 or
     		// less, and pushes the timer forward as below.
     		if ( bNegativeMarking ) {
				wrongClickPoint_X = xTouch;
     			wrongClickPoint_Y = yTouch;
     			
 				wrongClickFadeCounter = WRONG_CLICK_FADE_INTERVAL;
     			wrongClickAlpha = 255;
     			
    			if (levelScore > 5)
    				levelScore = levelScore - 5;

        			if(!bSpeakerMute)
        				if(isSoundPoolLoaded) soundPool.play(failSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);

					// Missing the right spot also costs time
					if (progressStatus < progressBarMax-10)
					{
						// With a maximum of 4000 the step is 444: progress 3700 is above 4000 -
						// 444, so it moves halfway to the end, to 3850.
						int stepIncrementSize = progressBarMax/9;

						if (progressStatus < (progressBarMax-stepIncrementSize))
							progressStatus = progressStatus + stepIncrementSize-1;
						else
							progressStatus = progressStatus + (progressBarMax - progressStatus)/2; 		
					
					}
				

     			botView.invalidate();
     			invalidate();
     		
     		}
        	}

     		break;
     	}
     	case MotionEvent.ACTION_MOVE: {
     		break;
     	}
     	default:
     		break;
     	}
     	return true;
     }

     // Checking if a point is inside a circle
     boolean isInsideCicle(int center_x, int center_y, int x, int y, int radius) {
     	int dist = (int) Math.sqrt(((center_x - x) * (center_x - x))
     			+ ((center_y - y) * (center_y - y)));
     	if (dist <= radius) {
     		return true;
     	} else
     		return false;
     }

     // Copying clicked points from BottomView class through this method
     void copyClickPoints(RectF r) {
     	pointsArray.add(r);
     }

} // end of TopView

// Results View class
class ResultsView extends View {

	/**
	 * Results strip above the images: it draws the level, the score, the found count and the hint
	 * icon on a logical canvas 800 wide, reveals a difference when the icon area is tapped, and
	 * marks the level complete once every difference is in the found count.
	 */
	private Paint textPaint;

	private Typeface myTypeface;

	public ResultsView(Context context) {
		super(context);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setDither(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setAlpha(255);
			
		// A new strip shows the level number until the first tap on an image.
		bLevelClicked = false;
	    
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/custom_font.ttf");
     	textPaint.setTypeface((Typeface.create(myTypeface , Typeface.NORMAL)));
     	
     		// The hint icon is drawn at logical x 340, inside the band from 330 to 500 that the
     		// touch handler treats as the hint button.
     		getHintsIconBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.get_hints_icon);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		// Logical size is 800 by 120, or 800 by 80 on extra-large screens; a 1600 by 240 view
		// gives a scale of 2 on both axes.
		float scaleX_Results = getWidth()/ 800.0f ;
		float scaleY_Results = getHeight()/ 120.0f ;
		
		if ( bXtraLargeScreenDetected )
			scaleY_Results = getHeight()/ 80.0f ;	
		
        canvas.save();
		canvas.scale(scaleX_Results, scaleY_Results);

		
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		if ( bXtraLargeScreenDetected )
			canvas.drawRect(0, 0, 800, 90, textPaint);
		else
			canvas.drawRect(0, 0, 800, 120, textPaint);
					
    	textPaint.setColor(Color.WHITE);
		textPaint.setStyle(Paint.Style.STROKE);
		
		textPaint.setTextSize(42);
		
	    // Show the level number until the user clicks on an image
	    if ( bLevelClicked == false)
	    {
			if ( bXtraLargeScreenDetected )
				canvas.drawText( " LEVEL " + (currentImageNumber+1) , 5, 60, textPaint);
			else
				canvas.drawText( " LEVEL " + (currentImageNumber+1) , 5, 75, textPaint);
	    }
		else
  	 {

			if ( bXtraLargeScreenDetected )
			{
				textPaint.setTextSize(42);
				canvas.drawText( " SCORE " , 5, 60, textPaint);
				
				textPaint.setTextSize(56);
				canvas.drawText( "" + levelScore , 205, 65, textPaint);
				
			}
			else
			{
				textPaint.setTextSize(42);
				canvas.drawText( " SCORE " , 5, 75, textPaint);
				
				textPaint.setTextSize(56);
				canvas.drawText( "" + levelScore , 205, 80, textPaint);
				
			}

	         if ( bXtraLargeScreenDetected )
	        		textPaint.setTextSize(32);
	         else
	        		textPaint.setTextSize(32);
            
			if ( bXtraLargeScreenDetected )
			{
                 // On extra-large screens the right-hand texts sit higher to fit the height of 80
                 // units.
                 canvas.drawText( "LEVEL  " + (currentImageNumber+1), 570, 25, textPaint);
				 canvas.drawText( "FOUND " + totalDifferencesFound + "/5", 570, 78, textPaint); 
			}
			else
			{
                canvas.drawText( "LEVEL  " + (currentImageNumber+1), 570, 40, textPaint); 
                canvas.drawText( "FOUND " + totalDifferencesFound + "/5", 570, 93, textPaint); 
     		
    			textPaint.setTypeface((Typeface.create(myTypeface , Typeface.NORMAL)));
			}

			canvas.drawBitmap(getHintsIconBitmap, 340, 30, textPaint);

	  }
	     
		// The completion check runs on every redraw: progress is set 50 ticks short of the maximum
		// so the tick opens the results dialog about a second later, the bar shows full, and later
		// taps on the images are ignored. Each further redraw sets progress back to the same
		// value.
		if ( !showingHints && totalDifferencesFound >= totalXYPairs )
		{
			progressStatus = progressBarMax-50; 
			progressBar.setProgress(progressBar.getMax());
	        bcurrentLevelCompleted = true;
		}

		canvas.restore();
		// Lets the tick close a dialog through its third button again.
		bUpdatingResults = false;
	}
	
    /**
     * Only a press in the hint band counts, and only while no dialog is open and some differences
     * are still hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

			switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
            	
            	// Maps into the logical space 800 wide; in a 400-pixel view a tap at 200 becomes
            	// 400, inside the hint band.
            	int x = (int) (event.getX() * 800.0f / getWidth());

                    //Checking if a hint is clicked
                    if ( !bdialogIsInProgress && x > 330 && x < 500 && totalDifferencesFound < totalXYPairs)
                    {
                        // Play the sound for hit point
	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
	        			// Reveal a random difference that has not been found yet
	        			{
	        				
	                             // Shuffling the level's own list picks a random rectangle; hit
	                             // tests loop over every rectangle, so the new order does not
	                             // change their result.
	                             Collections.shuffle(imageCoordinates.get(currentImageNumber).pointsArray);  
	        				
	        				// The first shuffled rectangle that is not yet in TopView's list goes
	        				// into both found lists and the hints list; the score is not changed.
	        				for (int index=0; index<imageCoordinates.get(currentImageNumber).numberOfXYPairs; index++) {
	                            RectF pointToCompare = imageCoordinates.get(currentImageNumber).pointsArray.get(index);
	                            if(!topView.pointsArray.contains(pointToCompare)){
			                        topView.hintsArray.add(pointToCompare);
									topView.pointsArray.add(pointToCompare);
									botView.pointsArray.add(pointToCompare);
	                            	break;
	                            }
							}
	                    }
	        			


        		        // An interstitial is shown with the hint only when one is already loaded;
        		        // showInterstitialAd then requests the next.
        		        if ( googleIntersitialAdLoaded )
                   			showInterstitialAd();
        		        
                            topView.invalidate();
                            botView.invalidate();
                    } // end of if (x > 330 && x < 500 ...
                return true;
            }
            
            case MotionEvent.ACTION_MOVE: {
                    break;
            }
            default:
                break;
            }
            return true;
    }

		/**
		 * Called from TopView's draw; marks a results redraw as pending and schedules it.
		 */
		void showResults ()
		{
			bUpdatingResults = true;
			invalidate(); 
		}

		
	} // end of ResultView

	/**
	 * Content of the hints dialog on a logical canvas of 800 by 1280 with three buttons: set the
	 * timer back to half, restart the same image, or leave. Touches act at once and set a flag to
	 * 3; redraws count it down while outlining the button, and the tick closes the dialog once the
	 * flag reaches 1.
	 */
	class HintsDialogView extends View {
		private Paint paint;
	    private RectF button1, button2, button3;
	    private Bitmap mHintsDialogBitmap;


	    public HintsDialogView(Context context) {
	            super(context);
	            paint = new Paint();
	            paint.setAntiAlias(true);
	            paint.setFilterBitmap(true);
	            paint.setDither(true);
	            paint.setColor(Color.YELLOW);
	            paint.setStrokeWidth(8.0f);
	            paint.setStyle(Paint.Style.STROKE);
	          
	                // Button rectangles in the logical 800 by 1280 space of the dialog bitmap.
	                button1 = new RectF(192, 518, 616, 626);
	                button2 = new RectF(192, 648, 616, 758);
	                button3 = new RectF(192, 782, 616, 886);
	                // Each new dialog view starts with no button pending, so an old flag cannot
	                // close it.
	                hintsDialog_button1_Clicked = 0;
	                hintsDialog_button2_Clicked = 0;
	                hintsDialog_button3_Clicked = 0;

           	mHintsDialogBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.hints_dialog);
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {

	    	float scaleX_Results = getWidth()/ 800.0f ;
	        float scaleY_Results = getHeight()/ 1280.0f ;
	        canvas.save();
	        canvas.scale(scaleX_Results, scaleY_Results);

	        paint.setAlpha(220);
	        canvas.drawBitmap(mHintsDialogBitmap, 0, 0, paint);

	        paint.setAlpha(255);
	            // A flag of 3 outlines the button for two redraws 10 ms apart, leaving it at 1 for
	            // the tick.
	            if (hintsDialog_button1_Clicked > 1) {

	            	hintsDialog_button1_Clicked--;
	            	canvas.drawRoundRect(button1, 20, 20, paint);
	                    postInvalidateDelayed(10);
	            }
	            else if (hintsDialog_button2_Clicked > 1) {
	            	hintsDialog_button2_Clicked--;
	            	canvas.drawRoundRect(button2, 20, 20, paint);
	                    postInvalidateDelayed(10);
	            }
	            else if (hintsDialog_button3_Clicked > 1) {
	            	hintsDialog_button3_Clicked--;
	            	canvas.drawRoundRect(button3, 20, 20, paint);
	                    postInvalidateDelayed(10);
	            }
	        
	            canvas.restore();

	    }

	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	            switch (event.getAction()) {

	            case MotionEvent.ACTION_DOWN: {

                        // A 400 by 640 view with a tap at 200, 300 maps to 400, 600, which falls
                        // in the first button.
                        int x = (int) (event.getX() * 800.0f / getWidth());
                        int y = (int) (event.getY() * 1280.0f / getHeight());

                        if (button1.contains(x, y)) {

                                hintsDialog_button1_Clicked = 3;

                        	
	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
		       			try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

	        			// Sets the elapsed part of the budget back to half: with a maximum of
	        			// 6000, progress goes to 3000, leaving about 60 s.
	        			progressStatus = progressBarMax / 2;

	                	// Updating the Progress Bar
	        			 progressBar.setProgress(progressStatus);
	        				            			
        			
                        }
                        else if (button2.contains(x, y)) {

                                hintsDialog_button2_Clicked = 3;

	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
		       			try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}                      
	        			
		        			// Initialize the progress at zero
		        			clearlayouts ();
		        			
		        			// Restarts the same image: the teardown above zeroes the counters,
		        			// then the budget is recomputed and the level reloaded, with the score
		        			// and the time starting from 0.
		        			progressStatus = 0;
		        	        stepSize = 1;
			    	        progressBarMax =  imageCoordinates.get(currentImageNumber).numberOfXYPairs*1000+1000;
		        			progressBar.setMax(progressBarMax);
			                progressBar.setProgress(0);                       			
		        			loadImages (currentImageNumber);
	        			                       			
                        }
                        else if (button3.contains(x, y)) {

                                // Leaving needs no work here; the dismiss listener sees this flag
                                // and finishes the activity.
                                hintsDialog_button3_Clicked = 3;

	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
                      	 
                        }
                        invalidate();
	                    break;
	                }

	            default:
	            	// Ignore it!
				break;
            }
            return true;
	    }

	}// end of HintsDialogView

	/**
	 * Content of the results dialog: it shows the level score, the running total and the elapsed
	 * time, and offers the next image, a replay or back, with the same flag countdown as the hints
	 * dialog.
	 */
	class ResultsDialogView extends View {
		private Paint paint;
	    private RectF button1, button2, button3;
	    private Bitmap mResultsDialogBitmap;

	    @SuppressWarnings("deprecation")
		public ResultsDialogView(Context context) {
	            super(context);
	            paint = new Paint();
	            paint.setAntiAlias(true);
	            paint.setFilterBitmap(true);
	            paint.setDither(true);
	            paint.setColor(Color.WHITE);
	            paint.setStrokeWidth(8.0f);
	            paint.setTextSize(36);
	            paint.setStyle(Paint.Style.STROKE);
	          
	                button1 = new RectF(192, 624, 616, 716);
	                button2 = new RectF(192, 752, 616, 854);
	                button3 = new RectF(192, 884, 616, 982);
	                resultsDialog_button1_Clicked = 0;
	                resultsDialog_button2_Clicked = 0;
	                resultsDialog_button3_Clicked = 0;

	                
			mResultsDialogBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.results_dialog);

			// Selecting the font for the text inside the results dialog
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/custom_font.ttf");
			paint.setTypeface((Typeface.create(myTypeface , Typeface.NORMAL)));
	            	            
	    }

	    @Override
	    protected void onDraw(Canvas canvas) {

	        float scaleX_Results = getWidth()/ 800.0f;
	        float scaleY_Results = getHeight()/ 1280.0f;
	        canvas.save();
	        canvas.scale(scaleX_Results, scaleY_Results);

	        paint.setAlpha(220);
	        canvas.drawBitmap(mResultsDialogBitmap, 0, 0, paint);

	        paint.setAlpha(255);

	        
			paint.setStrokeWidth(2.0f);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL);		  

            // The total already includes this level's score, added in showResultsDialog before the
            // dialog opened.
            canvas.drawText("Level Score : " + levelScore, 250, 450, paint);
            canvas.drawText("Total Score : " + toalAccumulativeScore, 250, 505, paint);
            canvas.drawText("Time Elapsed : " + timeElapsed, 180, 555, paint);

			paint.setStrokeWidth(8.0f);
			paint.setColor(Color.YELLOW);
			paint.setStyle(Paint.Style.STROKE);		  
	            
	        	if (resultsDialog_button1_Clicked > 1) {
	 
	        		resultsDialog_button1_Clicked--;
	        		canvas.drawRoundRect(button1, 20, 20, paint);
	                postInvalidateDelayed(10);
	            }
	            else if (resultsDialog_button2_Clicked > 1) {
	            	resultsDialog_button2_Clicked--;
	            	canvas.drawRoundRect(button2, 20, 20, paint);
	                postInvalidateDelayed(10);
	            }
	            else if (resultsDialog_button3_Clicked > 1) {
	            	resultsDialog_button3_Clicked--;
	            	canvas.drawRoundRect(button3, 20, 20, paint);
	                postInvalidateDelayed(10);
	            }
	        
            canvas.restore();

	    }

	    
	    @Override
	    public boolean onTouchEvent(MotionEvent event) {
	            switch (event.getAction()) {

	            case MotionEvent.ACTION_DOWN: {

                        int x = (int) (event.getX() * 800.0f / getWidth());
                        int y = (int) (event.getY() * 1280.0f / getHeight());
                        // The next level button
                        if (button1.contains(x, y)) {

                        	resultsDialog_button1_Clicked = 3;

                        	
	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
		       			try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}                       			
	        			
	        			// Next image: the teardown runs first, so the old bitmaps are freed before
	        			// the next pair is decoded.
	        			clearlayouts ();
	        			
		        			// Initialize the progress at zero
		        			progressStatus = 0;
		        			currentImageNumber = currentImageNumber + 1;
		        			
		        			// Wraps past the last image: with 10 images, index 9 goes back to 0.
		        			if ( currentImageNumber >= numberOfImages)
		        				currentImageNumber = 0;
		        			
		        	        stepSize = 1;
			    	        progressBarMax =  imageCoordinates.get(currentImageNumber).numberOfXYPairs*1000+1000;
		        			progressBar.setMax(progressBarMax);
			                progressBar.setProgress(0);
		        			
		        			loadImages (currentImageNumber);									                        	
                        }
                        // The replay button
                        else if (button2.contains(x, y)) {

                                // Replay reloads the same image; the tick takes this level's score
                                // back out of the total when it closes the dialog.
                                resultsDialog_button2_Clicked = 3;

	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
		       			try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}                       			
	        			
	        			clearlayouts ();
	        			
		        			// Initialize the progress at zero
		        			progressStatus = 0;
		        			
		        	        stepSize = 1;
			    	        progressBarMax =  imageCoordinates.get(currentImageNumber).numberOfXYPairs*1000+1000;
		        			progressBar.setMax(progressBarMax);
			                progressBar.setProgress(0);
		        			
		        			loadImages (currentImageNumber);									                        	
		        			
			
                        }
                        // The back button
                        else if (button3.contains(x, y)) {

                                // Back: once the tick closes the dialog, the dismiss listener
                                // finishes the activity.
                                resultsDialog_button3_Clicked = 3;

	        			if(isSoundPoolLoaded) soundPool.play(clickSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1f);
	        			
                        }
                        invalidate();
	                    break;
	                }

	            default:
	            	// Ignore
                break;
            }
            return true;
	    }

	       	    
	}// end of ResultsDialogView

	
	}
