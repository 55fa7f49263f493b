/*
 * List adapter that renders FoundUser results with the search_list_row layout, reusing rows
 * through ResultViewHolder tags. The results list is filled from outside the class, and a null
 * list counts as empty. Each row's first line is chosen by displayMode. The second line takes the
 * first non-blank of full name, phone, email and country. The avatar comes from a cached thumbnail
 * file, or a placeholder when the user has no file or it cannot be read.
 */
package unique.packagename.features.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class SearchResultsAdapter extends BaseAdapter {
    /**
     * Selects the binding in getView: 1 shows the user name first, 2 the phone, any other value
     * uses bindDetailRow; the constructor sets 1.
     */
    private int displayMode;
    private LayoutInflater inflater;
    /**
     * Package-visible so SearchClickListener and FilterResultsTask can clear or replace it
     * directly, after which they call notifyDataSetChanged themselves.
     */
    ArrayList results;
    private Context context;

    public SearchResultsAdapter(Context context) {
        this.displayMode = 1;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        // A null list means no rows, as before results are first assigned.
        return this.results != null ? this.results.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Unlike getCount, this assumes results is non-null, which holds whenever getCount
        // reported a row.
        return this.results.get(position);
    }

    @Override
    public final long getItemId(int arg0) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FoundUser user;
        ResultViewHolder holder;
        // A recycled row already carries its holder as tag, so the findViewById lookups run only
        // when a row is inflated.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.search_list_row, null);
            holder = new ResultViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.search_row_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.search_first_row);
            holder.detailView = (TextView) convertView.findViewById(R.id.search_second_row);
            convertView.setTag(holder);
        } else {
            holder = (ResultViewHolder) convertView.getTag();
        }
        user = (FoundUser) this.results.get(position);
        switch (this.displayMode) {
            case 1:
                user = (FoundUser) results.get(position);
                holder.nameView.setText(user.userName);
                holder.nameView.setVisibility(View.VISIBLE);
                // With empty first and last names this is " ", which isBlank rejects, so the
                // second line falls through to phone, then email, and finally country.
                String name = user.firstName + " " + user.lastName;
                if (!StringUtils.isBlank(name)) {
                    holder.detailView.setText(name);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else if (!StringUtils.isEmpty(user.phoneNumber)) {
                    holder.detailView.setText(user.phoneNumber);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else if (!StringUtils.isEmpty(user.email)) {
                    holder.detailView.setText(user.email);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else{
                    holder.detailView.setText(user.country);
                    holder.detailView.setVisibility(View.VISIBLE);
                }
                // fileExist decides whether the thumbnail is tried at all; the file is keyed by
                // the user's login.
                if (user.fileExist) {
                    this.loadThumbnail(String.valueOf(user.login), holder.avatarView);
                } else {
                    this.showPlaceholder(holder.avatarView);
                }
                break;
            case 2:
                // Mode 2 differs from mode 1 only in putting the phone on the first line without
                // forcing that line visible.
                holder.nameView.setText((CharSequence) user.phoneNumber);
                name = user.firstName + " " + user.lastName;
                if (!StringUtils.isBlank(name)) {
                    holder.detailView.setText(name);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else if (!StringUtils.isEmpty(user.phoneNumber)) {
                    holder.detailView.setText(user.phoneNumber);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else if (!StringUtils.isEmpty(user.email)) {
                    holder.detailView.setText(user.email);
                    holder.detailView.setVisibility(View.VISIBLE);
                }else{
                    holder.detailView.setText(user.country);
                    holder.detailView.setVisibility(View.VISIBLE);
                }
                if (user.fileExist) {
                    this.loadThumbnail(String.valueOf(user.login), holder.avatarView);
                } else {
                    this.showPlaceholder(holder.avatarView);
                }
                break;
            case 3:
                convertView = this.bindDetailRow(user, convertView, holder);
                break;
            default:
                convertView = this.bindDetailRow(user, convertView, holder);
                break;
        }
        return convertView;
    }

    /**
     * The name goes on the first line; without a name, the second line falls back to phone, email
     * or country. The first line is blanked first so a recycled row never keeps an old name, and
     * the email set at the start stays only when a name is shown.
     */
    private View bindDetailRow(FoundUser user, View row, ResultViewHolder holder) {
        String fullNameText = "";
        holder.detailView.setText((CharSequence) user.email);
        holder.nameView.setText("");
        String name = user.firstName + " " + user.lastName;
        if (!StringUtils.isBlank(name)) {
            fullNameText = name;
            holder.nameView.setText(fullNameText);
            holder.nameView.setVisibility(View.VISIBLE);
        }else if(!StringUtils.isEmpty(user.phoneNumber)) {
            fullNameText = user.phoneNumber;
            holder.detailView.setText(fullNameText);
            holder.detailView.setVisibility(View.VISIBLE);
        }else if(!StringUtils.isEmpty(user.email)){
            fullNameText = user.email;
            holder.detailView.setText(fullNameText);
            holder.detailView.setVisibility(View.VISIBLE);
        }else{
            fullNameText = user.country;
            holder.detailView.setText(fullNameText);
            holder.detailView.setVisibility(View.VISIBLE);
        }
        if (user.fileExist) {
            this.loadThumbnail(String.valueOf(user.login), holder.avatarView);
        } else {
            this.showPlaceholder(holder.avatarView);
        }
        return row;
    }

    /**
     * Reads temp/<login>_thumbnail.jpg under FilePaths.getDirectory, e.g. login 1234 gives
     * temp/1234_thumbnail.jpg. The stream is closed in finally whether decoding succeeds or
     * throws, and a missing file falls back to the placeholder.
     */
    private void loadThumbnail(String thumbId, ImageView targetView) {
        if (!StringUtils.isEmpty(thumbId)) {
            try {
                String thumbPath = FilePaths.getDirectory("temp/") + thumbId + "_thumbnail.jpg";
                FileInputStream fis = new FileInputStream(thumbPath);
                Bitmap b;
                try {
                    b = BitmapFactory.decodeStream(new BufferedInputStream(fis));
                } finally {
                    try {
                        fis.close();
                    } catch (IOException ignored) {
                    }
                }
                // A file that exists but does not decode shows the placeholder.
                if (b != null) {
                    targetView.setImageBitmap(b);
                } else {
                    showPlaceholder(targetView);
                }
            } catch (FileNotFoundException e) {
                showPlaceholder(targetView);
                e.printStackTrace();
            }
        }
    }

    private void showPlaceholder(ImageView avatarView) {
        // Setting the ic_list_contact drawable every time means a recycled row never keeps an
        // earlier user's avatar.
        avatarView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_list_contact));
    }
}
