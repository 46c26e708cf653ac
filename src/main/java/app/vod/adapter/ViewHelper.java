/*
 * Wraps one inflated item view and caches child lookups by id in a SparseArray, so binders can set
 * text, size, colour, background and images with chained calls. obtain reuses the helper stored in
 * a recycled view's tag when the layout matches, and otherwise builds a new one. setTextAndSize
 * keeps a second cache of each TextView's original size, so a view enlarged for long text can be
 * restored when it is rebound with short text.
 */
package app.vod.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.utils.ImageBuilder;
import com.pelsatro.ifunstv.R;

public class ViewHelper {

    /**
     * Cache of found child views by id, filled lazily by findView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * Original text size in pixels for each view id, recorded on the first setTextAndSize call for
     * that id.
     */
    private final SparseArray<Float> defaultTextSizes = new SparseArray<>();

    private int layoutId;

    private View itemView;

    private Dialog dialog;

    private ViewHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        // With a layout id of zero or below nothing is inflated, and itemView stays null.
        if (layoutId > 0) {
            // attachToRoot is false, so the parent only supplies layout parameters and the
            // RecyclerView adds the view itself.
            this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag under tag_view_hold is what obtain reads back to reuse this helper.
            itemView.setTag(R.id.tag_view_hold, this);
        }
    }

    /**
     * 复用 convertView 中同一布局的 ViewHelper，否则新建
     */
    public static ViewHelper obtain(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHelper helper = null;
        if (convertView != null) {
            helper = (ViewHelper) convertView.getTag(R.id.tag_view_hold);
        }
        // A helper built for another layout is not reused, since its cached views belong to a
        // different view tree.
        if (helper == null || helper.getLayoutId() != layoutId) {
            helper = new ViewHelper(context, parent, layoutId, position);
        } else {
            helper.withPosition(position);
        }
        return helper;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ViewHelper setTextAndSize(int viewId, String text) {
        TextView view = findView(viewId);
        Float defaultSize = defaultTextSizes.get(viewId);
        // The size must be read before the first change; a later read would return the enlarged
        // size.
        if (defaultSize == null) {
            defaultSize = view.getTextSize();
            defaultTextSizes.put(viewId, defaultSize);
        }
        // Length is counted in chars: a 7-character title gets 26 scaled pixels through
        // setTextSize(float), while a 6-character title gets the cached pixel size back with
        // COMPLEX_UNIT_PX.
        if (text.length() > 6) {
            view.setTextSize(26);
        } else {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultSize);
        }
        view.setText(text);
        return this;
    }

    /**
     * @param layoutId 布局 ID
     * @return A ViewHelper
     */
    public static ViewHelper obtain(Context context, ViewGroup parent, int layoutId) {
        // No convertView is passed, so this always creates a new helper at position 0.
        return obtain(context, null, parent, layoutId, 0);
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHelper setTextColor2(int viewId, int color) {
        ((TextView) findView(viewId)).setTextColor(color);
        return this;
    }

    /**
     * @param viewId 控件 ID
     * @return 通过 ID 获取的 View
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A failed lookup stores null, which reads back as null, so the search repeats on the next
        // call.
        if (view == null) {
            // The item view is searched first, and the dialog only when there is no item view.
            if (this.itemView != null) {
                view = itemView.findViewById(viewId);
            } else if (dialog != null) {
                view = dialog.findViewById(viewId);
            }
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置文本对TextView
     *
     * @param viewId 控件 ID
     * @param text   要设置的文本
     * @return this ViewHelper
     */
    public ViewHelper setText2(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
        return this;
    }
    /**
     * 设置背景
     *
     * @param viewId   控件 ID
     * @param resource 背景资源
     * @return this ViewHelper
     */
    public ViewHelper setBackgroundRes(int viewId, int resource) {
        findView(viewId).setBackgroundResource(resource);
        return this;
    }

    /**
     * 加载海报服务器上的图片（url 接在海报地址后面）
     */
    public ViewHelper loadImageUrl(int viewId, String url) {
        // The url is appended to the configured picture API prefix with no separator added, and
        // the image is loaded through ImageBuilder scoped to itemView.
        ImageBuilder.with(itemView).forViewId(viewId).setImageUrl(AppConfig.getConfig().getPicApi() + url);
        return this;
    }

    public ViewHelper withPosition(int position) {

        return this;
    }
}
