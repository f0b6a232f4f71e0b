/*
 * Shows each SearchInfoVO as a row titled by its name and reuses row views through a tagged
 * holder. Tapping a row's add text passes the whole object, not just its name, to the listener set
 * with setAddListener.
 */
package com.welvevio.grideasylib.core.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.grideasylib.core.multitask.vo.SearchInfoVO;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.List;

public class SearchAdatper2 extends BaseListAdapter<SearchInfoVO> {

    private AddListener addListener;

    public SearchAdatper2(Context context, List<SearchInfoVO> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchInfoVO type = getList().get(position);
        ViewHolder viewHolder;
        // Inflates a row and caches its two text views in a holder tag only when no recycled view
        // is passed in; otherwise the cached holder is reused.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.map_search_item_view, null);
            viewHolder.typeNameTextView = (TextView) convertView.findViewById(R.id.typeNameTextView);
            viewHolder.addTextView = (TextView) convertView.findViewById(R.id.addTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the name is displayed, but the click below passes the whole object.
        viewHolder.typeNameTextView.setText(type.getName());

        // Rebinding on every call keeps a recycled row tied to the object at its current position.
        viewHolder.addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if(addListener != null){
                    addListener.add(type);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder{
        TextView typeNameTextView;
        TextView addTextView;
    }

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    public interface AddListener{
        void add(SearchInfoVO type);
    }
}
