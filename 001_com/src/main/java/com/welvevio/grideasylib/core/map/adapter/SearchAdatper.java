/*
 * Shows each string of its list as a row from the map search item layout and reuses row views
 * through a tagged holder. Tapping a row's add text passes that row's string to the listener set
 * with setAddListener, if one is set.
 */
package com.welvevio.grideasylib.core.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvevio.grideasylib.R;
import com.welvevio.libs.adapter.BaseListAdapter;

import java.util.List;

public class SearchAdatper extends BaseListAdapter<String> {

    private AddListener addListener;

    public SearchAdatper(Context context, List<String> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener created below can capture this row's string.
        final String type = getList().get(position);
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is stored as the tag for later reuse.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = getInflater().inflate(R.layout.map_search_item_view, null);
            viewHolder.typeNameTextView = (TextView) convertView.findViewById(R.id.typeNameTextView);
            viewHolder.addTextView = (TextView) convertView.findViewById(R.id.addTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.typeNameTextView.setText(type);

        // A new listener is bound each time, so a recycled row reports its current string and not
        // the one it showed before.
        viewHolder.addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The field is read at click time, so a listener set after rows are bound still
               // receives clicks.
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
        void add(String type);
    }
}
