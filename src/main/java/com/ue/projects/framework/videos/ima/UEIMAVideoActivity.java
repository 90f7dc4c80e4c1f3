/*
 * Plays one video full screen in a VideoView with the platform MediaController and turns the
 * player's callbacks into listener events. onCreate builds the view and wires three callbacks:
 * preparation starts playback and a repeating main-thread check, completion stops that check and
 * sends the end event, and an error closes the screen. The check, checkMilestones, compares
 * position with duration every half second and advances mMilestonesReported so each quarter is
 * sent once. The flags mPrepared, mStarted and mCompleted keep repeated preparations from
 * resending events, and onPause and onResume save and restore the position across a trip to the
 * background.
 */
package com.ue.projects.framework.videos.ima;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ue.projects.framework.videos.listener.UEVideoListener;

/**
 * Full-screen player for the video in the "url_video" extra. It starts playing as soon as the
 * video is ready and reports to the {@link UEVideoListener} in the "listener" extra: once prepared
 * (with the "channel", "section", "publicationDate", "site" and "url" extras), at the start, at
 * each quarter of the video and at the end.
 *
 * The "url_ads" extra, the VAST address of a pre-roll ad, is not played: the IMA SDK is not part
 * of this build, so the video starts without an ad.
 */
public class UEIMAVideoActivity extends Activity {

    /**
     * Intent extra keys the caller fills; only EXTRA_URL_VIDEO is required, since onCreate closes
     * the screen when it is missing or empty.
     */
    public static final String EXTRA_URL_ADS = "url_ads";
    public static final String EXTRA_URL_VIDEO = "url_video";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SECTION = "section";
    public static final String EXTRA_PUBLICATION_DATE = "publicationDate";
    public static final String EXTRA_LISTENER = "listener";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_SITE = "site";

    /**
     * Sent as the player name argument of onPrepared.
     */
    private static final String PLAYER_NAME = "UEIMAVideoActivity";
    /**
     * Entry i is sent when the position reaches (i + 1) quarters of the duration; there are three
     * entries because the end is reported by onComplete, not by a fourth mark.
     */
    private static final String[] MILESTONE_SEGMENTS = {"0-25", "25-50", "50-75"};
    /**
     * Time between milestone checks, so a mark is reported at most about half a second after it is
     * passed.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private VideoView mVideoView;
    private UEVideoListener mListener;
    /**
     * Bound to the main looper so the progress check runs on the UI thread, where the VideoView is
     * queried.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * These flags are only ever set, never cleared, so each event goes out at most once per
     * activity instance.
     */
    private boolean mPrepared;
    private boolean mStarted;
    private boolean mCompleted;
    /**
     * Quarter marks already reported, 0 to 3.
     */
    private int mMilestonesReported;
    /**
     * Playback position in milliseconds saved in onPause; 0 means there is nothing to seek back
     * to.
     */
    private int mResumePosition;

    /**
     * Reposts itself while the video has not completed; onPause, onCompletion and onDestroy remove
     * it, and onPrepared posts it again.
     */
    private final Runnable mProgressCheck = new Runnable() {
        @Override
        public void run() {
            checkMilestones();
            if (mVideoView != null && !mCompleted) {
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String videoUrl = intent.getStringExtra(EXTRA_URL_VIDEO);
        // Stays null when the caller passed no listener; every listener call below checks for
        // that.
        mListener = (UEVideoListener) intent.getSerializableExtra(EXTRA_LISTENER);

        // Returning before any view is built leaves mVideoView null, which is why the lifecycle
        // methods and checkMilestones test it.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        // Full width at the video's own height, centred on the black root, so the rest of the
        // screen shows black around the video.
        root.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The view prepares the video again after the screen comes back from the
                // background; only the first preparation is reported.
                if (!mPrepared) {
                    mPrepared = true;
                    if (mListener != null) {
                        // Several arguments are fixed here: empty strings for subsection, feed,
                        // newspaper, type and container, "true" for autoplay, and the host part of
                        // the video address as provider.
                        mListener.onPrepared(UEIMAVideoActivity.this,
                                intent.getStringExtra(EXTRA_CHANNEL),
                                intent.getStringExtra(EXTRA_SECTION),
                                "",
                                PLAYER_NAME,
                                Uri.parse(videoUrl).getHost(),
                                "",
                                intent.getStringExtra(EXTRA_PUBLICATION_DATE),
                                "true",
                                intent.getStringExtra(EXTRA_SITE),
                                "",
                                "",
                                intent.getStringExtra(EXTRA_URL),
                                "");
                    }
                }
                // Once the end has been reported, a new preparation, such as after returning from
                // the background, does not play the video again.
                if (!mCompleted) {
                    mVideoView.start();
                    // Only the first start sends onStart; playback restarted after a later
                    // preparation sends nothing.
                    if (!mStarted) {
                        mStarted = true;
                        if (mListener != null) {
                            mListener.onStart(UEIMAVideoActivity.this);
                        }
                    }
                    // Removing before posting keeps repeated preparations from leaving two checks
                    // running at once.
                    mHandler.removeCallbacks(mProgressCheck);
                    mHandler.post(mProgressCheck);
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Polling stops first, then one last check reports any quarter passed since the
                // previous poll or skipped by seeking, so the marks always arrive before
                // onComplete.
                mHandler.removeCallbacks(mProgressCheck);
                checkMilestones();
                if (!mCompleted) {
                    mCompleted = true;
                    if (mListener != null) {
                        mListener.onComplete(UEIMAVideoActivity.this, secondsPlayed());
                    }
                }
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so the player neither shows its own
                // error dialog nor calls the completion listener; the screen just closes.
                return true;
            }
        });

        // Preparation is asynchronous; the prepared listener above fires once the video is ready.
        mVideoView.setVideoURI(Uri.parse(videoUrl));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the position is restored here; playback itself resumes when the view prepares again
        // and onPrepared calls start.
        if (mVideoView != null && mResumePosition > 0) {
            mVideoView.seekTo(mResumePosition);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The check is stopped while paused and posted again by onPrepared.
        mHandler.removeCallbacks(mProgressCheck);
        if (mVideoView != null) {
            // Read before pausing, so the position saved is where the viewer left off.
            mResumePosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The check is removed first so it cannot run against a stopped player.
        mHandler.removeCallbacks(mProgressCheck);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        super.onDestroy();
    }

    /**
     * Reports every quarter mark the playback has passed and not yet reported.
     */
    private void checkMilestones() {
        if (mVideoView == null) {
            return;
        }
        int duration = mVideoView.getDuration();
        // Duration is not positive before preparation or when the player cannot tell it, and then
        // no quarter can be computed.
        if (duration <= 0) {
            return;
        }
        int position = mVideoView.getCurrentPosition();
        // A loop rather than one test, so a jump reports every mark passed. Example: duration
        // 100000 ms and position 60000 ms pass the 25000 and 50000 thresholds, sending "0-25" then
        // "25-50". The long cast keeps duration times 3 from overflowing int for very long videos.
        while (mMilestonesReported < MILESTONE_SEGMENTS.length
                && position >= (long) duration * (mMilestonesReported + 1) / 4) {
            String segment = MILESTONE_SEGMENTS[mMilestonesReported];
            mMilestonesReported++;
            if (mListener != null) {
                mListener.onMilestone(this, segment, secondsPlayed());
            }
        }
    }

    /**
     * Whole seconds, truncated: 59999 ms gives "59".
     */
    private String secondsPlayed() {
        return String.valueOf(mVideoView.getCurrentPosition() / 1000);
    }
}
