/*
 * Binds each ImageItem to a row by its position, reading two per-position maps kept beside the
 * list: loadingFlags for the progress ring and thumbnails for the cached image Uri. The list and
 * both maps are exposed through getters. Each row's click listener gets its ViewHolder, whose
 * getAdapter() reaches this adapter and that state. Both maps are keyed by position, so they match
 * the rows only while items keeps its order.
 */
package com.raltetra.bible;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.king.james.bible.kjv.offline.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The row of backgrounds in the image creator. Built-in items show their drawable; online items
 * show their thumbnail (or the downloaded file) and a "Download" mark until they are downloaded.
 * A tap downloads an online item first (ImageDownloadClickListener), else reports the position.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<ImageItem> items;
    /**
     * Positions never set read as false, so a row shows no progress until its flag is put.
     */
    private final SparseBooleanArray loadingFlags = new SparseBooleanArray();
    // The image shown for each online row, dropped when the row's file changes.
    private final SparseArray<Uri> thumbnails = new SparseArray<>();
    /**
     * Takes the tapped position; null until setOnSelectListener is called.
     */
    private Function1<Integer, Unit> onItemClick;

    public ImageAdapter(Context context, ArrayList<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public ArrayList<ImageItem> getItems() {
        return items;
    }

    public SparseBooleanArray getLoadingFlags() {
        return loadingFlags;
    }

    public SparseArray<Uri> getThumbnails() {
        return thumbnails;
    }

    public Function1<Integer, Unit> getOnItemClick() {
        return onItemClick;
    }

    public void setOnSelectListener(Function1<Integer, Unit> listener) {
        onItemClick = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageItem item = items.get(position);
        holder.progress.setVisibility(loadingFlags.get(position) ? View.VISIBLE : View.GONE);
        // The mark shows only for an online item not yet downloaded; built-in items and downloaded
        // ones hide it.
        holder.downloadMark.setVisibility(item.isColor() || item.isDownloaded() ? View.GONE : View.VISIBLE);
        if (item.isColor()) {
            holder.image.setImageResource(item.getIconRes());
            return;
        }
        // A cached Uri is reused as it is, so the entry must be removed from thumbnails before a
        // newly downloaded file will load.
        Uri uri = thumbnails.get(position);
        if (uri == null) {
            // A downloaded item with a file loads from disk; otherwise thumbUrl is parsed, even
            // when a file is set but downloaded is false.
            uri = item.isDownloaded() && item.getFile() != null ? Uri.fromFile(item.getFile()) : Uri.parse(item.getThumbUrl());
            thumbnails.put(position, uri);
        }
        Picasso.get().load(uri).fit().centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Gives 0 when the adapter was built with a null list.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View progress;
        final View downloadMark;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image_thumb);
            progress = view.findViewById(R.id.image_progress);
            downloadMark = view.findViewById(R.id.image_download);
            view.setOnClickListener(new ImageDownloadClickListener(this));
        }

        public ImageAdapter getAdapter() {
            return ImageAdapter.this;
        }
    }
}
