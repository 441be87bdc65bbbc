/* Stand-in for the B4A runtime's SpinnerWrapper: a drop-down of strings; the user's pick of another item raises
   <name>_itemclick (the first item's selection when items are added raises nothing). */
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private ArrayAdapter<String> adapter;
    private int textColor = 0xFFFFFFFF;
    private float textSize = 16;
    private int selected;

    @Override
    public void innerInitialize(BA ba, String eventName) {
        super.innerInitialize(ba, eventName);
        adapter = new ArrayAdapter<String>(getObject().getContext(), android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                t.setTextColor(textColor);
                t.setTextSize(textSize);
                return t;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getObject().setAdapter(adapter);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == selected)
                    return;
                selected = position;
                ba.raiseEvent(getObject(), SpinnerWrapper.this.eventName + "_itemclick", position,
                        adapter.getItem(position));
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void Add(String item) {
        adapter.add(item);
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }
}
