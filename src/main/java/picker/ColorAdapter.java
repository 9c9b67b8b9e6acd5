/*
 * Feeds an AdapterView one DynamicColorView cell per entry of the colors array, styled with the
 * shared shape, alpha and selectable settings. A tap reports the position and color to the
 * ColorChangeListener, stores that color as selectedColor and redraws every cell, so the selected
 * mark moves to each cell whose color matches. Cells are recycled through a view holder kept in
 * the view's tag.
 */
package picker;

import app.color.ColorUtil;
import app.color.LayoutIds;
import app.color.ResourceIds;
import theme.ColorChangeListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pranavpandey.android.dynamic.support.picker.color.view.DynamicColorView;

public class ColorAdapter extends BaseAdapter {
    private Integer[] colors;
    /**
     * Compared with each cell's color, so equal values in several cells mark all of them; the
     * value 1 skips setting selection at all.
     */
    private int selectedColor;
    private int shape;
    private boolean alpha;
    private int selectable;
    private ColorChangeListener listener;

    static class ColorViewHolder {
        private final DynamicColorView colorView;

        ColorViewHolder(View itemView) {
            colorView = itemView.findViewById(ResourceIds.colorView);
        }

        DynamicColorView getColorView() {
            return colorView;
        }
    }

    public ColorAdapter(Integer[] colors, int selectedColor, int shape, boolean alpha,
                        int selectable, ColorChangeListener listener) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.shape = shape;
        this.alpha = alpha;
        this.selectable = selectable;
        this.listener = listener;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unboxes the Integer entry, so a null in colors throws NullPointerException.
        int color = (int) getItem(position);
        ColorViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.colorItem, parent, false);
            holder = new ColorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }

        holder.getColorView().setColor(color);
        holder.getColorView().setColorShape(shape);
        holder.getColorView().setAlpha(alpha);

        // With selectedColor at 1, a recycled view keeps whatever selected state it had before.
        if (selectedColor != 1) {
            holder.getColorView().setSelected(selectedColor == color);
        }

        if (selectable != 1) {
            ColorUtil.applyColor(holder.getColorView(), selectable);
        }

        // holder is assigned in two branches and so is not effectively final; the one-element
        // array lets the anonymous listener capture it.
        final ColorViewHolder[] finalizedHolder = {holder};
        ColorUtil.setOnClickListener(holder.getColorView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing and does not move the selection.
                if (listener != null) {
                    listener.onColorChanged(null, position, finalizedHolder[0].getColorView().getColor());
                    selectedColor = finalizedHolder[0].getColorView().getColor();
                    notifyDataSetChanged();
                }
            }
        });
        holder.getColorView().m();
        return convertView;
    }
}
