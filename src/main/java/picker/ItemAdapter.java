/*
 * Builds list rows that show an icon, a title and a subtitle, plus either a per-row check mark or
 * a single selection marker. When checked is non-null, each row shows the check icon only if its
 * entry is true; otherwise the row at selectedPosition shows the selected icon and every other row
 * hides it. Row taps go to the AdapterView.OnItemClickListener, then selectedPosition moves to the
 * tapped row and all rows redraw. Views are recycled through a holder stored in each row's tag.
 */
package picker;

import graphics.DrawableUtils;

import app.color.ColorUtil;
import color.DrawableIds;
import app.color.LayoutIds;
import app.color.ResourceIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemAdapter extends BaseAdapter {
    static class ItemViewHolder {
        private final ImageView iconView;
        private final ViewGroup container;
        private final ImageView checkView;
        private final TextView subtitleView;
        private final TextView titleView;

        ItemViewHolder(View itemView) {
            container = itemView.findViewById(ResourceIds.itemContainer);
            iconView = itemView.findViewById(ResourceIds.itemIcon);
            titleView = itemView.findViewById(ResourceIds.itemTitle);
            subtitleView = itemView.findViewById(ResourceIds.itemSubtitle);
            checkView = itemView.findViewById(ResourceIds.itemCheck);
        }

        ImageView getIconView() {
            return iconView;
        }

        ViewGroup getContainer() {
            return container;
        }

        ImageView getCheckView() {
            return checkView;
        }

        TextView getSubtitleView() {
            return subtitleView;
        }

        TextView getTitleView() {
            return titleView;
        }
    }

    private int[] values;
    private Drawable[] icons;
    private CharSequence[] titles;
    private CharSequence[] subtitles;
    private boolean[] checked;

    /**
     * Only drawn when checked is null. A value below 0, such as NO_POSITION, matches no row, so no
     * marker shows.
     */
    private int selectedPosition;
    private AdapterView.OnItemClickListener listener;

    public ItemAdapter(int[] values, Drawable[] icons, CharSequence[] titles,
                      CharSequence[] subtitles, boolean[] checked, int selectedPosition,
                      AdapterView.OnItemClickListener listener) {
        this.values = values;
        this.icons = icons;
        this.titles = titles;
        this.subtitles = subtitles;
        this.checked = checked;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    public boolean[] getChecked() {
        return checked;
    }

    /**
     * values wins when a context is given and the position is in range, and its entries are read
     * as drawable resource ids. icons is the fallback, and null comes back when neither array
     * covers the position.
     */
    public Drawable getIcon(Context context, int position) {
        if (context != null && getValues() != null && position <= getValues().length - 1) {
            return DrawableUtils.getDrawable(context, getValues()[position]);
        } else if (getIcons() != null && position <= getIcons().length - 1) {
            return getIcons()[position];
        } else {
            return null;
        }
    }

    public Drawable[] getIcons() {
        return icons;
    }

    public int[] getValues() {
        return values;
    }

    public CharSequence[] getSubtitles() {
        return subtitles;
    }

    @Override
    public int getCount() {
        // titles sets the count; without titles, values does. So null titles with three values
        // give 3, and both null give 0.
        return titles == null ? (values != null ? values.length : 0) : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.listItem, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (listener != null) {
            // Set on every bind because a recycled container still holds the listener for its
            // previous position.
            ColorUtil.setOnClickListener(holder.getContainer(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick((AdapterView<?>) parent, view, position, getItemId(position));
                    // selectedPosition changes after the listener runs; in checked mode the
                    // checked array is not touched here.
                    selectedPosition = position; notifyDataSetChanged();
                }
            });
        } else {
            // With no listener the row is made not clickable.
            ColorUtil.setClickable(holder.getContainer(), false);
        }

        ColorUtil.setImageDrawable(holder.getIconView(), getIcon(parent.getContext(), position));

        // A null titles or subtitles array sets the text to null rather than skipping the call.
        ColorUtil.setText(holder.getTitleView(), getTitles() != null ? getTitles()[position] : null);
        ColorUtil.setText(holder.getSubtitleView(), getSubtitles() != null ? getSubtitles()[position] : null);
        if (getChecked() != null) {
            ColorUtil.setColorType(holder.getCheckView(), 4);
            ColorUtil.setImageDrawable(holder.getCheckView(), getChecked()[position]
                ? DrawableUtils.getDrawable(parent.getContext(), DrawableIds.checkIcon) : null);
        } else {
            ColorUtil.setColorType(holder.getCheckView(), 3);
            ColorUtil.setImageResource(holder.getCheckView(), DrawableIds.selectedIcon);
            // INVISIBLE rather than GONE keeps the marker's space in unselected rows.
            ColorUtil.setVisibility(holder.getCheckView(), selectedPosition != position
                ? View.INVISIBLE : View.VISIBLE);
        }

        return convertView;
    }

    public static int NO_POSITION = -1;

    public CharSequence[] getTitles() {
        return titles;
    }
}
