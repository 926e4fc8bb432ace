/*
 * Shows a list of Utility items, one row per item, with each row displaying the item's category
 * text at a shared text size. The constructor reads the KHAT preference and records a font name
 * and a flag from it. getView reuses old rows through a ViewHolder kept in each row's tag, and it
 * writes the last position it drew into a static field.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterQari extends ArrayAdapter<Utility> {
    public List<Utility> list;
    /**
     * This is static and shared by every AdapterQari, so each getView call overwrites it, and it
     * ends up holding the last row drawn, not a chosen item.
     */
    public static int position1;
    /**
     * Every AdapterQari row uses this, and a change takes effect the next time getView binds a
     * row; setTextSize reads it as scaled pixels.
     */
    public static int size = 20;
    SharedPreferences sharedPreferences;
    Context c;
    String font;
    private boolean avail = false;

    public AdapterQari(Context context, List<Utility> ListCategory) {
        super(context, R.layout.adapter_qari, ListCategory);

        list = ListCategory;
        c = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(c);
        // Read value
        String fontType = sharedPreferences.getString("KHAT", "1.ttf");

        // A stored value that is not a font file name leaves avail false and font null; so does
        // any value outside all five branches.
        if (fontType.equals("\u0627\u0644\u0627\ufffd?\u062a\u0631\u0627\u0636\u064a")) {

            avail = false;
        }

        else if (fontType.equals("1.ttf")) {
            avail = true;
            font = "1.ttf";
        }

        else if (fontType.equals("2.ttf")) {
            avail = true;
            font = "2.ttf";
        }

        else if (fontType.equals("3.ttf")) {
            avail = true;
            font = "3.ttf";
        }
        else if (fontType.equals("4.ttf")) {
            avail = true;
            font = "4.ttf";
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        position1 = position;
        View row = convertView;
        ViewHolder holder = null;
        // With no row to recycle, a row is inflated without attaching it, because the ListView
        // adds it itself; the holder goes into the tag so that reuse skips findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = inflater.inflate(R.layout.adapter_qari, parent, false);
            holder = new ViewHolder(row);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The text is getCategory of the item at this position in list, the same list passed to
        // the superclass.
        holder.tv1.setText(list.get(position).getCategory());
        holder.tv1.setTextSize(size);


        return row;
    }

    class ViewHolder {
        TextView tv1;

        public ViewHolder(View v) {
            tv1 = (TextView) v.findViewById(R.id.tv_name);
        }
    }
}
