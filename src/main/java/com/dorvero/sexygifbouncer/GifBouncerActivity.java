/*
 * Shows a playlist of animated GIFs full screen, moving the picture with the accelerometer and
 * touch gestures. onCreate picks the OpenGL or the canvas view, takes its GifViewController as
 * gifHelper, and hands the saved state, a progress dialog and the chosen view to LoadThread. URIs
 * from intents, the file picker or a result thread go through tryLoadUri or loadMovie into the
 * playlist. refreshPlaylist then calls openMovie, which starts LoadMovieThread for the selected
 * item. One main-thread Handler holds the delayed settle, zoom-check and toast tasks, and
 * touchLock together with a time gap throttles playlist switching. Zoom and scroll offsets are
 * copied from the helper back into the playlist.
 */
package com.dorvero.sexygifbouncer;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.dorvero.app.res.DrawableRes;
import com.dorvero.app.res.IdRes;
import com.dorvero.app.res.LayoutRes;
import com.dorvero.app.res.StringKeys;
import com.dorvero.sexygifbouncer.base.AppUtils;
import com.dorvero.sexygifbouncer.base.ConfigStore;
import com.dorvero.sexygifbouncer.base.GifFrameCache;
import com.dorvero.sexygifbouncer.base.GifViewController;
import com.dorvero.sexygifbouncer.base.PlaylistItem;
import com.dorvero.sexygifbouncer.base.PlaylistManager;
import com.dorvero.sexygifbouncer.base.PreferenceReader;
import com.dorvero.sexygifbouncer.base.ViewGif;
import com.dorvero.sexygifbouncer.base.ViewGifGL;

import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sensor callbacks arrive only between onStart and onStop, because startSensors and stopSensors
 * register and unregister this activity as the listener.
 */
public class GifBouncerActivity extends Activity implements SensorEventListener
{
    /**
     * Shared by every instance because it is static; -1 means unset, and refreshPlayMode reads it
     * again from AppUtils in that case.
     */
    static int playMode = -1;
    protected static boolean activeInstance = false;

    //Variables
    private int requestedOrientation = this.getRequestedOrientation();

    /**
     * Created in onCreate. Every method that posts or removes a task checks it for null, so calls
     * made before onCreate do nothing.
     */
    private Handler handler = null;

    GifBouncerActivity activity = this;
    private View topLayout = null;
    private ViewGifGL gifViewGl = null;    
    GifViewController gifHelper = null;
    
    /**
     * Uptime of the last accepted playlist switch in handleScroll, used to keep switches at least
     * 100 ms apart.
     */
    private long lastTouchTime = 0;
    
    /**
     * Starts at the onCreate time, so a shake in the first 1.5 s after creation cannot switch
     * items.
     */
    long lastShakeTime = 0;
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    
    GestureDetector gestureDetector = null;
    ScaleGestureDetector scaleDetector = null;
    
    /**
     * Recomputed in onStart from the system animator scale, so the 150 here is used only if
     * animateBounce runs before onStart.
     */
    private int animDuration = 150;
    
    private Vibrator vibrator = null;
    
    private SettingsContentObserver settingsObserver = null;
    
    ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    /**
     * Holds a playlist-file URI found by loadFromIntent while the confirmation dialog is pending.
     */
    Uri pendingUri = null;
    PlaylistManager playlist = null;
    /**
     * The item that was last opened. refreshPlaylist compares it with the playlist's current item
     * to decide whether a reload is needed.
     */
    PlaylistItem currentMovie = null;
    boolean emptyTextShown = false;    

    /**
     * Taken with tryLock in handleScroll, so a scroll that arrives while another holds the lock is
     * dropped, not queued.
     */
    Lock touchLock = new ReentrantLock();
    private Lock uiLock = new ReentrantLock();    

    /**
     * Set to true at the end of onResume and back to false in onPause.
     */
    protected boolean resumed = false;

    /**
     * Shows the first showcase screen as a translucent, untitled dialog; a tap anywhere on its
     * layout goes to ShowcaseNextClickListener together with the dialog.
     */
    final void showShowcase()
    {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(LayoutRes.activity_showcase);

        LinearLayout mainLayout = (LinearLayout)dialog.findViewById(IdRes.showcase_layout);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.setOnClickListener(new ShowcaseNextClickListener(this, dialog));

        dialog.show();
    }
    
    /**
     * Same dialog setup as showShowcase, but it uses the live-wallpaper layout and a
     * ShowcaseDoneClickListener.
     */
    final void showShowcaseLwp()
    {
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(LayoutRes.activity_showcase_lwp);

        LinearLayout mainLayout = (LinearLayout)dialog.findViewById(IdRes.showcase_layout);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.setOnClickListener(new ShowcaseDoneClickListener(this, dialog));

        dialog.show();
    }

    /**
     * The window decor always takes the preference colour. The top layout gets the pattern
     * drawable only when the pattern preference is above 0; otherwise resource 0 removes any
     * earlier pattern, so an unchecked preference takes effect on the next onResume.
     */
    private void applyBackground()
    {
        View decorView = this.getWindow().getDecorView();
        
        if (decorView != null)
        {
            decorView.setBackgroundColor(PreferenceReader.getBgColor());
        }
        
        if (PreferenceReader.getBgPattern() > 0)
        {
            if (topLayout != null)
            {
                topLayout.setBackgroundResource(DrawableRes.background_pattern);
            }
        }
        else
        {
            if (topLayout != null)
            {
                topLayout.setBackgroundResource(0);
            }
        }
    }

    
    /**
     * Matches the bounce button icon to the helper's mode: 0 shows bounce, 1 forward and 2
     * backward. Any other value leaves the current icon in place.
     */
    final void updateBounceButton()
    {
        if (gifHelper != null)
        {
            ImageView bounceButton = (ImageView) this.findViewById(IdRes.bounce_button);
            
            if (bounceButton != null)
            {
                switch (gifHelper.getPlayMode())
                {
                    case 0:
                        bounceButton.setImageResource(DrawableRes.btn_bounce);
                        break;

                    case 1:
                        bounceButton.setImageResource(DrawableRes.btn_forward);
                        break;

                    case 2:
                        bounceButton.setImageResource(DrawableRes.btn_backward);
                        break;

                    default:
                        break;
                }
            }
        }
    }
    
    /**
     * Shows the on-screen menu button from API 11 upward, unless the device is on API 14 or later
     * and reports a hardware menu key. For example, API 12 always shows it, while API 9 always
     * hides it.
     */
    @TargetApi(14)
    private void updateMenuButton()
    {
        ImageView menuButton = (ImageView) this.findViewById(IdRes.menu_button);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) && ViewConfiguration.get(this).hasPermanentMenuKey())
            {
                if (menuButton != null)
                {
                    menuButton.setVisibility(View.GONE);
                }
            }
            else
            {
                if (menuButton != null)
                {
                    menuButton.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (menuButton != null)
            {
                menuButton.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Posts to the UI thread, so worker threads such as the loaders can call it.
     */
    final void refreshUi()
    {
        runOnUiThread(new EmptyTextUpdater(this));
    }    
    
    /**
     * Reads the system animator duration scale on API 17 and later. Older APIs, a null context or
     * a missing resolver give 1.0.
     */
    @SuppressLint("NewApi")
    private float getAnimatorScale(Context context)
    {
        float result = 1.0f;
        
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) && (context != null))
        {
            ContentResolver contentResolver = context.getContentResolver();
            
            if (contentResolver != null)
            {
                result = Settings.Global.getFloat(contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
            }
        }
        
        return result;
    }
    
    /**
     * Returns 0 when the URI is already in the playlist (nothing is added), -1 when the validity
     * check fails (an error toast is shown), and 1 when the item is added. With checkValidity
     * false the item is added with no source checks.
     */
    int loadMovie(Uri uri, boolean checkValidity, int playMode)
    {
        int result = 0;

        if (!playlistHas(uri))
        {
            PlaylistItem playlistItem = new PlaylistItem(this, uri, null, playMode, 1.0f, Integer.MIN_VALUE, Integer.MIN_VALUE);

            if (checkValidity)
            {
                if ((playlistItem != null) && (playlistItem.getSource(true) != null))
                {
                    // The source must report a positive width and height. After that, a negative
                    // total duration counts as too short, and a duration of 0 or more is accepted.
                    if ((playlistItem.getSource(true).getWidth() > 0) && (playlistItem.getSource(true).getHeight() > 0))
                    {
                        if (playlistItem.getSource(true).getTotalDuration() < 0)
                        {
                            showError(StringKeys.error_movie_too_short);
                            result = -1;
                        }
                        else
                        {
                            result = 1;
                        }
                    }
                    else
                    {
                        showError(StringKeys.error_invalid_movie);
                        result = -1;
                    }
                }
                else
                {
                    showError(StringKeys.error_movie_load);
                    result = -1;
                }
            }
            else
            {
                // Skip checking
                result = 1;
            }

            // If OK
            if (!checkValidity || (result == 1))
            {
                // Add to playlist
                if (playlist != null)
                {
                    // Reached only for a result of 1, because every failed check above sets -1. An
                    // invalid item is therefore never added.
                    playlist.add(playlistItem);
                }
                
                // Done loading
                result = 1;
            }
        }
        
        return result;
    }
    
    /**
     * Runs only for a fresh start, so a restored instance does not load its intent again. The
     * return value is set only on the multi-URI path. It is 0 when the last non-null URI loaded
     * without a playlist file being met, and -1 in every other case, including the single-URI
     * path.
     */
    int loadFromIntent(Bundle savedInstanceState)
    {
        int result = -1;
        
        // If state is not restored
        if (savedInstanceState == null)
        {
            // Check intent
            Intent intent = this.getIntent();
    
            if (intent != null)
            {
                String action = intent.getAction();
                String type = intent.getType();
    
                Uri uri = null;
                ArrayList<Uri> uriList = new ArrayList<Uri>();
                
                // VIEW reads the data URI. SEND and SEND_MULTIPLE are accepted only for a MIME
                // type starting with "image/", and they read EXTRA_STREAM.
                if (Intent.ACTION_VIEW.equals(action))
                {
                    uri = intent.getData();
                }
                else if (Intent.ACTION_SEND.equals(action) && (type != null))
                {
                    if (type.startsWith("image/"))
                    {
                        uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    }
                }
                else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && (type != null))
                {
                    if (type.startsWith("image/"))
                    {
                        // A null extra is replaced by an empty list, so the size check below sends
                        // the intent down the single-URI path with a null URI, which tryLoadUri
                        // ignores.
                        uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
    
                        if (uriList != null)
                        {
                            uri = null;
                        }
                        else
                        {
                            uriList = new ArrayList<Uri>();
                        }
                    }
                }
    
                // Handle different URIs
                if ((uriList != null) && (uriList.size() > 0))
                {
                    // It is a list of gifs
    
                    // Add the single URI too, if any
                    if (uri != null)
                    {
                        uriList.add(uri);
                    }
                    
                    // isMovieAdded records whether any URI was new and added. isAllLoaded turns
                    // false once any loadMovie returns -1, which cannot happen here because
                    // validity checks are off.
                    boolean isAllLoaded = true;
                    boolean isMovieAdded = false;
    
                    result = -1;
                    
                    // For each uri
                    for (Uri itemUri : uriList)
                    {
                        if (itemUri != null)
                        {
                            // Passed a playlist?
                            if (itemUri.toString().endsWith(".gifbouncer-pl"))
                            {
                                // A playlist file stops the whole loop. Movies added before it
                                // stay in the playlist, but the -1 result skips the selection and
                                // error report below.
                                pendingUri = itemUri;
                                
                                runOnUiThread(new ShowDialogTask(this));
                                
                                result = -1;
                                
                                break;
                            }
                            else
                            {
                                // Load it
                                result = loadMovie(itemUri, false, playMode);
                                // The per-item result is folded into the two flags and then reset
                                // to 0, so after the loop result is 0 unless a playlist file broke
                                // out or every entry was null.
                                isMovieAdded |= (result > 0);
                                isAllLoaded &= (result >= 0);
                                
                                result = 0;                            
                            }
                        }
                    }
                    
                    if (result != -1)
                    {
                        if (isMovieAdded && (playlist != null))
                        {
                            // Select the last one
                            playlist.selectLast();
                        }
                        
                        // Report errors
                        if (!isAllLoaded)
                        {
                            showError(StringKeys.error_loading_some_movies);
                        }
                    }
                }
                else
                {
                    // A single uri
                    tryLoadUri(uri, true);
                }
    
                // Refresh
                refreshPlaylist();
            }
        }
        
        return result;
    }    
    
    /**
     * Removes any pending settleTask. The same Runnable instance is always posted, so
     * removeCallbacks finds it.
     */
    private void cancelSettle()
    {
        if (handler != null)
        {
            handler.removeCallbacks(settleTask);
        }
    }
    
    /**
     * Calls closer than 100 ms to the last accepted switch are dropped. For example, with a switch
     * at 1000 ms, a call at 1080 ms is ignored and one at 1150 ms is accepted. lastTouchTime
     * changes even if the playlist does not move. Exceptions are swallowed, and finally still
     * releases the lock.
     */
    private void handleScroll(int delta, boolean isSmooth)
    {
        // Touches arriving while the lock is held are ignored
        if ((touchLock != null) && touchLock.tryLock())
        {
            try
            {
                // Do not change too fast
                if (Math.abs(SystemClock.uptimeMillis() - lastTouchTime) > 100)
                {
                    lastTouchTime = SystemClock.uptimeMillis();
                    
                    // The playlist is reopened only when selectRelative reports that the selection
                    // actually changed.
                    boolean changed = (((playlist != null) && playlist.selectRelative(delta, isSmooth)));

                    if (changed)
                    {
                        // Refresh
                        refreshPlaylist();                    
                    }
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                if (touchLock != null)
                {
                    touchLock.unlock();
                }
            }
        }
    }
    
    /**
     * Forces an inverse dialog background on API 10 and below; newer APIs leave the builder
     * unchanged.
     */
    public static void applyDialogTheme(AlertDialog.Builder builder)
    {
        if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) && (builder != null))
        {
            builder.setInverseBackgroundForced(true);
        }
    }
    
    /**
     * The dialog must not be null. A missing window or decor view is skipped.
     */
    public static void clearDialogBackground(Dialog dialog)
    {
        Window window = dialog.getWindow();
        
        if (window != null)
        {
            View windowDecorView = window.getDecorView();
            
            if (windowDecorView != null)
            {
                windowDecorView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }    
    
    /**
     * Any exception from dismiss, for example on an already-detached dialog, is swallowed.
     */
    public static void dismissQuietly(DialogInterface dialog)
    {
        try
        {
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }
        catch (Exception e)
        {
        }
    }        
    
    /**
     * Any exception from cancel is swallowed, so it is used in onCreate and onPause without
     * guarding.
     */
    private void cancelVibration(Vibrator v)
    {
        try
        {
            if (v != null)
            {
                v.cancel();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The item ids 3, 5, 4 and 8 must match the cases in onOptionsItemSelected. The popup from
     * showMenu uses the same items.
     */
    private void populateMenu(Menu menu)
    {
        if (menu != null)
        {
            menu.add(Menu.NONE, 3, Menu.NONE, StringKeys.optmenu_openfile_text).setIcon(android.R.drawable.ic_menu_add);
            menu.add(Menu.NONE, 5, Menu.NONE, StringKeys.optmenu_gridview_text).setIcon(android.R.drawable.ic_menu_gallery);
            menu.add(Menu.NONE, 4, Menu.NONE, StringKeys.optmenu_setlwp_text).setIcon(android.R.drawable.ic_menu_slideshow);
            menu.add(Menu.NONE, 8, Menu.NONE, StringKeys.optmenu_settings_text).setIcon(android.R.drawable.ic_menu_preferences);
        }
    }    
    
    /**
     * Pending settle and zoom-check tasks are removed first, so they do not act on the item being
     * replaced. After the load starts, currentMovie is updated; the last URI is saved only while
     * the playlist is active. Any exception is swallowed.
     */
    void openMovie(PlaylistItem previousItem)
    {
        try
        {
            cancelSettle();
            cancelZoomCheck();
            
            startMovieLoad(previousItem);            
            currentMovie = getCurrentMovie();
            
            // Save last URI
            if (playlist != null && playlist.isPlaylistActive())
            {
                if (currentMovie != null && currentMovie.getUri() != null)
                {
                    ConfigStore.setLastPicUri(currentMovie.getUri().toString());
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The helper position is reset and its offsets copied to the playlist before any switch, so
     * the outgoing item keeps a fit-zoom scroll. With allowSwitch false, no swipe can change the
     * item.
     */
    private void settlePosition(boolean allowSwitch)
    {
        if (gifHelper != null)
        {
            gifHelper.resetPosition();
            syncPlaylistScroll();
        }

        if (allowSwitch)
        {
            // Scroll by swipe
            float swipePercent = getSwipePercent();
            // A swipe of 45 or less does nothing. Above it, a positive value steps back
            // one item and a negative value steps forward one.
            boolean swipedFarEnough = (Math.abs(swipePercent) > 45.0f);

            // The switch goes through handleScroll, so it can still be dropped by the 100 ms gap
            // or by a held touchLock.
            if (swipedFarEnough)
            {
                if (swipePercent > 0)
                {
                    scrollPlaylist(-1);
                }
                else if (swipePercent < 0)
                {
                    scrollPlaylist(1);
                }
            }
        }
    }

    private boolean playlistHas(Uri uri)
    {
        boolean result = false;

        if (playlist != null)
        {
            result = playlist.containsUri(uri);
        }

        return result;
    }

    /**
     * Returns true when the URI ends up selected: an existing entry is selected by URI, and a
     * newly added one is selected as the last item. A null URI or null playlist, a duplicate that
     * loadMovie refuses, a failed check or any exception gives false.
     */
    boolean tryLoadUri(Uri uri, boolean checkValidity)
    {
        boolean result = false;

        PlaylistManager tmpPlaylist = playlist;

        try
        {
            if (tmpPlaylist != null && uri != null)
            {
                // Has already been loaded?
                if (playlistHas(uri))
                {
                    playlist.selectByUri(uri);

                    result = true;
                }
                else
                {
                    int res = loadMovie(uri, checkValidity, playMode);
                    if (res > 0)
                    {
                        playlist.selectLast();

                        result = true;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }

    /**
     * Removes the single zoomCheckTask instance, if pending.
     */
    private void cancelZoomCheck()
    {
        if (handler != null)
        {
            handler.removeCallbacks(zoomCheckTask);
        }
    }

    /**
     * Does nothing below API 11. Both animators run together for animDuration with deceleration.
     * Each end value is velocity × 0.15 × 150 / 1000; for example, a velocityX of 1000 ends at
     * 22.5. The listeners receive the animated values as the set runs.
     */
    @SuppressLint("NewApi")
    void animateBounce(float velocityX, float velocityY)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            int movementTime = 150;
            float bounceMultiplier = 0.15f;

            ValueAnimator xAnimator = ValueAnimator.ofFloat(0, velocityX * bounceMultiplier * movementTime / 1000.0f);
            xAnimator.addUpdateListener(new ScrollAnimatorListener(this));

            ValueAnimator yAnimator = ValueAnimator.ofFloat(0, velocityY * bounceMultiplier * movementTime / 1000.0f);
            yAnimator.addUpdateListener(new OffsetAnimatorListener(this));

            AnimatorSet set = new AnimatorSet();
            set.setInterpolator(new DecelerateInterpolator());
            set.setDuration(animDuration);
            set.playTogether(xAnimator, yAnimator);
            set.start();            
        }
    }

    /**
     * The three tasks below are created once per activity, so the post and remove calls always
     * refer to the same instances.
     */
    private Runnable settleTask = new SettlePositionTask(this);

    private Runnable zoomCheckTask = new ScaleCheckTask(this);

    private Runnable toggleTask = new PlayModeToastTask(this);

    Runnable updateTask = new RefreshTask(this);

    /**
     * Posted with runOnUiThread, so callers on any thread can show a toast.
     */
    private void showToast(int resId, boolean shortDuration)
    {
        runOnUiThread(new ToastTask(this, resId, shortDuration));
    }
    

    /**
     * settlePosition must run before the alpha layer is set and the load thread starts. A null
     * playlist skips all of it.
     */
    private void startMovieLoad(PlaylistItem previousItem)
    {
        if (playlist != null)
        {
            // This calls settlePosition(false), which ends the gesture and syncs zoom without any
            // swipe-based scrolling.
            settlePosition();

            if (gifHelper != null)
            {
                gifHelper.setAlphaLayer(true);
            }

            new LoadMovieThread(this, previousItem).start();            
        }
    }
    
    /**
     * The link comes from a string resource. If no activity can open it, the exception from
     * startActivity is swallowed.
     */
    private void openBuyLink()
    {
        Intent i = new Intent(android.content.Intent.ACTION_VIEW);

        if (i != null)
        {
            i.setData(AppUtils.parseUri((String)(getResources().getText(StringKeys.buy_link))));

            try
            {
                startActivity(i);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Moves the picture by the given deltas and then copies the offsets into the playlist, which
     * happens only at fit zoom.
     */
    final void shiftBy(float dx, float dy)
    {
        if (gifHelper != null)
        {
            gifHelper.shiftX(dx);
            gifHelper.shiftY(dy);
            syncPlaylistScroll();
        }
    }    
    
    /**
     * Only one zoomCheckTask can be pending, since any earlier one is removed first.
     */
    void postDelayedZoomTask(int delay)
    {
        cancelZoomCheck();

        if (handler != null)
        {
            handler.postDelayed(zoomCheckTask, delay);            
        }
    }
    
    /**
     * Passes the delay to the helper's scheduleHideControls. Each UI action in this activity uses
     * 12000 ms.
     */
    void setIdleTimeout(int delay)
    {
        if (gifHelper != null)
        {
            gifHelper.scheduleHideControls(delay);
        }
    }
    
    /**
     * Only a setting value of 1 counts as on. A failed read leaves 0, so any error is treated as
     * auto-rotate off.
     */
    private boolean isAutoRotateOn()
    {
        boolean result = false;
        
        int accelerometer_rotation = 0;
        
        try
        {
            accelerometer_rotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        }
        catch (Exception e)
        {
        }
        
        switch (accelerometer_rotation)
        {
            case 1:
                result = true;
                break;
                
            case 0:
            default:
                result = false;
                break;
        }
        
        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1)
    {
    }

    /**
     * Request code 1 is the one choosePictureFile uses. A cancelled pick or a null data intent
     * does nothing. Otherwise a wait dialog is shown, and ClipDataLoadThread receives the result
     * together with the dialog.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case 1:
                // If the picture request completed okay
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        ProgressDialog dialog = ProgressDialog.show(GifBouncerActivity.this,
                                this.getResources().getString(StringKeys.dialog_wait_title),
                                this.getResources().getString(StringKeys.dialog_wait_text), true);                            
                        
                        new ClipDataLoadThread(this, data, dialog).start();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The handler must exist before SettingsContentObserver, which is given it, and before any
        // delayed task is posted.
        handler = new Handler();
        
        // ConfigStore must be initialised before the orientation and OpenGL preferences below are
        // read.
        ConfigStore.init(this);
        playMode = AppUtils.getPlayMode(this);

        try
        {
            // Orientation is applied before the content view is set, and the observer then watches
            // the system auto-rotate setting. Failures in this block are swallowed.
            applyAutoOrientation();
            
            // Create our Observer
            settingsObserver = new SettingsContentObserver(this, handler);
    
            // Register our Observer
            this.getApplicationContext().getContentResolver().registerContentObserver(Uri.withAppendedPath(Settings.System.CONTENT_URI, Settings.System.ACCELEROMETER_ROTATION), false, settingsObserver);
        }
        catch (Exception e)            
        {
        }

        // Get an instance of the SensorManager
        try
        {
            sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

            if (sensorManager != null)
            {
                accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
        }
        catch (Exception e)
        {
        }
        
        // Both fields are cleared together, so hasSensors and startSensors treat a missing manager
        // and a missing accelerometer alike.
        if ((sensorManager == null) || (accelerometer == null))
        {
            sensorManager = null;
            accelerometer = null;
            showError(StringKeys.error_no_sensor);
        }
        
        lastShakeTime = SystemClock.uptimeMillis();        

        try
        {
            vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        }
        catch (Exception e)
        {
        }
        
        cancelVibration(vibrator);

        this.setContentView(LayoutRes.activity_main);

        topLayout = this.findViewById(IdRes.topLayout);
        
        ViewGif viewGif = (ViewGif) this.findViewById(IdRes.fullscreen_content);
        View mainView = viewGif;
        
        gifViewGl = (ViewGifGL) this.findViewById(IdRes.viewGifGL);        
        
        // Only one view stays visible. With OpenGL forced the GL view supplies the helper;
        // otherwise the canvas view does, and gifViewGl is set to null so onPause and onResume
        // skip the GL callbacks.
        if (ConfigStore.isForceOpengl())
        {
            if (gifViewGl != null)
            {
                gifHelper = gifViewGl.getViewGifHelper();
            }
            
            mainView = gifViewGl;
            
            if (viewGif != null)
            {
                viewGif.setVisibility(View.GONE);
            }
        }
        else
        {
            if (mainView != null)
            {
                gifHelper = viewGif.getViewGifHelper();
            }
            
            if (gifViewGl != null)
            {
                gifViewGl.setVisibility(View.GONE);
            }
            
            gifViewGl = null;
        }

        updateMenuButton();
        applyBackground();
        
        // The wait dialog is passed to LoadThread, which receives the saved state and the chosen
        // view.
        ProgressDialog dialog = ProgressDialog.show(GifBouncerActivity.this,
                this.getResources().getString(StringKeys.dialog_wait_title),
                this.getResources().getString(StringKeys.dialog_wait_text), true);
        
        (new LoadThread(this, savedInstanceState, dialog, mainView)).start();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        // Only id 1 builds a dialog: the playlist-load confirmation, whose buttons use
        // PlaylistLoadClickListener and DialogCancelListener. Other ids return null.
        switch (id)
        {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(StringKeys.dialog_load_playlist_text)
                       .setTitle(StringKeys.dialog_load_playlist_title)
                       .setPositiveButton(android.R.string.ok, new PlaylistLoadClickListener(this))
                       .setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));
                dialog = builder.create();
                break;
                
            default:
                break;
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        populateMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregisters the observer from the application context's resolver, the same one used to
     * register it in onCreate.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        if (settingsObserver != null)
        {
            // Remove our Observer
            this.getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        boolean handled = true;

        // Ids 3, 4, 5 and 8 come from populateMenu. Any unknown id returns false, so the framework
        // can handle it.
        switch (item.getItemId())
        {
            case 3:
                choosePictureFile(null);
                break;

            case 4:
                applyWallpaper();
                break;

            case 5:
                gridActivityStart(null);
                break;

            case 6:
                // Buy
                openBuyLink();
                break;
                
            case 8:
                // Settings
                openSettings();
                break;
                
            default:
                handled = false;
                break;
        }

        return handled;
    }

    /**
     * Any ongoing vibration is cancelled while the activity is not in front.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        
        resumed = false;
        
        cancelVibration(vibrator);
        
        if (gifViewGl != null)
        {
            gifViewGl.onPause();
        }
    }

    /**
     * Each resume re-reads the background preferences, restores scale-to-fit and restarts the 12 s
     * control-hide timer before the GL view resumes.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        
        applyBackground();

        setScaleToFit(true);

        setIdleTimeout(12000);
        
        resumed = true;
        
        if (gifViewGl != null)
        {
            gifViewGl.onResume();
        }
    }

    /**
     * Events are ignored until a helper exists and reports that it is movable.
     */
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Check that GIF exists before handling it
        if ((gifHelper != null) && gifHelper.isMovable())
        {
            gifHelper.handleSensor(event);
            
            if (PreferenceReader.isShakeFling())
            {
                // consumeBounce is called on every event while shake-fling is on, even during the
                // 1.5 s cooldown. For example, with the last switch at 2000 ms, a bounce at 3000
                // ms is ignored and one at 3600 ms moves forward one item.
                boolean canShake = gifHelper.consumeBounce();

                if (canShake)
                {
                    if ((SystemClock.uptimeMillis() - lastShakeTime) > 1500)
                    {
                        this.scrollPlaylist(1);
                        
                        lastShakeTime = SystemClock.uptimeMillis();
                    }
                }
            }
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        startSensors();
        
        // Scales the 150 ms duration by the system animator scale, which is floored at 0.01. A
        // scale of 0.5 gives 300 ms, 2.0 gives 75 ms, and 0 gives 15000 ms.
        animDuration = (int)(150.0f / Math.max(0.01f, getAnimatorScale(this)));
    }

    /**
     * Unregisters the sensor listener, paired with the registration in onStart.
     */
    @Override
    protected void onStop()
    {
        super.onStop();

        stopSensors();
    }

    /**
     * Does nothing below API 11 apart from the idle timeout. Exceptions while building or showing
     * the popup are swallowed.
     */
    @TargetApi(11)
    public void showMenu(View view)
    {
        setIdleTimeout(12000);

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                PopupMenu popupMenu = new PopupMenu(this, view);
                // The popup reuses the options menu items, but its clicks go to
                // MenuItemClickListener.
                onCreateOptionsMenu(popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
                popupMenu.show();
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * The helper changes its mode first, and the button icon and the playlist then take the new
     * mode from it. The mode toast task runs 700 ms later, and a fresh toggle resets that delay.
     */
    public void togglePlayMode(View view)
    {
        setIdleTimeout(12000);
        
        if (gifHelper != null)
        {
            gifHelper.togglePlayMode();
            updateBounceButton();
            postToggleTask(700);
            
            if (playlist != null)
            {
                // The playlist stores the helper's play mode.
                playlist.setPlayMode(gifHelper.getPlayMode());
            }
        }
    }
    
    /**
     * At any other zoom the playlist keeps its earlier offsets.
     */
    private void syncPlaylistScroll()
    {
        // The offsets are copied to the playlist only while the image is at its fit zoom.
        if (gifHelper != null && gifHelper.isAtFitZoom())
        {
            float scrollX = gifHelper.getOffsetX();
            float scrollY = gifHelper.getOffsetY();
            
            if (playlist != null)
            {
                playlist.setZoomScrollX(scrollX);
                playlist.setZoomScrollY(scrollY);
            }
        }        
    }
    
    /**
     * Only one settleTask can be pending, since any earlier one is removed first.
     */
    void postDelayedTask(int delay)
    {
        cancelSettle();
        
        // Add delay
        if (handler != null)
        {
            handler.postDelayed(settleTask, delay);
        }
    }

    /**
     * Only one toggleTask is pending at a time: an earlier one is removed before the new delay
     * starts.
     */
    private void postToggleTask(int delay)
    {
        cancelToggleTask();
        
        // Add delay
        if (handler != null)
        {
            handler.postDelayed(toggleTask, delay);
        }
    }
    
    private void cancelToggleTask()
    {
        if (handler != null)
        {
            handler.removeCallbacks(toggleTask);
        }
    }    
    
    /**
     * Skipped only when system auto-rotate is on and ConfigStore.isShowcase() is true. Otherwise
     * the saved flag picks sensor landscape or sensor portrait; changeOrientation writes that
     * flag.
     */
    private void applyAutoOrientation()
    {
        if (!isAutoRotateOn() || !ConfigStore.isShowcase())
        {
            // Set initial orientation
            if (ConfigStore.isOrientationEnabled())
            {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            }
            else
            {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            }

            setRequestedOrientation(requestedOrientation);
        }        
    }
    
    /**
     * UNSPECIFIED hands orientation back to the system. A later changeOrientation from this state
     * picks landscape.
     */
    void resetOrientation()
    {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        setRequestedOrientation(requestedOrientation);
    }    

    /**
     * Settles without allowing a swipe to switch items.
     */
    final void settlePosition()
    {
        settlePosition(false);
    }
    
    /**
     * Returns null when there is no playlist.
     */
    final PlaylistItem getCurrentMovie()
    {
        PlaylistItem result = null;
        
        if (playlist != null)
        {
            result = playlist.getCurrent();
        }
        
        return result;
    }
    
    /**
     * A missing playlist counts as empty.
     */
    final boolean isPlaylistEmpty()
    {
        boolean result = true;
        
        if (playlist != null)
        {
            result = playlist.isEmpty();
        }
        
        return result;
    }    
    
    /**
     * Reopens when the current item differs from currentMovie, or when it is the same item but its
     * source is not loaded yet. The old currentMovie is passed as the previous item. The UI
     * refresh runs in every case.
     */
    final void refreshPlaylist()
    {
        PlaylistItem newMovie = getCurrentMovie();
        
        // New movie, or its source is not loaded?
        boolean isPartlyLoaded = (newMovie != null && newMovie.getSource(false) == null);
        
        if (isPartlyLoaded || !PlaylistManager.isSameItem(currentMovie, newMovie))
        {
            openMovie(currentMovie);
        }
        
        // Refresh title
        refreshUi();
    }    
    
    /**
     * A per-playlist mode from the playlist overrides the static one only when the save preference
     * is on and a playlist exists.
     */
    final void refreshPlayMode()
    {
        if (playMode == -1)
        {
            playMode = AppUtils.getPlayMode(this);
        }

        // Get playback order
        int newPlayMode = playMode;

        // Per-playlist?
        if (PreferenceReader.isPlaymodeSave() && playlist != null)
        {
            // Get from playlist
            newPlayMode = playlist.getCurrentPlayMode();
        }

        // Set playback mode
        if (gifHelper != null)
        {
            gifHelper.setPlayMode(newPlayMode);
        }        
    }

    /**
     * Returns 0 without a helper, so settlePosition never switches in that case.
     */
    private float getSwipePercent()
    {
        float swipePercent = 0.0f;

        if (gifHelper != null)
        {
            swipePercent = gifHelper.getPercent();
        }

        return swipePercent;
    }

    /**
     * The factor is stored only at fit zoom, relative to the fit scale.
     */
    private void syncZoom()
    {
        if (gifHelper != null && gifHelper.isAtFitZoom())
        {
            float fitScale = gifHelper.getFitScale();
            
            if (playlist != null)
            {
                // Zero or negative fit scale is skipped, which avoids dividing by zero. For
                // example, getZoom() 2.0 with fit scale 0.5 stores a factor of 4.0.
                if (fitScale > 0)
                {
                    playlist.setZoomFactor(getZoom() / fitScale);
                }
            }
        }
    }

    /**
     * Zooms the helper about the given point and then copies the zoom factor to the playlist.
     */
    public void fitZoom(float px, float py)
    {
        if (gifHelper != null)
        {
            gifHelper.fitZoom(px, py);
            syncZoom();
        }
    }

    /**
     * Passes the zoom to the helper and then updates the stored factor through syncZoom.
     */
    public void setZoom(float zoom, float px, float py, boolean zoomToPoint)
    {
        if (gifHelper != null)
        {
            gifHelper.setZoom(zoom, px, py, zoomToPoint);
            syncZoom();
        }
    }    
    
    /**
     * Both toast helpers post to the UI thread through showToast.
     */
    public void showShortToast(int resId)
    {
        showToast(resId, true);        
    }
    
    public void showLongToast(int resId)
    {
        showToast(resId, false);        
    }

    /**
     * Errors are always shown as long toasts.
     */
    public void showError(int resId)
    {
        showLongToast(resId);
    }
    
    /**
     * Does nothing before the helper exists; onResume sets it to true each time.
     */
    protected void setScaleToFit(boolean scaleToFit)
    {
        if (gifHelper != null)
        {
            gifHelper.setScaleToFit(scaleToFit);
        }        
    }
    
    /**
     * Uses the smooth flag, and the call is subject to the same throttle and lock as touch
     * scrolling.
     */
    final void scrollPlaylist(int delta)
    {
        handleScroll(delta, true);
    }


    //Toggle Button settings

    public void changeOrientation(View view)
    {
        setIdleTimeout(12000);
        
        // Cycle orientation
        switch (requestedOrientation)
        {
            // Only sensor landscape switches to portrait. Any other value, including UNSPECIFIED
            // or a portrait mode, switches to landscape. The choice is saved for
            // applyAutoOrientation on the next create.
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                ConfigStore.setOrientation(false);
                break;

            default:
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                ConfigStore.setOrientation(true);
                break;
        }

        // Set and save
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * The picker is limited to GIF content that can be opened, and request code 1 routes the
     * result to onActivityResult.
     */
    @SuppressLint("InlinedApi")
    public void choosePictureFile(View view)
    {
        setIdleTimeout(12000);
        
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        i.setType("image/gif");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        
        // Multiple selection is requested only on API 18 and later; older pickers return a single
        // item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // Multiple image selection supported
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        startActivityForResult(i, 1);
    }

    //STATE Settings

    public void startSensors()
    {
        // Does nothing when onCreate found no accelerometer. The helper's velocity is reset before
        // events resume, and registration errors are swallowed.
        if ((sensorManager != null) && (accelerometer != null))
        {
            if (gifHelper != null)
            {
                gifHelper.resetVelocity();
            }

            try
            {
                // Delay of 1000 microseconds
                sensorManager.registerListener(this, accelerometer, 1000);
            }
            catch (Exception e)
            {
            }
        }
    }    
    
    /**
     * With no sensor manager this does nothing.
     */
    public void stopSensors()
    {
        if (sensorManager != null)
        {
            // Unregister sensor manager
            sensorManager.unregisterListener(this, accelerometer);
        }
    }
    
    /**
     * True only when onCreate obtained both the manager and an accelerometer.
     */
    public boolean hasSensors()
    {
        return ((sensorManager != null) && (accelerometer != null));
    }
    
    // Opens the live wallpaper preview for this app's wallpaper
    @TargetApi(16)
    public boolean openLiveWallpaper()
    {
        // Returns false below API 16 or when starting the preview fails. The component is this
        // package together with the LiveWallpaper class.
        boolean result = false;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, 
                           new ComponentName(getApplicationContext().getPackageName(),
                           LiveWallpaper.class.getCanonicalName()));
                startActivity(intent);
                result = true;
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }
    
    /**
     * Opens ActivityGrid after restarting the idle timeout.
     */
    public void gridActivityStart(View view)
    {
        setIdleTimeout(12000);
        
        Intent intent = new Intent(activity, ActivityGrid.class);
        startActivity(intent);
    }    
    
    /**
     * The hint toast is shown only after startActivity succeeds. A missing chooser shows an error
     * instead.
     */
    public void openWallpaperChooser()
    {
        try
        {
            Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(intent);

            // Successful prompt
            showLongToast(StringKeys.toast_lwp_pick_description);            
        }
        catch (Exception e)
        {
            showError(StringKeys.error_lwp_picker_not_found);
        }
    }
    
    /**
     * Stores the current item's URI for the live wallpaper. No item or a null URI leaves the
     * stored value unchanged.
     */
    public void saveWallpaperUri()
    {
        PlaylistItem current = getCurrentMovie();
        
        if (current != null)
        {
            // Save settings
            Uri uri = current.getUri();
            
            if (uri != null)
            {
                ConfigStore.setLwpLastPicUri(uri.toString());
            }
        }
    }
    
    /**
     * The URI is saved before either screen opens. API 16 and later open the direct preview; older
     * APIs open the generic chooser.
     */
    public void applyWallpaper()
    {
        saveWallpaperUri();
        
        // Open live wallpaper
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            openLiveWallpaper();
        }
        else
        {
            openWallpaperChooser();
        }
    }    
    
    /**
     * Opens ActivitySettings through the activity field, which refers to this instance.
     */
    public void openSettings()
    {
        Intent intent = new Intent(activity, ActivitySettings.class);
        startActivity(intent);        
    }
    
    /**
     * Returns null when there is no playlist.
     */
    public GifFrameCache getCurrentSource()
    {
        GifFrameCache result = null;
        
        if (playlist != null)
        {
            result = playlist.getCurrentSource();
        }
        
        return result;
    }

    /**
     * Returns 1.0 when there is no helper.
     */
    public float getZoom()
    {
        float zoomScale = 1.0f;

        if (gifHelper != null)
        {
            zoomScale = gifHelper.getZoom();
        }

        return zoomScale;
    }
    
    public void resetZoom()
    {
        // Zoom 1.0 at the origin, not zoomed to a point.
        setZoom(1.0f, 0, 0, false);
    }
}
