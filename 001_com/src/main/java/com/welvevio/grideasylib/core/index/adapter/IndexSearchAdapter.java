/*
 * Binds task search results (IndexInfo.TaskVO) to list rows. Each row shows an icon, a name with
 * an optional marker image, a task type, a completion ratio, a distance and a level restriction.
 * getView follows the recycled-view pattern, keeping a ViewHolder as the row's tag, and then sets
 * every field from the TaskVO at that position. Distances are formatted by handleDistance, and the
 * level text is built by parsing the VO's gradeAstrict string. A listener supplied through
 * setmItemClick is attached to whole rows. Each row's toggle gets its own listener, which swaps
 * two sections and their arrow icon.
 */
package com.welvevio.grideasylib.core.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvevio.collection.IndexInfo;
import com.welvevio.grideasylib.R;
import com.welvevio.libs.AppConstant;
import com.welvevio.libs.adapter.BaseListAdapter;
import com.welvevio.libs.network.toolbox.ImageLoader;
import com.welvevio.libs.network.toolbox.LruImageCache;
import com.welvevio.libs.network.toolbox.NetworkImageView;
import com.welvevio.libs.utils.StringUtils;
import com.welvevio.libs.utils.VolleyTools;

import java.text.DecimalFormat;
import java.util.List;

public class IndexSearchAdapter extends BaseListAdapter<IndexInfo.TaskVO> {

    /**
     * Used for inflation and for string and drawable lookups.
     */
    private final Context mContext;
    /**
     * Row click listener. Until setmItemClick is called it is null, and this adapter attaches no
     * row listener.
     */
    private View.OnClickListener mItemClick;

    /**
     * Same image setup as the home tab adapter: one loader per adapter over the shared
     * LruImageCache and the VolleyTools request queue.
     */
    public IndexSearchAdapter(Context context, List<IndexInfo.TaskVO> list) {

        super(context, list);
        this.mContext = context;
        lruImageCache = LruImageCache.instance();
        imageLoader = new ImageLoader(VolleyTools.requestQueue, lruImageCache);
    }

    /**
     * 图片加载组件
     */
    private ImageLoader imageLoader;
    LruImageCache lruImageCache;

    @Override
    public View getView(int position, View afterView, ViewGroup parent) {
        final ViewHolder holder;
        if (afterView == null) {
            holder = new ViewHolder();
            // Inflated against the parent without attaching, so the row gets layout params that
            // suit the list.
            afterView = LayoutInflater.from(mContext).inflate(R.layout.index_search_list_item, parent, false);

            holder.rlItemIndex = (RelativeLayout) afterView.findViewById(R.id.rlItemIndex);
            holder.ivIndexIcon = (NetworkImageView) afterView.findViewById(R.id.ivIndexIcon);

            holder.rlIndexContent = (RelativeLayout) afterView.findViewById(R.id.rlIndexContent);
            holder.tvIndexName = (TextView) afterView.findViewById(R.id.tvIndexName);
            holder.tvIndexAttention = (TextView) afterView.findViewById(R.id.tvIndexAttention);
            holder.tvIndexType = (TextView) afterView.findViewById(R.id.tvIndexType);
            holder.tvIndexComplete = (TextView) afterView.findViewById(R.id.tvIndexComplete);
            holder.tvIndexPriceAndIntegral = (TextView) afterView.findViewById(R.id.tvIndexPriceAndIntegral);
            holder.tvIndexDistance = (TextView) afterView.findViewById(R.id.tvIndexDistance);

            holder.rlIndexActivity = (RelativeLayout) afterView.findViewById(R.id.rlIndexActivity);
            holder.rlIndexActivityMore = (RelativeLayout) afterView.findViewById(R.id.rlIndexActivityMore);
            holder.tvIndexActivityMore = (TextView) afterView.findViewById(R.id.tvIndexActivityMore);
            holder.tvIndexSpecial = (TextView) afterView.findViewById(R.id.tvIndexSpecial);

            afterView.setTag(holder);
        }
        else {
            // A recycled row reuses the holder stored in its tag, so findViewById runs only for
            // newly inflated rows.
            holder = (ViewHolder) afterView.getTag();
        }

        final ViewHolder holder1 = holder;
        final IndexInfo.TaskVO taskVo = getList().get(position);

        // Records which list position the holder currently shows.
        holder1.mPos = position;

        holder1.ivIndexIcon.setVisibility(View.VISIBLE);
        holder1.rlIndexContent.setVisibility(View.VISIBLE);

        final String iconUrl = taskVo.getIconUrl();
        // images_list_local is the default image. An empty icon URL is passed as null with no
        // loader instead of being requested.
        holder.ivIndexIcon.setDefaultImageResId(R.drawable.images_list_local);
        if (!StringUtils.isEmpty(iconUrl)) {
            holder1.ivIndexIcon.setImageUrl(iconUrl, imageLoader);
        } else {
            holder1.ivIndexIcon.setImageUrl(null, null);
        }

        /** 设置任务类型 */
        String taskType;
        // A null or empty task type is displayed as the none string.
        if (StringUtils.isEmptyOrNull(taskVo.getTaskType())) {
            taskType = mContext.getString(R.string.none);
        }
        else {
            taskType = taskVo.getTaskType();
        }
        
        // With markRedDot set, the name is formatted through index_item_name_contain_blank_symbol,
        // and the icon_new2 drawable replaces the one character right after the name, at index
        // name.length(). This assumes the formatted text starts with the name followed by at least
        // one more character. Example: the name "Shop" puts the span on index 4 to 5.
        if (taskVo.isMarkRedDot()) {
            DynamicDrawableSpan redSpan = new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {
                @Override
                public Drawable getDrawable() {
                    Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_new2);
                    // The span draws the drawable at its intrinsic size on the text baseline.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            SpannableString spannableString = new SpannableString(String.format(mContext.getString(R.string.index_item_name_contain_blank_symbol), taskVo.getName()));
            spannableString.setSpan(redSpan, taskVo.getName().length(), taskVo.getName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            holder.tvIndexName.setText(spannableString);
        }
        else {
            holder.tvIndexName.setText(taskVo.getName());
        }

        holder.tvIndexAttention.setText(mContext.getString(R.string.index_item_attention));

        // The completion ratio is visible by default only when AppConstant.APP_ID is 2. The two
        // special task types below hide it in every case.
        if (AppConstant.APP_ID == 2) {

            holder.tvIndexComplete.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvIndexComplete.setVisibility(View.GONE);
        }

        // A task type equal, ignoring case, to "@" followed by the village_task_name or my_invite
        // string gets the "— —" distance and no completion, and is labelled with the
        // string_collect type instead of its own.
        if (taskVo.getTaskType() != null
            && taskVo.getTaskType().equalsIgnoreCase("@" + mContext.getString(R.string.village_task_name))) {
            holder.tvIndexComplete.setVisibility(View.GONE);
            holder.tvIndexDistance.setText("— —");
            holder.tvIndexType.setText(String.format(mContext.getString(R.string.index_type), mContext.getString(R.string.string_collect)));
        }
        else if (taskVo.getTaskType() != null
                 && taskVo.getTaskType().equalsIgnoreCase("@" + mContext.getString(R.string.my_invite))) {
            holder.tvIndexComplete.setVisibility(View.GONE);
            holder.tvIndexDistance.setText("— —");
            holder.tvIndexType.setText(String.format(mContext.getString(R.string.index_type), mContext.getString(R.string.string_collect)));
        }
        else {
            // Other tasks show the formatted distance, their own type (or the none text), and the
            // finish ratio through the index_complete format.
            String distance = handleDistance(taskVo.getDistance());
            if (distance.equals("— —")) {
                holder.tvIndexDistance.setText(distance);
            }
            else {
                holder.tvIndexDistance.setText(distance);
            }
            holder.tvIndexType.setText(String.format(mContext.getString(R.string.index_type), taskType));

            holder.tvIndexComplete.setText(String.format(mContext.getString(R.string.index_complete), taskVo.getFinishRatio()));
        }

        // Every row is made clickable. The shared item listener is attached only when one was
        // supplied.
        afterView.setClickable(true);
        if (null != mItemClick) {
            afterView.setOnClickListener(mItemClick);
        }

        // A new listener is created on every bind and captures this row's holder, so the toggle
        // acts on the row it belongs to. When rlIndexActivity is visible, the listener hides it,
        // shows rlIndexActivityMore and sets the arrow to icon_sl_bottom. Otherwise it does the
        // reverse with icon_top_bottom. getView never sets these two sections' visibility, so the
        // toggled state stays with the row view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder1.rlIndexActivity.getVisibility() == View.VISIBLE) {

                    holder1.rlIndexActivity.setVisibility(View.GONE);
                    holder1.rlIndexActivityMore.setVisibility(View.VISIBLE);
                    Drawable drawableTop = ActivityCompat.getDrawable(mContext, R.drawable.icon_sl_bottom);
                    if (drawableTop != null) {
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set here to its minimum size, with 10 pixels of padding from the text.
                        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                                drawableTop.getMinimumHeight());
                        holder1.tvIndexActivityMore.setCompoundDrawablePadding(10);
                        holder1.tvIndexActivityMore.setCompoundDrawables(null, null, drawableTop, null);
                    }
                }
                else {

                    holder1.rlIndexActivity.setVisibility(View.VISIBLE);
                    holder1.rlIndexActivityMore.setVisibility(View.GONE);
                    Drawable drawableTop = ActivityCompat.getDrawable(mContext, R.drawable.icon_top_bottom);
                    if (drawableTop != null) {
                        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(),
                                drawableTop.getMinimumHeight());
                        holder1.tvIndexActivityMore.setCompoundDrawablePadding(10);
                        holder1.tvIndexActivityMore.setCompoundDrawables(null, null, drawableTop, null);
                    }
                }
            }
        };

        holder1.tvIndexActivityMore.setOnClickListener(listener);

        // gradeAstrict is read as operator, then "&", then level. Example: ">=&3" splits into mark
        // ">=" and level "3", and the text comes from index_item_level with "3" and the
        // over-or-equal string. An empty value, a value without "&", or a negative level hides the
        // restriction.
        String special = taskVo.getGradeAstrict();
        if (StringUtils.isEmpty(special)) {
            holder.tvIndexSpecial.setVisibility(View.GONE);
        }
        else if (special.contains("&")) {
            String level = special.split("&")[1];
            String mark = special.split("&")[0];
            // Only the first two "&"-separated parts are used. A level that is not an integer
            // makes parseInt throw NumberFormatException.
            if (Integer.parseInt(level) >= 0) {
                // An operator other than the five listed leaves markString empty, and the level
                // text is still shown.
                String markString = "";
                if (mark.equalsIgnoreCase(">=")) {
                    markString = mContext.getString(R.string.index_item_level_over_or_equal);
                }
                else if (mark.equalsIgnoreCase("==")) {
                    markString = mContext.getString(R.string.index_item_level_equal);
                }
                else if (mark.equalsIgnoreCase(">")) {
                    markString = mContext.getString(R.string.index_item_level_over);
                }
                else if (mark.equalsIgnoreCase("<")) {
                    markString = mContext.getString(R.string.index_item_level_less);
                }
                else if (mark.equalsIgnoreCase("<=")) {
                    markString = mContext.getString(R.string.index_item_level_less_or_equal);
                }

                holder.tvIndexSpecial.setText(mContext.getString(R.string.index_item_level, level, markString));
                holder.tvIndexSpecial.setVisibility(View.VISIBLE);
            }
            else {
                holder.tvIndexSpecial.setVisibility(View.GONE);
            }

        }
        else {
            holder.tvIndexSpecial.setVisibility(View.GONE);
        }
        return afterView;

    }

    /**
     * Formats a distance in meters. Above 1000 it divides by 1000 and shows two decimals with a km
     * suffix, so 1500 gives "1.50km" and 1001 gives "1.00km", with the decimal separator taken
     * from the default locale. From 1 to 1000 it stays in meters, so 1000 gives "1000m". Zero or a
     * negative value gives the "— —" placeholder.
     */
    private String handleDistance(int distance) {
        String s;
        if (distance > 1000) {
            float res = distance / (float) 1000;
            DecimalFormat df = new DecimalFormat("0.00");
            s = df.format(res) + "km";
        }
        else if (distance > 0) {
            s = distance + "m";
        }
        else {
            s = "— —";
        }
        return s;
    }

    /**
     * Rows bound before this call keep the listener they already had until they are bound again.
     */
    public void setmItemClick(View.OnClickListener mItemClick) {
        this.mItemClick = mItemClick;
    }

    /**
     * Other classes can read the row's views through its tag using the public fields. The toggle
     * sections, the toggle text and the level view are private.
     */
    public class ViewHolder {

        public int mPos;
        public RelativeLayout rlItemIndex;
        public NetworkImageView ivIndexIcon;
        public RelativeLayout rlIndexContent;
        public TextView tvIndexName;
        public TextView tvIndexAttention;
        public TextView tvIndexType;
        public TextView tvIndexComplete;
        public TextView tvIndexPriceAndIntegral;
        public TextView tvIndexDistance;

        private RelativeLayout rlIndexActivity;
        private RelativeLayout rlIndexActivityMore;
        private TextView tvIndexActivityMore;

        private TextView tvIndexSpecial;
    }

}
