package com.rennevia.marathiukhaneapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.rennevia.marathiukhaneapp.R;
import com.rennevia.marathiukhaneapp.modals.ModelObject;

import java.util.List;

/**
 * One page per ukhana. The list is held, not copied, so a caller may refill it in place and call
 * notifyDataSetChanged.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ModelObject> messageList;

    public CustomPagerAdapter(Context context, List<ModelObject> messageList) {
        this.context = context;
        this.messageList = messageList;
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view is inflated without attaching and then added by hand, because instantiateItem
        // must add its page to the container itself.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.pager_item, container, false);
        textView.setText(messageList.get(position).getStr());
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page that instantiateItem added; object is that same TextView.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key, since instantiateItem returns the view it adds.
        return view == object;
    }

    // Every page is redrawn after notifyDataSetChanged, as the list may have changed under it.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
