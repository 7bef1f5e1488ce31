package cn.com.ralrezo.app.improve.general.widget.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * The simple Array wheel adapter
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	/** The items array */
	private T items[];
	
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);

		setTextColor(Color.BLACK);
		
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing, so callers must handle null text.
		if (index >= 0 && index < items.length) {
		    Object item = items[index];

            // Strings have every "省" and "市" removed; other types use toString(), which throws on
            // a null element.
            return  item instanceof String ? ((String) item).replace("省", "").replace("市", "") : item.toString();
		}
		return null;
	}

	@Override
    public int getItemsCount() {
		return items.length;
	}
}
