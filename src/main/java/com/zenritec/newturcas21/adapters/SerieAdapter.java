/*
 * Binds a list of Serie objects to item_serie rows, setting the model and info text and fetching
 * each row's photo from its URL in a background task. The static loadImage helper is also what
 * other screens call to show a single picture. The list is kept by reference, so later changes to
 * it appear only after the adapter is notified.
 */
package com.zenritec.newturcas21.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenritec.newturcas21.R;
import com.zenritec.newturcas21.activity.Connect;
import com.zenritec.newturcas21.domain.Serie;

import java.io.InputStream;
import java.util.List;

/**
 * Cards of the search results: picture, name, info and a star.
 */
public class SerieAdapter extends RecyclerView.Adapter<SerieAdapter.MyViewHolder> {

    private List<Serie> mList;
    private LayoutInflater mLayoutInflater;

    public SerieAdapter(Context c, List<Serie> l) {
        mList = l;
        mLayoutInflater = LayoutInflater.from(c);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_serie, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        myViewHolder.tvModel.setText(mList.get(position).getModel());
        myViewHolder.tvInfo.setText(mList.get(position).getInfo());
        // Clears the picture left on a recycled row so it does not show while the new download is
        // running.
        myViewHolder.ivPhoto.setImageDrawable(null);
        loadImage(myViewHolder.ivPhoto, mList.get(position).getPhoto());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Loads the picture at url into iv off the UI thread; a picture that can't be had leaves it
     * empty.
     */
    public static void loadImage(final ImageView iv, final String url) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                InputStream stream = Connect.Get(url);
                // Yields null when Connect.Get returns no stream or when BitmapFactory cannot
                // decode the bytes.
                return stream == null ? null : BitmapFactory.decodeStream(stream);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // On null the view keeps what it already showed, which is nothing after
                // onBindViewHolder cleared it.
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public TextView tvModel;
        public TextView tvInfo;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvModel = itemView.findViewById(R.id.tv_model);
            tvInfo = itemView.findViewById(R.id.tv_info);
        }
    }
}
