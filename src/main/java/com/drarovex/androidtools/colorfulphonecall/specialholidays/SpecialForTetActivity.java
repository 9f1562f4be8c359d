/*
 * Shows a two-column grid of 25 fixed image entries and opens a preview screen for the one the
 * user taps. When the preview returns, it reads the saved background value from shared preferences
 * and rebinds the grid cells for the old and new selection. Saved values of 87 and up map to grid
 * positions by subtracting 87, so 90 refreshes position 3. mCurrentBg holds the last known value;
 * it is seeded in onCreate and updated in onActivityResult, and onResume uses it to rebind that
 * cell. onCreate also sets up the toolbar and requests a native banner ad from one of four MoPub
 * ad units chosen at random.
 */
package com.drarovex.androidtools.colorfulphonecall.specialholidays;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.ColorPhoneItem;
import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.Main.MainActivity;
import com.drarovex.androidtools.colorfulphonecall.Main.PreviewActivity;
import com.drarovex.androidtools.colorfulphonecall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own click listener for the adapter, so a tap on a cell reaches OnClickItem with that
 * cell's index.
 */
public class SpecialForTetActivity extends AppCompatActivity implements ColorPhoneRecycleViewAdapterSpecial.ClickItemListener {
    /**
     * Built once in initColorListItem over colorPhoneItems; onActivityResult tells it the new
     * background before cells are rebound.
     */
    public ColorPhoneRecycleViewAdapterSpecial colorPhoneRecycleViewAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    public RecyclerView mRecyclerView;
    public View layout_check_error;
    /**
     * Filled once by setupColorList before the adapter is built; the insertion order sets each
     * entry's grid position.
     */
    public ArrayList<ColorPhoneItem> colorPhoneItems;
    /**
     * Kept in a field so the listener lives as long as the MoPubNative request that reports to it.
     */
    private MoPubNative.MoPubNativeNetworkListener moPubNativeNetworkListener;
    /**
     * Points to whichever of the four ad units was picked; onDestroy releases it.
     */
    private MoPubNative moPubNative;
    /**
     * Used inside onNativeLoad to turn the loaded NativeAd into a view.
     */
    private AdapterHelper adapterHelper;
    /**
     * Last known saved background value, 0 until onCreate reads preferences. Only values of 87 or
     * more match a cell here, at position mCurrentBg - 87.
     */
    public int mCurrentBg = 0;
    /**
     * Assigned only inside initFbBannerMain, so onDestroy must allow for it being null.
     */
    private AdView fbAdView;
    private LinearLayout fbAdContainer;

    /**
     * Must run after setContentView, since it looks up the RecyclerView, and before onResume,
     * which reads mRecyclerView's adapter.
     */
    private void initColorListItem() {
        mRecyclerView = findViewById(R.id.recycler_view);
        // Span count 2 lays the entries out two per row, so the 25 entries fill 13 rows with one
        // cell in the last row.
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The list must exist before setupColorList appends to it and before the adapter is given
        // it.
        colorPhoneItems = new ArrayList<>();
        setupColorList();
        // The adapter gets the same list object, so setupColorList has already filled it by the
        // time the adapter first binds.
        colorPhoneRecycleViewAdapter = new ColorPhoneRecycleViewAdapterSpecial(colorPhoneItems, this);
        mRecyclerView.setAdapter(colorPhoneRecycleViewAdapter);
        colorPhoneRecycleViewAdapter.notifyDataSetChanged();
        // Registers this activity, so a tap calls OnClickItem below.
        colorPhoneRecycleViewAdapter.setOnClickItemListener(this);
    }

    private void initFbBannerMain()
    {
        // Banner with a fixed 50dp height; it is added to its container at once, but the container
        // is only made visible when an ad loads.
        fbAdView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        fbAdContainer = findViewById(R.id.fb_banner_container);
        fbAdContainer.addView(fbAdView);
        // Loading starts here; the outcome comes back through the listener in the config built in
        // the same call.
        fbAdView.loadAd(
                fbAdView.buildLoadAdConfig().withAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Runs only after a successful load, so the container keeps the visibility
                        // set in the layout until an ad actually arrives.
                        fbAdContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());
    }

    /**
     * Builds the load listener, picks one of four ad units, registers two renderers and then fires
     * the request. The renderers are registered before makeRequest so that a response of either
     * kind has a layout ready.
     */
    private void loadMopubNativeAds() {
        Map<String, Object> localExtras = new HashMap<>();
        // Passed to the request as local extras with the key native_banner set to true.
        localExtras.put("native_banner", true);
        // Declared final so the anonymous listener below can capture it.
        final FrameLayout nativeBannerParentView = findViewById(R.id.nativeBannerParentView);
        moPubNativeNetworkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(final NativeAd nativeAd) {
                // The parent frame is shown only on a successful load; on failure it keeps
                // whatever visibility the layout gives it.
                nativeBannerParentView.setVisibility(View.VISIBLE);
                // A null convert view means a new view is built each time. The ViewBinder with
                // layout 0 only fills the required argument; the field mapping comes from the
                // renderers registered further down.
                View nativeAdView = adapterHelper.getAdView(null, nativeBannerParentView, nativeAd, new ViewBinder.Builder(0).build());
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onImpression(View view) {

                    }

                    @Override
                    public void onClick(View view) {

                    }
                });
                // Attach the rendered ad view to its parent container
                nativeBannerParentView.addView(nativeAdView);
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {

            }
        };
        // nextInt returns 0 to 3, and adding 1 gives 1 to 4. Each ad unit is picked about a quarter
        // of the time, and the final else covers 4.
        int random = new Random().nextInt(4) + 1;
        if (random == 1) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID_1", moPubNativeNetworkListener);
        } else if (random == 2) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID_2", moPubNativeNetworkListener);
        } else if (random == 3) {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID_3", moPubNativeNetworkListener);
        } else {
            moPubNative = new MoPubNative(this, "YOUR_MOPUB_AD_UNIT_ID_4", moPubNativeNetworkListener);
        }
        // Attaches the native_banner extra from above to whichever ad unit object was just
        // created, before the request is made.
        moPubNative.setLocalExtras(localExtras);
        // Maps the fields of a standard MoPub native ad onto the views of
        // layout_native_banner_ad_mopub.
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(
                new ViewBinder.Builder(R.layout.layout_native_banner_ad_mopub)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_text)
                        .iconImageId(R.id.native_ad_icon_image)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .sponsoredTextId(R.id.native_sponsored_text_view)
                        .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                        .build());

        // Maps an ad served through Facebook mediation onto its own layout, which has its own
        // body, icon, ad choices and sponsored label ids.
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.layout_native_banner_fb_mopub_mediation)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_body)
                        .adIconViewId(R.id.native_icon_view)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .sponsoredNameId(R.id.native_ad_sponsored_label)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build()
        );
        // Register the renderer with the MoPubNative object
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        // With both renderers registered, a standard MoPub response and a Facebook-mediated
        // response each have a matching layout.
        moPubNative.registerAdRenderer(facebookAdRenderer);

        // Default parameters, with no extra targeting added.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        // Starts the network request; the result reaches onNativeLoad or onNativeFail in the
        // listener built above.
        moPubNative.makeRequest(requestParameters);

        // The helper that onNativeLoad calls to turn the loaded ad into a view.
        adapterHelper = new AdapterHelper(this, 0, 3);
    }
    /**
     * Appends 25 remote image entries in a fixed order; the order sets grid positions 0 to 24,
     * which pair with saved background values 87 to 111.
     */
    private void setupColorList() {
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/5YGomNjexVtuPOmt6T2UI7qixVt4UBCdYHgtNxwho_tHwvfrzGrPT09Sc5sGyD-r5uwrPDcg3SF-3A0GD--1fSmz68264qKAPKQ5RLUqDQ8vL3osMIkpvr99A7hkH49Tv7o3L48TvCFwt3_Pb6D2s6RsvWWlQ-ct3bjNIWdosYCP-RuJMtidB2Bqw6f4nXTLu88FHxUse7wxExmWfKJ1MA3hrFtZ9jCiGALwXz18ohL9-p2RRqK8RlLQtxCWGCWFtSFCA0_fC7X5afOmxVgfIfDFeV6wGaz9Ljtq4tCI5YLP3ZvoWpy1Ki1wG5tWE3Lab_CwmyTKH7AqkEAKATlayEztvjkl-ZkZYC5um0H1UVqq3HbQbah-PB9rMrAlrynxs2VmDLRr9iVivLVVjVwW1iRk_cgj_g1oe4M3iKjm8KP-RyjvDjhIx91g1qTxciVJiJ4GYsI7U4WqChvrd7iu5yN_k_U7xi_L4PA_CJOaS5A6kTCIREJwZp7IN4pQkmbB-j_sogY5pt_WEnjX8mmxVJ484BYXXLZ1qu9XVQ-iZ-97KP1XUhuhhVsovpC1ZCo2YDKDev82NdtE4PPZjo15hfjGrJOUfFamQNE1FK1qhpPfMwgPhR7gz7Rg1bXkswc6Q4o2aMfoozRck6I3YmUgVu8PBrnBrkWwozRJlbqUnCvhqbRsfJIvABDFgKcHLw5o9q3i-6Wtttn7pGJk0CxdUrgp=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/C3GOxrowaAk5qLsay6WnzVFJMUAsJgGCskFWFMc7M08FVR58bWyeV7VAWyrqNvdSjIlNRp1mXLmvQpb8tIOf0FLxdCccZJ1zIL6HBXRBozUqLetrkq2TTukui5EF-v9xWGASy_wbMscPz6icETNHjpzUoEfaMtQicLTQ00fVZrhF47kK1mVIK7KiXuJ1Mnd63UW41y7jwI0HztCznSyZ5FIpzFORk3GG8ndwSlcuSv1eo6FygO5zJ_kOu5zCK8nsafeILi1a22f0ACETrgQQST1_XV3Ctj-1R1W2awdT8X9zau_fz30jUTFlc9QLNf4Ej5EcRXNljF51Xqtbr0t9lhCORp6nSn2uUVsrJacI9Nte_hvvkM7YZZWpNxfkqGewuXOZ-fbNg8ql910MInGfyfKGvrTJUXmRqbODENImQB1fw_Ihas0xZ6vrsyBqiUJeEVH0LKEIeEb4rTExudpLdm1R3PEL-Vle09MmYuzeEofr54cyLHKCmJnkzK9ap43QpBHx_C8YHH8ToPykBIArkEr5-6tgeD5_p-5KV9W7AafabzmqhRvxFvBke8fbKO6TkkjYZei-1KKvGbBM8AEh6FU0nOkzSxAnreoOwCwex2vtTtQar0FGVW6Y7v9D2ZG3NJbS0LXdnUuWVbU83f_jB4uVvIO_NMDtTlvhdo3s8B0p36bXr1Pl4vY1SjfNxvRAA6nQ8zhMu2b12NQgomid4JWj=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/mvgAjEwxwyiWkJ7HGABOSNtDOZDE41jSWy5y4Sp6M2pdEj2sN9iONfpwAho3Cs611eAo-qlgEZjtb7mkWOqftGoA1usfV70UzK85G487tJe21wBZ77qElDIxUZs97YK7knsew3W5howQecmaBSeH1JnusXDVy2FxqpmM9NlyjB0nSdko_KEih6HuSBQPultPdMueG4Ou84KrSZZ28Q9uuc_9-m8q7W7R4khOUR-JEFpjD6ClqA5UNHLZQE0hZrv6z6woiLahJX8gkarVGJrmH2ZN644JFhVX8T8qzcnPtLEhdBr91WftNcnDnfSxZhuc94ggv0BdV71cmH83RNVoiblNuD4av0vxTWVNX26vKjU0bmzUpvnRVaG37W1DdHDFRdR3zGve6cQWFj8sUaobSA2sNvnRAkMnv6CgvmLl7e8FI1rzRH_zWyWRpjnUmU1zxiFXb2WsLLdL7EC7FL3gy7ye3QPp_51Zu6jwZXReNHiso4mYSMM8AfOiTTA1dC6eGEWDi3E7O1ANH3Fdk0hZtOBimsG4jVe2DZEx5D4cFCTV4qCBctRAEcWYw2l5ThWEwsAiU9lMt-kagWxo9XtmRMxaThJLuHo3nxBDcoPhC-tZV_JUeCvXDinNAurP0TKC42tOOulA5hjLSxJUMj85OIzhq8cmMh9TF23hARCnGJRlGNpCWE3pZSbuxEKZrm3FQGEmJQ2iZRQh3iOCGPYCGK7a=w725-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/vzX-AVV_oT08DNnIdXAV3vL5VwsChdR4rKWD757BW55OgwAikWDp3Azh5t5CyEPYB-xydPJYIM8HbAy3qBbDdD2Gsoo9lo3KEG-_ripdla9Cg6CbVR7XlVt08r8Y077HiQhBUndqVmpgpMrSK5_x5Lid8REMMbZBVWkS-6FA5hjZ-rl03NyutWTD7nsZP6FDLU3Xo_kBrYGjjvzb1NvIC9diPjQm4aUmw0poDHYYNyHKrjUpC0-J3xeSIxk_Gd2snNqfKaD8opxpDDz4dIMwNislxDyZZJcPABGARR_eJsKGKIl_RkfI_AQHEVMgOmTUypaGtT-kPW95wwWRK3RVvz3MQiBTwifcpoAxmNnjyVfPaJmpUyjpHTejcfd_d08jiLd1XrkuLFodll7AEyQK_r-KPIFaEAO4mhlk1cgLvf4eBIUmvNkEGZMSNej850mmsjopuK-cgYmmXqf8cDrTbudX1LxFdvMXC1Z051irBBr0B7MGMMc63M1ckGreC0fzUu3XWZ-af-NNpjTV_3eKrJmNDQ8Fm8OpGMbWr_BhkmSVCpa2HFyLyZ5OFAnWPU1Rq60C7OqJOy2X2mJYUa-eaKd8YuK8RvHC3sh4nn1tPpTknvBKsnotf2BAbRbaO0Y0KhR8juvynxaDsmyx6NO7w0rFxPhMnV1QVomc7nWhU3Fn_t94B8FbJjlxMYUd_OUF5s_4pUtVI6nhh2PJdISlws3_=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/Y_49eaMDH1vMHuw1WpFrM3UZ0hNGOLMA0k-OdsmbIzJr5FAoZxuE-QpbG_KRkLcZmDPflxFkXPsk4NJrSB7IxljgMiu_Weui8Pff00B4dJS6Wso59WDRgeIZMLqCTbNR4XMyV_lYZDeX8gbLnO81vFyIc2n7ojTTs2B21g6EAF46UY4DMWQrbpI2WaguSypyDMCy87N7DnbVEkuWxY6d0khDNYcJV-B8dt9cs4zSyLtmjtvFFNpftaGs2BZj_dD5Tqn79UFNg8NHcEW6d1CRAcYu3IIEjJSKuDpPg890ikIHHR51M0V4kzRlJFh3FuYCpS09KZ5cziN7KWN2b2-IGw5ATX3neVb8nGgzZqUgTUqdpbiz1SDi3H2IIRfXWoyPP1guR_zAuLw_9hKRHWEbtoJyPMCMv_K1L8LwrS_DRZfuP753D6ArnDYQGrl_Ucn7MLmlKJv2bSrRMNAU43zkdVRnfdP1gYWHa3l6-273E-7LRSxiygq7PuKB3LCWHiVsDYgPagzr3R98bqa59LhTxJYy5Au_MYYxIxjZqXdHzU6rZ6_1nMtIQcYzEtdS4m0zflID4LUb5pTuIcRjdlJnoPXDgv4XTRCoui1muV2KgdD-3yJpK-WHjXu6gs22PEoXzjwgDB9XcT3nUZ3AF2J-e0FV3a2ZRdqs7wHI_DrUsjIxTjil7DeBWmfTimhoogrXiYJQysTwrLQLZhzYG1nuiTEg=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/ubw6oLzZ1LE6isy8ftTpQ4j3FNeeaVgOlrPinpHZWgOOLLyPJ2ofS1q4tmXZGQ9IGKQtkCUjWvQMrMhZ8NAcOeUDAXswD34rjPn4XwXadNpARXxCZN9TBa8BBe5v3ErLDd-MvNETXK6vjGCRymJTZCAYrGXE-WbmeS5mRcpfmJS2qG-lqa-KLMD4AYXM-XI9BS0APOfWd3TDXQFvPihs7lbtjO1UP0t1a-iEKrm11zcFuSy4Jj-1EpSsiI_WgLK-_WrdqRdV7XQFIltlPPWM6XN0Wdkd3OdCKsCVo6I1tE2-zjkpIYEO18AXkqcJFKNpSEaV48vqZQjS2YX7wxsmDT2cumjrhndN03gGQ8oBpGQA-WSs-7lECUAYtWPbCupmhQk_5LphQnQU1UtNcZNMh-pUfvwOPWELOoojStWeJQdEWwwdCySIcvnAQowSYlxK07_0CBji_RibtjUJVW2nk-75muYzy7gUDSraN_YO2ZAHKwxYjGiYjJJ75rvvvxn-4LRahXYtQEpMDGZqUnKhq1KOt5novWSi-XSfIDrqzIpE_0k8tJEoCw_bW8UL_OmbQVnrVFNC9x-TfxnnFOsoRDHKZcg9vtRxY6cVcUAf4DbsG5d3f9FyEG4ZBQSDozjraASOQTAd7VBL_48na2mkhMcQFXU4Ed1ZQ2vvlhoN1tFXYlw_LMikfl9qtHfzZx6LI7uQQRLOBQdc6enJ2ISEPChX=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/3zQLQ7xe5VAwrNmfOjDOCutqmK3hva-iAhvJfCLIq_MUQTYa2brVphJ3AVywLrTjE8X6FS0Q583vSPqz5dAMDcvWvc9oujwVAmRobCGNcFYbvi_uRMA6igvMuPKybPBsGl-2ja4tbozuk1E5xXMbZZLKxmvahHQZwIxPIgP6cVRCsm_PYph9dNgw9ZZCjB0apJR_jsLq5-UX0uZaR37f1SaLjDWzt2sn9IDtrk1Cy-EKw7dtwcbitnwVOVqhry93yDsZiGUuvgv5Mo_EkGEen166W6HoulhMWZl0R4knXPyystnnybqidFh8hWM4WzjjCopus-Gt0rabcCOvyTQIS18Kp6rC59pecwYF34-OYF89XXA3Sme7CnylwreafNBKsswa1cplTi_D2vL2lQ9H9fjJet0Hy7Q9LyxoS2CM603iaODjiSuhmi1HMFWkzuduJCXe6dQ7smjpcf3gOA8U0igCyrhYri4NX0UfRein5ZvOf7GNR-X-T7LwcWHTW3t5tmkSNvdWAY5yAY5ply6pt-wxoTWKt8_fT71nATE2l39Zx-8mM2S2rLPn4t90DP48ipjoqH3zFz7dK0K_sKKBGarvkCftYP9oDy8iRepe13RA9flFRBqB6iwJNBwGx1kYj2mq7KbYUCPBysuxxrFlPNjh8KgqVptJAgDUcsL_erwVq9Vct-mkahMy-rJgHT8oGLFcHGW-m_VOuYD5DcVn0AG9=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/0e0vmLa5KQ9nZrqmieG-xOuWX-CFqAg39L8d8CDfXyHwESqP6GULaYCxSgHprccHZDNe285f4pk3UOeJiNUrMnzUFK-7RqF-vOImg2IVCmVDliRiFa9DbUobNSn4GtUFIaSUQXP53ttkTj9-q_6c8_CiYy9KEYRChqZUKyCk4I_z0oHeq2W5JqiM4td1JzrbNl44KL8Vp8YMBPzkorTcBQp59ryE12sdzW0dX-K_EnWo46s73dJFoHnsNj7SFgbEcWUfEzlNqKT2HBWUWVhTW1NxfOa8vWHUTGpJ8L5XArJLwJABvNhdrUXExe7bQPUrMIFX33s7Qe7YwcmLcsS_29W0timLE3vusnUF5nKMnJ5T1rSyk2KG_V4ABYB-Ci1nljxCQof20EP6UYf8WDMyAP9mqaYoIScuJl5JyDBFNjzkhLJ75NFzdfsO0oGnn5n2mYL1CHiii36ky8F2pzTPuzRidfhRHbA8WlB4_ncyAuDa0UZPzE7VVkrVRqPduLK05RZEV0CEe9iPH1bCFKM_WyPcB5R15e8PX2OQlOW2WNFyMef1mDZYmqptA1dPdXFvW-0HeA5W6vCeD7gxVmgGpxuRoIxIUbCnuQBOFS2GlNIg_VimYKfd3i6lb-oX6zfib5NnmSa9CHPyIdzJVx6BBrwiRjJYpWoniSH2Uwi4-4N3XnJxFg7UDyos7ugmc3HbNNLmjAUReunUhczeeVlw5MOQ=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/xu0FR2LOh2ngjXSC3M3rkCZ-AKRYDAH6zjmQ7dfa4oFJTDDMMDMcO3gqLGJxDyN7kYjmJmK94SOBl_QEzNS_CFvTyQseDk_0qxKz1gDgJFdiz5FoiDzh9C8FOkw8H7IaSemnemGqFYU5HYsilmiBWd0mhWI3YBDXEAQp5YB-ccAvf6KVFzTQLoS_oAWMNw9E7KK8PZBVClIRf5Zw-PTd5iCNQ72C49idZg7apRXHgrM_dhEyAXjr7dQv8c6cC_K8O22SvwiwrdhSp4iSLO5y51R0tF0Nb6CofBZjnq71FWuEsKyGZnv8xji2AYydmO_Iit3bxIDQu9ATLcr-NR2MtO5vxqD3HccD4hl8jQVLgCFIArL4eIP-hXz8JC7zKQN6buQVWFOTA0-UcJs7rf-WDV180Mz6gd8LP-JY1FR1TvKUAv6dzhLvoBwgLjWsuLqJ2Xr9rDgbNrv58TEtrt4CkNqKrHRM5WunNcGoi50DgkbyHyFdT00QJ0mGBs4bVt8m-rfCLUeLrGDg486edqgDQVRaGs2sMcHVTf_gA5i_m3vxMH_YmqZsdsMtJTE3V7qtLPLEiHopVYmvNlKGG8CA1WWeIDgJUmYotxX1MFTRAn3uk2wmdQrCx4j8H5Ilxc8xp89wgzPk2Bjzi5a6SxRIdXrPOdVIyd-99Y-Ys06Xeux0Pwm1nD-uB4sruaqI-T7m3le_6etLaMBJJzr21DOI9oek=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/eCG4hU4JdmJ85MK-iGdFYx_0HsNmPWSA3WuRmfLA6Mx-uIW9bLziw2bdurlgVwgzGxstcR7QTziXsh8toEZu_7hpKpVCsFCxEnPGgbhWiwCaBUS6TeWjM2meoPjyMBggujU7QHTlhtkzQzp9tzh4_UyqbxicBCgPKcN2KMyiVpn73CD1eX11rwRS2zDM9YV9i-3DF2F8Ih_9pHKjcrF2lCZqE8lZ4X63rpzauOqYmIdI8M1nOBePCN1sAbMwCBYETRyC12zkxgabKCw42b5m5DeTGsnl6xDMj9UNpcWdCqnr5EWbqcI3fbECoG_NNYlO3G-6f5DXOsgPQVmXZibZZM8MZPxEatmdOhbGzccya89m5wkVLw1r6gb5eA8JAW7L-rUgV6YGwpOsmiv919OmV0xO8Qbk_sbdzl1X3IgZEjNGBzJ97z9NiwayRzzmOEFLj8V_8iqs58VgkqploAYNKwfhnt8eLddDhLh80BW8dWpuLmvF3pZGKYmwYqgF0VqGNj-TrIhJySFCz8kdwSGOkBg6BQcGlveJ6S_fHXt0TC-PUPQ1tp8PzWcLUoKvkagaiFlc44mDiAmpLDrcFzRoZQSdQpMMOgNAQRqsNQe8apEhdjcodOwdCIPV6hDl3yPwvpDAu0Nmzedk8k1NzD2jAWd21lNzhMPdQKMnA8ncky4WkD2_R0nDRC23lyVS3TQEIV8VAkUf1-Sjd_EV5sBoN0te=w725-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/PPd6rXFBCPeCYrmULX-eNDssY3dymlSRZkV4pMySM--TbS_C4Ej6c_3WORBhbaEvn30zCl3qTMmmP3z0xZjdA-tA0YGLMdKZwDgHCf7fVwx_PKel2_MtfXtPC5p2_KXj9EbW0fO1gGS9BRreKIJ3JMGGrSB1ht5lFDAHhbbvABmSIvogFoKfjlaetjOBcZzE7GvqjshqI6DvZkAqbUM9EHQC_BkfIIlJ3XL0eRfrjpiTBPH9NiXw5amWdwPGbgN0HeikevYDbYHaLgJHjQsBrNI58NiQlTkQ4rkl4esOQeZaSkCAJwoYd5DO5q4gg4XcKKUp_rlXghYuBiUEVjTcyOrERE1MPSPO1nGkvWJkbl0l320K8T_VwMDF8zHNb2dTFIDtOImyh1lnVgTz8aR9JTUF0TqY2lJkZAebDKyS6vPuwC6ahqyy9AvFiPLVXnpeaBaXiNGBZUvxJz_erDpERW5WOqr-53En9_ZFqxDXNyDbi1oeTqTE7lFinL1J574dCX2WFo53tM-bm5DMuFlx8I-l1XgpMY7_RqbOce13a_qWU_3AwQC4HPW6cuTDD6ipzf63QMC1xEQX_9JMUuAIKwHlm6kREbo6egusGoib5C5BdI1-H3A26U-MLT3UpsGM-VgDNbGlrwvldLH9ujvrrhxWLwuKclnKaWuMS1VaWZLAJDoEAxAt7dKJtvrz9InpThQMgecmHQodgns3WMKVV-cC=w720-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/OQTifnIB57H3ZITBYpDA8irz1-bYqU1foVlFi37HexTKlfMF3r_-HK6aSNjsI-tyQ_tor74SIN8H35832_-AazKahAelKVKYzb5NIaZsE2duVCd5fPMzNAEGcg53V9diF7hcQKkPxYC2Qb1p_EQCA5TgrIBLpc2IJxwDACMJ6xAnmR0mKuy6EJ4Q8LtssSarcNK9LtMDTJqNhgYPayD7akX-iIowmVfeOz8DPyaaxgnDfpQqlQoFP2E1rVSSJj4Rn2XYjDshPURMx_6nm9fvIrNht9dnOip7s8maoc8-VpzH9obk6vhl_UPyT_E8N2G7dT2aC7BhVdk4YnzHo-bQcNgjpTsYaDG3n0OksAnSxthGSCRr5lcCYvQ8X3wSQcE70tp4I08EHioQJLRAKwF21BFbqCGVFWR_tOtkPWqH45PCCSGSrJbGi2NZKpUxy37dj9j89ek3lskAYG9Sgnm2poGzi1X8IDLfiNKN2oa1b6s4RZcDLvcDqMC1po6N9e65yYCbT9U4aspuDya3rumqybnzDQ_jpkjCyJulAivjyd4qrYSrPSWW7Rljyo9N0q3tWncFfIutsOX6lnYLMSz9j5MxZ9rQQU5PIqb5kypvzp2jKiq9DQIInwy_DJPvAlDAUHiSWis0la41fsTWuyy5XgPTcc7Vo8Q4V94-stbAa-N3ZaZpXjDv2g2TTLqiVpj_KA7a124uDtDOczFcQPa-NYLV=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/QhM9BvD3doNJ8DVQIDTzROp3aYKouV4m1q10UUMmw6X-hk7BWWJL2i5gs_p6YcK6WlZM8GlWMLHzWiQcc5vmvcCwY8mPz2Eeqj0YA-gVqjNwgmE37z6tBN7BDalRfLQdSe4l3ExoMDOpl61ZWC6HuZ9FZz7ZWj-ZW1W7e0oUCBYHt5PWxkmyoRN36XTHOv0ajGow2OL7T2Z8aKlk53zMw7wI6HthTdRWazU68KZPpzJOLMno_V4wEgiDyDj7Ikn9Rp2o9ymeBh69-_Oi9s8n6iIWy94LoFJZlfD8HP_kHedmGLwQNraimci6fR1Dsj30tYfpEwmqZUPkq34hs79WAS50eujrZ1UlhC7oCgKQMn_h5p6t5UbsSxiz3X2MsrVgFqaz64YhGwOeuO9UVD9UxRmm-mIAtuVuERZJU480VnUX9HkwUXu7LXskELnBqB0Q0Uk9W1y_8qDfH3M1aUk2fOlXNkiFjUviDD1-CGngLkY6ED2kF36rLW6OMnBRn8-WEtBEZyXz15y1FkWdziQirqLSy4S9x_hkgUtoWoemPm1ezs87HG-trlp7_Y070D5_ka4wNOZmTJQ10Q7L9DUwOmC5r5dTuPdlaQl7LcGyrOjhj6c12X_OKnYnpxN_q9IsCnfRAUrA_ukXQiwILItIySFPj5D_hrLivC661SWenaSamyItw2ehxni4WCHASJywWjHOZNBdft1_H6C6gqf2CI65=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/BS2_X6Fnqtg4SNxpYMDffC5zHL2RL6ZL3J2Mw47QMVKOhG_mqh9QEO-dkClxWtoNllqDCy3Jx2YqsvkVklsLY9YCzkPbnSvBY8B8HgDgeOypRfu_kxC4NXuVvOH1y9_Xx1Z9S5d8kM9BSD6zBsbZZMkSIwrIAY1cQ_iIPdvZ5YrtvmA6YvamcgRV3RV5nr3TfX4RgYZqI-gLfXsaTLWWQwTIMaMG6BDz3Y6HnO0n2yudJqn6N-TcR3AfxQgxMK94bs_59Md-ySAz6FtCicML2teGEw4GMKNQfRhnG63KXGWZ9Q3s-MxaaCyT-z8v0jaMKJWUjUkMqdc55RhpqoFd4XWJzKWja9TS1tNStRs6YV9w8cWQf_crFXorgEeJdk-74uzwIrhbP1FU08BA0lljZlxBuPlzY6KVYAysnjPR_JDdJLvNXLiW9ECBxHGMy4U9PA_io2uz-FTD7VGBmf5_apTK9LTRvC5doPTHp7r4wMHIV_PiDjAjZZdGyHW3xbXjOQpOgSg4kFOiFBqb7dkcOxcA-St_d0Hgp8-nTSt5w8tUEdzFLVT_sF9tbnUzUzWYVCFyasP2XhkUTJCgWdv_2W3nqsVbdZntQb0pFVPJnMg4JNzaQGTM-4ieVRew0JBaoIV4zUWerQ_GCDfGT22XBnFNVH1xSH_0Lm9FPUBLS_aYdiFsVlpnQRPVihdG5g34oyG_DpRIq14NXrD9j-vwAllW=w725-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/TE_Yfm9CN_xXqfyWRAYLIp1bnggWjH6EUMlQg5AeQVCFkatBeTyCOleMt4QcRi2WUUBNTQcynyKBA09f-46E19t4PDuPlK9WRQMuaWTS1U3uF_U6fy8Mx7tqtY068ZBAEZrOq7QgaYdvbK6THkWHfmb0DLoAVWDMP3V8gbpMOWCfKb218G-y5aXr16aYWLqznTU02GBpbujoFUU9Z2PsYPSKjYSWoi4Bbn6VgUjKauP-zmXhsFpeghb6BuFOOe-Jzw5hC0UmOsrJSNhFPNmGNDT9AFuoGQfJfQixWkCfejaAeSw_qtkpi6UKGw-0zMRaygzWZVQpk3cYSSZl0Yr61gjTc5Ag2QUU_nmuAmcV3ajBt5C4tr65ytxGlpY-gztmwT2Cm68NL1s8cF5u_GfgTLVJYLlMBkUoLFyB6OIY_4km5g-c-1GGz2Ca_VFilDaiKWVDGhHsTpKlYeHnYJFEI5AdZFLS9Fy4YwzAoW3uc3YpdXrjw9qMA69BQkMElNKlrWVrxDj3DF0JRQpFihFI3vP4YMr8ZV7zZ3N3-Eo6lSVSf8kHc0s91UnFrfQqALQTkXZ0D8uznUhZdw42iCGU8jMmP7zxMZ73mc29EcWUlXj5SSDcaTWHq00KISPubTqARUc03vr5lPIAvngZY-UIcIndjcAtlNZr-uEvr7DVlZhApwfbz0CQrOANPCP03mEiZDAzOCR3a4yag4qTkvLRbFP4=w725-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/SSaKjeHJiJMHmtTkFyFp8OfiHzl2u6llqhDymb-n_ZbLedjv7xlQNP3MRCmmUM6sirGuBSWyW0mZZkCBDK-MkJaC0I8XByg0iXIvk-csUa5wYpHasb8mLyKyrasJMUJHlPHA8pkuzo98HtmqFVPXXeE7EkFo0riCyoT8M2sRcPOBKTlcQnkWXJLGTJyF-Ggan57j8ZE56LFWXKu1xQAt9wT_-GvxY6PDeuruPZq8b8RP5L-JMAx7wRc9Ah_KWUQKxFSSvISKmTF0tPIo5EGj07DdB9aB_Cz46uvCxJQ7y0vVmby62glh0LfUdSFZzzM9x1bhifuLAuXXyJ2cWXXct6KadeF1rO5sxWud7f3kKDUpWy7CYUie85ncoThbXh3H_YpYt4xncouOjFucW10jr3yWL9ivp8AmZ0msevWc7MKbfYRV_Xup9d0S_9PwGUoWUcXKUerINW30gTn33Dglt636nOG3nk5ZLEOvodrqdMRBblPkYDywZB_r_7E1vvZFgzvbRBZfjynM_eCsGbmKryirpjRtrLYrJDNOv5aE0eQFsHmrFrQMTJpRZzcTBE4Suq2za6fsC-Dpilt0tL59Ykn9n_O6Ssb97MKIC2rsTMMprrZUtXiagpt1jr6_7NMngsdi_1ey0HfozRwuYeMxEzer9TtSq07O2oAOdGQGHvvJFnY2-M6kvlzHzShRsYQUEhi8YbvGQygMWlyGLFzv8RYi=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/Vw13iZcyYiEZ7ga1mXdhQvZFdLj-M-npzk1wugAxhLuSCwvP5FKuG-TQzIBTLioeXaLVMl4NPqdWLGd_6N3mP2wgMK0QSzNHgFH8V_eNvju4Sesn6EgiFZoz-RLaYefZi-SKsRd92NjkhW2SHeIX396k77qKYaWfc5_05A993Q8mv_Ce6MRcY9SoNCuyuvtWxmS-r5MMDhXgcgWvJlyVduoivdGzNqPJoEZH5WjeRZ78kgwRytjtUZ4oq1sD7997lJMEscSKRYXbJj-U4DOz8io1W0AXGjUKGLlNWzXCA_k-qeBRrDN0sqR8O31NJIvCfqFvN5tqIehkEBkghKvMygCyH17fXH9ghP8n5RrylctedNdhTu8qPR8trMEKt5XOGC4tWz7JuqIT09zB1te6XAV-zgMbLmLh8YY6XJo233B5K3o7iRiJmEczy5pCa9-MTdP0c92uLOyOPaxwSKE4g0f3yh7Z731t_TJQ9Fo9P2UA02K2oKxdUD6Ajty7IAKVTYKP7MkjTlU6Dil8Hh4GsVRhPYpcMu94Ek7gd0BReMJFxeBFZCTyaLs1oqUW_-VZsxQQEdgxM9xynAZ_jitvg_FzUlct2k2v31xgpy81_rt_kNzT_VqLvWy5zR0rwpqrGA6DHQKAxOqOOqUGZ13xVgoniIKT4yTiIIzrKFIEelPycuHxflnpGBzzqGI_GNmtS14tI-SIbWdhdwsYTcvmQBBJ=w719-h1280-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/69D6DXRXVTsFowLVzhqcwtWdkJVXv0uV0cGDgQscQysrG3MD7M4MKTj1027Ztu3xiEICvmvzZ3RtXc7CFFE9U6G_kt0Qlgtr47h06dIhH9z8rLA8jZDNPix-SN6LTSOd1vXpEpL3QXgMQ_eW8C_IwPuRFlz_EkWx723BNnkfqHTrNAy3qLgxwYUCYDMAvml2VEXdSFx49fWwowwKHBXrqA8vv06dHZkctF0CRRcvdSjWvCYvMULPWU7tQhgCnydGgZDBYQ3jG6sZ75HCQc_7VIlQcFbua4JLjcxHkuO6Ca-OaZ3jKFutEQ40N1iIsBev34Et3mtOUSjpeIA6NhItjn0udiv0_Ypr0wOG0QfdFuOifHvFhcVfYoYV8btmNmED56MPiEwOMWakSrJcY6dksQkklt1mZ1l-nq3fa_yj7a_b4umHM82XwQXy9zmu6t5mwTqqOG6F-XfsDPPb2iRyaCILOP9dXcuiWPM59YBVAxTd9ZsRyS0uXec5vw-GZ2Gy-ScG_GYRxIoxR84g8VEyot4biYR5STSrb64S1TIs5U_jlI3B0Cz7MLHNwA-ba76HAdX25R6Ir503-eD--oK3ysK--32Sjtw4pOiHtA6bRmCa6xhTr8nf4idu3z8iwnEAc6m6p90zUcZx38ygMWXKRkRs-aJORKAEJNZGDpskTfOuvqPGSoKEjP6ag5LiDGrNYl0D9PX4Kd4JiUhY-XJpOdUP=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/tuIek3Bt0JGUT_fh73naUOITfakwcDIY9gBdgr-pP6tjSSCZeMjzPE0OpGb_DBpcl7Q2xGss4HZS2-1wePqsV7zrZlzXVFr1tgtRgiPF7p8hi-sd6_vRGsdDrU0JT5HmaNDpw7OASIiDnAhlZzYpg3QPBDUrZ11KmUcLXRtZ_Lr64FopHsFd7yHm3_yXVOIqPf8jj0b8AbLBKcHN4FUs-A9tPRajyrkEKr22w2IvguRyP9sKy-t8Og8P65nOpCbIpuOPCiSbO4lLWCuBguTDT6TaVLPqHNDbNo9g9NJmY9vgLFWS6TWNLvqhFcAbS1nGMpISeSEKrJj3kCa0_cdAqIdbZIGAdtwl1Fq4YOF5tAm1QJn1Kx4DK6LTKCxcwzmBOo3WWuVZrooN7VafwdXxuVTir8UxJ2kSI-W1Kz8tw5PMn-y_pH0z5mlIaiMyliZIrC0MODfutk_4aIhaKdD88leoq-PLpzf47imHN-heT-JjlUFGKzON2_GXprO7aT2lqG3X4OUoc5ce1ygGgm1XirDdKVRk3Mk2eOVLE50WdHUWBYzdFNbfo-r1BKgz1p9wxY7JamttBAoYIxTOm5dh4TXEjlCIBRCnbciXAuGzw4rq7fjgGRRp2TYbPt5RmdJYjBoESJYQhxUzE-PrCAgdOmj4WuVyMhyffzoSiU52YDDRW0_KPSBYHg3gCLNBXggMWV7WYWr3dpFv-GhiX5pkPlrR=w720-h1282-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/MmeVvdYcMDAGzMgykwOU4UHziXzzKIW4DWIuCbj1JsesdbdJz0X1PKpg_LVMLCKC2Yf4DFyfVuIB8ov_GwqVCKz85SScB3Ii15rFP_GpntIzcuwWWMki7OKjqoqsT65P4JAvquHGXQ8bf1YcL47RwAWHhJPddjcEn54d6FpX4_1RQm3880IzzEyLppLe6DMLiXcijMsSS4C7xBgS_8TiPY5Yhovo5DSg5bF6LzsHxYxSsAGK92p18VZUSjPQQuZVJm7MnshKK1kJC-VIsZqlYaQ7-okLbkaViGk7K4Zhb9R36jscZKLsyHL9_-WuHwDpUJEJWLmYgg-hekvY6N1Zrf4lfx1L3Qk70QDng1AlRVpJSaKhPL85MSjDemood3v1_l3iAZY_8AiBWKWRCBaQsYtb_Z1I4udfQYzn_o8e3sRT-SvluVfA9gB9b936jy6hv1XPOj4z1elHqGG4XqeOJ02Zar5DjG_Oa9TZ3kzXfJ6z4ZJrXbW5a1GRbt55uohv1Ei4_1EDQ54WQvCjyjKJDKn1XZ7G93CE2UKGx6TskpVG6ST3f6RZtHBgPGyxPHbfLbRLFuCET8n6PdCVLKHZRbxcU6ohOnPTuQDka7Ju5LADf_Zer_wHs_Eqyw0b4AqfeBQNg3eXkvaYZ3cJdtkS7VP9kbS4q8WX5zWEF1oii_VEB56M5OjPpMY_0vVy7b0cB3vNHaiUjwsQh3y0IBYJw-oc=w720-h1282-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/0XQejNDrMIo5bYb5M2cRx5c1G-LA21uNh9YUrOFi6Fu8AoyNPKdK_5fHhjDhF96PBbzbSh4fm_vsC6HTEy64GVsyPTkMQ8qMdx7Qdo5kWJWqc3SSYcKhdJDdAv9RH0LDBfRUYRgvF2jmjBHmBSeGs2syeQJMZzSWjKD145his4XegkZTAIbxis3lGP6nSaDtP2qUjV5N6M2RhJx60e7LvTE5MTiS5epb4i8BX281d5cxCqkjQ5fj9DAlh5I0Fz2FED_YZGbCmSB54Z30P7utRe2dIbMje8wf4pa59oOTzI4tw0WMLURkCd02g951yPDoO8fhjhghU0cbhJM-Z3Ri6e0foFmEkEKkhMg_S81jprvg--Nh4zfGWZ9t-h84WpQJ8Bi7AjWGUTpUs8WhGDyC1eURrkfZc-3VA2eeK4HVmSubhXpgSJrcLLoX3HTc7wnPCWijA-QwQXmaEec6NPIeWm4RBrKXIM0ABL7eygNqycsceQ1xmqQOSY-CvpTnHHGQjlzXcRvFZEofOiU8MgZcNAHE6jpoPsc8oQ-7c4L-41n9s2e8jtTqLDA4XnXWsjgFGVgXe-OZoiV5sA4oE0PHOxe1U6cgv1yX3M_us0dpmwMe7lFl7A1nDCj6Tp84pRgLQN8SXQ9xe2Er6gkjTwEOW28DMOHielcxZL2cffGMQeWDivjfQbWwSATeMaGkKtmhq4dHX-fi5T3jEjExG9lolHOR=w720-h1282-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/KpYZFFofbSzvyF7gostMgGKZXRDm05oFCIMHfM772jsadh9Kf-twkzQpG1GYv7p-ARdJIY4t_b7RqB5wkY5_MZYjrPFRvv_uyvcJuVzMJwUNCt_oWXKAvW8OtHtKIgh7TxTfU1Y2LAlUIzvxN05tu68hfgj3EwQFgkWMdQCPg1QT-W5SwNbi_fnjKee7t5c10SiByw7pKWaex9lJQT9RsTyDtIFCvFqCnTgxV6_Fwbh6H_H5jHmws2KF8m2r8QPMP7wXBXgDFiGqLmm8fkjQCAkzw65qzRRZNK9-3OyGoAR5J5srracVDfQQBunh2yPtUWW79qIz40tKYDmVlo9Pw_bLpYR48llHJiHhmRotCcgoMA8XMp9cXI4YnpYHmGhLoGOC0_jNrx2skrEdbOhEaQCs83NvMdDoAB5EJq-fE7QGs5AQmjxIra1YKRU84irUnUPDVSJ0chmvCZ-vuGeesc21BEfRSAQz_6PAlfT6QY2L2Hmd1n6KK3A_XC9V3eJ-tMv2D9ayIMZ-eJSroBk89OE7rh3XTVEb4QR0d43IDCWUTNOJJuLvsGCZKKz1-0cmA-l-oAkBsR8_winiueBbViyUNrMNE0PXMMKqjg1YRYQy9fNZYetnVBvxX2wZP0Lm3olDs15UrKrwEI6L1UBY-4uitZiQM5KxV03f-93wQDM6xB-bE-XImd0BPJ8hFqm8OZmagEV2BKumkTp6v06x6p6u=w720-h1282-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/JABdcfYmGngLP9UUI2Y2QcATod3uVlBFMJDBKU7Judf8d0KDQFYfcuxaQGzEZ84XkFn00-dMDr6jikl864dDeFUk_o8BZHKxtT7x0QxQsP9DukvsXG8f7CH2wf-OCP3DzcKBCs2mtN7RC4i0TziNezHraOULQ2pYU7RlkJhsD5FRHZRVFaSOoUyO0781MSOtZRssvU2Ieyyy621AlZQhLdb3Guh_d5Nh7pOBABfcpv04EoVoEvPwB_95Ofo4L53cE_VtMwYgIeZEf2IenJbI4MEaiGUmO6aAmGWPi83Zzf_9pvFWurBB1I5IHyEi-tOBga8ZFjpXu5uZfr-cAAP0Jh4aYbveqxhbjjeDGf34DaZs9EtZ4lwqkpiKVsLqvcqzy2dfXILqjJJOTQfhnpyoTlhtZmM0MKm0J8797z2jYF3jGAdVzFGfTTSGt0f0SnQvz6DdJQCn0TWqquvj0u1Q8LH8KCiUGTYATizkDmopl0vKxhQ-XqqVG3HgZ9o759xAYatH35I6GZfLZ6Ey2Fc02EWMU7bHK89thDDiTpAqjCO_64VtNSqRHYb6K4pEzwtzet-GGnRidhxVKFheR8wEoynViNDLRQheLyDcm8gknZ9Hrcsb4V60v8GIpOrRIhumIeOuWseD42CtCm3zl5XfsLBTyiAkVEujRWXxZPfgmQIpoZo1n5EGb3SEpouMG9Eurf4FNlKuna3C2QV7mKPExch_=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/F-xQZd_v75Z-YdUcWcsti6MX4RncvsYt9M9tPCDMRqS8BywBMwyB1yaZLQPgD7ao-YKYAZqXTXszD7Ab1ai9Jc4u6QydoJsuX5juaBH7J1exItH8hPUXv7390Pw3SZsFM6gfaoHQ4nMUXOFkJy7o7mP1gEeg_dLx_DagB533xlUeyeGIHqulb5sRXX0TwVVuvsQHE6hbd8WnQUW0PwfUfzi_ZlkZPFXLZuW_xubZyFMtfhtkTpa79X4qBqeeCsNFaNx4P6RBKGmF7S2wfDx33eNisJxYwFEU8xgpHo1qOHmVRtYZiVRMAXsuUlWDeU0r5nVqiQoGE476Gu8g_qFlHYODIKk-AOdKkgpTVI8sb86Mqr19uMtmoecu9SxzfJ7T35RnF0GjnGiIwQdRXHuZmHAxE6ekCSEURQ5pyVyV50K5NcFX9CLTVYBATtwMr5SZlxTxY1-mc2edtGC7QkLHRtfRU-U437lmkG1c82ewhvSv05nXoD25XCJ1fKOb9n8eXdAGJ0KQsFKp6Urkd9DBTTgdkTDF4AcRiL60t6hRpBZ6RJidpdVq_0_w-kB-xa0-B34E23v_76X4W3HM4m0Boj3zdGhG4-Q7fGAWYrEnV2TS0ZZqJQCHAOZ2jBoovJiv2O8i-fPjXbefybNAYd05tnEYIrjuVjThboC4FH4AuY_aiMmQjZU3MKYk3LWTGQZtsXS5L4xYwFAYEQjc8w_rnYnm=w464-h802-no"));
        colorPhoneItems.add(new ColorPhoneItem("https://lh3.googleusercontent.com/fjL63I1OpbM0S-WLp3GYHvxR1e-gV4JAAR1EWMXds3cTD3PuGGtOVTS3Z0qmt4pKUa2K3C25LiElinIZe6tVVUs_VTZ5ZXE8k1rVnrZX42qxp0s9iHLYeiIV96rGSTCp027Ze8tE-X-hecvswtxdMkRISsaI_uPFbd0Dae_iFCZpGA9TLB0lVGuC0aWdVK3OJqvW3VjlwWLaI-cA1YaMklhLbgTuXULgiD94IebDq57L3YfuV2zHmHalF1_fG1ZJ6G2NFH9qCC4wksfxxI5vkGaXUvsrfkpZ1nBLwwNh6TTe9qO7am5A-aA7yIZAI1DpYqVG04_yKUPagoGqqUrID_kgqt92PS_08zoXqHtQXyx5TuljgtBf0Knk7GALCOnLJLjAaaVbf3X5uYhKIFtZcWzqGmQgGra7WD6abKoInHRiczfG68FzDWf3rYb4WOGMkaPiMyDJqmUDayHzSOqJiD9jZp6HDFpPimrhlGGMJJ2A44uVmKc90LuOjIF5xzVVWgVribQiWBpqFSFTX7IXR4U5p2ioNOeRDvnZPdcEpooUjVsXklL0gFiWam9jjt1___z0GqsUCHgNcOMtgUGTY-MSOMwsF6fk1ONkmxo2RaFdAUk8nAX5ifk9fs2AbbjOBSp8ti9HNY6qkxBkash8HJtdaowjzg69jdIAVFlAJk7Eo5hcSBnAdIP8xKctvmnImMZgW-JUixJbbDYO_ObYluS0=w464-h802-no"));
    }

    @Override
    public void OnClickItem(int index) {
        // Passes the tapped cell's index under the extra key position, which PreviewActivity
        // reads.
        Intent newIntent = new Intent(this, PreviewActivity.class);
        newIntent.putExtra("position", index);
        // Started for a result with MainActivity's request code, so onActivityResult can tell this
        // return apart and refresh the grid.
        startActivityForResult(newIntent, MainActivity.REQ_OPEN_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked, so the refresh below runs on every return from the preview,
        // including a back press.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MainActivity.REQ_OPEN_PREVIEW) {
            // Reads the same file and key as onCreate. With nothing saved it returns 0, which is
            // below 87, so no cell is touched.
            int recentBg = getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE).getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);

            // backgrounds from 87 upward map to positions in this list
            if (recentBg >= 87) {
                // Example: mCurrentBg is 88 and the preview saved 90. Position 3 is rebound with
                // the new selection, position 1 is rebound to clear the old one, and mCurrentBg
                // becomes 90.
                if (recentBg != mCurrentBg) {
                    // The adapter must hold the new value before the notify calls, or the rebound
                    // cells would still show the old selection.
                    colorPhoneRecycleViewAdapter.setCurrentBackground(recentBg);
                    // Subtracting 87 turns the saved value into a list position, e.g. 100 becomes
                    // position 13.
                    mRecyclerView.getAdapter().notifyItemChanged(recentBg - 87);
                    // The old selection is rebound only if it was a cell in this grid. If
                    // mCurrentBg was 5, only the new cell is refreshed.
                    if (mCurrentBg >= 87) {
                        mRecyclerView.getAdapter().notifyItemChanged(mCurrentBg - 87);
                    }
                    // Recorded only after both cells have been notified, so the old position above
                    // is still based on the earlier value.
                    mCurrentBg = recentBg;

                } else if (mCurrentBg >= 87) {
                    // Same value came back, so only that one cell is rebound. A saved value below
                    // 87 skips all of this and leaves mCurrentBg unchanged.
                    mRecyclerView.getAdapter().notifyItemChanged(mCurrentBg - 87);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear over the lock screen and dismiss a non-secure keyguard; the flags
        // are added before the content view is set.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_special_for_tet);
        // Starts the Google Mobile Ads SDK once, as this activity is created.
        MobileAds.initialize(this);
        // Seeds the current selection from the stored preference, so the first return from the
        // preview compares against the saved value and not against 0.
        mCurrentBg = getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE).getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);
        // Runs after setContentView, because it looks up views from activity_special_for_tet.
        initColorListItem();
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        layout_check_error = findViewById(R.id.layout_check_error);
        // set the title of main toolbar bar
        toolbar.setTitle(getString(R.string.special_tet_title));
        setSupportActionBar(toolbar);
        // Ad loading comes last, once the layout and its nativeBannerParentView frame exist.
        loadMopubNativeAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_main_menu, menu);
        // Assumes the inflated menu has at least one item; the first item's action view is
        // replaced with the beacon layout.
        menu.getItem(0).setActionView(R.layout.layout_beacon_show_ads);
        View beaconView = menu.getItem(0).getActionView();
        if (beaconView != null) {
            ImageView imBeacon = beaconView.findViewById(R.id.imBeacon);
            if (imBeacon != null) {
                // The cast requires imBeacon's background to be an AnimationDrawable; start()
                // begins its frame loop in the action bar.
                AnimationDrawable animMenuBeacon = (AnimationDrawable) imBeacon.getBackground();
                animMenuBeacon.start();

            }
        }

        // Attached to the action view of the first menu item.
        beaconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Returning true makes the menu show.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Each ad object is released only if it was created, and both are released before
        // super.onDestroy().
        if (fbAdView != null) {
            fbAdView.destroy();
        }
        if (moPubNative != null) {
            moPubNative.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pause is reported after super.onPause() has run.
        MagicallApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        // The resume is reported before super.onResume(), so it is recorded before anything else
        // in the resume path.
        MagicallApplication.activityResumed();
        super.onResume();
        // Rebinds the stored selection's cell each time the screen comes back, e.g. mCurrentBg 100
        // rebinds position 13. Values below 87 rebind nothing.
        if (mCurrentBg >= 87) {
            mRecyclerView.getAdapter().notifyItemChanged(mCurrentBg - 87);
        }
    }
}
