/*
 * Shows each template picture in its own row, in list order, with the row's ImageView found once
 * in the holder and given the item's drawable resource id on every bind.
 */
package com.calvetec.clinic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.R;
import com.shradhanjali.model.TampImageModel;

import java.util.List;

/** The template pictures, one row each, in list order. */
public class ChooseTemplateAdapter extends RecyclerView.Adapter<ChooseTemplateAdapter.Holder> {
    private final Context context;
    private final List<TampImageModel> images;

    public ChooseTemplateAdapter(Context context, List<TampImageModel> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // getImage() is a drawable resource id, so the image is loaded from resources without any
        // decoding here.
        holder.image.setImageResource(images.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imv_template);
        }
    }
}
