/*
 * Scans five WhatsApp media folders on external storage, lists their visible files one level deep,
 * and deletes the files a user checks. Each scan rebuilds a category's parallel name and path
 * lists and its selection flags, then binds an adapter; getFileSize keeps per-root megabytes whose
 * sum the header shows. backFlag holds the open screen (0 overview, 1 to 5 images, videos, voice,
 * audio, documents) and steers deletePressed and onBackPressed. Deletion removes the file at each
 * checked index, then rescans. onCreate finds every view before scanning and reveals the overview
 * 2.5 seconds later.
 */
package com.eltario.whatsappcleaner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CleanWhatsAppActivity extends AppCompatActivity {


    /**
     * Shared by the image and video screens. It shows whichever of ImageAdapter or VideoAdapter
     * was bound last.
     */
    GridView gridView;
    /**
     * Parallel lists. Index i in the name list, the path list and thumbnailsSelection all refer to
     * the same image, because getWhatsAppImages fills them together in one loop.
     */
    ArrayList<String> imagesFilesName;
    ArrayList<String> imagesFilesPath;
    ArrayList<String> videosFilesPath;
    ArrayList<String> voiceFilesPath;
    ArrayList<String> audioFilesPath;
    ArrayList<String> documentsFilesPath;

    /**
     * The video, voice, audio and document lists follow the same rule. Name and path at one index
     * belong to one file, and each scan replaces both lists.
     */
    ArrayList<String> videosFilesName;
    ArrayList<String> voiceFilesName;
    ArrayList<String> audioFilesName;
    ArrayList<String> documentsFilesName;

    /**
     * Folder scanned for each category, rebuilt as a new File on every scan. A new File for the
     * same path still equals the old one, which lets rootSizes replace a root's earlier entry.
     */
    File imagesRoot;
    File videosRoot;
    File voiceRoot;
    File audioRoot;
    File documentsRoot;
    ScrollView scrollView;
    TextView imagesCountTextView;
    TextView videosCountTextView;
    TextView voiceCountTextView;
    TextView audioCountTextView;
    TextView documentsCountTextView;
    TextView imagesSizeTextView;
    TextView videosSizeTextView;
    TextView voiceSizeTextView;
    TextView audioSizeTextView;
    TextView documentsSizeTextView;
    ListView listView;


    /**
     * Three preview slots per media category. A scan makes a slot visible only when at least that
     * many files were found.
     */
    ImageView imagesImageView1, imagesImageView2, imagesImageView3, imagesNextImageView;
    ImageView videosImageView1, videosImageView2, videosImageView3, videosNextImageView;
    ImageView voiceNextImageView, audioNextImageView, documentsNextImageView;

    /**
     * Placeholder texts for the overview. The image and video ones are hidden once a file is
     * found, and the other three receive a "not found" message when their folder is empty.
     */
    TextView noImagesTextView;
    TextView noVideosTextView;
    TextView voiceMessageTextView, audioMessageTextView, documentsMessageTextView;

    /**
     * List rows for voice, audio and document files. There is one row per entry in the matching
     * name list, in the same order.
     */
    ArrayList<DataModel> voiceDataModels;
    ArrayList<DataModel> audioDataModels;
    ArrayList<DataModel> documentsDataModels;

    /**
     * Replaced by each voice, audio and document scan, so it is always the adapter last bound to
     * listView.
     */
    private CustomAdapter adapter;
    /**
     * Header used on the overview. headerTextView takes its place on every category screen.
     */
    PercentRelativeLayout headerCategoryLayout;
    /**
     * Shows totalSize rounded to two decimals. The headerSizeUnit label next to it is chosen by
     * the scans.
     */
    TextView headerSizeTextView;
    TextView headerSizeUnit;
    TextView headerTextView;
    /**
     * Checked state per image. It is re-created at the length of imagesFilesName on each scan, so
     * a rescan clears every check.
     */
    private boolean[] thumbnailsSelection;
    private boolean[] videosThumbnailsSelection;
    /**
     * Counts the items checked in the category that is currently open. It is reset to 0 whenever a
     * category is opened or left, and after a confirmed delete.
     */
    public static int imageSelected;
    /**
     * Screen that is open: 0 is the overview, and 1 to 5 are images, videos, voice, audio and
     * documents, as set by the matching LayoutPressed handlers.
     */
    public static int backFlag;
    /**
     * Checked state for voice, audio and document rows, indexed like the matching path lists and
     * re-created all false on each scan. They are static, so code outside this class can reach
     * them through the class name.
     */
    public static boolean[] voiceThumbnailsSelection;
    public static  boolean[] audioThumbnailsSelection;
    public static  boolean[] documentsThumbnailsSelection;


    /**
     * Splash area that the delayed task in onCreate hides.
     */
    PercentRelativeLayout whatsappAnimationLayout;

    /**
     * Number of direct sub-folders found by the latest image or video scan.
     */
    int imagesDirectoryCount = 0, videosDirectoryCount = 0;

    /**
     * Megabytes under each category root at its latest scan.
     */
    Map<File, Double> rootSizes = new HashMap<>();
    /**
     * Sum of rootSizes, in megabytes. It is shown in the header.
     */
    double totalSize = 0;

    /**
     * Holds the grid used by the image and video screens.
     */
    ConstraintLayout detailConstraintLayout;
    /**
     * Holds listView, used by the voice, audio and document screens.
     */
    ConstraintLayout voiceAudioDocumentsLayout;


    AdView adView;
    /**
     * Replaced by a fresh instance that starts loading each time requestInterstitial runs.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Shown with the overview and hidden on every category screen.
     */
    Space space;


    /**
     * Builds a new interstitial with the unit id from resources and starts loading it; the
     * previous instance is dropped. onCreate calls it first so that an ad may be ready when the
     * 2.5-second timer checks isLoaded.
     */
    public void requestInterstitial(){

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_id));


// Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

// Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);



    }

    /**
     * Opens the image grid only when the latest scan found images. It does not rescan. It binds a
     * fresh ImageAdapter over the current lists, which is needed because the video scan or the
     * video screen may have left a VideoAdapter on the shared grid.
     */
    public void imagesLayoutPressed(View v) {

        if (imagesFilesName.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
            headerCategoryLayout.setVisibility(View.GONE);
            imageSelected = 0;
            backFlag = 1;
            gridView.setAdapter(new ImageAdapter(getApplicationContext()));
            scrollView.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            voiceAudioDocumentsLayout.setVisibility(View.GONE);
            adView.setVisibility(View.INVISIBLE);
            detailConstraintLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same flow as the image screen, with backFlag 2. The VideoAdapter built here replaces
     * whatever the grid held.
     */
    public void videosLayoutPressed(View v) {


        if (videosFilesName.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
            headerCategoryLayout.setVisibility(View.GONE);
            adView.setVisibility(View.INVISIBLE);
            imageSelected = 0;
            backFlag = 2;
            gridView.setAdapter(new VideoAdapter(getApplicationContext()));
            scrollView.setVisibility(View.GONE);
            voiceAudioDocumentsLayout.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            detailConstraintLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Unlike the grid screens, the list screens rescan their folder when opened, because listView
     * holds whichever list category was scanned last (documents, after onCreate). The rescan also
     * re-creates the voice flags, so every row starts unchecked.
     */
    public void voiceLayoutPressed(View v) {

        if (voiceFilesName.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
            headerCategoryLayout.setVisibility(View.GONE);
            imageSelected = 0;
            backFlag = 3;
            getWhatsAppVoice();
            scrollView.setVisibility(View.GONE);
            detailConstraintLayout.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            adView.setVisibility(View.INVISIBLE);

            voiceAudioDocumentsLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same flow as the voice screen, with backFlag 4 and the audio folder rescanned into listView.
     */
    public void audioLayoutPressed(View v) {

        if (audioFilesName.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
            headerCategoryLayout.setVisibility(View.GONE);
            imageSelected = 0;
            backFlag = 4;
            getWhatsAppAudios();
            scrollView.setVisibility(View.GONE);
            detailConstraintLayout.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            adView.setVisibility(View.INVISIBLE);
            voiceAudioDocumentsLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Same flow as the voice screen, with backFlag 5 and the documents folder rescanned into
     * listView.
     */
    public void documentsLayoutPressed(View v) {

        if (documentsFilesName.size() != 0) {
            headerTextView.setVisibility(View.VISIBLE);
            headerCategoryLayout.setVisibility(View.GONE);
            imageSelected = 0;
            backFlag = 5;
            getWhatsAppDocuments();
            scrollView.setVisibility(View.GONE);
            detailConstraintLayout.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
            adView.setVisibility(View.INVISIBLE);
            voiceAudioDocumentsLayout.setVisibility(View.VISIBLE);


        }
    }


    /**
     * When the checked count is 0, it only shows a prompt naming the open category; on the
     * overview (backFlag 0) it does nothing. Otherwise it asks for confirmation and deletes only
     * when the user answers Yes.
     */
    public void deletePressed(View v) {
        if (imageSelected == 0) {
            if (backFlag == 1) {

                Toast.makeText(CleanWhatsAppActivity.this, "Please select an image first!!!", Toast.LENGTH_SHORT).show();
            } else if (backFlag == 2) {

                Toast.makeText(CleanWhatsAppActivity.this, "Please select a video first!!!", Toast.LENGTH_SHORT).show();
            } else if (backFlag == 3) {

                Toast.makeText(CleanWhatsAppActivity.this, "Please select a a voice file first!!!", Toast.LENGTH_SHORT).show();
            } else if (backFlag == 4) {

                Toast.makeText(CleanWhatsAppActivity.this, "Please select aa audio first!!!", Toast.LENGTH_SHORT).show();
            } else if (backFlag == 5) {

                Toast.makeText(CleanWhatsAppActivity.this, "Please select a document first!!!", Toast.LENGTH_SHORT).show();
            }
        } else {

            // The dialog title and message are the same for every category.
            AlertDialog.Builder builder = new AlertDialog.Builder(CleanWhatsAppActivity.this);
            builder.setTitle("Delete Selected Images");
            builder.setMessage("Are your sure, you want to delete selected images?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Each branch walks the open category's flags in index order and deletes the
                    // file at the same index of its path list. The lists are not changed while
                    // deleting, so later indexes still match their paths. For example, flags
                    // [true, false, true] delete files 0 and 2, with one toast each, and the
                    // rescan then rebuilds lists, counts, sizes and flags from what is left.
                    if (backFlag == 1) {

                        for (int i = 0; i < thumbnailsSelection.length; i++) {

                            if (thumbnailsSelection[i]) {
                                deleteFile(i, 1);
                            }
                        }

                        getWhatsAppImages();
                    } else if (backFlag == 2) {

                        for (int i = 0; i < videosThumbnailsSelection.length; i++) {

                            if (videosThumbnailsSelection[i]) {
                                deleteFile(i, 2);
                            }
                        }
                        getWhatsAppVideos();
                    } else if (backFlag == 3) {

                        for (int i = 0; i < voiceThumbnailsSelection.length; i++) {

                            if (voiceThumbnailsSelection[i]) {
                                deleteFile(i, 3);
                            }
                        }
                        getWhatsAppVoice();
                    } else if (backFlag == 4) {

                        for (int i = 0; i < audioThumbnailsSelection.length; i++) {

                            if (audioThumbnailsSelection[i]) {
                                deleteFile(i, 4);
                            }
                        }
                        getWhatsAppAudios();
                    } else if (backFlag == 5) {

                        for (int i = 0; i < documentsThumbnailsSelection.length; i++) {

                            if (documentsThumbnailsSelection[i]) {
                                deleteFile(i, 5);
                            }
                        }
                        getWhatsAppDocuments();
                    }
                    // The rescan has already re-created the flags all false, so the count restarts
                    // to match them.
                    imageSelected = 0;

                }
            });
            // Answering No leaves the files, flags and count as they were.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.show();

        }
    }


    /**
     * Every view that the scans read or write is looked up before the first scan. The scans do not
     * touch adView, which is looked up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_whats_app);

        requestInterstitial();

        space = findViewById(R.id.space);

        final PercentRelativeLayout layout = findViewById(R.id.animateLayout);
        final ImageView imageViewMain = findViewById(R.id.mainImageView);

        // The splash rotation keeps its final frame because of setFillAfter. The cast below
        // assumes the main image's drawable is an AnimationDrawable.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.whatsapp_rotate);
        anim.setFillAfter(true);
        layout.startAnimation(anim);
        ((AnimationDrawable) imageViewMain.getDrawable()).start();

        headerSizeTextView = findViewById(R.id.headerSizeTextView);

        // Loads a font file from the app's assets for the header total.
        Typeface pakenham = Typeface.createFromAsset(getAssets(), "pakenham rg.ttf");
        headerSizeTextView.setTypeface(pakenham);

        headerSizeUnit = findViewById(R.id.headerSizeUnit);

        headerTextView = findViewById(R.id.headerTextView);
        headerCategoryLayout = findViewById(R.id.headerCategoryLayout);
        gridView = findViewById(R.id.grid);
        imagesImageView1 = findViewById(R.id.imagesImageView1);
        imagesImageView2 = findViewById(R.id.imagesImageView2);
        imagesImageView3 = findViewById(R.id.imagesImageView3);
        imagesNextImageView = findViewById(R.id.imagesNextImageView);
        noImagesTextView = findViewById(R.id.noImagesTextView);


        videosImageView1 = findViewById(R.id.videosImageView1);
        videosImageView2 = findViewById(R.id.videosImageView2);
        videosImageView3 = findViewById(R.id.videosImageView3);
        videosNextImageView = findViewById(R.id.videosNextImageView);
        noVideosTextView = findViewById(R.id.noVideosTextView);

        detailConstraintLayout = findViewById(R.id.detailContraintLayout);

        scrollView = findViewById(R.id.scrollView);

        imagesCountTextView = findViewById(R.id.imagesCountTextView);
        videosCountTextView = findViewById(R.id.videosCountTextView);
        voiceCountTextView = findViewById(R.id.voiceCountTextView);
        audioCountTextView = findViewById(R.id.audioCountTextView);
        documentsCountTextView = findViewById(R.id.documentsCountTextView);

        imagesSizeTextView = findViewById(R.id.imagesSizeTextView);
        videosSizeTextView = findViewById(R.id.videosSizeTextView);
        voiceSizeTextView = findViewById(R.id.voiceSizeTextView);
        audioSizeTextView = findViewById(R.id.audioSizeTextView);
        documentsSizeTextView = findViewById(R.id.documentsSizeTextView);

        voiceMessageTextView = findViewById(R.id.voiceMessageTextView);

        voiceAudioDocumentsLayout = findViewById(R.id.voiceAudioDocumentsLayout);

        listView = findViewById(R.id.listView);

        audioMessageTextView = findViewById(R.id.audioMessageTextView);

        documentsMessageTextView = findViewById(R.id.documentsMessageTextView);

        voiceNextImageView = findViewById(R.id.voiceNextImageView);
        audioNextImageView = findViewById(R.id.audioNextImageView);
        documentsNextImageView = findViewById(R.id.documentsNextImageView);


        // Scan order matters. The video scan runs after the image scan, so the grid ends on a
        // VideoAdapter, and the document scan runs last, so listView ends on the document rows.
        // Each scan also re-picks the header unit from the size texts set so far, so the final
        // unit reflects all five.
        getWhatsAppImages();
        getWhatsAppVideos();
        getWhatsAppVoice();
        getWhatsAppAudios();
        getWhatsAppDocuments();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


            }

        });

        whatsappAnimationLayout = findViewById(R.id.whatsappAnimationLayout);

        // After 2500 ms the overview replaces the splash. If an interstitial has loaded, it is
        // shown first and the overview appears when the ad is closed; otherwise the overview
        // appears at once. Either way a new interstitial starts loading. This Handler posts to the
        // main thread, so runOnUiThread runs its block straight away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {

                                    // These are the same reveal steps as in the branch for an ad
                                    // that has not loaded, so a change to one set belongs in both.
                                    requestInterstitial();
                                    space.setVisibility(View.VISIBLE);
                                    whatsappAnimationLayout.setVisibility(View.GONE);
                                    headerTextView.setVisibility(View.GONE);
                                    headerCategoryLayout.setVisibility(View.VISIBLE);
                                    scrollView.setVisibility(View.VISIBLE);
                                    adView.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {

                            requestInterstitial();
                            space.setVisibility(View.VISIBLE);
                            whatsappAnimationLayout.setVisibility(View.GONE);
                            headerTextView.setVisibility(View.GONE);
                            headerCategoryLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                            adView.setVisibility(View.VISIBLE);
                        }
                    }


                });


            }

        }, 2500);


        // Assigned after the delayed task is scheduled. That task runs only after onCreate has
        // returned, so adView is set by the time the task uses it.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


    }

    /**
     * Rebuilds the image lists from the WhatsApp Images folder and creates the folder if it is
     * absent. Files in the root and files one level inside each sub-folder are listed. Deeper
     * levels are not entered, and entries whose names start with a dot are skipped.
     */
    public void getWhatsAppImages() {

        imagesFilesName = new ArrayList<>();
        imagesFilesPath = new ArrayList<>();

        imagesDirectoryCount = 0;


        imagesRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/WhatsApp Images" + File.separator);


        if (!imagesRoot.exists())

            imagesRoot.mkdirs();


        File[] arrFiles = imagesRoot.listFiles();
        // Without storage access the folder can't be made or listed, and the category is empty.
        if (arrFiles == null)
            arrFiles = new File[0];

        // First pass: counts direct sub-folders only. The listing below makes a second pass over
        // the same array.
        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {
                imagesDirectoryCount++;
            }
        }


        // Entries inside a sub-folder are added without checking whether they are files, so a
        // nested folder appears as an item. For example, a root holding a.jpg, .nomedia and
        // sub/b.jpg gives names a.jpg and b.jpg, in the order listFiles returns them.
        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {

                File[] insideFiles = arrFiles[i].getAbsoluteFile().listFiles();

                for (int x = 0; x < insideFiles.length; x++) {

                    if (!insideFiles[x].getName().startsWith(".")) {
                        imagesFilesPath.add(insideFiles[x].getAbsolutePath());

                        imagesFilesName.add(insideFiles[x].getName());
                    }
                }

            } else {

                if (!arrFiles[i].getName().startsWith(".")) {
                    imagesFilesPath.add(arrFiles[i].getAbsolutePath());

                    imagesFilesName.add(arrFiles[i].getName());
                }
            }


        }

        // one selection flag per listed image, including those inside sub-folders
        thumbnailsSelection = new boolean[imagesFilesName.size()];

        // Count text has the form "(n)", for example "(12)".
        imagesCountTextView.setText("(" + String.valueOf(imagesFilesName.size()) + ")");

        // The size text is replaced only when images exist. Measuring the root also updates
        // rootSizes and the header total.
        if (!(imagesFilesName.size() == 0)) {
            imagesSizeTextView.setText(getFileSize(imagesRoot));
        }

        // Only indexes 0 to 2 do anything. They reveal and fill the three preview slots, and index
        // 0 also swaps the no-images text for the next arrow.
        for (int i = 0; i < imagesFilesName.size(); i++) {
            if (i == 0) {
                imagesNextImageView.setVisibility(View.VISIBLE);
                imagesImageView1.setVisibility(View.VISIBLE);
                noImagesTextView.setVisibility(View.GONE);

                Glide.with(getApplicationContext()).load(imagesFilesPath.get(0)).into(imagesImageView1);

            } else if (i == 1) {
                imagesImageView2.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load(imagesFilesPath.get(1)).into(imagesImageView2);
            } else if (i == 2) {
                imagesImageView3.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load(imagesFilesPath.get(2)).into(imagesImageView3);
            }
        }


        // The selection array was already re-created at the length of the new lists, so grid
        // positions and flags line up.
        gridView.setAdapter(new ImageAdapter(getApplicationContext()));

        // Header unit: MB when any category's size text contains "MB", otherwise KB. Size texts of
        // categories not yet scanned still hold the layout's text. All five scans end with this
        // check.
        if (imagesSizeTextView.getText().toString().contains("MB") || videosSizeTextView.getText().toString().contains("MB")
                || audioSizeTextView.getText().toString().contains("MB") || voiceSizeTextView.getText().toString().contains("MB")
                || documentsSizeTextView.getText().toString().contains("MB")
                || imagesSizeTextView.getText().toString().contains("MB")) {

            headerSizeUnit.setText("MB");
        } else {

            headerSizeUnit.setText("KB");
        }

    }

    /**
     * Same scan as for images, over the WhatsApp Video folder. It fills the video lists, flags,
     * count, size and preview slots.
     */
    public void getWhatsAppVideos() {

        videosFilesName = new ArrayList<>();
        videosFilesPath = new ArrayList<>();

        videosDirectoryCount = 0;

        videosRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/WhatsApp Video" + File.separator);


        if (!videosRoot.exists())

            videosRoot.mkdirs();


        File[] arrFiles = videosRoot.listFiles();
        if (arrFiles == null)
            arrFiles = new File[0];

        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {
                videosDirectoryCount++;
            }
        }


        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {

                File[] insideFiles = arrFiles[i].getAbsoluteFile().listFiles();

                for (int x = 0; x < insideFiles.length; x++) {

                    if (!insideFiles[x].getName().startsWith(".")) {
                        videosFilesPath.add(insideFiles[x].getAbsolutePath());

                        videosFilesName.add(insideFiles[x].getName());
                    }
                }

            } else {
                if (!arrFiles[i].getName().startsWith(".")) {
                    videosFilesPath.add(arrFiles[i].getAbsolutePath());

                    videosFilesName.add(arrFiles[i].getName());
                }
            }


        }

        // one selection flag per listed video, including those inside sub-folders
        videosThumbnailsSelection = new boolean[videosFilesName.size()];

        videosCountTextView.setText("(" + String.valueOf(videosFilesName.size()) + ")");

        if (!(videosFilesName.size() == 0)) {
            videosSizeTextView.setText(getFileSize(videosRoot));
        }

        for (int i = 0; i < videosFilesName.size(); i++) {
            if (i == 0) {
                videosNextImageView.setVisibility(View.VISIBLE);
                videosImageView1.setVisibility(View.VISIBLE);
                noVideosTextView.setVisibility(View.GONE);

                Glide.with(getApplicationContext()).load(videosFilesPath.get(0)).into(videosImageView1);

            } else if (i == 1) {
                videosImageView2.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(videosFilesPath.get(1)).into(videosImageView2);
            } else if (i == 2) {
                videosImageView3.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(videosFilesPath.get(2)).into(videosImageView3);
            }
        }


        // Leaves the shared grid on a VideoAdapter until imagesLayoutPressed binds an ImageAdapter
        // again.
        gridView.setAdapter(new VideoAdapter(getApplicationContext()));


        if (imagesSizeTextView.getText().toString().contains("MB") || videosSizeTextView.getText().toString().contains("MB")
                || audioSizeTextView.getText().toString().contains("MB") || voiceSizeTextView.getText().toString().contains("MB")
                || documentsSizeTextView.getText().toString().contains("MB")
                || imagesSizeTextView.getText().toString().contains("MB")) {

            headerSizeUnit.setText("MB");
        } else {

            headerSizeUnit.setText("KB");
        }

    }


    /**
     * Scans the voice-note folder like the image scan, but builds list rows instead of filling
     * preview slots. It binds a new CustomAdapter to listView and replaces the adapter field with
     * it.
     */
    public void getWhatsAppVoice() {

        voiceDataModels = new ArrayList<>();
        voiceFilesPath = new ArrayList<>();
        voiceFilesName = new ArrayList<>();


        voiceRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/WhatsApp Voice Notes" + File.separator);


        if (!voiceRoot.exists())

            voiceRoot.mkdirs();


        File[] arrFiles = voiceRoot.listFiles();
        if (arrFiles == null)
            arrFiles = new File[0];

        // The same one-level scan as for images. In addition, each file gets a list row whose size
        // comes from getFileSize.
        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {

                File[] insideFiles = arrFiles[i].getAbsoluteFile().listFiles();

                for (int x = 0; x < insideFiles.length; x++) {

                    if (!insideFiles[x].getName().startsWith(".")) {
                        voiceFilesName.add(insideFiles[x].getName());

                        voiceFilesPath.add(insideFiles[x].getAbsolutePath());

                        // Row size is computed per file. For example, a 300,000-byte note shows as
                        // "292KB".
                        voiceDataModels.add(new DataModel(insideFiles[x].getName(), getFileSize(insideFiles[x].getAbsoluteFile()), R.drawable.voice_icon));
                    }
                }

            } else {

                if (!arrFiles[i].getName().startsWith(".")) {
                    voiceFilesName.add(arrFiles[i].getName());

                    voiceFilesPath.add(arrFiles[i].getAbsolutePath());

                    voiceDataModels.add(new DataModel(arrFiles[i].getName(), getFileSize(arrFiles[i].getAbsoluteFile()), R.drawable.voice_icon));
                }
            }


        }

        // Re-created all false after the loop, so its length matches the number of voice files
        // found.
        voiceThumbnailsSelection = new boolean[voiceFilesName.size()];

        voiceCountTextView.setText("(" + String.valueOf(voiceFilesName.size()) + ")");

        // With files found, the size text is replaced and the arrow is shown. With none, the
        // message is set, the arrow is hidden, and voiceSizeTextView is left unchanged.
        if (!(voiceFilesName.size() == 0)) {
            voiceSizeTextView.setText(getFileSize(voiceRoot));
            voiceNextImageView.setVisibility(View.VISIBLE);
        }


        if (voiceFilesName.size() == 0) {
            voiceMessageTextView.setText("No Voice Messages found.");
            voiceNextImageView.setVisibility(View.GONE);
        }

        // After this, listView shows the voice rows whether or not the voice screen is open.
        adapter = new CustomAdapter(voiceDataModels, getApplicationContext());

        listView.setAdapter(adapter);


        if (imagesSizeTextView.getText().toString().contains("MB") || videosSizeTextView.getText().toString().contains("MB")
                || audioSizeTextView.getText().toString().contains("MB") || voiceSizeTextView.getText().toString().contains("MB")
                || documentsSizeTextView.getText().toString().contains("MB")
                || imagesSizeTextView.getText().toString().contains("MB")) {

            headerSizeUnit.setText("MB");
        } else {

            headerSizeUnit.setText("KB");
        }


    }

    /**
     * Same as the voice scan, over the WhatsApp Audio folder, with audio_icon rows and
     * audioThumbnailsSelection.
     */
    public void getWhatsAppAudios() {

        audioDataModels = new ArrayList<>();
        audioFilesPath = new ArrayList<>();
        audioFilesName = new ArrayList<>();


        audioRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/WhatsApp Audio" + File.separator);


        if (!audioRoot.exists())

            audioRoot.mkdirs();


        File[] arrFiles = audioRoot.listFiles();
        if (arrFiles == null)
            arrFiles = new File[0];

        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {

                File[] insideFiles = arrFiles[i].getAbsoluteFile().listFiles();

                for (int x = 0; x < insideFiles.length; x++) {

                    if (!insideFiles[x].getName().startsWith(".")) {
                        audioFilesName.add(insideFiles[x].getName());

                        audioFilesPath.add(insideFiles[x].getAbsolutePath());

                        audioDataModels.add(new DataModel(insideFiles[x].getName(), getFileSize(insideFiles[x].getAbsoluteFile()), R.drawable.audio_icon));
                    }
                }

            } else {
                if (!arrFiles[i].getName().startsWith(".")) {

                    audioFilesName.add(arrFiles[i].getName());

                    audioFilesPath.add(arrFiles[i].getAbsolutePath());

                    audioDataModels.add(new DataModel(arrFiles[i].getName(), getFileSize(arrFiles[i].getAbsoluteFile()), R.drawable.audio_icon));
                }
            }


        }

        audioThumbnailsSelection = new boolean[audioFilesName.size()];


        audioCountTextView.setText("(" + String.valueOf(audioFilesName.size()) + ")");

        if (!(audioFilesName.size() == 0)) {
            audioSizeTextView.setText(getFileSize(audioRoot));
            audioNextImageView.setVisibility(View.VISIBLE);
        }


        if (audioFilesName.size() == 0) {
            audioMessageTextView.setText("No Audio Messages found.");
            audioNextImageView.setVisibility(View.GONE);
        }

        adapter = new CustomAdapter(audioDataModels, getApplicationContext());

        listView.setAdapter(adapter);


        if (imagesSizeTextView.getText().toString().contains("MB") || videosSizeTextView.getText().toString().contains("MB")
                || audioSizeTextView.getText().toString().contains("MB") || voiceSizeTextView.getText().toString().contains("MB")
                || documentsSizeTextView.getText().toString().contains("MB")
                || imagesSizeTextView.getText().toString().contains("MB")) {

            headerSizeUnit.setText("MB");
        } else {

            headerSizeUnit.setText("KB");
        }

    }

    /**
     * Same as the voice scan, over the WhatsApp Documents folder. As the last scan in onCreate, it
     * decides what listView holds when startup ends.
     */
    public void getWhatsAppDocuments() {

        documentsDataModels = new ArrayList<>();
        documentsFilesPath = new ArrayList<>();
        documentsFilesName = new ArrayList<>();


        documentsRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp/Media/WhatsApp Documents" + File.separator);


        if (!documentsRoot.exists())

            documentsRoot.mkdirs();


        File[] arrFiles = documentsRoot.listFiles();
        if (arrFiles == null)
            arrFiles = new File[0];

        for (int i = 0; i < arrFiles.length; i++) {

            if (arrFiles[i].isDirectory()) {

                File[] insideFiles = arrFiles[i].getAbsoluteFile().listFiles();

                for (int x = 0; x < insideFiles.length; x++) {

                    if (!insideFiles[x].getName().startsWith(".")) {
                        documentsFilesName.add(insideFiles[x].getName());

                        documentsFilesPath.add(insideFiles[x].getAbsolutePath());

                        documentsDataModels.add(new DataModel(insideFiles[x].getName(), getFileSize(insideFiles[x].getAbsoluteFile()), R.drawable.document_icon));
                    }
                }

            } else {
                if (!arrFiles[i].getName().startsWith(".")) {
                    documentsFilesName.add(arrFiles[i].getName());

                    documentsFilesPath.add(arrFiles[i].getAbsolutePath());

                    documentsDataModels.add(new DataModel(arrFiles[i].getName(), getFileSize(arrFiles[i].getAbsoluteFile()), R.drawable.document_icon));
                }
            }


        }

        documentsThumbnailsSelection = new boolean[documentsFilesName.size()];


        documentsCountTextView.setText("(" + String.valueOf(documentsFilesName.size()) + ")");

        if (!(documentsFilesName.size() == 0)) {
            documentsSizeTextView.setText(getFileSize(documentsRoot));
            documentsNextImageView.setVisibility(View.VISIBLE);
        }


        if (documentsFilesName.size() == 0) {
            documentsMessageTextView.setText("No Documents found.");
            documentsNextImageView.setVisibility(View.GONE);
        }

        adapter = new CustomAdapter(documentsDataModels, getApplicationContext());

        listView.setAdapter(adapter);

        if (imagesSizeTextView.getText().toString().contains("MB") || videosSizeTextView.getText().toString().contains("MB")
                || audioSizeTextView.getText().toString().contains("MB") || voiceSizeTextView.getText().toString().contains("MB")
                || documentsSizeTextView.getText().toString().contains("MB")
                || imagesSizeTextView.getText().toString().contains("MB")) {

            headerSizeUnit.setText("MB");
        } else {

            headerSizeUnit.setText("KB");
        }

    }


    /**
     * Deletes one file by its index into the path list picked by who (1 images, 2 videos, 3 voice,
     * 4 audio, 5 documents, matching backFlag) and shows one toast per call. Other values of who
     * do nothing. Only the file on disk is removed; lists, flags and counts stay until the caller
     * rescans. File.delete returns false rather than throwing, for example on a non-empty folder.
     */
    public void deleteFile(int position, int who) {

        if (who == 1) {

            java.io.File file = new java.io.File(imagesFilesPath.get(position));

            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(getApplicationContext(), "Selected Image(s) are Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CleanWhatsAppActivity.this, "Unable to delete images", Toast.LENGTH_SHORT).show();
            }
        } else if (who == 2) {

            java.io.File file = new java.io.File(videosFilesPath.get(position));

            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(getApplicationContext(), "Selected Videos(s) are Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CleanWhatsAppActivity.this, "Unable to delete videos", Toast.LENGTH_SHORT).show();
            }
        } else if (who == 3) {

            java.io.File file = new java.io.File(voiceFilesPath.get(position));

            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(getApplicationContext(), "Selected Voice Messages(s) are Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CleanWhatsAppActivity.this, "Unable to delete Voice Messages", Toast.LENGTH_SHORT).show();
            }
        } else if (who == 4) {

            java.io.File file = new java.io.File(audioFilesPath.get(position));

            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(getApplicationContext(), "Selected Audio Messages(s) are Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CleanWhatsAppActivity.this, "Unable to delete Audio Messages", Toast.LENGTH_SHORT).show();
            }
        } else if (who == 5) {

            java.io.File file = new java.io.File(documentsFilesPath.get(position));

            boolean deleted = file.delete();

            if (deleted) {
                Toast.makeText(getApplicationContext(), "Selected Documents(s) are Deleted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CleanWhatsAppActivity.this, "Unable to delete Documents", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Returns a display size for a file, or for everything under a directory: "0" for null or a
     * missing path, "<n>KB" below 1 MB, otherwise "<n>MB". Measuring a category root also records
     * its size in rootSizes and makes totalSize their sum; single files are not added to it.
     */
    public String getFileSize(File file) {

        // Starts as "0" with no unit, which is what null or missing input returns.
        String size = "0";

        if (file != null && file.exists()) {

            if (file.isDirectory()) {

                // Breadth-first walk: dirs is the queue of folders still to list, seeded with the
                // root. The length of every entry, folders included, is added, and each sub-folder
                // is queued, so all depths count, unlike the one-level scans. Folders whose
                // listFiles is null or empty add nothing.
                long result = 0;
                List<File> dirs = new LinkedList<File>();
                dirs.add(file);
                while (!dirs.isEmpty()) {

                    java.io.File dir = dirs.remove(0);
                    if (!dir.exists())
                        continue;
                    java.io.File[] listFiles = dir.listFiles();
                    if (listFiles == null || listFiles.length == 0)
                        continue;
                    for (java.io.File child : listFiles) {

                        result += child.length();
                        if (child.isDirectory())
                            dirs.add(child);
                    }
                }
                // Logs the raw byte total at error level under the tag "result".
                Log.e("result", result + "");
                // A root's new size replaces its earlier one, so a rescan adds nothing twice.
                if (Arrays.asList(imagesRoot, videosRoot, voiceRoot, audioRoot, documentsRoot).contains(file))
                    rootSizes.put(file, result / (1024 * 1024.0));
                // Re-summed from the table each time. For example, roots at 10.5 MB and 2.25 MB
                // give 12.75.
                totalSize = 0;
                for (double megabytes : rootSizes.values())
                    totalSize += megabytes;
                // Every directory measured refreshes the header total. The scans call getFileSize
                // on the UI thread, so the block runs at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Rounds the total to two decimals, so 12.3456 becomes 12.35. doubleValue
                        // drops trailing zeros, so 12.5 shows as "12.5", not "12.50".
                        headerSizeTextView.setText(String.valueOf(new BigDecimal(totalSize).setScale(2, RoundingMode.HALF_UP).doubleValue()));
                    }
                });
                // The MB text keeps two decimals. For example, 3,500,000 bytes is shown as
                // "3.34MB", and 524,288 bytes is below the limit and shown as "512KB".
                if (result < (1024 * 1024)) {
                    //in KB
                    size = (result / 1024) + "KB";
                } else {
                    //in MB
                    size = new BigDecimal(result / (1024 * 1024.0)).setScale(2, RoundingMode.HALF_UP).doubleValue() + "MB";
                }

            } else {

                // Single files use the same limits as folders. 1,000,000 bytes gives "976KB" by
                // integer division, and 2,097,152 bytes gives "2.0MB", because the rounded value
                // is printed as a double.
                if (file.length() < (1024 * 1024)) {
                    //in KB
                    size = (file.length() / 1024) + "KB";
                } else {
                    //in MB
                    size = new BigDecimal(file.length() / (1024 * 1024.0)).setScale(2, RoundingMode.HALF_UP).doubleValue() + "MB";
                }
            }
        }
        return size;


    }

    /**
     * On the overview the activity closes as usual. On any category screen it returns to the
     * overview instead, hiding both detail layouts and showing the header, space, scroll view and
     * banner again. The checked count restarts at 0, but the selection flags keep their values
     * until the next scan of that category.
     */
    @Override
    public void onBackPressed() {

        if (backFlag == 0) {
            super.onBackPressed();
            imageSelected = 0;
        } else {
            imageSelected = 0;
            backFlag = 0;
            detailConstraintLayout.setVisibility(View.GONE);
            voiceAudioDocumentsLayout.setVisibility(View.GONE);
            headerTextView.setVisibility(View.GONE);
            headerCategoryLayout.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            adView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Grid adapter that reads videosFilesName, videosFilesPath and videosThumbnailsSelection when
     * it is called, so a rescan changes what it reports even without a new adapter.
     */
    public class VideoAdapter extends BaseAdapter {
        private Context mContext;


        public VideoAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return videosFilesName.size();
        }

        @Override
        public Object getItem(int position) {
            // Offers no item objects or ids; rows are addressed by position only.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View itemView;

            // A new row is inflated on every call and convertView is not reused, so each row's
            // checkbox is bound afresh from the flags.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.gridview_item, null);

            // Any exception while binding is caught and ignored, and the row is returned as
            // inflated, for example when position is past the end of the path list.
            try {

                ImageView imageView = itemView.findViewById(R.id.gridview_image);

                Glide.with(mContext).load(videosFilesPath.get(position)).into(imageView);

                CheckBox checkBox = itemView.findViewById(R.id.itemCheckBox);
                // The position is stored as the checkbox id, so the click handler can read back
                // which index was clicked.
                checkBox.setId(position);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        int id = cb.getId();

                        // The flag decides the toggle, not the checkbox state, and the box is then
                        // set to match it. The count never drops below 0: unchecking when
                        // imageSelected is already 0 leaves it at 0.
                        if (videosThumbnailsSelection[id]) {

                            cb.setChecked(false);
                            videosThumbnailsSelection[id] = false;

                            if (imageSelected != 0)
                                imageSelected--;
                        } else {
                            cb.setChecked(true);
                            videosThumbnailsSelection[id] = true;
                            imageSelected++;
                        }
                    }
                });


                // Restores the row's checked state whenever the grid rebuilds it, for example
                // after scrolling or rebinding.
                checkBox.setChecked(videosThumbnailsSelection[position]);

            } catch (Exception e) {

            }

            return itemView;
        }


    }

    /**
     * Same as VideoAdapter, over imagesFilesName, imagesFilesPath and thumbnailsSelection.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;


        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return imagesFilesName.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            View itemView;

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.gridview_item, null);

            try {

                ImageView imageView = itemView.findViewById(R.id.gridview_image);
                Glide.with(mContext).load(imagesFilesPath.get(position)).into(imageView);

                CheckBox checkBox = itemView.findViewById(R.id.itemCheckBox);
                checkBox.setId(position);

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CheckBox cb = (CheckBox) v;
                        int id = cb.getId();

                        // Uses the same toggle rule as VideoAdapter: the flag is read first and
                        // the box is set to match, and the count never drops below 0.
                        if (thumbnailsSelection[id]) {
                            cb.setChecked(false);
                            thumbnailsSelection[id] = false;

                            if (imageSelected != 0)
                                imageSelected--;
                        } else {
                            cb.setChecked(true);
                            thumbnailsSelection[id] = true;
                            imageSelected++;
                        }
                    }
                });


                checkBox.setChecked(thumbnailsSelection[position]);

            } catch (Exception e) {

            }

            return itemView;
        }


    }


}
