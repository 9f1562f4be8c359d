/*
 * Shows backgrounds 0 to 86 as a grid whose tiles open PreviewActivity with the tile's position as
 * the background id, and keeps the chosen mark on the saved background. The chosen id lives in the
 * "defaultvalues" shared preferences under the "bg" key. onCreate reads it into mCurrentBg before
 * initColorListItem builds the adapter, and onActivityResult reads it again after a preview
 * returns so the mark can move. Each creation also asks for the dialer role, overlay access and
 * the camera permission, and every pause and resume is reported to MagicallApplication.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import android.Manifest;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.BgUtils;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.ColorPhoneItem;
import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.ColorPhoneRecycleViewAdapter;
import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;
import com.drarovex.androidtools.colorfulphonecall.specialholidays.SpecialForTetActivity;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * The launcher screen: the grid of backgrounds 0 to 86. The holiday grid (87 to 111) opens from a
 * button here.
 */
public class MainActivity extends AppCompatActivity implements ColorPhoneRecycleViewAdapter.ClickItemListener {
    /**
     * The only request code onActivityResult acts on; results for the role and camera requests
     * pass through untouched.
     */
    public static final int REQ_OPEN_PREVIEW = 1001;
    private static final int REQ_ROLE_DIALER = 1002;
    private static final int REQ_CAMERA = 1003;
    /**
     * Backgrounds 0 to 86 are in this grid; an id is its adapter position.
     */
    private static final int MAIN_BG_COUNT = 87;
    public ColorPhoneRecycleViewAdapter colorPhoneRecycleViewAdapter;
    public RecyclerView mRecyclerView;
    public View layout_check_error;
    public ArrayList<ColorPhoneItem> colorPhoneItems;
    /**
     * Background id that carries the mark; it can be 87 or more when a holiday background is
     * saved, so each use below checks it against MAIN_BG_COUNT before treating it as a position.
     */
    public int mCurrentBg = 0;

    /**
     * Must run after setContentView, since it looks up recycler_view; one item is added per id, so
     * adapter position n and background id n stay equal.
     */
    private void initColorListItem() {
        mRecyclerView = findViewById(R.id.recycler_view);
        colorPhoneItems = new ArrayList<>();
        // Background id n shows the address numbered n + 1 (Bg1Url for id 0).
        for (int id = 0; id < MAIN_BG_COUNT; id++) {
            colorPhoneItems.add(new ColorPhoneItem(BgUtils.getUrl(id + 1)));
        }
        colorPhoneRecycleViewAdapter = new ColorPhoneRecycleViewAdapter(colorPhoneItems, this);
        // Tile clicks come back to OnClickItem with the tile's adapter position.
        colorPhoneRecycleViewAdapter.setOnClickItemListener(this);
        mRecyclerView.setAdapter(colorPhoneRecycleViewAdapter);
    }

    /**
     * The in-call screens need the dialer role (CallService is bound only then) and the overlay
     * permission (IncomingCallService draws over other apps), and the ringing screen flashes the
     * torch with the camera permission; each is asked for when missing.
     */
    private void requestCallScreenAccess() {
        // RoleManager exists only from API 29, so on older versions no dialer role is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            // Asked only when the device offers the role and the app lacks it, so a launch after
            // it was granted shows no dialog.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && !roleManager.isRoleHeld(RoleManager.ROLE_DIALER)) {
                startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER), REQ_ROLE_DIALER);
            }
        }
        // Overlay access has no runtime dialog; the system settings page for this package opens
        // instead, and the user must come back by hand.
        if (!Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Runs on every creation, so a denied camera permission is asked for again on the next
            // launch.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_CAMERA);
        }
    }

    @Override
    public void OnClickItem(int index) {
        Intent newIntent = new Intent(this, PreviewActivity.class);
        // The position doubles as the background id that PreviewActivity plays and may save.
        newIntent.putExtra("position", index);
        // Started for a result so the saved choice is read again on return; the result code is not
        // checked, so backing out of the preview also triggers a reread.
        startActivityForResult(newIntent, REQ_OPEN_PREVIEW);
    }

    /**
     * After the preview closes, the saved background is read again and the mark moves when it is
     * now another tile of this grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_OPEN_PREVIEW) {
            // Same file and key that PreviewActivity's Apply writes; the default 0 matches
            // onCreate.
            int recentBg = getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE).getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);
            // A holiday id has no tile here, so the mark stays put, and an unchanged id needs no
            // redraw. Example: mark on 0, background 5 applied, so recentBg is 5; tiles 5 and 0
            // redraw and mCurrentBg becomes 5.
            if (recentBg < MAIN_BG_COUNT && recentBg != mCurrentBg) {
                colorPhoneRecycleViewAdapter.setCurrentBackground(recentBg);
                colorPhoneRecycleViewAdapter.notifyItemChanged(recentBg);
                // The old id may be a holiday one with no tile in this grid, so only an in-range
                // position is notified.
                if (mCurrentBg < MAIN_BG_COUNT) {
                    colorPhoneRecycleViewAdapter.notifyItemChanged(mCurrentBg);
                }
                mCurrentBg = recentBg;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this);
        // Read before initColorListItem, so the saved choice is already known when the grid is
        // built.
        mCurrentBg = getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE).getInt("com.drarovex.androidtools.colorfulphonecall.bg", 0);
        initColorListItem();
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        layout_check_error = findViewById(R.id.layout_check_error);
        toolbar.setTitle(getString(R.string.main_title));
        setSupportActionBar(toolbar);
        findViewById(R.id.btnHoliday).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpecialForTetActivity.class));
            }
        });
        requestCallScreenAccess();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_main_menu, menu);
        // The first menu item gets the beacon layout; its image's background must be an
        // AnimationDrawable or the cast below throws.
        menu.getItem(0).setActionView(R.layout.layout_beacon_show_ads);
        View beaconView = menu.getItem(0).getActionView();
        ImageView imBeacon = beaconView.findViewById(R.id.imBeacon);
        ((AnimationDrawable) imBeacon.getBackground()).start();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each screen in this app reports its pause and resume to MagicallApplication in the same
        // pairs.
        MagicallApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        MagicallApplication.activityResumed();
        super.onResume();
    }
}
