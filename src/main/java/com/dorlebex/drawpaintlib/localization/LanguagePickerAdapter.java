/*
 * Feeds a list of languages, each row showing a name and a flag image, and reports the tapped
 * row's language code to a listener. Data arrives through setLangData, which copies the given
 * entries and refreshes the list. getView builds or reuses a row, loads its flag through
 * CacheAndBitmapLoader and attaches a click handler bound to that row's position.
 */
package com.dorlebex.drawpaintlib.localization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.drawpaintlib.cache_and_bmp_loader.CacheAndBitmapLoader;
import com.dorlebex.painter.lib.R;

import java.util.ArrayList;

public class LanguagePickerAdapter extends BaseAdapter {

    //========================================================
    // Interfaces
    //========================================================

    public interface IOnLanguageDialogListener {
        /**
         * Receives the code of the tapped entry, exactly as stored in its LanguageData.
         */
        public void onLanguageSelected(String languageCode);
    }

    //========================================================
    // Members
    //========================================================
    private ArrayList<LanguageData> mContentArrayList = new ArrayList<LanguageData>();
    private Context mContext;


    /**
     * May be null, in which case taps do nothing.
     */
    private IOnLanguageDialogListener mLanguageDialogListener;


    //========================================================
    // Methods
    //========================================================

    public LanguagePickerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mContentArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setLangData(ArrayList<LanguageData> langData) {
        // Clearing before addAll replaces the earlier entries rather than appending to them.
        // notifyDataSetChanged makes the list redraw with the new count.
        mContentArrayList.clear();
        mContentArrayList.addAll(langData);
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lanuage_adapter_item_layout, null, false);

            viewHolder = new ViewHolder();
            viewHolder.mLanguageNameTextView = (TextView) convertView.findViewById(R.id.ItemTextView);
            viewHolder.mLanguageView = (ImageView) convertView.findViewById(R.id.flagView);
            // Keeps the flag at a width-to-height ratio of 1.48; for example, a width of 148 px
            // gives a height of 100 px. Runs only for newly inflated rows.
            viewHolder.mLanguageView.getLayoutParams().height = (int) (viewHolder.mLanguageView.getLayoutParams().width / 1.48);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mLanguageNameTextView.setText(mContentArrayList.get(position).getName());

        // The cache key joins the drawable id and the language code, written as the number
        // followed by the code text.
        CacheAndBitmapLoader.load(mContext,mContentArrayList.get(position).getLanguageImageResource())
                .setAlternativeKey(mContentArrayList.get(position).getLanguageImageResource()+mContentArrayList.get(position).getLanguageCode())
                .into(viewHolder.mLanguageView);
        // Set on every call, replacing the handler a recycled row had, so the captured position
        // always matches the row's current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLanguageDialogListener != null) {
                    String languageCode = mContentArrayList.get(position).getLanguageCode();
                    mLanguageDialogListener.onLanguageSelected(languageCode);
                }

            }
        });
        return convertView;
    }


    //========================================================
    // Getters & Setters
    //========================================================


    public void setOnLanguageSelectedListener(IOnLanguageDialogListener languageDialogListener) {
        mLanguageDialogListener = languageDialogListener;
    }

    private class ViewHolder {
        public TextView mLanguageNameTextView;
        public ImageView mLanguageView;
    }

}
