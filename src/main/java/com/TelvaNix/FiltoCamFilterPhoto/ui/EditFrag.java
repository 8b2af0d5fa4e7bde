/*
 * A photo-editing fragment that shows one image and lets the user choose among LUT filter presets,
 * using two GPU image surfaces. On creation it loads a full bitmap and a subsampled preview. Once
 * the preview surface exists, applyFilter renders every preset onto the preview in turn, collects
 * the copies in filteredBitmaps, and then builds the horizontal thumbnail adapter. Picking a
 * thumbnail renders that preset on the full-size surface, keeps the output as editedBitmap and
 * shows it in a plain ImageView; picks from index 10 up go through a premium check or open the
 * purchase panel. Gestures step through presets or open the save/share panel, handleBack closes
 * panels in priority order, and onDestroy recycles the bitmaps.
 */
package com.TelvaNix.FiltoCamFilterPhoto.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.TelvaNix.FiltoCamFilterPhoto.FiltoCamApp;
import com.TelvaNix.FiltoCamFilterPhoto.R;
import com.TelvaNix.FiltoCamFilterPhoto.adapter.FilterAdapter;
import com.TelvaNix.FiltoCamFilterPhoto.base.BaseActivity;
import com.TelvaNix.FiltoCamFilterPhoto.gesture.GestureListener;
import com.TelvaNix.FiltoCamFilterPhoto.utils.SlideAnimator;
import com.TelvaNix.FiltoCamFilterPhoto.utils.ShareHelper;
import com.TelvaNix.FiltoCamFilterPhoto.utils.CacheManager;
import com.TelvaNix.FiltoCamFilterPhoto.utils.ResultCallback;
import com.TelvaNix.FiltoCamFilterPhoto.filters.FilterEffect;
import com.TelvaNix.FiltoCamFilterPhoto.filters.FilterPresets;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Editing fragment.
 */
public class EditFrag extends Fragment implements View.OnTouchListener {
    /**
     * Created in onCreate on the lifecycle thread; it posts the delayed hint snackbar and the
     * delayed reload of the original image.
     */
    private Handler handler;
    /**
     * Only assigned here, so every preset selection passes 1.00 to setFilterIntensity.
     */
    float filterIntensity = 1.00f;
    /**
     * Adjustment presets; releaseFilters is the only code that walks them.
     */
    FilterEffect[] presets;
    /**
     * LUT presets; an index into this array also indexes the thumbnail strip and filteredBitmaps.
     */
    FilterEffect[] filters;
    /**
     * The swipe handlers compare this by reference against filters to find the current position.
     */
    FilterEffect currentFilter;
    String filterName = "Original";
    String imagePath;
    String currentFilterConfig;
    int screenHeight;
    int screenWidth;
    /**
     * Set by whichever surface reports creation first; showOriginal will not push a bitmap before
     * this is true.
     */
    private boolean surfaceReady;
    /**
     * Full-size source; ivMain filters it, and reloadImage recycles and replaces it.
     */
    Bitmap originalBitmap;
    /**
     * Reduced source used only by the hidden preview surface to render thumbnails.
     */
    Bitmap previewBitmap;
    /**
     * Latest full-size render; it is displayed, shared and saved, and each new selection replaces
     * it.
     */
    Bitmap editedBitmap;
    /**
     * One thumbnail per LUT preset, in preset order; an entry can be null.
     */
    ArrayList<Bitmap> filteredBitmaps;
    FilterAdapter filterAdapter;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.mainlayout)
    RelativeLayout mainlayout;
    @BindView(R.id.design)
    RelativeLayout design;
    @BindView(R.id.designrecycle)
    RecyclerView designrecycle;
    @BindView(R.id.mainscroll)
    LinearLayout mainscroll;
    @BindView(R.id.backnew)
    TextView back;
    @BindView(R.id.bottom)
    RelativeLayout bottom;
    @BindView(R.id.textfilter)
    TextView textfilter;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.purchase)
    RelativeLayout purchase;
    @BindView(R.id.purchaselayout)
    RelativeLayout purchaselayout;
    @BindView(R.id.mainscreen)
    View flMain;
    /**
     * Full-size GL surface; it is made visible only while a selected preset renders, and the
     * ImageView shows the result.
     */
    @BindView(R.id.ivMain)
    ImageGLSurfaceView ivMain;
    @BindView(R.id.savelayout)
    LinearLayout saveLayout;
    @BindView(R.id.progressBar)
    AVLoadingIndicatorView progressBar;
    /**
     * Preview GL surface used to render thumbnails; it is hidden once every preset is done.
     */
    @BindView(R.id.ivMainframe)
    ImageGLSurfaceView ivMainframe;
    private SlideAnimator animator;
    /**
     * which thumbnail is selected
     */
    int selectedIndex = 0;
    /**
     * 0 while the design strip is showing, 1 after it was touched and mainscroll slid in;
     * handleBack reads it.
     */
    int menuState = 0;//0,1
    long lastTapTime = 0;
    /**
     * Shared with applyFilter's callback: both the preset being rendered and the list slot its
     * thumbnail goes into.
     */
    int processingIndex = 0;
    ImageGLSurfaceView.QueryResultBitmapCallback noopResultCallback = new ImageGLSurfaceView.QueryResultBitmapCallback() {
        @Override
        public void get(Bitmap result) {

        }
    };

    boolean isLoading = false;


    private Runnable noopTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Reads the "path" and "path2" arguments, so both must be present and loadable; a null
     * originalBitmap would fail at the copy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animator = SlideAnimator.getInstance();
        filteredBitmaps = new ArrayList<>();
        imagePath = getArguments().getString("path");
        final String imagePath2 = getArguments().getString("path2");
        originalBitmap = CacheManager.getInstance().loadBitmap(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Passes a subsampling option to the cache loader so the preview is decoded smaller than
        // the full image.
        options.inSampleSize = 9;
        previewBitmap = CacheManager.getInstance().loadBitmap(imagePath2,options);
        // An immutable copy, so recycling originalBitmap later (as reloadImage does) leaves the
        // shown and saved bitmap intact.
        editedBitmap = originalBitmap.copy(originalBitmap.getConfig(), false);
        presets = FilterPresets.adjustments;
        filters = FilterPresets.lutPresets;
        // Starts on preset 0, so the first swipe has a position to move from.
        currentFilter = FilterPresets.lutPresets[0];
        currentFilterConfig = FilterPresets.lutPresets[0].getCommand();
        handler = new Handler();

        // Screen size feeds the display box computed in scaleBitmap.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Shows and titles the action bar, triggers the host's ad call, then inflates and binds the
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        ((BaseActivity) getActivity()).getSupportActionBar().show();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(R.string.crop);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // Any host that isn't a SubActivity is cast to MainActivity, so the fragment assumes one
        // of these two hosts.
        if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).showAdIfConnected();
        } else {
            ((MainActivity) getActivity()).showAdIfConnected();
        }

        View view = inflater.inflate(R.layout.editfrag, container, false);
        // Binding here fills every @BindView field before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {

        // Both GL views are released before the base class tears down the view hierarchy.
        ivMain.release();
        ivMainframe.release();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        designrecycle.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        design.setOnTouchListener(this);
        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Human Error Dark.ttf");
        textfilter.setTypeface(type);
        // Starts with mainscroll hidden so the design strip shows, which matches menuState 0.
        animator.hide(mainscroll, null);


        // ivMain gets the full bitmap as soon as its surface exists. ImageView changes go through
        // runOnUiThread so they run on the main thread whatever thread calls surfaceCreated.
        ivMain.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceReady = true;
                ivMain.setImageBitmap(originalBitmap);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        image.setImageBitmap(scaleBitmap(editedBitmap));
                    }
                });
            }
        });

        // Thumbnail rendering can only begin once the preview surface exists. The spinner shows
        // first, and applyFilter starts 200 ms later at processingIndex, which is 0 on the first
        // run.
        ivMainframe.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            @Override
            public void surfaceCreated() {
                surfaceReady = true;
                ivMainframe.setImageBitmap(previewBitmap);
                if(progressBar != null){
                    progressBar.show();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                applyFilter(processingIndex);
                            }
                        },200);

                    }
                });
            }
        });
        mainlayout.setOnTouchListener(new GestureListener(getActivity()){
            @Override
            public void onSwipeUp() {
            }

            @Override
            public void onSwipeDown() {
            }

            // Finds currentFilter by reference and takes the next index, wrapping at the end. With
            // 5 presets and the current one at 4, next is 0; if none matches, next stays 0. Only
            // the adapter is told; currentFilter isn't changed here.
            @Override
            public void onSwipeLeft() {
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                int next = 0;
                for (int i = 0; i < filters.length; i++) {
                    if (currentFilter == filters[i]) {
                        next = i < filters.length - 1 ?i + 1 : 0;
                        break;
                    }
                }
                // Before the thumbnails are rendered there is no strip to move along.
                if (filterAdapter != null) {
                    filterAdapter.selectFilter(next);
                }
            }

            // The mirror of a left swipe: at index 0 the result wraps to the last preset, and prev
            // also defaults to the last preset when nothing matches.
            @Override
            public void onSwipeRight() {
                int prev = filters.length - 1;
                if (currentFilter == null) {
                    currentFilter = filters[0];
                }
                for (int i = 0; i < filters.length; ++i) {
                    if (currentFilter == filters[i]) {
                        prev = i != 0 ? i - 1 : filters.length -1;
                        break;
                    }
                }
                if (filterAdapter != null) {
                    filterAdapter.selectFilter(prev);
                }
            }

            @Override
            public void onDoubleTap() {
                // A double tap opens the save/share panel; a single tap only shows a hint.
                saveLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSingleTap() {
                Toast.makeText(getActivity(), "Tap Again to Save Image!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onScrollUp() {
                Log.d("Up Scrolling","true");
            }

            @Override
            public void onScrollDown() {
                Log.d("Down Scrolling","true");
            }
        });

        // Hint shown 2 s later; the activity and view checks skip it if the fragment was detached
        // or its views unbound in the meantime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null){
                    if(image!=null){
                        Snackbar.make(image, "Tap two times on screen to save image!", Snackbar.LENGTH_LONG).show();
                    }
                }
            }
        },2000);


    }


    /**
     * Renders one preset per call and chains the next call from the result callback instead of
     * looping, so passes run strictly one after another. With N presets, pass i renders preset i
     * into slot i and requests i+1; after slot N-1 the counter goes back to 0 and the adapter is
     * built. Callers pass processingIndex, so index and the slot agree.
     */
    private void applyFilter(final int index) {
        FilterEffect filter = FilterPresets.lutPresets[index];
        // The preview bitmap is set again before each preset's command is applied.
        ivMainframe.setImageBitmap(previewBitmap);
        ivMainframe.setFilterWithConfig(filter.getCommand());
        ivMainframe.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
            @Override
            public void get(Bitmap result) {
                Bitmap thumbnail = null;
                if (result != null && !result.isRecycled()) {
                    thumbnail = result.copy(result.getConfig(), false);
                }
                // processingIndex is both the pass counter and the insertion slot, so
                // filteredBitmaps lines up with lutPresets. Each entry is a private copy that
                // this fragment recycles later, or null where the renderer gave no result.
                filteredBitmaps.add(processingIndex,thumbnail);
                processingIndex++;
                // Starts the next pass from inside this callback, so the chain continues only
                // after this preset's result has arrived.
                if (processingIndex < FilterPresets.lutPresets.length) {
                    applyFilter(processingIndex);
                } else {
                    // Resets the counter for any later run.
                    processingIndex = 0;
                    // Hides the spinner and the preview surface, then asks the host to dismiss its
                    // helper half a second later.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(progressBar != null){
                                progressBar.hide();
                            }
                            ivMainframe.setVisibility(View.GONE);
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((BaseActivity) getActivity()).dismissHelper();
                                }
                            },500);

                        }
                    });

                    // The adapter reports a tapped position as an Integer. Positions 10 and up are
                    // gated: they render only if the SubActivity host says isPremium, otherwise
                    // ads are hidden and the purchase panel opens.
                    filterAdapter = new FilterAdapter(getActivity(), progressBar, filteredBitmaps, FilterPresets.lutPresets, new ResultCallback() {
                        @Override
                        public void onResult(final Object result) {

                            // Stored before the gate so a purchase made from the panel can apply
                            // the same preset afterwards.
                            selectedIndex = (int) result;
                            if ((int) result >= 10) {
                                if(((SubActivity) getActivity()).isPremium()) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // ivMain is shown while it renders and hidden in the
                                            // result callback, where the ImageView takes over.
                                            ivMain.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    final FilterEffect f = filters[(int) result];
                                    designrecycle.scrollToPosition((int) result);
                                    filterName = f.label;
                                    text.setText(filterName);
                                    // The outgoing preset's intensity is reset before the switch,
                                    // and the incoming one starts at 1.00.
                                    currentFilter.resetIntensity();
                                    currentFilter = f;
                                    currentFilterConfig = f.getCommand();
                                    currentFilter.intensity = 1.00f;
                                    ivMain.setFilterWithConfig(currentFilterConfig);
                                    ivMain.setFilterIntensity(filterIntensity);
                                    ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                                        @Override
                                        public void get(Bitmap result) {
                                            // The renderer's bitmap is copied and then recycled,
                                            // so editedBitmap is the only surviving reference to
                                            // this render.
                                            editedBitmap = result.copy(result.getConfig(), false);
                                            if (result != null && !result.isRecycled()) {
                                                result.recycle();
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivMain.setVisibility(View.GONE);
                                                    image.setImageBitmap(editedBitmap);
                                                }
                                            });
                                        }
                                    });
                                }else{
                                    ((SubActivity)getActivity()).setAdVisible(false);
                                    purchaselayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Positions below 10 follow the same render steps with no premium
                                // check.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ivMain.setVisibility(View.VISIBLE);
                                    }
                                });

                                final FilterEffect f = filters[(int) result];
                                designrecycle.scrollToPosition((int) result);
                                filterName = f.label;
                                text.setText(filterName);
                                currentFilter.resetIntensity();
                                currentFilter = f;
                                currentFilterConfig = f.getCommand();
                                currentFilter.intensity = 1.00f;
                                ivMain.setFilterWithConfig(currentFilterConfig);
                                ivMain.setFilterIntensity(filterIntensity);
                                ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                                    @Override
                                    public void get(Bitmap result) {
                                        editedBitmap = result.copy(result.getConfig(), false);
                                        if (result != null && !result.isRecycled()) {
                                            result.recycle();
                                        }
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivMain.setVisibility(View.GONE);
                                                image.setImageBitmap(editedBitmap);
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    // Set before the adapter is attached below.
                    filterAdapter.darkText = false;
                    // Attaching the adapter and reloading the source happen on the main thread,
                    // after the thumbnails are complete.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivMainframe.setVisibility(View.GONE);
                            designrecycle.setAdapter(filterAdapter);
                            reloadImage(imagePath);
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears adjustment state, moves the adapter selection to 0 if the adapter exists, and scrolls
     * the strip back to the start.
     */
    public void resetSelection() {
        releaseFilters();
        if (filterAdapter != null) {
            filterAdapter.setSelectedIndex(0);
        }
        designrecycle.scrollToPosition(0);
    }

    /**
     * Recycles the old full bitmap before loading the replacement, resets selection, then pushes
     * the new bitmap to ivMain after 500 ms.
     */
    public void reloadImage(String path) {
        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        originalBitmap = CacheManager.getInstance().loadBitmap(path);
        resetSelection();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOriginal(true);
            }
        }, 500);
    }




    /**
     * Updates the surface only when asked, once a surface has been created, and only with a loaded
     * bitmap.
     */
    private void showOriginal(boolean showOriginal) {
        if (showOriginal && surfaceReady && originalBitmap != null) {
            ivMain.setImageBitmap(originalBitmap);
        }
    }

    @OnClick({R.id.back, R.id.backnew, R.id.purchase, R.id.privacy, R.id.bottom, R.id.facebook,
            R.id.twitter, R.id.instagram, R.id.save})
    void onClick(View view) {
        switch (view.getId()) {
            // Slides mainscroll out and the design strip in; menuState returns to 0 only when that
            // animation reports completion.
            case R.id.back:
                animator.hide(mainscroll, null);
                animator.show(design, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        menuState = 0;
                    }
                });
                break;
            case R.id.backnew:
                handleBack();
                break;
            // The purchase flow reports a boolean. handleBack runs first and closes the panel. On
            // success, filters[selectedIndex] is rendered like an adapter pick, except the result
            // is also passed through scaleBitmap before being kept.
            case R.id.purchase:
                ((FiltoCamApp) getActivity().getApplication())
                        .purchase(getActivity(), FiltoCamApp.PREMIUM_PRODUCT, new ResultCallback() {
                            @Override
                            public void onResult(final Object result) {
                                handleBack();
                                if ((boolean) result) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ivMain.setVisibility(View.VISIBLE);
                                        }
                                    });

                                    final FilterEffect f = filters[selectedIndex];
                                    designrecycle.scrollToPosition(selectedIndex);
                                    filterName = f.label;
                                    text.setText(filterName);
                                    currentFilter.resetIntensity();
                                    currentFilter = f;
                                    currentFilterConfig = f.getCommand();
                                    currentFilter.intensity = 1.00f;
                                    ivMain.setFilterWithConfig(currentFilterConfig);
                                    ivMain.setFilterIntensity(filterIntensity);
                                    ivMain.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                                        @Override
                                        public void get(Bitmap result) {
                                            editedBitmap = scaleBitmap(result.copy(result.getConfig(), false));
                                            if (result != null && !result.isRecycled()) {
                                                result.recycle();
                                            }
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivMain.setVisibility(View.GONE);
                                                    image.setImageBitmap(editedBitmap);
                                                }
                                            });
                                        }
                                    });


                                }

                            }
                        });
                break;

            // The intent starts only if some activity resolves it, so a device without a matching
            // viewer does nothing instead of throwing.
            case R.id.privacy:
                Uri uri=Uri.parse("https://privacy-policy.example/");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                     startActivity(intent);
                }
                break;

            case R.id.bottom:
                handleBack();
                break;

            // Each share button writes the current editedBitmap to the cache and hands that file
            // path to the share helper.
            case R.id.facebook:
                String facebookPath =  CacheManager.getInstance().saveToCache(editedBitmap);
                ShareHelper.getInstance().shareFacebook(getActivity(), facebookPath, image);
                break;

            case R.id.twitter:
                String twitterPath =  CacheManager.getInstance().saveToCache(editedBitmap);
                ShareHelper.getInstance().shareTwitter(getActivity(), twitterPath, image);
                break;

            case R.id.instagram:
                String instagramPath =  CacheManager.getInstance().saveToCache(editedBitmap);
                ShareHelper.getInstance().shareInstagram(getActivity(), instagramPath, image);
                break;

            // Saves editedBitmap, shows the returned path, registers the file with the gallery,
            // then dismisses the host's helper.
            case R.id.save:
                String savedPath = CacheManager.getInstance().saveImage(editedBitmap,null);
                Toast.makeText(getActivity(),"Image saved at:- " + savedPath,Toast.LENGTH_SHORT).show();

                CacheManager.getInstance().addToGallery(getActivity(), savedPath);
                ((BaseActivity) getActivity()).dismissHelper();
                break;

            default:
                break;
        }
    }

    /**
     * A press on the design strip swaps it for mainscroll and sets menuState to 1. Returning false
     * leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.design:
                    menuState = 1;
                    transitionBetween(design, mainscroll);
                    break;
            }
        }
        return false;
    }

    /**
     * Starts both slides at once; onSlideInEnd runs only when the incoming view's animation
     * completes.
     */
    private void transitionBetween(View outView, View inView) {
        animator.hide(outView, null);

        animator.show(inView, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                onSlideInEnd(inView);
            }
        });

    }

    private void onSlideInEnd(View view) {
    }

    /**
     * Recycles every bitmap this fragment owns; the null check per entry covers thumbnail slots
     * where rendering gave no result.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();

        if (previewBitmap != null && !previewBitmap.isRecycled())
            previewBitmap.recycle();

        if (editedBitmap != null && !editedBitmap.isRecycled())
            editedBitmap.recycle();

        if (filteredBitmaps != null && filteredBitmaps.size() > 0) {
            for (int i = 0; i < filteredBitmaps.size(); i++) {
                if (filteredBitmaps.get(i) != null && !filteredBitmaps.get(i).isRecycled()) {
                    filteredBitmaps.get(i).recycle();
                }
            }
        }
    }

    /**
     * Walks the adjustment presets, calling setFaceImage on face-effect ones, then resets every
     * preset's intensity.
     */
    private void releaseFilters() {
        for (FilterEffect filter : presets) {
            if (filter.faceEffect) {
                filter.setFaceImage("");
            }
            filter.resetIntensity();
        }
    }

    /**
     * Closes the topmost layer: purchase panel first, then the save panel, then the expanded menu;
     * only when none is open does it finish the activity.
     */
    public void handleBack(){
        if (purchaselayout.getVisibility() == View.VISIBLE) {
            purchaselayout.setVisibility(View.GONE);
            ((SubActivity) getActivity()).setAdVisible(false);
        }  else if (saveLayout.getVisibility() == View.VISIBLE) {
            saveLayout.setVisibility(View.GONE);
        } else if (menuState == 1) {
            animator.hide(mainscroll, null);
            animator.show(design, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    menuState = 0;
                }
            });
        }else {
            getActivity().finish();
            // Called right after finish so the close uses the slide-to-bottom animations.
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }



    /**
     * Fits the bitmap into a box of about 5/6 of the screen width and 4/5 of its height, keeping
     * the aspect ratio. On a 1080x1920 screen the box is 900x1536: a 2000x1000 bitmap becomes
     * 900x450. A 600x1200 bitmap is first stretched to 900x1800, then fitted by height to
     * 768x1536.
     */
    public Bitmap scaleBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        // screenWidth / 6 is integer division, so the box edge is truncated before it becomes a
        // float.
        float newWidth = screenWidth - screenWidth / 6;
        float newHeight = screenHeight - screenHeight / 5;

        float ratioHeightWidthBitmap = (float) height / (float) width;
        float ratioWidthHeightBitmap = (float) width / (float) height;

        float finalWidth;
        float finalHeight;


        // Width is checked first. A bitmap that fits is stretched to the box width, and a height
        // that then exceeds the box is fitted in turn.
        if (width > newWidth) {
            finalWidth = newWidth;
            finalHeight = finalWidth * ratioHeightWidthBitmap;
        } else if (height > newHeight) {
            finalHeight = newHeight;
            finalWidth = finalHeight * ratioWidthHeightBitmap;
        } else {
            finalWidth = newWidth;
            finalHeight = finalWidth * ratioHeightWidthBitmap;
        }
        if (finalHeight > newHeight) {
            finalHeight = newHeight;
            finalWidth = finalHeight * ratioWidthHeightBitmap;
        }

        // Sizes are truncated to ints, and false turns off bilinear filtering when scaling.
        return Bitmap.createScaledBitmap(bm, (int) finalWidth, (int) finalHeight, false);
    }


}
