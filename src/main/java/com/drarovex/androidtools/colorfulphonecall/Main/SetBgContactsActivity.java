/*
 * Lets the user choose which device contacts get the background image named by the launching
 * intent, and saves that choice to a local contacts database. onCreate reads the "bgPathLocal"
 * extra and checks the contact permissions. Once they are granted, either at once or later through
 * onRequestPermissionsResult, it runs LoadContacts, which reads the contacts provider and the
 * stored contact-to-background map on a worker thread. It then fills a multiple-choice list and
 * pre-checks the contacts already mapped to this background; the set button turns checked and
 * unchecked rows into database inserts or deletes and closes the screen. Alongside this, the
 * activity loads interstitial and native banner ads from several ad SDKs, falling back from one
 * network to another when loading fails, and tries to show one when the user presses back.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.drarovex.androidtools.colorfulphonecall.Database.BgContactsDbManager;
import com.drarovex.androidtools.colorfulphonecall.Database.ContactAdapter;
import com.drarovex.androidtools.colorfulphonecall.Database.ContactModel;
import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Serves as the list's own item click listener, so each row's check mark image can follow the
 * list's checked state.
 */
public class SetBgContactsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Runs in CHOICE_MODE_MULTIPLE, so its checked-positions array is the only record of what the
     * user selected until saveContacts2Db reads it.
     */
    private ListView lvcontacts;

    /**
     * Contacts in list order; list positions from the ListView index straight into this list in
     * saveContacts2Db and setPreCheckedItem, so it must keep the adapter's order.
     */
    private static ArrayList<ContactModel> arrayList;
    private static ContactAdapter adapter;

    /**
     * Shown in LoadContacts.onPreExecute and dismissed either in onPostExecute or in onDestroy,
     * whichever comes first.
     */
    private static ProgressDialog pd;

    private BgContactsDbManager bgContactsDbManager;

    private Context mContext;
    /**
     * Background path from the intent extra; it is stored for each checked contact and compared by
     * exact string equality in setPreCheckedItem.
     */
    private String bgPathLocal;

    /**
     * Contact ID to background path, as read from the database by LoadContacts; when it is null,
     * no row is pre-checked.
     */
    private static HashMap<String, String> contact_bg_list;

    private TextView tvNoContact, tvSetContacts, tvgrantcontactpermission;
    private ImageView imBack;

    /**
     * Passed to requestPermissions only; onRequestPermissionsResult does not check it and
     * re-checks both permissions instead.
     */
    int requestCode = 1;
    /**
     * Both read and write access must be granted before the contact list is loaded or the set
     * button shown.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
    };

    /**
     * Returns false at the first permission that is not granted. It returns true when the context
     * or the array is null, or when the array is empty, so having nothing to check counts as
     * granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Facebook Native Ads
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;
    private LinearLayout adView;
    private InterstitialAd fbInterstitialAd;
    /**
     * Builds the native banner view from the loaded ad's metadata and binds it for clicks and
     * impressions. unregisterView runs first so the ad is released from any earlier view before
     * registerViewForInteraction binds it to the new one.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd) {

        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(SetBgContactsActivity.this);
        // Inflate the Ad view.
        adView = (LinearLayout) inflater.inflate(R.layout.banner_native_layout, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view gets both the ad and its layout, so the ad-choices icon is drawn for
        // this specific ad.
        AdOptionsView adOptionsView = new AdOptionsView(SetBgContactsActivity.this, nativeBannerAd, nativeAdLayout);
        // The container is cleared first so repeated inflation leaves exactly one options view at
        // index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        ImageView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the title and call-to-action as clickable views.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and button react to taps; the icon view is passed separately as the ad's
        // icon target.
        nativeBannerAd.registerViewForInteraction(adView, nativeAdIconView, clickableViews);
    }

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Creates the AdMob interstitial and starts loading it. The close listener reloads straight
     * away, so a later showAdsRandom call can find a loaded ad again.
     */
    private void initAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Picks one of four Facebook interstitial unit IDs at random: nextInt(4) gives 0 to 3 and the
     * +1 shifts it to 1 to 4, so a draw of 2 picks the second ID and each ID has a one-in-four
     * chance.
     */
    private void initFbAds() {

        int id = new Random().nextInt(4) + 1;
        if(id == 1) {
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_1");
        } else if(id == 2) {
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_2");
        } else if(id == 3) {
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_3");
        } else {
            fbInterstitialAd = new InterstitialAd(this, "YOUR_FB_INTERSTITIAL_ID_4");
        }

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            // A failed load initialises the AdMob interstitial and Unity Ads, so the fallbacks in
            // showAdsRandom have something to show.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                initAds();
                initUnityAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Picks one of four native banner unit IDs with the same one-in-four draw as initFbAds, then
     * loads it. The listener inflates the banner only when the loaded ad is still the current one.
     */
    private void initFbBannerMain() {

        int id = new Random().nextInt(4) + 1;
        if(id == 1) {
            nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_ID_1");
        } else if(id == 2) {
            nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_ID_2");
        } else if(id == 3) {
            nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_ID_3");
        } else {
            nativeBannerAd = new NativeBannerAd(this, "YOUR_FB_NATIVE_BANNER_ID_4");
        }

        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load. adError contains the error message
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignore a missing ad or one that is not the current banner
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // load a new ad
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    private MoPubInterstitial mInterstitialMopub;

    /**
     * Picks one of four MoPub interstitial unit IDs, each with a one-in-four chance, and starts
     * loading. If loading fails, the listener initialises Unity Ads and the AdMob interstitial, so
     * showMopubAds can fall back to them through showAdsRandom.
     */
    private void initMopubAds() {

        int id = new Random().nextInt(4) + 1;
        if(id == 1) {
            mInterstitialMopub = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_ID_1");
        } else if(id == 2) {
            mInterstitialMopub = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_ID_2");
        } else if(id == 3) {
            mInterstitialMopub = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_ID_3");
        } else {
            mInterstitialMopub = new MoPubInterstitial(this, "YOUR_MOPUB_INTERSTITIAL_ID_4");
        }

        mInterstitialMopub.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
                initUnityAds();
                initAds();
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {

            }
        });

        mInterstitialMopub.load();
    }

    /**
     * Game ID passed to UnityAds.initialize together with testMode, which stays false here.
     */
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = false;
    /**
     * Placement name shared by the readiness check and the show call in showUnityAds.
     */
    private String placementId = "video";

    /**
     * May run more than once, both from onCreate and from either interstitial failure callback.
     */
    private void initUnityAds() {
        UnityAds.initialize(this, unityGameID, testMode);
    }

    private MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener;
    private MoPubNative moPubNative;
    private AdapterHelper adapterHelper;

    /**
     * Requests one MoPub native banner. On load, the listener makes nativeBannerParentView visible
     * and appends the rendered ad view to it. The "native_banner" local extra is handed to the
     * native ad object before the request is made.
     */
    private void loadMopubNativeAds() {
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("native_banner", true);
        FrameLayout parentView =  findViewById(R.id.nativeBannerParentView);

        // listener for the MoPub native ad
        moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {

                parentView.setVisibility(View.VISIBLE);
                // Passing null as the recycled view makes the helper create a fresh ad view for
                // each load instead of reusing an old one.
                View moPubAdView = adapterHelper.getAdView(null, parentView, nativeAd, new ViewBinder.Builder(0).build());
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {

                    }

                    @Override
                    public void onClick(View view) {

                    }
                });

                parentView.addView(moPubAdView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {

            }
        };

        // instantiate the MoPubNative ad object
        int id = new Random().nextInt(4) + 1;
        if(id == 1) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_NATIVE_ID_1", moPubNativeNetworkListener);
        } else if(id == 2) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_NATIVE_ID_2", moPubNativeNetworkListener);
        } else if(id == 3) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_NATIVE_ID_3", moPubNativeNetworkListener);
        } else {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_NATIVE_ID_4", moPubNativeNetworkListener);
        }

        moPubNative.setLocalExtras(localExtras);

        // assign the MoPub renderer to draw the ad
        MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(new ViewBinder.Builder(R.layout.layout_native_banner_ad_mopub)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .iconImageId(R.id.native_ad_icon_image)
                .callToActionId(R.id.native_ad_call_to_action)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .build());

        FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.layout_native_banner_fb_mopub_mediation)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .adIconViewId(R.id.native_icon_view)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .sponsoredNameId(R.id.native_ad_sponsored_label)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build());

        // Both renderers are registered so the ad has a matching layout whether it is served
        // directly or through Facebook mediation.
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        moPubNative.registerAdRenderer(facebookAdRenderer);

        // request a new MoPub native ad
        RequestParameters requestParameters = new RequestParameters.Builder()
                .build();
        moPubNative.makeRequest(requestParameters);
        // The helper is built after makeRequest; the listener reads this field only when a native
        // ad arrives.
        adapterHelper = new AdapterHelper(this, 0, 3);
    }

    /**
     * Always loads the MoPub native banner; no other banner source is chosen here.
     */
    private void randomBannerAds() {
        loadMopubNativeAds();
    }

    /**
     * Tries to show an interstitial and then finishes through super; show does not wait for the ad
     * to be closed.
     */
    @Override
    public void onBackPressed() {
        showAdsContact2Preview();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android P on, lets the window draw into the short-edge display cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        setContentView(R.layout.activity_set_bg_contacts);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);

        // Shared database manager used for the background read in LoadContacts and for the writes
        // in saveContacts2Db.
        bgContactsDbManager = BgContactsDbManager.getInstance(this);

        mContext = this;

        Intent intent = getIntent();
        bgPathLocal = intent.getStringExtra("bgPathLocal");

        final Toolbar toolbar = findViewById(R.id.toolbar_contact);
        setSupportActionBar(toolbar);

        lvcontacts = findViewById(R.id.lvcontacts);
        // Multiple choice mode makes the list keep a checked flag per position, which onItemClick,
        // setPreCheckedItem and saveContacts2Db all depend on.
        lvcontacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvcontacts.setOnItemClickListener(this);

        tvNoContact = findViewById(R.id.tvNoContact);

        tvSetContacts = findViewById(R.id.tvSetContacts);
        tvgrantcontactpermission = findViewById(R.id.tvgrantcontactpermission);
        imBack = findViewById(R.id.imBack);
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Saving happens on the main thread before finish, so every database write is done by the
        // time the activity closes.
        tvSetContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveContacts2Db();
                finish();
            }
        });

        // Contacts load only when both permissions are held; otherwise only the grant prompt is
        // shown and the set and back buttons are hidden.
        if (hasPermissions(this, permissions)) {
            tvgrantcontactpermission.setVisibility(View.GONE);
            tvSetContacts.setVisibility(View.VISIBLE);
            imBack.setVisibility(View.VISIBLE);

            new LoadContacts().execute();
        } else {
            tvgrantcontactpermission.setVisibility(View.VISIBLE);
            tvSetContacts.setVisibility(View.GONE);
            imBack.setVisibility(View.GONE);
        }

        tvgrantcontactpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(SetBgContactsActivity.this, permissions, requestCode);
            }
        });

        // nextInt(6)+1 gives 1 to 6, so the AdMob and Unity pair starts directly on about one
        // launch in six. On the other five it starts the MoPub interstitial, whose failure
        // callback then starts the same pair.
        int id = new Random().nextInt(6) + 1;
        if(id == 1) {
            initAds();
            initUnityAds();
        } else {
            initMopubAds();
        }

        randomBannerAds();
    }

    /**
     * Dismisses a dialog still showing from LoadContacts so it does not outlive the activity
     * window, then destroys each ad object that was created.
     */
    @Override
    protected void onDestroy() {

        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }

        if(fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }

        if(mInterstitialMopub != null) {

            mInterstitialMopub.destroy();
        }

        if(moPubNative != null) {
            moPubNative.destroy();
        }

        super.onDestroy();
        MoPub.onDestroy(this);
    }

    /**
     * In multiple choice mode the ListView has already toggled the row's checked state before this
     * callback runs, so isItemChecked gives the new state. The row's imChoosen mark is then shown
     * or hidden to match it.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        ImageView imChoosen = view.findViewById(R.id.imChoosen);
        if (lvcontacts.isItemChecked(position)) {

            imChoosen.setVisibility(View.VISIBLE);

            lvcontacts.setItemChecked(position, true);

        } else {
            imChoosen.setVisibility(View.INVISIBLE);
            lvcontacts.setItemChecked(position, false);
        }
    }

    /**
     * Reports the pause to the application and forwards it to MoPub's lifecycle handling.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MagicallApplication.activityPaused();

        MoPub.onPause(this);
    }

    /**
     * Ignores the result arrays and re-checks both permissions directly, then applies the same
     * visibility rules as onCreate and loads contacts if access is now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (hasPermissions(this, this.permissions)) {
            tvgrantcontactpermission.setVisibility(View.GONE);
            tvSetContacts.setVisibility(View.VISIBLE);
            imBack.setVisibility(View.VISIBLE);

            new LoadContacts().execute();
        } else {
            tvgrantcontactpermission.setVisibility(View.VISIBLE);
            tvSetContacts.setVisibility(View.GONE);
            imBack.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the resume to the application and forwards it to MoPub.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MagicallApplication.activityResumed();

        MoPub.onResume(this);
    }

    /**
     * Queries every contact sorted by display name, then queries the Data rows of each contact by
     * its ID to gather a name, one phone label and an optional cached photo path. A contact with
     * no Data rows is skipped. Must run off the main thread, since it issues one extra provider
     * query per contact.
     */
    private ArrayList<ContactModel> readContacts() {
        String displayName;
        String phoneNumber;

        ArrayList<ContactModel> contacts = new ArrayList<ContactModel>();
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " ASC ";

        Uri allContactURI = ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = getContentResolver().query(allContactURI, null, null, null, sortOrder);

        String avatarURI;
        // With no contacts, the loop body never runs and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                long contact_ID = cursor.getLong(cursor.getColumnIndex("_ID"));

                Uri data = ContactsContract.Data.CONTENT_URI;
                // The ID is a long, so the selection built by concatenation holds only digits.
                Cursor c = getContentResolver().query(data, null, "contact_id = " + contact_ID, null, null);

                if (c.moveToFirst()) {
                    // The name comes from the first Data row only; later rows do not replace it.
                    displayName = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                    phoneNumber = "";
                    // Stays the drawable resource ID in string form unless a photo file is written
                    // below.
                    avatarURI = String.valueOf(R.drawable.ic_no_photo);//default value

                    do {
                        // For phone rows DATA2 holds the phone type and DATA1 the number. Only
                        // home, mobile and work types are kept, and a later matching row
                        // overwrites an earlier one. For example, a contact with a mobile row read
                        // before a work row ends up as "Work Phone: " followed by the work number.
                        if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                            int number_type = c.getInt(c.getColumnIndex(ContactsContract.Data.DATA2));

                            switch (number_type) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                    phoneNumber = "Home Phone: " + c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
                                    break;

                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    phoneNumber = "Mobile Phone: " + c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
                                    break;

                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                    phoneNumber = "Work Phone: " + c.getString(c.getColumnIndex(ContactsContract.Data.DATA1));
                                    break;
                            }

                        }

                        if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE)).equals(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)) {
                            // The photo blob can be null, in which case the default avatar is
                            // kept.
                            byte[] photoData = c.getBlob(c.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                            // The photo is written to the cache directory under a name keyed by
                            // the contact ID, so reloading overwrites the same file rather than
                            // adding a new one. The path is used only when writing it succeeds.
                            if (photoData != null) {
                                Bitmap photo = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);

                                File filesDir = getBaseContext().getCacheDir();
                                File file = new File(filesDir.getPath() + "/" + "_androhub" + contact_ID + ".png");

                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                    avatarURI = file.getPath(); //use the file
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } while (c.moveToNext());

                    // The ID is stored as a string so it can be matched against the keys of
                    // contact_bg_list.
                    contacts.add(new ContactModel(Long.toString(contact_ID), displayName, phoneNumber, avatarURI));
                }
                if (c != null)
                    c.close();

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return contacts;
    }

    /**
     * Reads contacts and the stored background map on a worker thread, then builds the adapter on
     * the main thread. The progress dialog brackets the whole load.
     */
    private class LoadContacts extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // If readContacts throws a RuntimeException, arrayList keeps its previous value, which
            // is null on the first load, and onPostExecute then leaves the list unchanged.
            try {
                arrayList = readContacts();
            } catch (RuntimeException e) {
            }
            // The stored map is read even when reading contacts failed; it is used only once the
            // adapter is built.
            contact_bg_list = bgContactsDbManager.getAllContacts();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Stops if the activity was destroyed while loading; onDestroy has already dismissed
            // the dialog in that case.
            if (isDestroyed()) {
                return;
            }

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // A null list changes nothing on screen, while an empty one shows the no-contact text.
            if (null != arrayList) {
                if (arrayList.size() > 0) {
                    tvNoContact.setVisibility(View.GONE);
                    adapter = null;

                    if (adapter == null) {
                        // The adapter gets the stored map and the current background so each row
                        // can show its state. The pre-check must follow setAdapter, because
                        // setting an adapter clears the ListView's checked states.
                        adapter = new ContactAdapter(SetBgContactsActivity.this, arrayList, contact_bg_list, bgPathLocal);
                        lvcontacts.setAdapter(adapter);

                        setPreCheckedItem();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    tvNoContact.setVisibility(View.VISIBLE);

                    // Only the colour is dimmed; the button stays clickable and saves nothing,
                    // because no position is checked.
                    tvSetContacts.setTextColor(getResources().getColor(R.color.colorAccentAlpha));
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Modal dialog shown on the main thread before doInBackground starts.
            pd = ProgressDialog.show(SetBgContactsActivity.this, getResources().getString(R.string.load_contacts), getResources().getString(R.string.please_wait));
        }

    }

    /**
     * Walks the list's checked-positions array, whose keys are list positions and whose values are
     * checked flags. A true entry stores bgPathLocal for that contact; a false entry deletes the
     * contact's row, whichever background it held. For example, a pre-checked contact at position
     * 3 that the user unchecks gives the entry (3, false) and is deleted, while position 5 checked
     * by a tap is inserted or updated. Positions with no entry in the array leave their database
     * rows untouched.
     */
    private void saveContacts2Db() {

        SparseBooleanArray checkedItems = lvcontacts.getCheckedItemPositions();

        if (checkedItems != null) {
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.valueAt(i)) { //checked
                    String contactID = arrayList.get(checkedItems.keyAt(i)).getContactID();
                    bgContactsDbManager.insertOrUpdateContact(contactID, bgPathLocal);
                } else {
                    String contactID = arrayList.get(checkedItems.keyAt(i)).getContactID();
                    bgContactsDbManager.deleteContact(contactID);
                }
            }
        }
    }

    /**
     * Checks every position whose contact's stored background exactly equals bgPathLocal; contacts
     * mapped to another background stay unchecked. For example, if contact "12" maps to this path
     * and contact "15" maps to a different one, only the row for "12" is checked.
     */
    private void setPreCheckedItem() {
        if (null == contact_bg_list)
            return;

        for (int i = 0; i < arrayList.size(); i++) {
            if (contact_bg_list.containsKey(arrayList.get(i).getContactID())) {

                String image = contact_bg_list.get(arrayList.get(i).getContactID());

                if (bgPathLocal.equals(image)) {
                    lvcontacts.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Tries the MoPub interstitial first, with the fallback chain in showMopubAds behind it.
     */
    private void showAdsContact2Preview() {
        showMopubAds();
    }

    /**
     * Shows the Facebook interstitial only when it is loaded and not invalidated; otherwise it
     * hands over to showAdsRandom.
     */
    private void showFbAds() {

        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            if (fbInterstitialAd.isAdInvalidated()) {
                showAdsRandom();
            } else {
                fbInterstitialAd.show();
            }
        } else {
            showAdsRandom();
        }
    }

    /**
     * Shows the MoPub interstitial when it is ready. Otherwise it falls to showAdsRandom, which
     * tries AdMob and then Unity, so nothing appears when none of the three is ready.
     */
    private void showMopubAds() {

        if (mInterstitialMopub != null && mInterstitialMopub.isReady()) {

            mInterstitialMopub.show();
        } else {
            showAdsRandom();
        }
    }

    /**
     * Chooses nothing at random: it uses the AdMob interstitial when it is loaded and otherwise
     * tries Unity Ads.
     */
    public void showAdsRandom() {
        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }  else {
                showUnityAds();
            }
        } else {
            showUnityAds();
        }
    }

    /**
     * Shows the "video" placement only when Unity reports it ready, for example after initUnityAds
     * has run and loading has finished; otherwise nothing is shown.
     */
    public void showUnityAds() {
        if (UnityAds.isReady(placementId)) {

            UnityAds.show(this, placementId);
        }
    }
}
