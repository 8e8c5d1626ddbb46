/*
 * Feeds a plain list of strings to an AdapterView, one text row per item, with the row index as
 * its id. Each getView call inflates a new item_sort row and fills its text with the string at
 * that position.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.khjqrtzv.glass.R;

import java.util.List;

public final class SortAdapter extends BaseAdapter {
    public Context context;
    public List<String> items;

    public SortAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw string, so callers cast the Object back to String.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(this.context).inflate(R.layout.item_sort, parent, false);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(items.get(position));
        return convertView;
    }
}
