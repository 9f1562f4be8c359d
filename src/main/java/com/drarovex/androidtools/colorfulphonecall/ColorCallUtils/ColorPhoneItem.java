/*
 * Holds one address string together with references to the widgets of one call-screen entry, so a
 * caller can wire the views once and later reach them through the item. Only the address is set at
 * construction. Every widget reference stays null until its setter runs, and each getter returns
 * whatever reference was last stored, without checks.
 */
package com.drarovex.androidtools.colorfulphonecall.ColorCallUtils;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ColorPhoneItem {
private ImageView imBackground ;
private VideoView vvBackGround;
private CircleImageView imAvatar;
private TextView tvCaller ;
private TextView tvPhoneNumber;
private Button btnCancel;
private Button btnPickup ;
/**
 * This is the only value supplied by the constructor; setUrl may replace it later, and null is
 * accepted either way.
 */
private String url ;
/**
 * Set on its own through setImChoosen, separately from the other views, and null until then.
 */
private ImageView imChoosen ;


    public ColorPhoneItem(String url) {
        this.url = url;
    }

    public ImageView getImBackground() {
        return imBackground;
    }

    public VideoView getVvBackGround() {
        return vvBackGround;
    }

    public CircleImageView getImAvatar() {
        return imAvatar;
    }

    public TextView getTvCaller() {
        return tvCaller;
    }

    public TextView getTvPhoneNumber() {
        return tvPhoneNumber;
    }

    public Button getBtnCancel() {
        return btnCancel;
    }

    public Button getBtnPickup() {
        return btnPickup;
    }

    public String getUrl() {
        return url;
    }

    public void setImBackground(ImageView imBackground) {
        this.imBackground = imBackground;
    }

    public void setVvBackGround(VideoView vvBackGround) {
        this.vvBackGround = vvBackGround;
    }

    public void setImAvatar(CircleImageView imAvatar) {
        this.imAvatar = imAvatar;
    }

    public void setTvCaller(TextView tvCaller) {
        this.tvCaller = tvCaller;
    }

    public void setTvPhoneNumber(TextView tvPhoneNumber) {
        this.tvPhoneNumber = tvPhoneNumber;
    }

    public void setBtnCancel(Button btnCancel) {
        this.btnCancel = btnCancel;
    }

    public void setBtnPickup(Button btnPickup) {
        this.btnPickup = btnPickup;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageView getImChoosen() {
        return imChoosen;
    }

    public void setImChoosen(ImageView imChoosen) {
        this.imChoosen = imChoosen;
    }
}
