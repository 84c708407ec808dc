/*
 * Shows a list of offers as recycler cells, each with the offer's image and name.
 * onCreateViewHolder inflates item_offer, and ViewHolder looks up its two views once.
 * onBindViewHolder fills those views for the offer at a position and sets a click listener that
 * starts WebviewActivity for that offer. The list is kept by reference, so getItemCount always
 * reports its current size, and the adapter must be notified of changes before the cells refresh.
 */
package com.web.ecard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.web.ecard.R;
import com.web.ecard.WebviewActivity;
import com.web.ecard.models.MatDataModel;

import java.util.ArrayList;

/**
 * Cells of the offers grid: each shows the offer's image and name, and a tap opens its page in
 * WebviewActivity.
 */
public class OffersAdapter extends RecyclerView.Adapter<OffersAdapter.ViewHolder> {
    Context context;
    ArrayList<MatDataModel> matDataLis;

    public OffersAdapter(Context context, ArrayList<MatDataModel> matDataLis) {
        this.context = context;
        this.matDataLis = matDataLis;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the cell layout params that suit the
        // grid, while the RecyclerView itself attaches the view.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener can capture it; each bind replaces the listener, so a
        // recycled cell opens the offer it shows now.
        final MatDataModel offer = matDataLis.get(position);
        holder.txtOfferName.setText(offer.getName());
        Glide.with(context).load(offer.getImageUrl()).into(holder.imgOffer);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OffersTest shows WebviewActivity loading the address sent as the "url" extra.
                context.startActivity(new Intent(context, WebviewActivity.class).putExtra("url", offer.getUrl()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return matDataLis.size();
    }

    /**
     * Holds the looked-up views so that binding a recycled cell needs no new findViewById search.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgOffer;
        TextView txtOfferName;

        ViewHolder(View itemView) {
            super(itemView);
            imgOffer = itemView.findViewById(R.id.imgOffer);
            txtOfferName = itemView.findViewById(R.id.txtOfferName);
        }
    }
}
