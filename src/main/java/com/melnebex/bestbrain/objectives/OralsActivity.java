/*
 * Runs a timed oral exam screen. initViews styles the bars and toolbar, builds the title, and
 * plays an opening zoom-fade animation. It takes the countdown length from the intent and opens
 * the year's mp3 from app storage, then schedules an OralsStarter for 2.5 s later. pauseTimer and
 * resumeTimer keep the inherited countdown and the audio in step, and the onPause and onResume
 * lifecycle callbacks drive them. onDestroy releases the player.
 */
package com.melnebex.bestbrain.objectives;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.exam.objective.ExamCountdown;
import app.exam.objective.OralsStarter;
import app.ui2.ActivityHelper;

import com.melnebex.bestbrain.R;

import java.io.File;

public class OralsActivity extends ObjectiveActivity {

    public MediaPlayer audioPlayer;
    /**
     * Set only when this class paused a player, so resumeTimer restarts only audio that pauseTimer
     * stopped.
     */
    public boolean paused = false;

    @Override
    public void initViews(){

        final Bundle extras = getIntent().getExtras();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#"+colorPrimaryDark));
            window.setNavigationBarColor(Color.parseColor("#"+colorPrimary));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);   //  show back button;

        toolbar.setBackgroundColor(Color.parseColor("#"+colorPrimary));

        // set title;
        ActivityHelper helper = new ActivityHelper(this);

        // The title is the preference stored under subjectCode (empty if none), a space, and the
        // uppercased exam year with "NOV" and then any remaining "N" turned into "PC". For
        // example, "2019nov" becomes "2019PC", and "2019n" also becomes "2019PC".
        screenTitle = helper.getPreference(subjectCode, "") + " "
                + examYear.toUpperCase().replace("NOV","PC").toUpperCase().replace("N","PC");

        getSupportActionBar().setTitle(screenTitle);

        RelativeLayout content = findViewById(R.id.trans_layout);

        new ActivityHelper(this).applyLayout(content);
        content.setBackgroundColor(Color.parseColor("#"+colorPrimaryDark));

        //======starting timer layout=================//
        LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
        startingTimerText = findViewById(R.id.timer_starting);

        anim = AnimationUtils.loadAnimation(OralsActivity.this, R.anim.zoom_fade_out);
        anim.setAnimationListener(this);
        startingTimerContainer.startAnimation(anim);

        //==========Previous button=================//
        previousButton = findViewById(R.id.previous_question);
        if (previousButton !=null){
            // 0xffffff is 16777215, and subtracting 16777216 gives -1, which is 0xFFFFFFFF: opaque
            // white.
            previousButton.setBackgroundTintList(ColorStateList.valueOf(Integer.parseInt("ffffff", 16) - 16777216));
        }

        //==========Next button=================//
        nextButton = findViewById(R.id.next_question);
        if (nextButton !=null){
            nextButton.setBackgroundTintList(ColorStateList.valueOf(Integer.parseInt("ffffff", 16) - 16777216));
        }

        // Pause timer button
        pausePlayButton = findViewById(R.id.pause_play_timer);
        // Subtracting 0x1000000 from a six-digit hex colour wraps it to a negative int with alpha
        // FF. For example, "3f51b5" becomes 0xFF3F51B5. A missing or non-hex extra makes parseInt
        // throw NumberFormatException.
        pausePlayButton.setBackgroundTintList(ColorStateList.valueOf(Integer.parseInt(extras.getString("colorPrimary"), 16) - 16777216));
        pausePlayButton.setOnClickListener(this::togglePause);
        // The duration is in milliseconds: 45 minutes gives 2,700,000. A missing "timeInMin" extra
        // reads as 0.
        timeMillis = 60000 * extras.getInt("timeInMin");

        File dir = new File(getFilesDir() + "/subjects/" + "/" + subjectCode + "/files/audio/");

        // The audio file is named after the raw examYear value, not the converted title form.
        String path = new File(dir.toString() + "/" + examYear + ".mp3").toString();

        // MediaPlayer.create returns null if the file cannot be opened; pause and release then
        // skip the player, so it is never marked paused and never restarted.
        audioPlayer = MediaPlayer.create(this, Uri.parse(path));

        Log.i("ORAL ENGLISH",path);

        if (path != null) {
            scheduleStart();
        }
    }

    @Override
    public void pauseTimer(){
        // make timer content invisible
        if (!timerStopped) {
            // Hides the running countdown while the blinking container below is shown in its
            // place.
            timerContainer.setVisibility(View.GONE);
            // Keeps the time left, so the countdown resumes from where it stopped rather than from
            // the full duration.
            timeMillis = ExamCountdown.remainingMillis;
            timer.cancel();
            // The timerStopped guard makes repeated pause calls do nothing after the first.
            timerStopped = true;

            if (timerContainer!=null) {
                LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
                startingTimerContainer.setVisibility(View.VISIBLE);
                anim = AnimationUtils.loadAnimation(OralsActivity.this, R.anim.blink);
                anim.setAnimationListener(this);
                startingTimerContainer.startAnimation(anim);
            }
        }
        // The audio is paused independently of the timer guard, and only once, thanks to the
        // paused flag.
        if(!paused && audioPlayer != null){
            audioPlayer.pause();
            paused = true;
        }
    }

    @Override
    public void resumeTimer(){
        // make timer content visible

        if(timerStopped) {
            timerContainer.setVisibility(View.VISIBLE);
            // Restarts the countdown. The previous pause stored the remaining time in timeMillis
            // for it.
            startTimer();
            timerStopped = false;

            if (timerContainer!=null) {
                LinearLayout startingTimerContainer = findViewById(R.id.starting_timer_container);
                anim = AnimationUtils.loadAnimation(OralsActivity.this, R.anim.fade_out);
                anim.setAnimationListener(this);
                startingTimerContainer.startAnimation(anim);
            }
        }
        // paused only becomes true when a player exists, so audioPlayer is non-null here.
        if(paused){
            audioPlayer.start();
            paused = false;
        }
    }

    @Override
    public void onDestroy() {
        // The player is released after the superclass teardown. It must not be used after this.
        super.onDestroy();
        if (audioPlayer != null)
            audioPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen freezes both the exam countdown and the audio.
        pauseTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
         // This also runs on first display. paused is still false then, so audio is not started
         // from here.
         resumeTimer();
    }

    public void scheduleStart() {
        // A no-argument Handler posts to the calling thread's looper. Here that is the UI thread,
        // so the starter runs there 2500 ms later while the opening animation plays.
        new Handler().postDelayed(new OralsStarter(this), 2500);
    }

    public static MediaPlayer getAudioPlayer(OralsActivity activity){
        // Static accessor for the player. It returns null when the mp3 could not be opened.
        return activity.audioPlayer;
    }
}
