/*
 * Shows a two-stage level picker for a spot-the-difference game: a title screen whose enter button
 * leads, after a short delay, to a carousel of level thumbnails with rewind, play and forward
 * buttons. The level list comes from a CSV asset read when the custom view is built. Per-level
 * scores live in one list whose last slot holds the total, loaded from and saved to shared
 * preferences. A background thread ticks every few milliseconds and posts each tick to the main
 * thread, which advances button timeouts and the slide animation and then redraws. Play launches
 * the level activity for a result, and the returned scores can unlock the next level, while the
 * back key and an interstitial ad listener decide between the title screen and finishing.
 */
package com.zendavia.find_diff_season_4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class SelectionScreenActivity extends Activity
{
    /**
     * Passed with the level launch and checked in onActivityResult, so only results from that
     * launch update the scores.
     */
    static final int REQUEST_CODE = 1;
    static final int PHOTO_FRAME_WIDTH=111;
    static final int PHOTO_FRAME_HEIGHT=136;
    Context level_context;
    /**
     * Index of the level most recently launched; onActivityResult writes the returned scores
     * starting at this index.
     */
    public int levelNumberSent;
    public int timeElapsed;
    private Thread backgroundThread;
    /**
     * Loop condition for the ticker thread; volatile so the ticker sees the change onPause makes
     * on the main thread.
     */
    protected volatile boolean bKeepThreadRunning;

    private SelectionView customView;
    private FrameLayout selectionlayout;

    private int displayWidth;
    /**
     * Corners of the box, in the 800 by 1280 design space, where level thumbnails are drawn;
     * slides move only the x edges, between 168 and 646.
     */
    static final int DISPLAY_RECT_START_X = 168;
    static final int DISPLAY_RECT_START_Y = 495;
    static final int DISPLAY_RECT_END_X = 646;
    static final int DISPLAY_RECT_END_Y = 806;

    private int displayHeight;
    /**
     * Scale from the 800 by 1280 design space to the real display, applied to the canvas before
     * every draw.
     */
    private float scaleX_SelectionScreen;
    private float scaleY_SelectionScreen;

    /**
     * Set on the first completed load of either sample, whatever its status; every play call
     * checks it first.
     */
    boolean isSoundPoolLoaded = false;
    private SoundPool soundPool;
    private int pageSound;
    private int enterPressedTone;

    private int screenDisplayState;//1-Load EnterScreen; 2-Load Selection Screen
    /**
     * Index of the level shown in the carousel; changes by one per finished slide and is reset to
     * 0 on back.
     */
    private int currentLevelScreen;
    /**
     * One entry per level plus a final slot for the total; -1 marks a locked level, 0 or more is
     * its score out of 100.
     */
    private ArrayList<Integer> starvalues;
    private int numberOfImages;
    private Intent intentDifferencesScreen;
    private int totalScore;

    // Integration with Google AdMob
    private InterstitialAd interstitialAdGoogle;
    /**
     * True once an ad has loaded and not yet been shown; cleared before each show, so one load
     * leads to at most one show.
     */
    private boolean googleIntersitialAdLoaded;
    /**
     * Set when an ad is shown on the way back to the title screen, so the close handler returns
     * instead of finishing.
     */
    private boolean loadNextIntersitialAd;
    AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_screen);

        // Create the interstitial Ad
        interstitialAdGoogle = new InterstitialAd(this);
        interstitialAdGoogle.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();
        interstitialAdGoogle.setAdListener(new GoogleAdListener());
        googleIntersitialAdLoaded = false;
        loadNextIntersitialAd = false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        displayWidth=getResources().getDisplayMetrics().widthPixels;
        displayHeight=getResources().getDisplayMetrics().heightPixels;

        // A 1080 by 1920 display gives scales of 1.35 and 1.5.
        scaleX_SelectionScreen=displayWidth/800f;
        scaleY_SelectionScreen=displayHeight/1280f;
        // Volume keys then adjust the music stream, the same stream the sound pool plays on and
        // getUserSoundSettings reads.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,0);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                isSoundPoolLoaded=true;
            }
        });
        pageSound=soundPool.load(this,R.raw.page_flip,1);
        enterPressedTone=soundPool.load(this,R.raw.button_clicked,1);

        screenDisplayState=1;//1-Load EnterScreen; 2-Load Selection Screen
        currentLevelScreen=0;

        starvalues=new ArrayList<Integer>();

        level_context=this;

        selectionlayout=findViewById(R.id.frameSelectionScreen);
        intentDifferencesScreen=new Intent(this,DifferencesScreenActivity.class);
        // Building the view reads the CSV and sets numberOfImages, so it must come before the
        // loops below that size starvalues.
        customView=new SelectionView(this);

        // With 12 levels this makes 13 entries, all -1, the last being the total slot.
        for(int i=0;i<numberOfImages;i++)
            starvalues.add(i,-1);//No stars assigned by default
        starvalues.add(-1);//-1 assigned to totalScore by default

        // Stored values of 0 or more replace the -1 defaults; levels never saved stay locked.
        customView.loadArray(level_context);

        // The first level is always playable, so a locked first slot becomes a score of 0.
        if(starvalues.get(0)<0)
            starvalues.set(0,0);

        totalScore=0;
        // Only positive scores count; the -1 of a locked level would otherwise lower the total.
        for(int i=0;i<numberOfImages;i++)
        {
            if(starvalues.get(i)>0)
                totalScore+=starvalues.get(i);
        }
        starvalues.set(starvalues.size()-1,totalScore);
        // From index 9 up to numberOfImages-3, a locked level also locks the one after it: with
        // index 9 locked, index 10 is set to -1 too.
        for(int i=9;i<numberOfImages-2;i++)
        {
            if(starvalues.get(i)<0)
                starvalues.set(i+1,-1);
        }
    }

    protected void onResume()
    {
        super.onResume();

        // onPause discards the view, so a fresh one, with new bitmaps and a new ticker thread, is
        // built here on each return.
        if(customView==null)
        {
            customView=new SelectionView(this);
        }
        selectionlayout.addView(customView);
        if(screenDisplayState==1)
        {
            scaleX_SelectionScreen=displayWidth/800f;
            scaleY_SelectionScreen=displayHeight/1280f;
            customView.invalidate();
        }

        // A new ad is requested on every resume; the listener sets the loaded flag when one
        // arrives.
        interstitialAdGoogle.loadAd(adRequest);

    }
    protected void onPause()
    {
        super.onPause();
        // The view is detached first so no draw reaches the bitmaps recycled below.
        selectionlayout.removeAllViews();

        if(customView.mLoadedBitmapEnterScreen!=null)
        {
            customView.mLoadedBitmapEnterScreen.recycle();
            customView.mLoadedBitmapEnterScreen=null;
        }
        if(customView.mLoadedBitmapSelection!=null)
        {
            customView.mLoadedBitmapSelection.recycle();
            customView.mLoadedBitmapSelection=null;
        }
        if(customView.enterButton_Clicked!=null)
        {
            customView.enterButton_Clicked.recycle();
            customView.enterButton_Clicked=null;
        }
        if(customView.leftScreen!=null)
        {
            customView.leftScreen.recycle();
            customView.leftScreen=null;
        }
        if(customView.rightScreen!=null)
        {
            customView.rightScreen.recycle();
            customView.rightScreen=null;
        }
        if(customView.primaryScreen!=null)
        {
            customView.primaryScreen.recycle();
            customView.primaryScreen=null;
        }
        if(customView.fwd_btn!=null)
        {
            customView.fwd_btn.recycle();
            customView.fwd_btn=null;
        }
        if(customView.rwd_btn!=null)
        {
            customView.rwd_btn.recycle();
            customView.rwd_btn=null;
        }
        if(customView.play_btn!=null)
        {
            customView.play_btn.recycle();
            customView.play_btn=null;
        }
        // With the reference cleared, onResume builds a new view instead of reusing this one.
        customView=null;

        // The ticker checks this flag after each 4 ms sleep, so the 100 ms pause gives it time to
        // leave its loop before the interrupt.
        bKeepThreadRunning=false;
        try{Thread.sleep(100);}catch (InterruptedException e){e.printStackTrace();}
        if(backgroundThread!=null)
        {
            backgroundThread.interrupt();
            backgroundThread=null;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Released only here, since the view rebuilt in onResume keeps using the same pool.
        soundPool.release();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode==REQUEST_CODE)
        {
            if(resultCode==RESULT_OK)
            {
                // Index 1 of the returned list holds the last level index covered and entries from
                // index 2 on hold scores for levels from levelNumberSent upward; index 0 is not
                // read here.
                ArrayList<Integer> starvaluesReceived=data.getIntegerArrayListExtra("star_results_array");
                totalScore=data.getIntExtra("TotalScrore",0);

                int i;
                int j=2;
                // Example: levelNumberSent 3 with index 1 holding 4 and scores 70 and 55 sets
                // levels 3 and 4 to 70 and 55; the loop ends with i at 5, and a still-locked level
                // 5 becomes 0, unlocking it.
                if(starvaluesReceived.size()>2)
                {
                    for(i=levelNumberSent;i<=starvaluesReceived.get(1);i++)
                    {
                        // If the list holds fewer scores than the level range, the remaining
                        // entries are left unchanged.
                        if(j<starvaluesReceived.size())
                            starvalues.set(i,starvaluesReceived.get(j));
                        j++;
                    }

                    if(i<starvalues.size() && starvalues.get(i)<0)
                        starvalues.set(i,0);
                    // Returning from a level shows the carousel, not the title screen.
                    screenDisplayState=2;
                }

                // The total is rebuilt from the level scores, so the value read from the intent
                // above is not kept.
                totalScore=0;
                for(i=0;i<numberOfImages;i++)
                {
                    if(starvalues.get(i)>0)
                        totalScore+=starvalues.get(i);
                }
                starvalues.set(starvalues.size()-1,totalScore);

                // The result arrives after onPause has dropped the view, so it is built here
                // (onResume then keeps it) and the scores are saved at once.
                if(customView==null)
                    customView=new SelectionView(this);
                customView.saveArray(level_context);
            }

        }
    }

    /**
     * Returns the music stream's volume as a fraction of its maximum, for example 9 of 15 gives
     * 0.6, used as both left and right volume in every play call.
     */
    public float getUserSoundSettings()
    {
        float actualVolume;
        AudioManager audio_manager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        actualVolume=audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume=audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        actualVolume=actualVolume/maxVolume;
        return actualVolume;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // On the carousel, back saves the scores, resets to the first level and returns to the
            // title screen; on the title screen it leaves the activity, after an ad if one is
            // ready.
            case KeyEvent.KEYCODE_BACK:
            {

                if(screenDisplayState==2) {
                    customView.saveArray(level_context);
                    customView.uploadScoreArray(level_context);

                    currentLevelScreen=0;
                    // Reloads the thumbnails for level 0 so the carousel starts there the next
                    // time enter is pressed.
                    customView.loadLevelScreenImages();
                    scaleX_SelectionScreen=displayWidth/800f;
                    scaleY_SelectionScreen=displayHeight/1280f;

                    screenDisplayState = 1;
                    customView.invalidate();
                    if(googleIntersitialAdLoaded) {
                        // Marks this ad as shown mid-session so closing it keeps the activity
                        // open.
                        loadNextIntersitialAd=true;
                        googleIntersitialAdLoaded = false;
                        interstitialAdGoogle.show();
                    }
                }
                else if(screenDisplayState==1)
                {
                    if(isSoundPoolLoaded)
                        soundPool.play(pageSound, getUserSoundSettings(), getUserSoundSettings(), 1, 0, 1.0f);

                    // When an ad is shown here, onAdClosed finishes the activity instead, since
                    // the state is still 1.
                    if(googleIntersitialAdLoaded) {
                        googleIntersitialAdLoaded = false;
                        interstitialAdGoogle.show();
                    }
                    else
                        finish();
                }
            }
            break;
            default:
                return super.onKeyDown(keyCode,event);

        }
        // Returning true consumes the back key so the default finish does not run.
        return true;
    }

    /**
     * Custom view that draws both screens, handles touches, owns the thumbnails and runs the
     * ticker thread.
     */
    public class SelectionView extends View
    {
        /**
         * Ticks since the last relevant touch; the ticker compares it with 20, 100, 150 and 200.
         */
        private int screenRefreshCounter;
        private boolean enterButtonClicked;
        private Bitmap mLoadedBitmapEnterScreen;
        private Bitmap mLoadedBitmapSelection;
        private Bitmap enterButton_Clicked;
        public static final int ENTER_BUTTON_TIME=5;

        private Bitmap leftScreen;
        private Bitmap primaryScreen;
        private Bitmap rightScreen;

        /**
         * Reused for every thumbnail draw, with its x edges set before each one.
         */
        private Rect destinationRect=null;
        /**
         * True while sliding back to the previous level; false for forward slides and after a
         * backward slide ends.
         */
        private boolean bLeft_to_Right_Move;
        /**
         * Created in the constructor on the main thread, so runnables posted by the ticker run
         * there alongside draws and touches.
         */
        private Handler handler =new Handler();

        private Resources res;
        private Paint paint;
        public int currentScreen;

        /**
         * True while a slide is in progress; the ticker moves an edge only while it is set.
         */
        private boolean bstartAnimation;
        /**
         * Right edge of the current thumbnail during a forward slide; 646 when idle.
         */
        private int displayRect_X_ForwardMove;
        /**
         * Shared edge between previous and current thumbnails during a backward slide; 0 in a
         * fresh view and 168 after any finished slide.
         */
        private int displayRect_X_ReverseMove;

        private Bitmap fwd_btn;
        private Bitmap rwd_btn;
        private Bitmap play_btn;
        /**
         * Pressed button: 0 none, 1 rewind, 2 play, 3 forward; selects the highlight image in
         * onDraw and the ticker's timeout.
         */
        private int btn_pressed_status;
        /**
         * Set by the ticker once play has been pressed long enough; onDraw clears it and launches
         * the level.
         */
        private boolean booleanStartNewLevel;
        private int userSlectedLevel;

        /**
         * One entry per CSV row, indexed by level.
         */
        private ArrayList<ImageCoordinates> imageCoordinates;

        public SelectionView(Context context)
        {
            super(context);
            res=context.getResources();
            this.paint=new Paint();
            this.paint.setColor(Color.WHITE);
            this.paint.setStrokeWidth(2f);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setAntiAlias(true);

            paint.setTextSize(42f);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            paint.setAlpha(255);

            // Font read from assets and used for all text drawn with this paint.
            Typeface myTypeface= Typeface.createFromAsset(getAssets(),"fonts/custom_font.ttf");
            Typeface tempType=Typeface.create(myTypeface,Typeface.NORMAL);
            paint.setTypeface(tempType);

            displayRect_X_ForwardMove=DISPLAY_RECT_END_X;
            displayRect_X_ReverseMove=0;
            destinationRect=new Rect(DISPLAY_RECT_START_X,DISPLAY_RECT_START_Y,displayRect_X_ForwardMove,DISPLAY_RECT_END_Y);
            this.mLoadedBitmapEnterScreen = BitmapFactory.decodeResource(res, R.drawable.main_page);
            this.enterButton_Clicked= BitmapFactory.decodeResource(res,R.drawable.enter_button_1);

            this.mLoadedBitmapSelection= BitmapFactory.decodeResource(res, R.drawable.selection_screen);

            fwd_btn= BitmapFactory.decodeResource(res,R.drawable.fwd_1);
            rwd_btn= BitmapFactory.decodeResource(res,R.drawable.rwd_1);
            play_btn= BitmapFactory.decodeResource(res,R.drawable.play_1);

            imageCoordinates=new ArrayList<ImageCoordinates>();
            currentScreen=0;//Index to identify current image set in imageCoordinates
            bLeft_to_Right_Move=false;
            enterButtonClicked=false;
            bstartAnimation=false;
            btn_pressed_status=0;
            screenRefreshCounter=0;
            // The CSV must be read first: loadLevelScreenImages indexes imageCoordinates, and
            // onCreate sizes starvalues from the numberOfImages set there.
            readCoordinatesFromCSV(context);
            loadLevelScreenImages();
            startBackgroundThread();//TO CHECK CONTINUOUSLY FOR ANIMATION
        }


        /**
         * Clears the whole preference file and rewrites Stars_0 to Stars_n from starvalues,
         * including the total slot and -1 for locked levels.
         */
        private void saveArray(Context mContext)
        {
            SharedPreferences sp= mContext.getSharedPreferences("FindDifferences", Activity.MODE_PRIVATE);
            SharedPreferences.Editor mEdit1= sp.edit();
            mEdit1.clear();
            mEdit1.commit();
            mEdit1.clear();
            for(int i=0;i<starvalues.size();i++)
            {
                mEdit1.remove("Stars_"+i);
                mEdit1.commit();
                mEdit1.putInt("Stars_"+i, starvalues.get(i));
            }
            mEdit1.commit();
        }

        private void uploadScoreArray(Context mContext)
        {
            int newScore=0;
            for(int i=0;i<numberOfImages;i++)
            {
                if(starvalues.get(i)>0)
                    newScore+=starvalues.get(i)*10;
            }

        }


        /**
         * Reads Stars_i only for slots already in starvalues, so the defaults must be added first;
         * missing keys and stored negatives keep the default.
         */
        private void loadArray(Context mContext)
        {
            SharedPreferences sp= mContext.getSharedPreferences("FindDifferences", Activity.MODE_PRIVATE);

            for(int i=0;i<starvalues.size();i++)
            {
                int temp=sp.getInt("Stars_"+i, -1);
                if(temp>=0)
                    starvalues.set(i,temp);
            }
        }

        /**
         * Each loop sleeps 4 ms, then posts one tick to the main thread, where all timer, button
         * and slide state is read and changed.
         */
        private void startBackgroundThread()
        {
            bKeepThreadRunning=true;
            backgroundThread=new Thread(new Runnable() {
                @Override
                public void run()
                {
                    while(bKeepThreadRunning)
                    {
                        try
                        {
                            Thread.sleep(4);
                        }catch (InterruptedException e){e.printStackTrace();}
                        handler.post(new Runnable() {
                            @Override
                            public void run()
                            {
                                switch (screenDisplayState)
                                {
                                    case 1:
                                    {
                                        // After enter is pressed, tick 20 redraws the pressed
                                        // button and past 200 ticks, at least about 0.8 s, the
                                        // carousel is shown.
                                        if(enterButtonClicked)//Check Time limit for Button Click
                                        {
                                            screenRefreshCounter++;

                                            if(screenRefreshCounter==20)
                                            {
                                                postInvalidate();
                                            }
                                            if(screenRefreshCounter>200)
                                            {
                                                screenRefreshCounter=0;
                                                enterButtonClicked=false;
                                                screenDisplayState=2;//Move to Selection screen
                                                postInvalidate();
                                            }
                                        }
                                    }
                                    break;
                                    case 2:
                                    {
                                        // After play is pressed, past 150 ticks the launch flag is
                                        // set and the next draw starts the level.
                                        if(btn_pressed_status==2)
                                        {
                                            screenRefreshCounter++;
                                            if(screenRefreshCounter>150)
                                            {
                                                booleanStartNewLevel=true;
                                                postInvalidate();
                                            }
                                        }
                                        else
                                        {
                                            // Any other button highlight is cleared once the
                                            // counter passes 100.
                                            screenRefreshCounter++;
                                            if(screenRefreshCounter>100)
                                            {
                                                btn_pressed_status=0;
                                                postInvalidate();
                                            }
                                        }
                                    }
                                    break;
                                    default:
                                        break;
                                }

                                if(bstartAnimation)
                                {
                                    // Forward slide: the edge moves left by 6 while at 250 or
                                    // more, then 2, then 1 below 200, so it slows near the end;
                                    // from 646 it passes 168 after 121 ticks.
                                    if(!bLeft_to_Right_Move)
                                    {
                                        //Animation - End Point Updated
                                        if(displayRect_X_ForwardMove<200)
                                        {
                                            displayRect_X_ForwardMove -= 1;
                                        }
                                        else if(displayRect_X_ForwardMove<250)
                                            displayRect_X_ForwardMove -= 2;
                                        else
                                            displayRect_X_ForwardMove -= 6;


                                        // Once the edge passes the box's left side, both edges are
                                        // reset for the next slide and the carousel advances one
                                        // level with fresh thumbnails.
                                        if(displayRect_X_ForwardMove<DISPLAY_RECT_START_X)
                                        {
                                            displayRect_X_ForwardMove=DISPLAY_RECT_END_X;
                                            displayRect_X_ReverseMove=DISPLAY_RECT_START_X;
                                            bstartAnimation=false;
                                            btn_pressed_status=0;
                                            postInvalidate();
                                            if(currentLevelScreen<numberOfImages-1)
                                            {
                                                currentLevelScreen++;
                                                loadLevelScreenImages();
                                            }

                                        }
                                        else
                                            postInvalidate();
                                    }
                                    else //Chase Right Screen from Left Side
                                    {
                                        // Backward slide: the shared edge moves right by 6 up to
                                        // 550, then 2, then 1 above 600, easing in near the box's
                                        // right side.
                                        if(displayRect_X_ReverseMove>600)
                                        {
                                            displayRect_X_ReverseMove += 1;
                                        }
                                        else if(displayRect_X_ReverseMove>550)
                                        {
                                            displayRect_X_ReverseMove += 2;
                                        }
                                        else
                                            displayRect_X_ReverseMove += 6;

                                        // Past the right side the slide ends, both edges are reset
                                        // and the carousel steps back one level.
                                        if(displayRect_X_ReverseMove>DISPLAY_RECT_END_X)
                                        {
                                            displayRect_X_ReverseMove=DISPLAY_RECT_START_X;
                                            bstartAnimation=false;
                                            bLeft_to_Right_Move=false;
                                            displayRect_X_ForwardMove=DISPLAY_RECT_END_X;
                                            btn_pressed_status=0;
                                            postInvalidate();
                                            if(currentLevelScreen>0)
                                            {
                                                currentLevelScreen--;
                                                loadLevelScreenImages();
                                            }

                                        }
                                        else
                                            postInvalidate();
                                    }
                                }

                            }
                        });
                    }
                }
            });
            backgroundThread.start();
        }//ENDOF BACKGROUND THREAD

        /**
         * Decodes the current level's top image and, where they exist, both neighbours, each
         * scaled to 503 by 355; at either end of the list the missing neighbour keeps the bitmap
         * it already held.
         */
        private void loadLevelScreenImages()
        {
            Resources resources=getResources();

            String filenameTop=imageCoordinates.get(currentLevelScreen).fileNameTop;

            // Resolves the file name from the CSV to a drawable id in this package.
            int idTop=resources.getIdentifier(filenameTop,"drawable","com.zendavia.find_diff_season_4");
            primaryScreen=BitmapFactory.decodeResource(resources,idTop);
            primaryScreen=Bitmap.createScaledBitmap(primaryScreen, 503, 355, false);

            if(currentLevelScreen<numberOfImages-1) {
                filenameTop = imageCoordinates.get(currentLevelScreen + 1).fileNameTop;

                idTop = resources.getIdentifier(filenameTop, "drawable", "com.zendavia.find_diff_season_4");
                rightScreen = BitmapFactory.decodeResource(resources, idTop);
                rightScreen = Bitmap.createScaledBitmap(rightScreen, 503, 355, false);
            }

            if(currentLevelScreen>0) {
                filenameTop = imageCoordinates.get(currentLevelScreen - 1).fileNameTop;
                idTop = resources.getIdentifier(filenameTop, "drawable", "com.zendavia.find_diff_season_4");
                leftScreen = BitmapFactory.decodeResource(resources, idTop);
                leftScreen = Bitmap.createScaledBitmap(leftScreen, 503, 355, false);
            }
        }

        /**
         * Reads the header, then numberOfImages rows; the loop bound grows once the header sets
         * numberOfImages, so a count of 12 runs i from 0 to 12.
         */
        private void readCoordinatesFromCSV(Context context)
        {
            String csvLine;
            numberOfImages=0;
            AssetManager assetManager=context.getAssets();
            InputStream inputStream = null;
            try
            {
                inputStream = assetManager.open("cityscapes_coordinates.csv");
            }
            catch(IOException e){e.printStackTrace();}

            BufferedReader inputCoordinatesReader=new BufferedReader(new InputStreamReader(inputStream));
            try
            {
                csvLine=inputCoordinatesReader.readLine();
                for(int i=0;i<=numberOfImages;i++)
                {
                    StringTokenizer st=new StringTokenizer(csvLine,",");
                    if(i==0)
                    {
                        // Header line: label followed by the number of images
                        st.nextToken();
                        numberOfImages=Integer.parseInt(st.nextToken());
                    }
                    else
                    {
                        // Each row: top file, bottom file, rectangle count, two display limits,
                        // then four tokens per rectangle.
                        String file1=st.nextToken();
                        String file2=st.nextToken();

                        int numberXYPairs=Integer.parseInt(st.nextToken());
                        int dispX=Integer.parseInt(st.nextToken());
                        int dispY=Integer.parseInt(st.nextToken());

                        ImageCoordinates imgCoordinate=new ImageCoordinates(file1,file2,numberXYPairs,dispX,dispY);
                        for(int j=0;j<numberXYPairs;j++)
                        {
                            String X1=st.nextToken();
                            String Y1=st.nextToken();
                            String X2=st.nextToken();
                            String Y2=st.nextToken();
                            // The first character of the first token and the last of the fourth
                            // are dropped, so tokens such as "(10", "20", "30", "40)" give the
                            // rectangle 10, 20, 30, 40.
                            X1=X1.substring(1);
                            Y2=Y2.substring(0,Y2.length()-1);
                            imgCoordinate.addPoint(Integer.parseInt(X1),Integer.parseInt(Y1),
                                    Integer.parseInt(X2),Integer.parseInt(Y2));
                        }
                        imageCoordinates.add(imgCoordinate);
                    }
                    csvLine=inputCoordinatesReader.readLine();
                }
                inputCoordinatesReader.close();
            }
            catch (IOException e){e.printStackTrace();}
        }


        @Override
        protected void onDraw(Canvas gameCanvas)
        {
            // Drawing uses design coordinates under the canvas scale, matching the touch mapping
            // in onTouchEvent.
            switch (screenDisplayState)
            {
                case 1:
                {
                    gameCanvas.save();
                    gameCanvas.scale(scaleX_SelectionScreen, scaleY_SelectionScreen);
                    gameCanvas.drawBitmap(this.mLoadedBitmapEnterScreen, 0f,0f, null);
                    if(enterButtonClicked)
                        gameCanvas.drawBitmap(this.enterButton_Clicked,180,1155,this.paint);
                    gameCanvas.restore();
                }
                break;
                case 2:
                {
                    gameCanvas.save();
                    gameCanvas.scale(scaleX_SelectionScreen, scaleY_SelectionScreen);
                    gameCanvas.drawBitmap(this.mLoadedBitmapSelection, 0f,0f, paint);
                    if(btn_pressed_status==3)
                        gameCanvas.drawBitmap(fwd_btn,556,1150,paint);
                    else if(btn_pressed_status==2)
                        gameCanvas.drawBitmap(play_btn,360,1150,paint);
                    else if(btn_pressed_status==1)
                        gameCanvas.drawBitmap(rwd_btn, 100,1145,paint);

                    // While sliding, the next level's thumbnail fills the box from the moving edge
                    // to the right side and the current one is squeezed into the rest; when idle
                    // the edge is 646, so the current thumbnail fills the box and the level text
                    // is drawn.
                    if(!bLeft_to_Right_Move)//FORWARD
                    {

                        if(bstartAnimation && displayRect_X_ForwardMove<DISPLAY_RECT_END_X)
                        {
                            destinationRect.set(displayRect_X_ForwardMove,DISPLAY_RECT_START_Y,DISPLAY_RECT_END_X,DISPLAY_RECT_END_Y);
                            gameCanvas.drawBitmap(rightScreen,null,destinationRect,paint);
                        }
                        else
                        {
                            //Level Number:
                            if(currentLevelScreen<9)
                                gameCanvas.drawText("Level: "+(currentLevelScreen+1)+"/"+numberOfImages,275,455,paint);
                            else
                                gameCanvas.drawText("Level: "+(currentLevelScreen+1)+"/"+numberOfImages,270,455,paint);

                            int starValue=starvalues.get(currentLevelScreen);
                            if(starValue<0)
                                gameCanvas.drawText("LOCKED!",300,930,paint);
                            else
                                gameCanvas.drawText("Score: "+starValue+"/"+100,260,930,paint);
                        }
                        destinationRect.set(DISPLAY_RECT_START_X,DISPLAY_RECT_START_Y,displayRect_X_ForwardMove,DISPLAY_RECT_END_Y);
                        gameCanvas.drawBitmap(primaryScreen,null,destinationRect,paint);

                    }
                    else //REVERSE
                    {
                        // The current thumbnail is squeezed into the right part while the previous
                        // one grows from the left side to the moving edge.
                        if(bstartAnimation &&
                                (displayRect_X_ReverseMove>0 && displayRect_X_ReverseMove<DISPLAY_RECT_END_X) && currentLevelScreen>0)
                        {
                            destinationRect.set(displayRect_X_ReverseMove,DISPLAY_RECT_START_Y,DISPLAY_RECT_END_X,DISPLAY_RECT_END_Y);
                            gameCanvas.drawBitmap(primaryScreen,null,destinationRect,paint);
                        }
                        else
                        {
                            //Level Number:
                            if(currentLevelScreen<9)
                                gameCanvas.drawText("Level: "+(currentLevelScreen+1)+"/"+numberOfImages,275,455,paint);
                            else
                                gameCanvas.drawText("Level: "+(currentLevelScreen+1)+"/"+numberOfImages,270,455,paint);

                            int starValue=starvalues.get(currentLevelScreen);
                            if(starValue<0)
                                gameCanvas.drawText("LOCKED!", 300, 930, paint);
                            else
                                gameCanvas.drawText("Score: "+starValue+"/"+100,260, 930, paint);
                        }
                        destinationRect.set(DISPLAY_RECT_START_X,DISPLAY_RECT_START_Y,displayRect_X_ReverseMove,DISPLAY_RECT_END_Y);
                        gameCanvas.drawBitmap(leftScreen,null,destinationRect,paint);

                    }//ENDOF ELSE

                    // The flag and button state are cleared before launching so later draws do not
                    // launch the level again.
                    if(booleanStartNewLevel)
                    {
                        booleanStartNewLevel=false;
                        btn_pressed_status=0;
                        startDifferencesScreenActivity();
                    }
                    gameCanvas.restore();

                }
                break;
                default:
                    break;
            }
        }

        public boolean onTouchEvent(MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    //Convert physical cordinates to screen size scale
                    int x =(int)(event.getX()*800f/this.getWidth());
                    int y =(int)(event.getY()*1280f/this.getHeight());

                    if(screenDisplayState==2)
                    {
                        // The button strip spans y 1140 to 1270; resetting the counter restarts
                        // the highlight timeout.
                        if(y>1140 && y<1270)
                        {
                            screenRefreshCounter=0;
                            // Forward starts a slide only when a next level exists, but the
                            // highlight shows either way.
                            if(x>556 && x<720)
                            {
                                //ANIMATION BEGIN
                                if(currentLevelScreen<numberOfImages-1)
                                {
                                    if(isSoundPoolLoaded)
                                        soundPool.play(pageSound,getUserSoundSettings(),getUserSoundSettings(),1,0,1.0f);
                                    bstartAnimation=true;
                                    bLeft_to_Right_Move=false;//No change in direction as current image is already displaced
                                }
                                btn_pressed_status=3;
                            }

                            // Play only records the press; the ticker launches the level once the
                            // counter passes 150.
                            if(x>360 && x<520)
                            {
                                if(isSoundPoolLoaded)
                                    soundPool.play(enterPressedTone,getUserSoundSettings(),getUserSoundSettings(),1,0,1.0f);
                                btn_pressed_status=2;
                            }

                            // Rewind starts a backward slide only when a previous level exists.
                            if(x>100 && x<350)
                            {
                                if(currentLevelScreen>0)
                                {
                                    if(isSoundPoolLoaded)
                                        soundPool.play(pageSound,getUserSoundSettings(),getUserSoundSettings(),1,0,1.0f);
                                    bstartAnimation=true;
                                    bLeft_to_Right_Move=true;
                                }
                                btn_pressed_status=1;
                            }
                        }

                    }
                    else if(screenDisplayState==1)
                    {
                        // Enter button area; the ticker switches to the carousel after its delay.
                        if(x>180 && y>1155 && x<625 && y<1230)
                        {
                            if(isSoundPoolLoaded)
                                soundPool.play(enterPressedTone,getUserSoundSettings(),getUserSoundSettings(),1,0,1.0f);
                            enterButtonClicked=true;
                            screenRefreshCounter=0;
                        }//ENDOF-IF
                    }
                }//ENDOF-CASE ACTION_DOWN
                break;
                default:
                    break;
            }//ENDOF SWITCH
            // Redraws at once on the carousel so the highlight appears; the title screen is
            // redrawn by the ticker.
            if(screenDisplayState==2)
                invalidate();
            return true;
        }

        /**
         * Sends the level index and the total of all other levels: a total of 250 with 80 on this
         * level sends 170; locked levels and the total slot are not launched.
         */
        public void startDifferencesScreenActivity()
        {
            int totalScore;
            levelNumberSent =currentLevelScreen;

            totalScore=starvalues.get(starvalues.size()-1);
            totalScore-=starvalues.get(levelNumberSent);

            if(levelNumberSent <starvalues.size()-1)
            {
                if(starvalues.get(levelNumberSent)>=0)//Only unlocked levels can be started
                {
                    intentDifferencesScreen.putExtra("LevelNumber", levelNumberSent);
                    intentDifferencesScreen.putExtra("TotalScrore",totalScore);
                    if(isSoundPoolLoaded)
                        soundPool.play(pageSound,getUserSoundSettings(),getUserSoundSettings(),1,0,1.0f);
                    SelectionScreenActivity.this.startActivityForResult(intentDifferencesScreen,REQUEST_CODE);
                }
            }
        }


        /**
         * Per-level record from the CSV: image names, display limits and difference rectangles;
         * only the top image name is read in this file.
         */
        private class ImageCoordinates
        {
            private String fileNameBottom;
            private String fileNameTop;
            private int displayMax_Y;
            private int displayMax_X;
            private int numberOfXYPairs;
            ArrayList<Rect> pointsArray;

            public ImageCoordinates(String fileTop, String fileBot, int numberXYPairs,int dispX,int dispY)
            {
                this.fileNameTop=fileTop;
                this.fileNameBottom=fileBot;
                this.numberOfXYPairs=numberXYPairs;
                this.displayMax_X=dispX;
                this.displayMax_Y=dispY;
                pointsArray=new ArrayList<Rect>();
                pointsArray.clear();
            }

            protected void addPoint(int X1,int Y1,int X2,int Y2)
            {
                pointsArray.add(new Rect(X1,Y1,X2,Y2));
            }
        }

    }//ENDOF SelectionView


    /**
     * Marks an ad ready when loaded and, on close, either keeps the activity open or finishes it.
     */
    class GoogleAdListener extends AdListener
    {
        public void onAdLoaded()
        {
            googleIntersitialAdLoaded=true;
        }
        public void onAdFailedToLoad(int errorCode)
        {
        }
        public void onAdClosed()
        {
            // Set when the ad was shown on back from the carousel; clearing it and returning keeps
            // the activity on the title screen.
            if(loadNextIntersitialAd)
            {
                loadNextIntersitialAd = false;
                return;
            }

            // An ad shown on back from the title screen ends the activity once closed.
            if(screenDisplayState==1)
                finish();
        }
    }


}
