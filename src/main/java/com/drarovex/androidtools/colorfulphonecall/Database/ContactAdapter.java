/*
 * Feeds a ListView with one row per contact, showing the name, the number, a photo and a selection
 * mark. getView reuses recycled rows through a ViewHolder kept in each row's tag. It substitutes
 * resource strings for an empty name or number, and draws a tinted placeholder when the photo path
 * is empty or can't be decoded. The selection mark mirrors the parent ListView's checked state, so
 * the adapter must be attached to a ListView.
 */
package com.drarovex.androidtools.colorfulphonecall.Database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarovex.androidtools.colorfulphonecall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactAdapter extends BaseAdapter {

    private HashMap<String,String> contact_bg_list;
    private Context context;
    private ArrayList<ContactModel> arrayList;
    private String bgUri;

    public ContactAdapter(Context context, ArrayList<ContactModel> arrayList, HashMap<String,String> contact_bg_list, String bgUri) {

        this.context = context;
        this.arrayList = arrayList;
        this.contact_bg_list = contact_bg_list;
        this.bgUri = bgUri;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public ContactModel getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so a row's id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched before the try block because the catch block below also uses it
        // to build a fallback row.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            ViewHolder holder;
            ContactModel contact = getItem(position);

            // A null convertView means no recycled row is available. A new row is then inflated,
            // and its child views are looked up once and cached in the tag; recycled rows reuse
            // that cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custom_view, parent, false);

                holder = new ViewHolder();

                holder.contactImage = convertView.findViewById(R.id.contactImage);
                holder.contactName = convertView.findViewById(R.id.contactName);
                holder.contactNumber = convertView.findViewById(R.id.contactNumber);
                holder.imChoosen = convertView.findViewById(R.id.imChoosen);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Null and "" are treated alike: either shows the no_name string, and the number below
            // falls back to no_number the same way.
            if (contact.getContactName() != null && !contact.getContactName().equals("")) {
                holder.contactName.setText(contact.getContactName());
            } else {
                holder.contactName.setText(context.getResources().getString(R.string.no_name));
            }

            if (contact.getContactNumber() != null && !contact.getContactNumber().equals("")) {
                holder.contactNumber.setText(contact.getContactNumber());
            } else {
                holder.contactNumber.setText(context.getResources().getString(R.string.no_number));
            }

            // The photo is a file path decoded on every bind. decodeFile returns null for a
            // missing or unreadable file, and that case gets the same placeholder as an empty
            // path.
            if(contact.getContactPhoto() != null && !contact.getContactPhoto().equals("")) {
                Bitmap pictureContact = BitmapFactory.decodeFile(contact.getContactPhoto());
                if (pictureContact != null) {
                    holder.contactImage.setImageBitmap(pictureContact);
                } else {
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_no_photo);

                    Paint paint = new Paint();
                    // SRC_IN keeps only the icon's alpha and fills it with colorBlueTick, so the
                    // placeholder takes that colour whatever colours the drawable has. Drawing
                    // through this paint onto a new ARGB_8888 bitmap of the same size applies the
                    // tint.
                    paint.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.colorBlueTick), PorterDuff.Mode.SRC_IN));

                    Bitmap tintedIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(tintedIcon);
                    c.drawBitmap(icon, 0, 0, paint);

                    holder.contactImage.setImageBitmap(tintedIcon);
                }
            } else {
                Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_no_photo);

                Paint paint = new Paint();
                paint.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.colorBlueTick), PorterDuff.Mode.SRC_IN));

                Bitmap tintedIcon = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(tintedIcon);
                c.drawBitmap(icon, 0, 0, paint);

                holder.contactImage.setImageBitmap(tintedIcon);
            }

            // Recycled rows keep the state of their previous contact, so the mark is set one way
            // or the other on every bind. The cast to ListView throws ClassCastException for any
            // other parent, and the NullPointerException catch below does not handle that.
            if (((ListView) parent).isItemChecked(position))
                holder.imChoosen.setVisibility(View.VISIBLE);
            else
                holder.imChoosen.setVisibility(View.INVISIBLE);

        } catch (NullPointerException e) {
            // if one of the views doesn't exit anymore (null )
            convertView = inflater.inflate(R.layout.custom_view, parent, false);
        }

        // If a NullPointerException was caught, this is a freshly inflated row with none of the
        // contact's data filled in.
        return convertView;
    }

    /**
     * Holds the row's four child views so that rebinding a row skips findViewById. It is stored as
     * the row view's tag.
     */
    private class ViewHolder {
        ImageView contactImage, imChoosen;
        TextView contactName, contactNumber;
    }

    private void chooseContact() {
    }
}
