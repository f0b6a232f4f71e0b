/*
 * Binds home tab entries (TabInfoVO) to cells that each show an icon and a title whose look
 * depends on whether the tab is selected. getView inflates one cell per position the first time it
 * is asked for. It stores that cell in a position-keyed map and then always calls update. update
 * reads the VO and the cell's ViewHolder to choose between a local drawable and two network image
 * views, and to set the title color. Because cells stay in the map, update can also be called on
 * its own after a VO changes, to redraw one tab in place.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.TabInfoVO;
import com.welvevio.libs.adapter.BaseListAdapter;
import com.welvevio.libs.network.toolbox.ImageLoader;
import com.welvevio.libs.network.toolbox.LruImageCache;
import com.welvevio.libs.network.toolbox.NetworkImageView;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;

import java.util.HashMap;
import java.util.List;

/**
 * 主页显示标签适配器
 */
public class HomeAdapter extends BaseListAdapter<TabInfoVO> {
    /**
     * Kept to resolve the two title color resources in update.
     */
    private Context context;
    /**
     * 按位置缓存的条目视图
     */
    private HashMap<Integer, View> map = new HashMap<Integer, View>();

    /**
     * Builds one image loader over the shared LruImageCache instance and the request queue held by
     * VolleyTools, and every network image in this adapter is loaded through it.
     */
    public HomeAdapter(Context context, List<TabInfoVO> list) {
        super(context, list);
        this.context = context;
        lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(VolleyTools.requestQueue, lruImageCache);
    }

    /**
     * 图片加载组件
     */
    private ImageLoader imageLoader;
    /**
     * Package-private handle on the shared cache that is passed to imageLoader.
     */
    LruImageCache lruImageCache;

    /**
     * 刷新数据
     * @param position    坐标
     */
    public void update(int position) {
        // Throws if position is outside the list. Nothing is drawn unless getView has already
        // created and cached the cell for this position, so a call for a tab that was never shown
        // only does the lookup.
        TabInfoVO vo = getList().get(position);
        View convertView = map.get(position);
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Selected tab: a nonzero choiceImageId wins and the local drawable is shown alone.
            // Otherwise both network views are loaded and the pressed one is shown. Example:
            // choice true, choiceImageId 0 and a choiceImageUrl set leave imageViewNetworkPress
            // visible and the other two hidden.
            if (vo.isChoice()) {
                if (vo.getChoiceImageId() != 0) {
                    viewHolder.imageView.setImageResource(vo.getChoiceImageId());
                    viewHolder.imageViewNetworkNormal.setVisibility(View.INVISIBLE);
                    viewHolder.imageViewNetworkPress.setVisibility(View.INVISIBLE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    // Both network views are bound even though only one is visible, each with
                    // btn_normal as the default image. An empty URL is passed as null with no
                    // loader instead of being requested.
                    viewHolder.imageViewNetworkNormal.setDefaultImageResId(R.drawable.btn_normal);
                    if (!StringUtils.isEmpty(vo.getImageUrl())) {
                        viewHolder.imageViewNetworkNormal.setImageUrl(vo.getImageUrl(), imageLoader);
                    } else {
                        viewHolder.imageViewNetworkNormal.setImageUrl(null, null);
                    }
                    
                    viewHolder.imageViewNetworkPress.setDefaultImageResId(R.drawable.btn_normal);
                    if (!StringUtils.isEmpty(vo.getChoiceImageUrl())) {
                        viewHolder.imageViewNetworkPress.setImageUrl(vo.getChoiceImageUrl(), imageLoader);
                    } else {
                        viewHolder.imageViewNetworkPress.setImageUrl(null, null);
                    }
                    
                    viewHolder.imageViewNetworkNormal.setVisibility(View.INVISIBLE);
                    viewHolder.imageViewNetworkPress.setVisibility(View.VISIBLE);
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                }
                // Every call sets one of the two title colors explicitly, so the color always
                // follows the current choice flag.
                viewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.title_bg));
            } else {
                // The unselected tab mirrors the branch above, keyed on imageId instead of
                // choiceImageId, and it shows the normal network view instead of the pressed one.
                if (vo.getImageId() != 0) {
                    viewHolder.imageView.setImageResource(vo.getImageId());
                    viewHolder.imageViewNetworkNormal.setVisibility(View.INVISIBLE);
                    viewHolder.imageViewNetworkPress.setVisibility(View.INVISIBLE);
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageViewNetworkNormal.setDefaultImageResId(R.drawable.btn_normal);
                    if (!StringUtils.isEmpty(vo.getImageUrl())) {
                        viewHolder.imageViewNetworkNormal.setImageUrl(vo.getImageUrl(), imageLoader);
                    } else {
                        viewHolder.imageViewNetworkNormal.setImageUrl(null, null);
                    }
                    
                    viewHolder.imageViewNetworkPress.setDefaultImageResId(R.drawable.btn_normal);
                    if (!StringUtils.isEmpty(vo.getChoiceImageUrl())) {
                        viewHolder.imageViewNetworkPress.setImageUrl(vo.getChoiceImageUrl(), imageLoader);
                    } else {
                        viewHolder.imageViewNetworkPress.setImageUrl(null, null);
                    }
                    
                    viewHolder.imageViewNetworkNormal.setVisibility(View.VISIBLE);
                    viewHolder.imageViewNetworkPress.setVisibility(View.INVISIBLE);
                    viewHolder.imageView.setVisibility(View.INVISIBLE);
                }
                viewHolder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.textcolor_black_666666));
            }
            viewHolder.titleTextView.setText(vo.getTabName());
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The convertView passed in is not used. Each position keeps its own cell from the map for
        // the adapter's lifetime, so a position returns the same View object on every call.
        View convertView1 = map.get(position);
        if (convertView1 == null) {
            ViewHolder viewHolder = new ViewHolder();

            // Inflated without a parent, so the inflater does not apply the root layout params of
            // tab_item_view.
            convertView1 = getInflater().inflate(R.layout.tab_item_view, null);

            viewHolder.imageViewNetworkNormal = (NetworkImageView) convertView1.findViewById(R.id.imageViewNetworkNormal);
            viewHolder.imageViewNetworkPress = (NetworkImageView) convertView1.findViewById(R.id.imageViewNetworkPress);
            viewHolder.imageView = (ImageView) convertView1.findViewById(R.id.imageView);
            viewHolder.titleTextView = (TextView) convertView1.findViewById(R.id.textview);
            viewHolder.msgNumTextView = (ImageView) convertView1.findViewById(R.id.messageNumberTextView);

            convertView1.setTag(viewHolder);
            // Cached before update runs, because update looks the cell up in map and does nothing
            // when it is absent.
            map.put(position, convertView1);
        }

        // Runs for both new and cached cells, so the returned cell always reflects the VO's
        // current selection state.
        update(position);
        return convertView1;
    }

    /**
     * Kept as the cell's tag so that update reaches the child views without calling findViewById
     * again.
     */
    static class ViewHolder {
        private NetworkImageView imageViewNetworkNormal;
        private NetworkImageView imageViewNetworkPress;
        private ImageView imageView;
        private TextView titleTextView;
        private ImageView msgNumTextView;
    }

}
