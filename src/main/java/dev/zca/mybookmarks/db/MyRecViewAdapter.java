/*
 * RecyclerView adapter that shows bookmark rows with a title, URL, favorite checkbox and image,
 * and reports row clicks and menu clicks to an OnItemClickListener. Ticking the checkbox writes a
 * favorite timestamp through WebSitesViewModel.update. The adapter keeps two lists: the full list
 * from setWebSites and the list on screen. filter searches the full list and replaces only the
 * shown one, so a new search always starts from every row.
 */
package dev.zca.mybookmarks.db;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import dev.zca.mybookmarks.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MyRecViewAdapter extends RecyclerView.Adapter<MyRecViewAdapter.ViewHolder>
{

    /**
     * Image source value that means the row has no image of its own, so the launcher icon is used.
     */
    private static final String DEFAULT_SRC = "DSRC" ;
    private Context context;
    private final LayoutInflater mInflater ;
    private List<WebSites> mWebSites;
    private OnItemClickListener mListener;
    private WebSitesViewModel webSitesViewModel;
    /**
     * Full list as last passed to setWebSites; filter reads this, while mWebSites holds what is
     * displayed.
     */
    private List<WebSites> mFiltredWebSites;

    public MyRecViewAdapter(Context context, WebSitesViewModel webSitesViewModel, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(this.context);
        this.webSitesViewModel = webSitesViewModel;
        this.mListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tv_head)
        TextView tvHead;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.ivWebImage)
        ImageView ivWebImage;
        @BindView(R.id.chbFavorites)
        CheckBox chbFavorites;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ivContMenu)
        void showPopUp(View view){
            // getAdapterPosition is read at click time, so it stays right after rows move.
            mListener.onPopupMenuItemSelected(view, getAdapterPosition());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (this.mWebSites != null){
            WebSites current = this.mWebSites.get(position);
            holder.tvHead.setText(current.getWebsite_head());
            holder.tvDesc.setText(current.getWebsite_url());
            // Checked when favorites is above 0; see WebSites.getSelected.
            holder.chbFavorites.setChecked(current.getSelected());

            // A checked favorite stores the time it was marked; 0 means not a favorite
            holder.chbFavorites.setOnClickListener(view -> {
                // By the time this listener runs, the checkbox has already toggled, so isChecked
                // is the new state.
                if (holder.chbFavorites.isChecked()){
                    Calendar c = Calendar.getInstance();
                    Date date = c.getTime();
                    long milliSeconds = date.getTime();
                    current.setFavorites(milliSeconds);
                    webSitesViewModel.update(current);
                }
                else {
                    current.setFavorites(0);
                    webSitesViewModel.update(current);
                }
            });

            // Objects.equals also accepts a null source, which is then passed to Picasso like any
            // other value.
            if (!Objects.equals(current.getImg_src(), DEFAULT_SRC)){
                try {
                    Picasso.with(this.context)
                            .load(current.getImg_src())
                            .error(R.mipmap.ic_lau)
                            .placeholder(R.mipmap.ic_lau)
                            .into(holder.ivWebImage);
                }catch (IllegalArgumentException ie){
                    // If Picasso rejects the source with IllegalArgumentException, the launcher
                    // icon is shown instead of leaving the previous image.
                    holder.ivWebImage.setImageResource(R.mipmap.ic_lau);
                }
            }else {
                holder.ivWebImage.setImageResource(R.mipmap.ic_lau);
            }

            holder.itemView.setOnClickListener(view -> {
                // Uses the holder's current position, not the position captured at bind time.
                mListener.onItemClicked(holder.getAdapterPosition());
            });
        }
        else {
            holder.tvHead.setText("No Word");
            holder.tvDesc.setText("No Word");
        }
    }

    public List<WebSites> getmWebSites() {
        return this.mWebSites;
    }

    public void setWebSites(List<WebSites> webSites) {
        this.mWebSites = webSites;
        // Resets both lists, so a new list from the database clears any filter in effect.
        this.mFiltredWebSites = webSites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (this.mWebSites != null) {
            return this.mWebSites.size();
        }
        else
            return 0;
    }

    public interface OnItemClickListener {
        void onItemClicked(int id);
        void onPopupMenuItemSelected(View view, int id);
    }

    /**
     * Keeps the rows whose title contains the text, ignoring case; for example "Go" matches
     * "google" but not "Maps". Empty text matches every row. setWebSites must have been called
     * first, and the result is applied to the adapter passed in.
     */
    public void filter(String text, MyRecViewAdapter myRecViewAdapter) {
        List<WebSites> filtredList = new ArrayList<>();
        for (WebSites item : mFiltredWebSites) {
            if (item.getWebsite_head().toLowerCase().contains(text.toLowerCase())) {
                filtredList.add(item);
            }
        }
        myRecViewAdapter.filterList(filtredList);
    }

    private void filterList(List<WebSites> filtredList){
        // Only the displayed list changes; the full list is kept for later searches.
        this.mWebSites = filtredList;
        notifyDataSetChanged();
    }
}
