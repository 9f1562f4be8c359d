/*
 * Shows a list of call-screen background previews followed by one ad row at the end. Each preview
 * row compares its background id (position plus 87) with the id saved in preferences. The matching
 * row plays a looping video with bouncing and pulsing call buttons, and every other row shows a
 * still image loaded with Glide. The ad row first asks for a Facebook native banner and, if that
 * fails, loads a Google unified native ad into the same holder. The saved id and the video URI of
 * the most recently bound chosen row live in fields that binding and reattaching both read. A tap
 * reports the row's background id through ClickItemListener, so setOnClickItemListener has to be
 * called before rows are tapped.
 */
package com.drarovex.androidtools.colorfulphonecall.specialholidays;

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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.BgUtils;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.ColorPhoneItem;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.DefaultCallerUtils;
import com.drarovex.androidtools.colorfulphonecall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row layout comes from getItemViewType: positions 0 to size-1 are preview rows and position size
 * is the single ad row.
 */
public class ColorPhoneRecycleViewAdapterSpecial extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two type values are the only ones getItemViewType returns, and onCreateViewHolder
     * branches on them.
     */
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Backs every row except the last, which getItemCount adds for the ad.
     */
    ArrayList<ColorPhoneItem> colorPhoneItems;
    Context context;
    /**
     * Holds the video URI of the last chosen row bound, which onViewAttachedToWindow reuses when a
     * video row comes back on screen.
     */
    private Uri uri;
    private ClickItemListener mClickItemListener;

    //Fb Ads
    private NativeBannerAd nativeBannerAd;
    /**
     * Points to the banner layout made by the latest inflateAd call and is replaced on each one.
     */
    private LinearLayout fbAdView;

    //GG Ads
    private AdLoader adLoader;

    private WindowManager windowManager;
    /**
     * Compared with position + 87 on every bind. For example, a saved value of 90 makes position 3
     * the chosen row.
     */
    private int currentBackground;

    //Get Folder App
    public String PACKAGE_NAME;

    /**
     * This reads the chosen background id from preferences.
     */
    public ColorPhoneRecycleViewAdapterSpecial(ArrayList<ColorPhoneItem> colorPhoneItems, Context context) {
        this.colorPhoneItems = colorPhoneItems;
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // When the preference was never written the default is 0, and since position + 87 is at
        // least 87, no row then shows as chosen.
        SharedPreferences defaultValues = context.getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", Context.MODE_PRIVATE);
        currentBackground = defaultValues.getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);

        PACKAGE_NAME = context.getPackageName();
    }

    @Override
    public int getItemCount() {
        // For example, 10 items give 11 rows, with the ad at position 10.
        return colorPhoneItems.size() + 1;
    }

    /**
     * position equals the list size only for the extra last row. With 10 items, position 10 gives
     * 10 - 10 == 0 and the ad type, and positions 0 to 9 give item rows.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position holds the ad
        return colorPhoneItems.size() - position == 0 ? UNIFIED_NATIVE_AD_VIEW_TYPE : MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {


        // The holder type matches this value because onCreateViewHolder was called with the same
        // view type.
        switch (getItemViewType(position)) {
            case MENU_ITEM_VIEW_TYPE:
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                // Half the screen width gives two cells per row. The height is 1.5 times the
                // width, so a 1080 px wide screen gives 540 x 810 px cells.
                int width = displayMetrics.widthPixels / 2;

                ViewHolder viewHolder = (ViewHolder) holder;
                // The layout params are changed in place during bind, before the recycled view is
                // measured again.
                viewHolder.layout_item.getLayoutParams().width = width;
                viewHolder.layout_item.getLayoutParams().height = width + width / 2;
                // A reused or rebound holder first ends the pickup bounce of its last bind.
                if (viewHolder.pickupAnimator != null) {
                    viewHolder.pickupAnimator.end();
                }

                // Rows that are not the chosen background hide the video and the check mark and
                // show a still preview instead.
                if (position + 87 != currentBackground) {
                    viewHolder.imChoosen.setVisibility(View.INVISIBLE);
                    viewHolder.vvBackGround.setVisibility(View.INVISIBLE);
                    viewHolder.imBackground.setVisibility(View.VISIBLE);
                    // Glide shows ic_not_found while loading and ic_error if the URL fails to
                    // load.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.ic_not_found);
                    options.error(R.drawable.ic_error);
                    String url = colorPhoneItems.get(position).getUrl();
                    Glide.with(context).load(url).apply(options).into(viewHolder.imBackground);
                }
                else {
                    viewHolder.imBackground.setVisibility(View.INVISIBLE);
                    viewHolder.vvBackGround.setVisibility(View.VISIBLE);
                    viewHolder.imChoosen.setVisibility(View.VISIBLE);
                    // The URI goes into the shared field, so it reflects whichever chosen row was
                    // bound most recently.
                    uri = Uri.parse(BgUtils.getBgPath(context, position + 87));
                    // start() is called before the URI is set. VideoView remembers the request to
                    // play and begins once the new source is prepared.
                    viewHolder.vvBackGround.start();
                    viewHolder.vvBackGround.setVideoURI(uri);
                    // Looping can only be set on the MediaPlayer, which exists only once
                    // preparation has finished.
                    viewHolder.vvBackGround.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.setLooping(true);
                        }
                    });
                    // Moves the pickup button from 0 up to -70 px and back every 2000 ms, with a
                    // bounce, forever. The holder keeps this animator so a later bind can end it.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(viewHolder.btnPickup, "translationY", 0, -70f, 0);
                    anim.setInterpolator(new BounceInterpolator());
                    anim.setDuration(2000);
                    anim.setStartDelay(0);
                    anim.setRepeatCount(ObjectAnimator.INFINITE);
                    anim.setRepeatMode(ObjectAnimator.RESTART);
                    anim.start();
                    viewHolder.pickupAnimator = anim;

                    // The scale-up animation reverses after each run and repeats forever, so the
                    // deny image keeps pulsing while the row is chosen.
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_up);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    viewHolder.deny_anim.startAnimation(animation);

                    // Only chosen rows start the floating avatar animation.
                    Animation flating_up_down = AnimationUtils.loadAnimation(context, R.anim.flating_up_down);
                    viewHolder.imAvatar.startAnimation(flating_up_down);
                }

                int avatarId;
                // This cycles through eight sample callers by position. Position 0 gives
                // callerNumber 1 (first avatar), and position 7 gives callerNumber 0, which falls to
                // the else branch (eighth avatar). Position 8 starts the cycle again.
                int callerNumber = (position + 1) % 8;
                if (callerNumber == 1){
                    // The drawable is looked up by name at run time in the app's own package, then
                    // loaded below.
                    avatarId = context.getResources().getIdentifier("default_ava1" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller1);

                }
                else if(callerNumber == 2){
                    avatarId = context.getResources().getIdentifier("default_ava2" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller2);
                }
                else if(callerNumber == 3){
                    avatarId = context.getResources().getIdentifier("default_ava3" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller3);
                }
                else if(callerNumber == 4){
                    avatarId = context.getResources().getIdentifier("default_ava4" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller4);
                }
                else if(callerNumber == 5){
                    avatarId = context.getResources().getIdentifier("default_ava5" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller5);
                }
                else if(callerNumber == 6){
                    avatarId = context.getResources().getIdentifier("default_ava6" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller6);
                }
                else if(callerNumber == 7){
                    avatarId = context.getResources().getIdentifier("default_ava7" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller7);
                }
                else {
                    avatarId = context.getResources().getIdentifier("default_ava8" , "drawable",
                            context.getPackageName());
                    viewHolder.tvCaller.setText(DefaultCallerUtils.Caller8);
                }

                // Runs for both chosen and unchosen rows, so every preview shows one of the eight
                // sample avatars.
                Glide.with(context).load(avatarId).into(viewHolder.imAvatar);

                break;
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // The ad row tries the Facebook banner first, and its error callback moves on to
                // the Google loader for this holder.
                initFbBannerAds(((UnifiedNativeAdViewHolder) holder).getFbAdView(), holder);
                break;
        }
    }

    /**
     * Rebuilds the banner UI inside the given container from a loaded ad. It shows the title,
     * social context, sponsored label and call to action, then registers the title and button as
     * the clickable areas and the icon view as the ad's icon.
     */
    private void inflateAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Unregister last ad
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        fbAdView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.banner_native_ads, nativeAdLayout, false);
        // This is inflated without attaching, then added explicitly, so the layout params come
        // from the container. The banner of an earlier load is removed first.
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(fbAdView);

        RelativeLayout adChoicesContainer = fbAdView.findViewById(R.id.ad_choices_container);
        // The choices container is cleared before the options view is added at index 0, so
        // repeated loads do not stack several choices icons.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = fbAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fbAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fbAdView.findViewById(R.id.native_ad_sponsored_label);
        ImageView nativeAdIconView = fbAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = fbAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the banner layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Registers the whole banner view with the ad so impressions and clicks on the listed
        // views are tracked.
        nativeBannerAd.registerViewForInteraction(
                fbAdView,
                nativeAdIconView,
                clickableViews);
    }

    /**
     * Starts an asynchronous Facebook banner load for the ad row. The callbacks decide between
     * showing the banner and falling back to a Google ad.
     */
    private void initFbBannerAds(final NativeAdLayout nativeAdLayout, final RecyclerView.ViewHolder holder) {
        // A new banner ad is created on every bind of the ad slot and overwrites the field; each
        // listener inflates the ad it requested.
        nativeBannerAd = new NativeBannerAd(context, "YOUR_FB_PLACEMENT_ID");
        // Callbacks use this local rather than the field, because another bind may replace the
        // field before this load finishes.
        final NativeBannerAd requestedAd = nativeBannerAd;

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {
                                // Native ad finished downloading all assets
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // On any Facebook error the same holder falls back to a Google
                                // native ad.
                                loadNativeAds(holder);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Native ad is loaded and ready to be displayed
                                nativeAdLayout.setVisibility(View.VISIBLE);
                                // The container is made visible before inflating, so the banner
                                // appears as soon as its views are filled.
                                inflateAd(requestedAd,nativeAdLayout);

                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Native ad clicked
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Native ad impression
                            }
                        })
                        .build());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only the two handled types, so each bind gets a holder from one
        // of these branches.
        switch (viewType) {
            case MENU_ITEM_VIEW_TYPE:
                // Create a new view, which defines the UI of the list item
                View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_colorphone_item, parent, false);
                return new ViewHolder(menuItemLayoutView);
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                // Create a new view, which defines the UI of the ad item
                View nativeAdLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
                return new UnifiedNativeAdViewHolder(nativeAdLayoutView);
        }
        return null;
    }

    private void loadNativeAds(final RecyclerView.ViewHolder holder) {
        // Builds a fresh loader on every fallback and stores it in adLoader, replacing the one
        // from any earlier call.
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        adLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                ((UnifiedNativeAdViewHolder) holder).getAdView().setVisibility(View.VISIBLE);
                populateNativeAdView(unifiedNativeAd, ((UnifiedNativeAdViewHolder) holder).getAdView());
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the registered asset views from the loaded ad. Each optional asset that is null (icon,
     * price, store, advertiser) is hidden with INVISIBLE so it keeps its place in the layout.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // It's important to call this method after the Ad View has been populated.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Only updates the field. Rows already on screen keep their old look until they are bound
     * again.
     */
    public void setCurrentBackground(int currentBackground) {
        this.currentBackground = currentBackground;
    }

    /**
     * A video row coming back on screen restarts playback from the shared uri. That uri belongs to
     * the most recently bound chosen row, not to this holder.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (viewHolder.vvBackGround.getVisibility() == View.VISIBLE) {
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
     * The listener is called from every preview row's click handler, so it needs to be set before
     * rows are tapped.
     */
    public void setOnClickItemListener(ClickItemListener clickItemListener) {
        this.mClickItemListener = clickItemListener;
    }

    /**
     * Receives the background id, which is the row's adapter position plus 87.
     */
    public interface ClickItemListener {
        void OnClickItem(int idBackground);
    }

    /**
     * Caches the views of one preview row and wires its tap and video error handling once, at
     * creation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final String TAG = "AdapterColor";
        public VideoView vvBackGround;
        public ImageView imBackground;
        public CircleImageView imAvatar;
        public TextView tvCaller, tvPhoneNumber;
        public ImageView btnCancel, deny_anim, btnPickup, imChoosen;
        /**
         * Set when the row is bound as chosen, so the next bind can end the bounce before reusing
         * the view.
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

            // The id is worked out at tap time from the current adapter position, so it follows
            // rows that moved since binding.
            layout_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickItemListener.OnClickItem(getAdapterPosition() + 87);
                }
            });

            // Returning true also keeps VideoView from showing its own error dialog when a clip
            // cannot play.
            vvBackGround.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return true; //返回true表示已经处理该error事件，不会触发onCompletion函数等后续操作
                }
            });
        }

    }

    /**
     * Holds both ad containers of the ad row: the Facebook banner layout and the Google unified ad
     * view.
     */
    public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdLayout nativeAdLayout;
        private UnifiedNativeAdView adView;

        UnifiedNativeAdViewHolder(View view) {
            super(view);
            adView = view.findViewById(R.id.ad_view);
            nativeAdLayout = view.findViewById(R.id.native_banner_ad_container);
            // The MediaView will display a video asset if one is present in the ad, and the
            // first image asset otherwise.
            adView.setMediaView(adView.findViewById(R.id.ad_media));

            // Register the view used for each individual asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            // Registering each asset view here lets populateNativeAdView fetch them through the ad
            // view's getters and cast them.
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }

        /**
         * Used by the Google fallback path to show and fill the unified ad.
         */
        public UnifiedNativeAdView getAdView() {
            return adView;
        }

        /**
         * Used by the Facebook path as the container the banner is inflated into.
         */
        public NativeAdLayout getFbAdView() {
            return nativeAdLayout;
        }

    }

}
