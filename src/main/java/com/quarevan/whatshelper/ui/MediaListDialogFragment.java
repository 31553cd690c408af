/*
 * Shows a bottom sheet listing media of one file type received near a given time, either as a
 * single-column list of file names or as a two-column thumbnail grid. A MediaQueryTask reads
 * matching rows from the data provider off the main thread and hands them to MediaAdapter, or the
 * empty view is shown instead. Tapping an item passes it to a SelectionListener and then dismisses
 * the sheet. That listener is the parent fragment if there is one, and otherwise the host
 * activity. The "media not found" view opens MediaActivity for the same type.
 */
package com.quarevan.whatshelper.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarevan.whatshelper.database.models.MediaItem;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.quarevan.whatshelper.R;
import com.quarevan.whatshelper.database.providers.DataProvider;
import com.quarevan.whatshelper.imageLoader.ImageLoaderHelper;
import com.quarevan.whatshelper.util.ItemSpacingDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaListDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in onAttach and cleared in onDetach, so clicks after detachment are ignored.
     */
    private MediaListDialogFragment.SelectionListener listener;

    /**
     * time is the reference moment for the query. thumbnailMode picks the grid layout, and
     * audioOnly only changes the icon in list mode.
     */
    static MediaListDialogFragment newInstance(int type, long time, boolean thumbnailMode, boolean audioOnly) {

        MediaListDialogFragment f = new MediaListDialogFragment();
        Bundle b = new Bundle();
        b.putInt("item_type", type);
        b.putBoolean("audio", audioOnly);
        b.putBoolean("multi_column", thumbnailMode);
        b.putLong("time", time);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_medias_list_dialog, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Fragment parent = getParentFragment();
        if(parent != null) {
            // The parent fragment or host context must implement SelectionListener, otherwise this
            // cast throws ClassCastException.
            listener = (MediaListDialogFragment.SelectionListener)parent;
        } else {
            listener = (MediaListDialogFragment.SelectionListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final RecyclerView list = view.findViewById(R.id.list);
        final TextView empty = view.findViewById(R.id.empty);
        final TextView mediaNotFound = view.findViewById(R.id.media_not_found);

        final Bundle args = getArguments();
        // Without arguments the sheet stays blank: it gets no layout manager, no adapter and no
        // query.
        if(args == null) return;

        final boolean multi = args.getBoolean("multi_column");
        final int type = args.getInt("item_type");

        if(!multi) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            list.setLayoutManager(new GridLayoutManager(getContext(), 2));
            int spacing = getResources().getDimensionPixelSize(R.dimen.modal_item_spacing_half);
            list.addItemDecoration(new ItemSpacingDecoration(spacing));
        }

        final MediaAdapter adapter = new MediaAdapter(multi, args.getBoolean("audio"));
        list.setAdapter(adapter);

        // The task gets the application context. Its result arrives on the main thread through
        // this lambda, where a null or empty list shows the empty view.
        new MediaQueryTask(requireActivity().getApplicationContext(), type, (List<MediaItem> results) -> {
            if(results == null || results.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                adapter.setItems(results);
            }
        }).execute(args.getLong("time") - 1000);


        mediaNotFound.setOnClickListener(v -> {
            final Intent intent = new Intent(getActivity(), MediaActivity.class);
            // Unlike the media fragment's callback, the type goes into file_type unchanged here.
            intent.putExtra("file_type", type);
            startActivity(intent);
        });
    }


    /**
     * Static with a weak context reference, so a pending query keeps neither the fragment nor the
     * context alive; results go to a QueryCallback.
     */
    static class MediaQueryTask extends AsyncTask<Long, Void, List<MediaItem>> {
        private final WeakReference<Context> context;
        private final QueryCallback callback;
        private final int type;

        MediaQueryTask(Context context, int type, QueryCallback callback) {
            this.context = new WeakReference<>(context);
            this.type = type;
            this.callback = callback;
        }

        /**
         * Reads id and location by column index 0 and 1, matching the projection order, and closes
         * the cursor in finally even if reading fails. Returns null when the provider returns no
         * cursor.
         */
        private List<MediaItem> queryMedia(String where, String order) {
            final ContentResolver cr = context.get().getContentResolver();
            final Cursor cursor = cr.query(
                    DataProvider.mediasUri,
                    new String[]{"id", "location"},
                    where,
                    null, order
            );
            if(cursor != null) {
                try {
                    final List<MediaItem> results = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()){
                        final long id = cursor.getLong(0);
                        final String location = cursor.getString(1);
                        results.add(new MediaItem(id, location));
                    }
                    return results;
                } finally {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        protected List<MediaItem> doInBackground(Long... params) {
            final long anchor = params[0];
            // attachments received within five minutes after the anchor time
            List<MediaItem> items = queryMedia(
                    "file_type = "+type+" AND received" + " BETWEEN "+anchor+" AND "+(anchor + 1000 * 60 * 5),
                    "id ASC");
            // if none, fall back to the first ten attachments received since the anchor time
            if(items == null || items.size() == 0) {
                // The ten-row cap is carried in the sort-order argument after "id ASC".
                items = queryMedia(
                        "file_type = "+type+" AND received" + " >= "+anchor, "id ASC LIMIT 10");
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<MediaItem> list) {
            super.onPostExecute(list);
            // With no callback the result is dropped.
            if(callback != null) {
                callback.onResult(list);
            }
        }

        interface QueryCallback {
            void onResult(List<MediaItem> result);
        }
    }

    /**
     * An inner, non-static class, so its holders can reach the dialog's listener and dismiss.
     * getItemCount returns 0 until setItems supplies a list.
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
        private final boolean thumbnailMode;
        private final boolean audioOnly;
        private List<MediaItem> items;

        MediaAdapter(boolean thumbnailMode, boolean audioOnly) {
            this.thumbnailMode = thumbnailMode;
            this.audioOnly = audioOnly;
        }

        @Override
        public void onViewRecycled(MediaViewHolder holder) {
            super.onViewRecycled(holder);
            // Clears the old image so a recycled row does not briefly show the previous item's
            // picture.
            holder.thumbnail.setImageDrawable(null);
        }

        @Override
        public void onBindViewHolder(MediaViewHolder holder, int position) {
            if(!thumbnailMode) {
                if(audioOnly) {
                    holder.thumbnail.setImageResource(R.drawable.ic_play_arrow_black);
                } else {
                    holder.thumbnail.setImageResource(R.drawable.ic_document_black_24dp);
                }
                final String loc = items.get(position).getLocation();
                // The label is the text after the last slash, e.g. "/media/docs/a.pdf" gives
                // "a.pdf". With no slash, lastIndexOf returns -1 and the whole location is shown.
                String name = loc.substring(loc.lastIndexOf("/") + 1);
                holder.label.setText(name);
            } else {
                // Grid cells get no label; the image is loaded from the item's location into the
                // thumbnail view.
                ImageLoaderHelper.get(holder.thumbnail.getContext())
                        .load(items.get(position).getLocation())
                        .thumbnail(0.3f)
                        .error(R.drawable.broken_image)
                        .into(holder.thumbnail);
            }
        }

        void setItems(List<MediaItem> list) {
            this.items = list;
            // The whole list is replaced, so every row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if(items != null) {
                return items.size();
            }
            return 0;
        }

        @Override
        public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            if(!thumbnailMode) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modal_file, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modal_thumbnail, parent, false);
            }
            return new MediaViewHolder(view, thumbnailMode);
        }

        private class MediaViewHolder extends RecyclerView.ViewHolder {

            final TextView label;
            final ImageView thumbnail;

            /**
             * Grid holders have no label view, so label stays null; onBindViewHolder only uses it
             * in list mode.
             */
            MediaViewHolder(View v, boolean multi) {
                super(v);
                thumbnail = v.findViewById(R.id.modal_thumb);
                if(!multi) {
                    label = v.findViewById(R.id.modal_text);
                } else {
                    label = null;
                }
                v.setOnClickListener(view -> {
                    if(listener != null) {
                        // The item is looked up by the holder's current adapter position at tap
                        // time, then the sheet closes.
                        listener.onItemSelected(items.get(getAdapterPosition()));
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Receives the tapped item; implemented by whatever hosts the sheet.
     */
    public interface SelectionListener {
        void onItemSelected(MediaItem item);
    }
}
