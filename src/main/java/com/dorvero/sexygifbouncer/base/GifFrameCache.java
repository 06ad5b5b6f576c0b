/*
 * Decodes an animated GIF frame by frame into bitmaps, optionally blurred through RenderScript,
 * and maps a playback time in milliseconds to the frame to show. The constructor opens the decoder
 * and reads the stream. The first getFrame call creates the frame list, decodes one frame at once
 * and starts a DecodeThread. Each decodeNextFrame call that yields a frame appends a CachedFrame
 * stamped with its cumulative end time, extends a 10 ms time index and updates the durations, all
 * under cacheLock. Lookup uses plain arithmetic once decoding has ended with uniform delays, and
 * otherwise the time index or a binary search over end times.
 */
package com.dorvero.sexygifbouncer.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;

import com.dorvero.sexygifbouncer.script.BlurScript;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class GifFrameCache {

    /**
     * openDecoder attaches colorFilter to this paint; draw passes a null paint instead.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

    /**
     * Fair lock guarding frames, timeIndex and the duration and delay fields. It is reentrant,
     * which fillTimeIndex and findFrameIndex rely on, because decodeNextFrame and getFrame call
     * them while already holding it.
     */
    private ReentrantLock cacheLock = new ReentrantLock(true);
    ReentrantLock decodeLock = new ReentrantLock(true);

    /**
     * Stays null until the first getFrame call and again after release; getFrame takes a null list
     * as the signal to start decoding.
     */
    private ArrayList frames = null;
    /**
     * Set to null when the stream fails to open, when a decode step yields no frame, or on
     * release; isDecoding reports exactly this.
     */
    GifDecoder decoder = null;
    private DecodeThread loader = null;

    private DecodeOptions config = null;

    private int width = 0;
    private int height = 0;
    private int frameCount = 0;
    private int totalDuration = 0;
    /**
     * Sum of the delays of the frames decoded so far, each at least 10 and counted as 100 when
     * smaller; totalDuration tracks its maximum.
     */
    private int loadedDuration = 0;

    /**
     * 12000 slots of 10 ms cover the first 120 seconds; slot i holds the index of the frame shown
     * at i * 10 ms.
     */
    private short[] timeIndex = null;
    /**
     * Turns false for good once a new delay fails the running-average check in decodeNextFrame;
     * while it is true, frameCount and frameDelay keep being updated.
     */
    private boolean uniformDelay = true;
    /**
     * Average delay, loadedDuration divided by the number of decoded frames; used for lookup only
     * while uniformDelay holds.
     */
    private float frameDelay = 0;
    private int currentTime = 0;

    private GifFrameCache() {

    }
    
    public GifFrameCache(InputStream file, DecodeOptions options) {
        this();

        config = options;

        // Reads the stream right away; frames are decoded later, starting at the first getFrame
        // call.
        openDecoder(file);
    }
    
    private void fillTimeIndex(int frameIndex, int cacheStartTime, int cacheEndTime) {
        cacheLock.lock();
        try {
            if (timeIndex == null) {
                // Allocated on first use. Slots past the loaded duration keep 0, which
                // findFrameIndex avoids by checking totalDuration.
                timeIndex = new short[12000];
            }
                
            // One slot per 10 ms of playback time
            for (int i = cacheStartTime / 10; i < cacheEndTime / 10 && i < 12000; i++) {
                // Example: frame index 2 spanning 200 to 300 ms fills slots 20 to 29. Start and
                // end are divided separately, so a start of 205 still begins at slot 20.
                timeIndex[i] = (short) frameIndex;
            }
        }
        catch (Exception e) {}
        catch (OutOfMemoryError e) {}
        finally {
            cacheLock.unlock();
        }
    }

    /**
     * Runs on every newly decoded bitmap before it is stored; with no filter configured the bitmap
     * is left as it is.
     */
    private void processFrame(Bitmap frame) {
        if (config.hasFilter()) {
            applyBlur(frame);
        }
    }

    private void openDecoder(InputStream file) {
        int err = 0;

        try {
            if (paint != null) {
                // Attached even when the stream is null or fails to decode.
                paint.setColorFilter(colorFilter);
            }

            if (file != null) {
                decoder = new GifDecoder(config.hwAcceleration);

                if (decoder != null) {
                    try {
                        // read returns 0 on success; if it throws, err keeps its initial 0 and the
                        // success branch still runs.
                        err = decoder.read(file, 262144);
                    }
                    catch (Exception ex) {
                    }
                    catch (OutOfMemoryError ex) {
                    }

                    if (err == 0) {
                        width = decoder.width;
                        height = decoder.height;
                        // Both counts start at 0 and grow as decodeNextFrame adds frames.
                        frameCount = 0;
                        totalDuration = 0;
                    }
                    else {
                        // With no decoder, decodeNextFrame adds nothing, so the frame list stays
                        // empty and getFrame returns null.
                        decoder = null;
                    }
                }
            }
        }
        catch (Exception e) {}
        catch (OutOfMemoryError e) {}
    }

    /**
     * Runs one two-pass blur, then extra passes when config.filterLevel is 2 or 3. The result is
     * copied back into bmp in place.
     */
    private void applyBlur(Bitmap bmp) {
        try {
            if (bmp != null) {
                // Both come from PlaylistManager; if either is null the frame is stored unblurred.
                RenderScript renderScript = PlaylistManager.getRenderScript();
                BlurScript blurEffect = PlaylistManager.getBlur();
                
                if (renderScript != null && blurEffect != null) {
                    Allocation frameAlloc = Allocation.createFromBitmap(
                            renderScript, bmp,
                            Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

                    // Create the in, out & temporary Allocations
                    Allocation inAlloc = frameAlloc;
                    // The output and scratch allocations share the frame's Type, so every pass
                    // reads and writes buffers of the same size.
                    Allocation outAlloc = Allocation.createTyped(renderScript, inAlloc.getType());
                    Allocation temp = Allocation.createTyped(renderScript, inAlloc.getType());

                    blurEffect.setScript(blurEffect);
                    blurEffect.setInput(inAlloc);
                    blurEffect.setTemp(temp);
                    blurEffect.setWidth(bmp.getWidth());
                    blurEffect.setHeight(bmp.getHeight());
                    
                    blurEffect.firstPass(inAlloc, temp);
                    blurEffect.secondPass(inAlloc, outAlloc);

                    // Level 1 or any other value stops here with the result in outAlloc.
                    switch (config.filterLevel) {
                    case 2:
                        // Swapping makes the second blur write back into the frame allocation, and
                        // outAlloc then names that allocation for the copy below.
                        inAlloc = outAlloc;
                        outAlloc = frameAlloc;

                        blurEffect.firstPass(inAlloc, temp);
                        blurEffect.secondPass(inAlloc, outAlloc);
                        break;

                    case 3:
                        // Blurs outAlloc back into the frame allocation, then blurs that again
                        // into outAlloc, giving three blurs with the result in outAlloc.
                        blurEffect.firstPass(outAlloc, temp);
                        blurEffect.secondPass(outAlloc, inAlloc);

                        blurEffect.firstPass(inAlloc, temp);
                        blurEffect.secondPass(inAlloc, outAlloc);
                        break;

                    default:
                    }

                    // Copy the blurred data back into bitmap
                    renderScript.finish();
                    // finish waits for the queued script passes before the pixels are read back.
                    outAlloc.copyTo(bmp);
                    
                    // After any swap, inAlloc and outAlloc each still name a different one of the
                    // frame allocation and the created output, so all three allocations are
                    // destroyed once.
                    inAlloc.destroy();
                    outAlloc.destroy();
                    temp.destroy();
                }
            }
        }
        catch (Exception ex) {}
    }

    private int frameIndexFor(int currentTime) {
        // Wraps around for looping: with frameDelay 100 and 5 frames, time 730 gives 7 % 5 = 2.
        // Returns 0 when no frames or no delay are known.
        return(frameDelay > 0 && frameCount > 0) ? ((int)(currentTime / frameDelay)) % frameCount : 0;
    }

    /**
     * Decodes one frame outside cacheLock, then records it under the lock. getFrame also calls it
     * for the first frame.
     */
    final void decodeNextFrame() {
        Bitmap bmp = null;
        int[] data;
        
        if (decoder != null) {
            data = null;
            // Decode only while enough memory is free
            if (AppUtils.getFreeMemoryKb() > 4096) {
                try {
                    // If the memory check fails or this throws, data stays null, which the locked
                    // section below treats as end of stream, clearing the decoder and loader.
                    data = decoder.readNextFrame();
            
                    if (data != null) {
                        if (config.hasFilter() || config.supportTranslucent) {
                            // Blurred or paused frames keep full ARGB_8888. Otherwise RGB_565 uses
                            // 2 bytes per pixel instead of 4. Mutable, so the blur can copy back.
                            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                            // The stride equals width, so the int array is read row by row with no
                            // padding.
                            bmp.setPixels(data, 0, width, 0, 0, width, height);
                        } else {
                            // Neither blurred nor paused, so go reduced color
                            bmp = Bitmap.createBitmap(data, width, height, Bitmap.Config.RGB_565);
                        }

                        // processFrame blurs only when hasFilter is true, which always takes the
                        // mutable ARGB_8888 branch above, so the immutable RGB_565 bitmap is never
                        // written.
                        processFrame(bmp);
                    }
                }
                catch (Exception ex) {}
                catch (OutOfMemoryError ex) {}
            }
            
            cacheLock.lock();
            try {
                // Keep current loaded end time just for current moment
                // to discover discontinuity
                int savedLoadedDuration = loadedDuration;
                
                // Do this only if we have a valid frame
                if (data != null && bmp != null) {
                    // First get the frame count read so far
                    int frameCount = decoder.getFrameCount();
                    // Index frameCount - 1 is taken as the frame just read.
                    int lastFrameDelay = decoder.getDelay(frameCount - 1);

                    // If this frame has its delay specified or not
                    if (lastFrameDelay >= 10) {
                        // Example: delays of 100, 100 and 50 give stored end times 100, 200 and
                        // 250; a delay of 5 would count as 100.
                        loadedDuration += lastFrameDelay;
                    }
                    else {
                        // if not, use the default 100ms delay
                        loadedDuration += 100;                        
                    }

                    CachedFrame frame = new CachedFrame(this, bmp, loadedDuration);
            
                    if (frame != null) {
                        // Frames are appended only here and each delay is at least 10, so the
                        // stored end times rise strictly, as the binary search in findFrameIndex
                        // needs.
                        this.frames.add(frame);
                        // Fill the time index -- for better search speeds
                        fillTimeIndex(this.frames.size() - 1, savedLoadedDuration, loadedDuration);
                    }
                }
                
                // Save total duration
                if (totalDuration < loadedDuration) {
                    totalDuration = loadedDuration;
                }
                
                if (uniformDelay) {
                    // Here frameCount is the field again, since the local declared above is out of
                    // scope.
                    frameCount = this.frames.size();
                    if (frameCount > 0) {
                        frameDelay = (float)loadedDuration / (float)frameCount;
                    }

                    // Guess if delay is uniform
                    if (loadedDuration > savedLoadedDuration)
                    {
                        // Checks the newest delay against the running average: delays 100 and 100
                        // give 100 * 2 = 200, still uniform; a third delay of 50 gives 50 * 3 =
                        // 150 against 250, so uniformDelay turns false.
                        if ((loadedDuration - savedLoadedDuration) * frameCount != loadedDuration) {
                            uniformDelay = false;
                        }
                    }
                }

                // End of decoded stream?
                if (data == null) {
                    // Do not create new frames any more...
                    // ...so the search algorithms will get faster
                    decoder = null;
                    // With the decoder gone, isDecoding is false and findFrameIndex can use
                    // frameIndexFor when delays stayed uniform.
                    loader = null;
                }
            }
            catch (Exception e) {}
            catch (OutOfMemoryError e) {}
            finally {
                cacheLock.unlock();
            }
        }
    }

    /**
     * Synchronized with release, so the frame list is not torn down during a lookup. Returns null
     * when nothing has been decoded.
     */
    public synchronized Bitmap getFrame(int time) {
        Bitmap bmp = null;
        int fi = 0;
        
        try {
            if (frames == null) {
                frames = new ArrayList();
                // Decode the first frame right away
                decodeNextFrame();

                // Start the background loader for the remaining frames
                loader = new DecodeThread(this);
            }
            
            // If setup throws, the method returns before locking, so the finally below never
            // unlocks a lock it does not hold.
            cacheLock.lock();
        }
        catch (Exception e) {
            return bmp;
        }
        
        try {
            if (frames != null) {
                fi = frames.size();
                if (fi > 0) {
                    // findFrameIndex takes cacheLock again while it is held here, which the
                    // reentrant lock allows.
                    fi = findFrameIndex(time) % fi;
    
                    if (isDecoding()) {
                        // While decoding, a time past the decoded end or earlier than the last
                        // seen time shows the newest frame: with 800 ms decoded, time 900 shows
                        // the last frame, lastTime becomes 800, then 900 just below.
                        if (time >= totalDuration - 1 || time < lastTime) {
                            fi = frames.size() - 1;
                            lastTime = totalDuration;
                        }
    
                        if (lastTime < time) {
                            lastTime = time;
                        }
                    }
    
                    bmp = ((CachedFrame)frames.get(fi)).bitmap;

                    // Walks backwards past frames whose bitmap is null.
                    while (fi > 0 && bmp == null) {
                        bmp = ((CachedFrame)frames.get(fi)).bitmap;
                        fi--;
                    }
                }
            }
        }
        catch (Exception e) {}
        catch (OutOfMemoryError e) {}
        finally {
            try {
                cacheLock.unlock();
            }
            catch (Exception e) {}
        }

        return bmp;
    }
    
    public void draw(Canvas canvas, float x, float y) {
        if (canvas != null) {
            try {
                // Uses the time last passed to setCurrentTime; the first call also starts decoding
                // through getFrame.
                Bitmap bmp = getFrame(currentTime);
    
                if (bmp != null) {
                    canvas.drawBitmap(bmp, x, y, null);
                }
            }
            catch (Exception ex) {}
            catch (OutOfMemoryError e) {}
        }
    }

    public boolean isDecoding() {
        return(decoder != null);
    }

    public float getProgress() {
        // Reports 0 once decoding has ended.
        return (decoder != null)? decoder.getProgress() : 0.0f;
    }

    /**
     * Highest playback time seen by getFrame while decoding, used to notice a time that moves
     * backwards.
     */
    private int lastTime = 0;

    public int findFrameIndex(int time) {
        int fi = 0;
        int ffi = 0;

        // After decoding, uniform delays allow plain arithmetic with wrap-around; otherwise frames
        // are looked up by their cumulative end time.
        if (!isDecoding() && uniformDelay) {
            fi = frameIndexFor(time);
        }
        else {
            cacheLock.lock();
            try {
                // Use the time index where it covers the requested time, else search
                if (frames != null && frames.size() > 0) {
                    // 1200 * 100 ms matches the 12000 slots of 10 ms each, so time / 10 stays
                    // within timeIndex. Slots are filled only below totalDuration / 10.
                    if (timeIndex != null && time < 1200 * 100 && time / 10 < totalDuration / 10) {
                        // Example: time 250 reads slot 25, filled by the frame whose span runs
                        // from 200 to 300 ms.
                        fi = timeIndex[time / 10];
                    }
                    else {
                        // Binary search for the first frame whose end time is at least time: end
                        // times 100, 200, 300 and time 150 test mid 1, where 150 <= 200 and the
                        // previous end 100 < 150, giving frame 1.
                        fi = frames.size() - 1;
    
                        for (int i = 0; i < fi; ) {
                            int mid = (i + fi) / 2;
                            int time1 = ((CachedFrame)frames.get(mid)).time;
    
                            if (time <= time1) {
                                if (mid > 0) {
                                    int time2 = ((CachedFrame)frames.get(mid - 1)).time;
    
                                    if (time2 < time) {
                                        ffi = mid;
                                        break;
                                    }
                                    else {
                                        fi = mid;
                                    }
                                }
                                else {
                                    // The first frame already ends at or after the requested time.
                                    ffi = 0;
                                    break;
                                }
                            }
                            else if (time > time1) {
                                if (mid < frames.size()) {
                                    int time2 = ((CachedFrame)frames.get(mid + 1)).time;
    
                                    if (time2 < time) {
                                        i = mid + 1;
                                    }
                                    else {
                                        ffi = mid + 1;
                                        break;
                                    }
                                }
                                else {
                                    ffi = frames.size() - 1;
                                    break;
                                }
                            }
                        }
    
                        // If the loop ends without a break, as with a single frame, ffi stays 0.
                        fi = ffi;
                    }
                }
            } 
            catch (Exception e) {
                // Any lookup error falls back to the first frame.
                return 0;
            }
            finally {
                cacheLock.unlock();
            }
        }
        
        return fi;
    }

    public void cancelLoader() {
        // Read once, since the loader thread clears the field when decoding ends.
        DecodeThread current = loader;
        if (current != null) {
            current.stop();
            loader = null;
        }
    }
    
    public void setCurrentTime(int time) {
        currentTime = time;
    }
    
    synchronized public void release() {
        // The loader is stopped before cacheLock is taken and the frame list is torn down.
        cancelLoader();
        cacheLock.lock();
        
        try {
            decoder = null;
            if (frames != null) {
                int i;
                // Each recycle is guarded on its own, so a null bitmap or a failure on one frame
                // does not stop the rest.
                for (i = 0; i < frames.size(); i++) {
                    try {
                        ((CachedFrame)frames.get(i)).bitmap.recycle();
                    }
                    catch (Exception ex) {}
                }
                frames.clear();
                // A null list makes a later getFrame call set up again, though with no decoder the
                // new list stays empty.
                frames = null;
            }
    
            timeIndex = null;
        }
        catch (Exception e) {
        }
        finally {
            cacheLock.unlock();
        }
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
    
    public int getTotalDuration() {
        // Grows as frames are decoded, so it is final only once isDecoding is false.
        return totalDuration;
    }
}
