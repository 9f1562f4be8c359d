/*
 * Plays the background whose id arrives as the "position" extra, downloading its file first when
 * it is missing, and lets the user apply it or assign it to contacts. onCreate wires both buttons,
 * resolves the local path with BgUtils.getBgPath, and then either calls play at once or starts
 * DownloadBg, whose onPostExecute calls play on success. Apply saves the id into the shared
 * preferences that MainActivity and IncomingCallService read, sets RESULT_OK and finishes. pd is
 * shared by the download task and onDestroy, which dismisses it if it is still showing.
 */
package com.drarovex.androidtools.colorfulphonecall.Main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarovex.androidtools.colorfulphonecall.ColorCallUtils.BgUtils;
import com.drarovex.androidtools.colorfulphonecall.MagicallApplication;
import com.drarovex.androidtools.colorfulphonecall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Plays background "position" full screen, fetching its file first when the device lacks it. Apply
 * saves it as the chosen background; the contacts button hands it to SetBgContactsActivity.
 */
public class PreviewActivity extends AppCompatActivity {
    private int position;
    /**
     * The path or URI this screen plays, as the adapters and the contacts screen use it.
     */
    private String bgPathLocal;
    private VideoView vvPreview;
    private View btnApply, btnSetContacts;
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        vvPreview = findViewById(R.id.vvPreview);
        btnApply = findViewById(R.id.btnApply);
        btnSetContacts = findViewById(R.id.btnSetContacts);
        // With no extra the default is 0, the one background played without any file check below.
        position = getIntent().getIntExtra("position", 0);

        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply() writes to disk in the background but updates the in-memory value at
                // once, so MainActivity's reread in onActivityResult already sees the new id.
                getSharedPreferences("com.drarovex.androidtools.colorfulphonecall.defaultvalues", MODE_PRIVATE).edit()
                        .putInt("com.drarovex.androidtools.colorfulphonecall.bg", position).apply();
                setResult(RESULT_OK);
                finish();
            }
        });
        btnSetContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreviewActivity.this, SetBgContactsActivity.class);
                // Passes the same path or URI string this screen plays.
                intent.putExtra("bgPathLocal", bgPathLocal);
                startActivity(intent);
            }
        });

        // Set before any click can be handled, because clicks run later on the main thread.
        bgPathLocal = BgUtils.getBgPath(this, position);
        File bgFile = new File(bgPathLocal);
        // Background 0 plays with no file check; any other id needs its file, and a missing one is
        // fetched from the address numbered position + 1, the same offset MainActivity uses for
        // its tiles.
        if (position == 0 || bgFile.exists()) {
            play();
        } else {
            new DownloadBg(bgFile).execute(BgUtils.getUrl(position + 1));
        }
    }

    /**
     * Starts the looping video; only a playable background can be applied or set for contacts.
     */
    private void play() {
        vvPreview.setVideoURI(Uri.parse(bgPathLocal));
        vvPreview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set on each prepare, so the preview repeats until the screen closes.
                mp.setLooping(true);
            }
        });
        vvPreview.start();
        btnApply.setEnabled(true);
        btnSetContacts.setEnabled(true);
    }

    /**
     * Fetches one background into a temporary file and renames it into place only when the whole
     * body has arrived, so a failure leaves no file behind.
     */
    private class DownloadBg extends AsyncTask<String, Void, Boolean> {
        private final File bgFile;

        DownloadBg(File bgFile) {
            this.bgFile = bgFile;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(PreviewActivity.this, getString(R.string.download_bg), getString(R.string.please_wait));
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            // The temporary file sits next to the target, so renameTo only moves it within one
            // folder.
            File part = new File(bgFile.getPath() + ".part");
            try {
                // The mkdirs result is ignored; if the folder can't be made, FileOutputStream
                // throws and the catch below runs.
                bgFile.getParentFile().mkdirs();
                // try-with-resources closes both streams before the rename, so the full body is
                // flushed to the .part file first.
                try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, and only the n bytes actually read are
                    // written.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // The rename's result becomes the task's result, so a failed rename also ends in
                // the failure toast.
                return part.renameTo(bgFile);
            } catch (Exception e) {
                // Any failure, from the network or the disk, deletes the partial file and reports
                // false.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // The activity may have been destroyed while the download ran; onDestroy has already
            // dismissed pd, so nothing more is touched.
            if (isDestroyed()) {
                return;
            }
            pd.dismiss();
            if (done) {
                play();
            } else {
                Toast.makeText(PreviewActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so that a download still running doesn't leave the dialog attached to a
        // window that is going away.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MagicallApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MagicallApplication.activityResumed();
    }
}
