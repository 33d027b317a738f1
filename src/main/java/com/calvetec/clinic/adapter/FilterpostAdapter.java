/*
 * Lists found notices by name and date and sends every field of a tapped notice to
 * Activity_MessageFormat as intent extras. A null answer gives an empty list rather than a crash.
 */
package com.calvetec.clinic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.clinic.Activity_MessageFormat;
import com.calvetec.clinic.R;
import com.calvetec.clinic.apimodel.FilterPostmodel;
import com.calvetec.clinic.apimodel.Post;

import java.util.Collections;
import java.util.List;

/**
 * One row per found notice, none when no answer came; a tap opens Activity_MessageFormat with that notice.
 */
public class FilterpostAdapter extends RecyclerView.Adapter<FilterpostAdapter.Holder> {
    private final Context context;
    private final List<Post> posts;

    public FilterpostAdapter(Context context, FilterPostmodel filterPostmodel) {
        this.context = context;
        // A missing answer becomes an immutable empty list, and getItemCount then returns 0.
        posts = filterPostmodel == null ? Collections.<Post>emptyList() : filterPostmodel.getData();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // final so that the click listener below captures this row's notice.
        final Post post = posts.get(position);
        holder.name.setText(post.name);
        holder.dateTime.setText(post.datetime);
        // A new listener is set on every bind, replacing the one from the row's previous notice,
        // so a recycled row opens the notice it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Activity_MessageFormat.class);
                // The receiving screen finds each value under these extra names, so renaming a key
                // on one side alone loses that value; templateid travels as an int.
                intent.putExtra("name", post.name);
                intent.putExtra("photo", post.photo);
                intent.putExtra("datetime", post.datetime);
                intent.putExtra("notice", post.notice);
                intent.putExtra("address", post.address);
                intent.putExtra("phone", post.phone);
                intent.putExtra("alternatephone", post.alternatephone);
                intent.putExtra("vinitname", post.vinitname);
                intent.putExtra("familyname", post.familyname);
                intent.putExtra("templateid", post.templateid);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView dateTime;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_name);
            dateTime = view.findViewById(R.id.txt_date_time);
        }
    }
}
