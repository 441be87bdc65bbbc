/* Stand-in for the B4A runtime's ListViewWrapper: rows of two lines, with or without a bitmap. */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Item> items = new ArrayList<Item>();
    private final Adapter adapter = new Adapter();
    private TwoLinesLayout twoLines;
    private TwoLinesAndBitmapLayout twoLinesAndBitmap;

    private static class Item {
        CharSequence text1, text2;
        Bitmap bitmap;
        Object value;
        boolean withBitmap;
    }

    public static class TwoLinesLayout {
        public final LabelWrapper Label = new LabelWrapper();
        public final LabelWrapper SecondLabel = new LabelWrapper();

        TwoLinesLayout(Context c) {
            Label.setObject(new TextView(c));
            Label.setTextColor(0xFFFFFFFF);
            Label.setTextSize(18);
            SecondLabel.setObject(new TextView(c));
            SecondLabel.setTextColor(0xFFC0C0C0);
            SecondLabel.setTextSize(14);
        }
    }

    public static class TwoLinesAndBitmapLayout extends TwoLinesLayout {
        public final ImageViewWrapper ImageView = new ImageViewWrapper();

        TwoLinesAndBitmapLayout(Context c) {
            super(c);
            ImageView.setObject(new ImageView(c));
            ImageView.setWidth(Math.round(40 * c.getResources().getDisplayMetrics().density));
            ImageView.setHeight(ImageView.getWidth());
        }
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        getObject().setAdapter(adapter);
        getObject().setOnItemClickListener((parent, view, position, id) ->
                ba.raiseEvent(getObject(), this.eventName + "_itemclick", position, items.get(position).value));
    }

    public TwoLinesLayout getTwoLinesLayout() {
        if (twoLines == null)
            twoLines = new TwoLinesLayout(getObject().getContext());
        return twoLines;
    }

    public TwoLinesAndBitmapLayout getTwoLinesAndBitmap() {
        if (twoLinesAndBitmap == null)
            twoLinesAndBitmap = new TwoLinesAndBitmapLayout(getObject().getContext());
        return twoLinesAndBitmap;
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void add(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value, boolean withBitmap) {
        Item i = new Item();
        i.text1 = text1;
        i.text2 = text2;
        i.bitmap = bitmap;
        i.value = value;
        i.withBitmap = withBitmap;
        items.add(i);
        adapter.notifyDataSetChanged();
    }

    public void AddTwoLines(CharSequence text1, CharSequence text2) {
        add(text1, text2, null, text1.toString(), false);
    }

    public void AddTwoLinesAndBitmap(CharSequence text1, CharSequence text2, Bitmap bitmap) {
        add(text1, text2, bitmap, text1.toString(), true);
    }

    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        add(text1, text2, bitmap, value, true);
    }

    private static TextView copy(Context c, TextView template, CharSequence text) {
        TextView t = new TextView(c);
        t.setTextColor(template.getTextColors());
        t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
        t.setText(text);
        return t;
    }

    private class Adapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            Context c = parent.getContext();
            TwoLinesLayout look = item.withBitmap ? getTwoLinesAndBitmap() : getTwoLinesLayout();
            LinearLayout row = new LinearLayout(c);
            row.setOrientation(LinearLayout.HORIZONTAL);
            if (item.withBitmap) {
                ImageViewWrapper template = ((TwoLinesAndBitmapLayout) look).ImageView;
                ImageView image = new ImageView(c);
                image.setImageBitmap(item.bitmap);
                row.addView(image, new LinearLayout.LayoutParams(template.getWidth(), template.getHeight()));
            }
            LinearLayout lines = new LinearLayout(c);
            lines.setOrientation(LinearLayout.VERTICAL);
            lines.addView(copy(c, look.Label.getObject(), item.text1));
            lines.addView(copy(c, look.SecondLabel.getObject(), item.text2));
            row.addView(lines);
            return row;
        }
    }
}
