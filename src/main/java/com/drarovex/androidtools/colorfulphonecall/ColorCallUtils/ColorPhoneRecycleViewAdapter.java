/*
 * Feeds a RecyclerView with one tile per ColorPhoneItem plus a single trailing ad row, so
 * positions 0 to size-1 are preview tiles and position size is the ad. Tiles are sized from the
 * screen width. The tile whose position matches the saved background index plays a looping video
 * with animations, and every other tile shows a thumbnail. Each tile gets a caller name and avatar
 * from a cycle of eight. The ad row first requests a Facebook native banner from one of three
 * placements and, if that request fails, an AdMob unified native ad into the same holder. The uri
 * field is shared: each bind of the chosen tile sets it, and onViewAttachedToWindow plays it
 * again.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drarovex.androidtools.colorfulphonecall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ColorPhoneRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context;
    private AdLoader adLoader;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * Position of the tile shown as chosen. It is read from preferences at construction, is 0 when
     * nothing is stored, and is replaced by setCurrentBackground.
     */
    private int currentBackground;
    ArrayList<ColorPhoneItem> items;
    public String PACKAGE_NAME;
    private WindowManager windowManager;
    /**
     * Last banner requested by initFbBannerAds; every ad bind overwrites it, so each load listener
     * keeps its own reference.
     */
    private NativeBannerAd nativeBannerAd;
    private LinearLayout fbAdView;
    private ClickItemListener mClickItemListener;
    /**
     * URI of the video last started for the chosen tile. It is reused when a holder whose video
     * view is visible is attached again.
     */
    private Uri uri;

    /**
     * The background index is read once here; the window manager is kept so each bind can measure
     * the display.
     */
    public ColorPhoneRecycleViewAdapter(ArrayList<ColorPhoneItem> items, Context context) {
        this.items = items;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        SharedPreferences preferences = context.getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", Context.MODE_PRIVATE);
        this.currentBackground = preferences.getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);
        this.PACKAGE_NAME = context.getPackageName();
    }


    @Override
    public int getItemCount() {
        // One extra row for the ad after the last item; an empty list still gives a count of 1,
        // with the ad at position 0.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // True only for position items.size(), the last row: with 5 items, position 5 is the ad
        // and positions 0 to 4 are tiles.
        if(items.size() - position == 0)
        {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so it matches the holder onCreateViewHolder
        // built for this position.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Two tiles fit across the screen, and each is 1.5 times as tall as it is wide: a
                // 1080 px wide display gives 540 x 810 px tiles.
                int tileWidth = displayMetrics.widthPixels /2;
                int tileHeight = tileWidth + tileWidth/2;
                final ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.layout_item.getLayoutParams().width = tileWidth;
                viewHolder.layout_item.getLayoutParams().height = tileHeight;
                // A reused or rebound holder first ends the pickup bounce of its last bind.
                if (viewHolder.pickupAnimator != null) {
                    viewHolder.pickupAnimator.end();
                }
                // Only the tile at the saved index plays video, shows the chosen mark and runs the
                // animations; the others show a static thumbnail.
                if (position == currentBackground) {
                    viewHolder.imBackground.setVisibility(View.INVISIBLE);
                    viewHolder.vvBackGround.setVisibility(View.VISIBLE);
                    viewHolder.imChoosen.setVisibility(View.VISIBLE);
                    // Position 0 plays a video bundled in the app. Every other position plays a
                    // file from the app folder.
                    uri = Uri.parse(BgUtils.getBgPath(context, position));
                    viewHolder.vvBackGround.start();
                    viewHolder.vvBackGround.setVideoURI(uri);
                    //Set looping
                    viewHolder.vvBackGround.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                        }
                    });
                    // The pickup button jumps up 70 px and bounces back, repeating every 2 s
                    // until the holder is bound again.
                    ObjectAnimator pickupAnimator = ObjectAnimator.ofFloat(viewHolder.btnPickup, "translationY", 0f, -70f, 0f);
                    pickupAnimator.setInterpolator(new BounceInterpolator());
                    pickupAnimator.setDuration(2000);
                    pickupAnimator.setStartDelay(0);
                    pickupAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    pickupAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    pickupAnimator.start();
                    viewHolder.pickupAnimator = pickupAnimator;
                    //=================Animator=================
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    viewHolder.deny_anim.startAnimation(animation);
                    viewHolder.imAvatar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.flating_up_down));
                } else {
                    viewHolder.vvBackGround.setVisibility(View.INVISIBLE);
                    viewHolder.imChoosen.setVisibility(View.INVISIBLE);
                    viewHolder.imBackground.setVisibility(View.VISIBLE);
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_not_found)
                            .error(R.drawable.ic_error);
                    // Position 0 takes its thumbnail from a drawable looked up by name; other
                    // positions load the item's URL, with placeholder and error drawables from
                    // options.
                    if (position == 0) {
                        int bg1ID = context.getResources().getIdentifier("bg1_thumb", "drawable", context.getPackageName());
                        Glide.with(context)
                                .load(bg1ID)
                                .apply(options)
                                .into(viewHolder.imBackground);
                    } else {
                        String urlThumb = items.get(position).getUrl();
                        Glide.with(context).
                                load(urlThumb)
                                .apply(options)
                                .into(viewHolder.imBackground);
                    }
                }
                //================Set image caller name================
                int avatarId;
                // Cycles through eight callers: positions 0 to 6 give 1 to 7, position 7 gives 0
                // and falls to the last branch, and position 8 starts again at 1.
                int callerNumber = (position + 1) % 8;
                if (callerNumber == 1){
                    avatarId = context.getResources().getIdentifier("default_ava1", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller1);
                }
                else if (callerNumber == 2){
                    avatarId = context.getResources().getIdentifier("default_ava2", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller2);
                }
                else if (callerNumber == 3){
                    avatarId = context.getResources().getIdentifier("default_ava3", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller3);
                }
                else if (callerNumber == 4){
                    avatarId = context.getResources().getIdentifier("default_ava4", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller4);
                }
                else if (callerNumber == 5){
                    avatarId = context.getResources().getIdentifier("default_ava5", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller5);
                }
                else if (callerNumber == 6){
                    avatarId = context.getResources().getIdentifier("default_ava6", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller6);
                }
                else if (callerNumber == 7){
                    avatarId = context.getResources().getIdentifier("default_ava7", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller7);
                }
                else {
                    avatarId = context.getResources().getIdentifier("default_ava8", "drawable", context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller8);
                }
                Glide.with(context)
                        .load(avatarId)
                        .into(viewHolder.imAvatar);
                break;
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Every bind of the ad row starts a fresh Facebook banner request for that holder.
                initFbBannerAds(((UnifiedNativeAdViewHolder)holder).getFbAdView(), holder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Tiles and the ad row use separate layouts and holder classes, and onBindViewHolder casts
        // the holder by the same view type.
        if (viewType == MENU_ITEM_VIEW_TYPE)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_colorphone_item, parent, false);
            return new ViewHolder(view);
        }
        else if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            View adLoaderView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad, parent, false);
            return new UnifiedNativeAdViewHolder(adLoaderView);
        }
        return null;
    }

    /**
     * Builds the banner inside the given container from the loaded ad's metadata and registers it
     * for interaction; onAdLoaded calls it once the ad is ready.
     */
    private void inflateAd(final NativeBannerAd nativeBannerAd, final NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        fbAdView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.banner_native_ads, nativeAdLayout, false);
        // The banner of an earlier load is removed first, so the container holds one banner.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(fbAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = fbAdView.findViewById(R.id.ad_choices_container);
        // The container is cleared before the AdChoices view is added at index 0, so a rebuilt
        // banner shows one copy.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbAdView.findViewById(R.id.native_ad_sponsored_label);
        ImageView nativeAdIcon = fbAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);

        // Setting the Text
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Title and call-to-action are the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole banner is registered as the ad view and the icon as its icon view; only the
        // title and the button take clicks.
        nativeBannerAd.registerViewForInteraction(
                fbAdView,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Picks one of three placement IDs at random and requests a banner for this holder's Facebook
     * container. onAdLoaded shows and fills the container, and onError hands the same holder to
     * the AdMob path.
     */
    private void initFbBannerAds(final NativeAdLayout nativeAdLayout, final RecyclerView.ViewHolder holder) {
        Random ran = new Random();
        // nextInt(3) yields 0 to 2, so after the increment randomInt is 1, 2 or 3, each equally
        // likely.
        int randomInt = ran.nextInt(3);
        randomInt++;
        if (randomInt == 1)
        {
            nativeBannerAd = new NativeBannerAd(context, "YOUR_FB_PLACEMENT_ID_1");
        }
        else if(randomInt == 2)
        {
            nativeBannerAd = new NativeBannerAd(context, "YOUR_FB_PLACEMENT_ID_2");
        }
        else {
            nativeBannerAd = new NativeBannerAd(context, "YOUR_FB_PLACEMENT_ID_3");
        }
        final NativeBannerAd requestedAd = nativeBannerAd;
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // A failed Facebook load makes the same holder request an AdMob ad instead, to fill
            // the row's other ad view.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                loadNativeAds(holder);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                nativeAdLayout.setVisibility(View.VISIBLE);
                // The ad this listener requested is inflated, even when a newer bind has replaced
                // nativeBannerAd since.
                inflateAd(requestedAd, nativeAdLayout);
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

        // Request an ad
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Requests one AdMob unified native ad; on success the holder's adView is made visible and
     * filled. The holder is cast to UnifiedNativeAdViewHolder, so it must be an ad row. adLoader
     * is replaced on every call.
     */
    private void loadNativeAds(final RecyclerView.ViewHolder holder) {
        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_ADMOB_NATIVE_AD_UNIT_ID");
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                            ((UnifiedNativeAdViewHolder)holder).getAdView().setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd,((UnifiedNativeAdViewHolder)holder).getAdView());

                    }})
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Holds both ad containers of the ad row: the AdMob adView and the Facebook NativeAdLayout.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private UnifiedNativeAdView adView;
        private NativeAdLayout nativeAdLayout;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            this.adView = view.findViewById(R.id.ad_view);
            this.nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);

            // Registering each asset view with adView lets populateNativeAdView reach it through
            // adView's getters.
            adView.setMediaView(adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        public NativeAdLayout getFbAdView() {return nativeAdLayout;}
    }

    /**
     * Fills the registered asset views from the ad, then hands the ad to adView last, after every
     * asset is set. Optional assets that are null become INVISIBLE, which keeps their space; the
     * headline and call to action are set without a null check.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set other ad assets.
        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }


    /**
     * Holder of a preview tile. Its fields are public so onBindViewHolder and
     * onViewAttachedToWindow can drive the views directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final String TAG = "AdapterColor";
        public VideoView vvBackGround;
        public ImageView imBackground;
        public CircleImageView imAvatar;
        public TextView tvCaller;
        public TextView tvPhoneNumber;
        public ImageView btnCancel;
        public ImageView deny_anim;
        public ImageView btnPickup;
        public ImageView imChoosen;
        /**
         * Bounce animator from the last bind, kept so the next bind can end it before starting a
         * new one.
         */
        public ObjectAnimator pickupAnimator;
        public View layout_item;
        public String url;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            vvBackGround = itemView.findViewById(R.id.vvBackGround);
            imBackground = itemView.findViewById(R.id.imBackground);
            imAvatar = itemView.findViewById(R.id.imAvatar);
            tvCaller = itemView.findViewById(R.id.tvCaller);
            tvPhoneNumber = itemView.findViewById(R.id.tvPhoneNumber);
            btnCancel = itemView.findViewById(R.id.btnCancel);
            deny_anim = itemView.findViewById(R.id.deny_anim);
            btnPickup = itemView.findViewById(R.id.btnPickup);
            imChoosen = itemView.findViewById(R.id.imChoosen);
            layout_item = itemView.findViewById(R.id.layout_item);
            // Reports the holder's current adapter position to the listener from
            // setOnClickItemListener, which must be set before any tile is clicked.
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickItemListener.OnClickItem(getAdapterPosition());
                }
            });
            // Swallow playback errors so no error dialog is shown
            vvBackGround.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so the MediaPlayer does not also
                    // call its completion listener.
                    return true;
                }
            });

        }

    }

    /**
     * Only the stored index changes; tiles show the new choice when they are bound again.
     */
    public void setCurrentBackground(int currentBackground) {
        this.currentBackground = currentBackground;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // After binding, only the chosen tile's video view is VISIBLE, so only that tile
            // restarts, using the uri from the latest bind of a chosen tile.
            if(viewHolder.vvBackGround.getVisibility() == View.VISIBLE) {
                viewHolder.vvBackGround.start();
                viewHolder.vvBackGround.setVideoURI(uri);
                viewHolder.vvBackGround.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                    }
                });
            }
        }
        super.onViewAttachedToWindow(holder);

    }

    /**
     * Callback for a tap on a tile; it receives the tile's adapter position.
     */
    public interface ClickItemListener {
        void OnClickItem(int index);
    }

    public void setOnClickItemListener(ClickItemListener clickItemListener) {
        mClickItemListener = clickItemListener;
    }
}
