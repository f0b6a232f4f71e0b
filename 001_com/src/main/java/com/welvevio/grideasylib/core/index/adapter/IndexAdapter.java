/*
 * Binds the home menu entries (IndexInfoVO) to grid cells that show an icon, a title and a
 * message-count badge. getView creates one cell per position on the first request, caches it in a
 * position-keyed map and then calls update. update reads the cell's ViewHolder and the VO. Because
 * update is public, a single cell can be refreshed after its message count changes.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.index.vo.IndexInfoVO;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 首页切换菜单适配器
 */
public class IndexAdapter extends BaseListAdapter<IndexInfoVO> {

    /**
     * 
     * @param context
     *            上下文
     * @param list
     *            首页切换菜单数据
     */
    public IndexAdapter(Context context, List<IndexInfoVO> list) {
        super(context, list);
    }

    /**
     * 按位置缓存的条目视图
     */
    private HashMap<Integer, View> map = new HashMap<Integer, View>();

    /**
     * View管理器类
     */
    static class ViewHolder {
        private ImageView imageView;
        private TextView titleTextView;
        private TextView messageNumberTextView;
    }

    /**
     * 获取View
     * @param position
     *   坐标
     * @param parent
     *   父视图
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The recycled convertView is not used. The cell cached for this position is returned, or
        // it is inflated and cached on first use.
        View convertView1 = map.get(position);
        if (convertView1 == null) {
            ViewHolder viewHolder = new ViewHolder();

            convertView1 = getInflater().inflate(R.layout.main_gridview_item, null);

            viewHolder.imageView = (ImageView) convertView1.findViewById(R.id.imageView);
            viewHolder.titleTextView = (TextView) convertView1.findViewById(R.id.titleTextView);
            viewHolder.messageNumberTextView = (TextView) convertView1.findViewById(R.id.messageNumberTextView);

            convertView1.setTag(viewHolder);
            // Stored before update, since update only draws cells found in map.
            map.put(position, convertView1);
        }

        update(position);
        return convertView1;
    }

    /**
     * 更新界面
     * @param position
     *   选中坐标
     */
    public void update(int position) {
        // Throws for a position outside the list. The icon and title are always set, but the badge
        // is touched only for the two tabs matched below.
        IndexInfoVO vo = getList().get(position);
        View convertView = map.get(position);
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.imageView.setImageResource(vo.getImageId());
            viewHolder.titleTextView.setText(vo.getTabName());

            // The tab is recognised by comparing its display name with the immediatelyTask string
            // resource. A count above zero shows the number, so 3 shows "3". Zero or less hides
            // the badge but keeps its space (INVISIBLE).
            if (vo.getTabName().equals(getContext().getString(R.string.immediatelyTask))) {
                if (vo.getMessageNumber() > 0) {
                    viewHolder.messageNumberTextView.setVisibility(View.VISIBLE);
                    viewHolder.messageNumberTextView.setText(String.valueOf(vo.getMessageNumber()));
                } else {
                    viewHolder.messageNumberTextView.setVisibility(View.INVISIBLE);
                }
            } else if (vo.getTabName().equals(getContext().getString(R.string.grabTask))) {
                // The grabTask tab follows the same rule. Any other tab leaves the badge's
                // visibility as the layout or an earlier update set it.
                if (vo.getMessageNumber() > 0) {
                    viewHolder.messageNumberTextView.setVisibility(View.VISIBLE);
                    viewHolder.messageNumberTextView.setText(String.valueOf(vo.getMessageNumber()));
                } else {
                    viewHolder.messageNumberTextView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
