// Replacement for net.lucode.hackware.magicindicator's SimplePagerTitleView, written from this app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A text title drawn in selectedColor while its page is selected, in normalColor otherwise. */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    private int normalColor;
    private int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
