/*
 * Loads media off the main thread and shows the result in a list that reloads when images on
 * external storage change. Each onResume creates a main-thread Handler, registers a
 * ContentObserver on external images, and starts a MediaLoader thread. The loader calls the
 * subclass's queryMedia and then posts a done message, whose handling calls showAlbums or
 * refreshes the attached adapter. startLoading interrupts and joins any running loader before it
 * starts another. onPause stops the loader before it unregisters the observer and drops the
 * handler, because the loader posts through that handler.
 */
package com.App.gallery.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.App.gallery.R;
import com.App.gallery.adapter.AlbumAdapter;
import com.App.gallery.utils.GalleryHelper;

public abstract class BaseGalleryFragment extends Fragment {

    /**
     * Set by subclasses; while it is still null, each load first shows the progress bar and hides
     * the list.
     */
    protected AlbumAdapter albumAdapter;
    protected RecyclerView recyclerView;
    protected TextView emptyText;
    protected RecyclerView selectedRecyclerView;
    protected GalleryHelper helper;
    protected ProgressBar progressBar;

    /**
     * Created in onResume and nulled in onPause; loader threads post through it, so a loader must
     * not outlive onPause.
     */
    protected Handler handler;
    protected ContentObserver mediaObserver;
    protected Thread loaderThread;
    /**
     * Both codes are compile-time constants, which the switch case labels in handleMessage
     * require.
     */
    private final int msgLoadStart = 2001;
    private final int msgLoadDone = 2002;

    //runs on the loader thread
    protected abstract void queryMedia();

    /**
     * Called on the handler's thread after a completed load, and only while recyclerView has no
     * adapter attached.
     */
    protected abstract void showAlbums();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = GalleryHelper.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; subclasses use the four views looked up below
        // from onViewCreated on.
        View v = inflater.inflate(R.layout.frag_photos, container, false);

        recyclerView = v.findViewById(R.id.recyclerView);
        selectedRecyclerView = v.findViewById(R.id.recyclerViewSelected);
        progressBar = v.findViewById(R.id.progressBar);
        emptyText = v.findViewById(R.id.txtNoItems);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The no-argument Handler binds to the looper of the thread that runs onResume(). The view
        // changes in handleMessage depend on that being the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case msgLoadStart: {
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;
                    }
                    case msgLoadDone: {
                        progressBar.setVisibility(View.GONE);
                        // showAlbums runs only when no adapter is attached. Otherwise the attached
                        // album or photo adapter redraws its refilled list in place, so a reload
                        // never swaps out the list that is on screen.
                        if (recyclerView.getAdapter() == null) {
                            showAlbums();
                        } else {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        super.handleMessage(msg);
                    }
                }
            }
        };
        //reload whenever the media store changes
        mediaObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // The observer was built with the handler, so onChange and this reload run on the
                // main thread and may block there while the previous loader is joined.
                startLoading();
            }
        };
        // With notifyForDescendants false, only changes reported for this exact URI trigger a
        // reload.
        getActivity().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
        startLoading();
    }

    private void startLoading() {
        // A change during a running load interrupts and waits for the old loader first, so its
        // writes to shared lists finish before the new scan starts.
        stopLoading();
        MediaLoader loader = new MediaLoader();
        loaderThread = new Thread(loader);
        loaderThread.start();
    }

    private void stopLoading() {
        if (loaderThread == null) return;
        // A finished thread is left alone; a live one is interrupted and joined, which blocks
        // until queryMedia reaches its next interruption check or returns.
        if (loaderThread.isAlive()) {
            loaderThread.interrupt();
            try {
                loaderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped before handler is cleared, since a live loader dereferences handler to post its
        // messages.
        stopLoading();

        getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
        mediaObserver = null;
        if (handler != null) {
            // A null token drops every pending message, so a queued done message cannot touch
            // views after the pause.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private class MediaLoader implements Runnable {
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Only the first load, before an album adapter exists, shows the progress state; later
            // reloads refresh the list without hiding it.
            if (albumAdapter == null) {
                Message msg = handler.obtainMessage();
                msg.what = msgLoadStart;
                msg.sendToTarget();
            }
            // Thread.interrupted clears the flag as it reads it, so each check sees only
            // interrupts since the last one.
            if (Thread.interrupted()) {
                return;
            }
            queryMedia();
            // An interrupted load sends no done message; the loader that replaces it sends one.
            if (Thread.interrupted()) {
                return;
            }
            Message msg = handler.obtainMessage();
            msg.what = msgLoadDone;
            msg.sendToTarget();
        }
    }
}
